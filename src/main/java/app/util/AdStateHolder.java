/*
 * Holds one process-wide AdState in a static field that starts as null.
 */
package app.util;

public final class AdStateHolder {
    public static AdState instance = null;
}
