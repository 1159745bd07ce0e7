/*
 * Deprecated callback interfaces: one receives a CallbackEvent, and the other takes no argument
 * and only runs.
 */
package app.util;

@Deprecated
public abstract interface DeprecatedCallbacks
{
    @Deprecated
    public static abstract interface ParamCallback
    {
        public abstract void onEvent(CallbackEvent event);
    }

    @Deprecated
    public static abstract interface VoidCallback
    {
        public abstract void run();
    }
}
