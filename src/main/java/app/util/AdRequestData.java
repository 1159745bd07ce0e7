package app.util;

/** The request that an AdResponse answers (held, not read, by AdResponse's callers). */
public final class AdRequestData {
}
