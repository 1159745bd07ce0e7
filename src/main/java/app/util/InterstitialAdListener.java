/*
 * Adapts the AdListener events of an interstitial to a CustomEventInterstitialListener, forwarding
 * each event to its counterpart one to one.
 */
package app.util;

import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.AdListener;

/** Reports an AdMob custom event's interstitial to mediation, one callback for each. */
public final class InterstitialAdListener extends AdListener {
    private final CustomEventInterstitialListener listener;

    public InterstitialAdListener(CustomEventInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded() {
        listener.onReceivedAd();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error code is dropped, because onFailedToReceiveAd takes no argument, so the cause
        // of the failure is not passed on.
        listener.onFailedToReceiveAd();
    }

    @Override
    public void onAdOpened() {
        listener.onPresentScreen();
    }

    @Override
    public void onAdClosed() {
        listener.onDismissScreen();
    }

    @Override
    public void onAdLeftApplication() {
        listener.onLeaveApplication();
    }
}
