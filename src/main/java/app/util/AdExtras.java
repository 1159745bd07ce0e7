package app.util;

/** The extras that come with an AdResponse (held, not read, by AdResponse's callers). */
public final class AdExtras {
}
