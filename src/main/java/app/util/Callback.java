/*
 * Declares a single no-argument completion hook that implementers define.
 */
package app.util;

public interface Callback {

    void onFinished();
    
}
