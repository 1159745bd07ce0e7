/*
 * Single-method callback that receives one string value.
 */
package app.util;

public interface StringCallback {
    void accept(final String string);
}
