package com.google.ads.mediation;

/**
 * Stand-in for the legacy ads SDK's interstitial events, as an adapter reports them.
 */
public interface MediationInterstitialListener {
    void onReceivedAd();

    void onFailedToReceiveAd();

    void onPresentScreen();

    void onDismissScreen();

    void onLeaveApplication();
}
