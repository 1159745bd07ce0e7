/* Stand-in for the legacy ads SDK's interstitial events, as an adapter reports them. */
package com.google.ads.mediation;

public interface MediationInterstitialListener {
    void onReceivedAd();

    void onFailedToReceiveAd();

    void onPresentScreen();

    void onDismissScreen();

    void onLeaveApplication();
}
