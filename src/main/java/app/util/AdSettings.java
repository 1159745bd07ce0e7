package app.util;

/** The settings that come with an AdResponse (held, not read, by AdResponse's callers). */
public final class AdSettings {
}
