package app.util;

import android.os.RemoteException;

import com.google.ads.mediation.MediationBannerListener;
import com.google.ads.mediation.MediationInterstitialListener;
import com.google.ads.mediation.MediationServerParameters;
import com.google.ads.mediation.NetworkExtras;

/**
 * Hands a banner or interstitial adapter's events on to a MediationListener. A listener that
 * fails loses only that event.
 */
public final class ListenerAdapter<NETWORK_EXTRAS extends NetworkExtras, SERVER_PARAMETERS extends MediationServerParameters>
        implements MediationBannerListener, MediationInterstitialListener {
    private final MediationListener listener;

    public ListenerAdapter(MediationListener listener) {
        this.listener = listener;
    }

    private interface Event {
        void send() throws RemoteException;
    }

    private static void forward(Event event) {
        try {
            event.send();
        } catch (RemoteException e) {
        }
    }

    @Override
    public void onReceivedAd() {
        forward(listener::onAdLoaded);
    }

    @Override
    public void onFailedToReceiveAd() {
        forward(listener::onAdFailedToLoad);
    }

    @Override
    public void onPresentScreen() {
        forward(listener::onAdOpened);
    }

    @Override
    public void onDismissScreen() {
        forward(listener::onAdClosed);
    }

    @Override
    public void onLeaveApplication() {
        forward(listener::onAdLeftApplication);
    }

    @Override
    public void onClick() {
        forward(listener::onAdClicked);
    }
}
