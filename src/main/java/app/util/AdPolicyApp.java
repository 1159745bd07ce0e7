package app.util;

/** The application's answers to the ad code: the session, and the kind of screen it runs on. */
public interface AdPolicyApp {
    String getSessionId();

    /** 1: handheld, 2: tablet, 4: a tablet held upright when bit 4 of displayType is asked. */
    int getDisplayMode(int displayType);
}
