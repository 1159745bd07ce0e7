package app.util;

/**
 * The caller's side of a mediated ad: ListenerAdapter forwards the adapter's events here.
 */
public interface MediationListener {
    void onAdLoaded();

    void onAdFailedToLoad();

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();

    void onAdClicked();
}
