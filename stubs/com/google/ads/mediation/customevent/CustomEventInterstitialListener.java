/* Stand-in for the legacy Google ads mediation custom-event API (ad networks are not rebuilt). */
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener extends CustomEventListener {
    void onReceivedAd();
}
