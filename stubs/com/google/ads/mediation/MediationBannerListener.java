/* Stand-in for the legacy ads SDK's banner events, as an adapter reports them. */
package com.google.ads.mediation;

public interface MediationBannerListener {
    void onReceivedAd();

    void onFailedToReceiveAd();

    void onPresentScreen();

    void onDismissScreen();

    void onLeaveApplication();

    void onClick();
}
