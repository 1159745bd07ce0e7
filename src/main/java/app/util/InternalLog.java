package app.util;

/** Whether InMobi's internal log level is on. */
public final class InternalLog {
    public static boolean enabled;

    private InternalLog() {
    }
}
