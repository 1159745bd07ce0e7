package app.util;

/** An ad view that the banner pauses and resumes with its screen. */
public interface PausableAdView {
    void pause();

    void resume();
}
