/*
 * Adapts interstitial callbacks to a CustomEventInterstitialListener, forwarding each of the five
 * callbacks to one matching listener method with no other logic or state; the failure callback
 * passes no error detail on.
 */
package app.util;

import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.mopub.mobileads.MoPubInterstitial;

public final class MoPubInterstitialAdapter implements
        com.mopub.mobileads.MoPubInterstitial.if_ {
    private final CustomEventInterstitialListener listener;

    public MoPubInterstitialAdapter(final CustomEventInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public final void ᐝ() {
        listener.onReceivedAd();
    }

    @Override
    public final void ˊ() {
        listener.onFailedToReceiveAd();
    }

    @Override
    public final void ˋ() {
        listener.onPresentScreen();
    }

    @Override
    public final void ˎ() {
        listener.onLeaveApplication();
    }

    @Override
    public final void ˏ() {
        listener.onDismissScreen();
    }
}
