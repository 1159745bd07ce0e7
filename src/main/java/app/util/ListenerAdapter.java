/*
 * Implements both the banner and the interstitial mediation listener, so one object can serve
 * either kind of adapter. Each event maps one for one to the matching MediationListener method,
 * renamed to the loaded, opened, closed, left-application and clicked vocabulary.
 */
package app.util;

import com.google.ads.mediation.MediationBannerListener;
import com.google.ads.mediation.MediationInterstitialListener;
import com.google.ads.mediation.MediationServerParameters;
import com.google.ads.mediation.NetworkExtras;

/**
 * Hands a banner or interstitial adapter's events on to a MediationListener.
 */
public final class ListenerAdapter<NETWORK_EXTRAS extends NetworkExtras, SERVER_PARAMETERS extends MediationServerParameters>
        implements MediationBannerListener, MediationInterstitialListener {
    private final MediationListener listener;

    public ListenerAdapter(MediationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceivedAd() {
        listener.onAdLoaded();
    }

    @Override
    public void onFailedToReceiveAd() {
        // Neither side carries an error code, so a failure arrives with no reason.
        listener.onAdFailedToLoad();
    }

    @Override
    public void onPresentScreen() {
        listener.onAdOpened();
    }

    @Override
    public void onDismissScreen() {
        listener.onAdClosed();
    }

    @Override
    public void onLeaveApplication() {
        listener.onAdLeftApplication();
    }

    @Override
    public void onClick() {
        listener.onAdClicked();
    }
}
