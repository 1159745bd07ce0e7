/*
 * Forwards the events of an AdMob AdListener to a mediation CustomEventBannerListener for the
 * GpsAdView that a BannerRefresher holds. A load starts the refresher's timer and, unless
 * RefreshRelativeLayout.handleGpsAdLoaded claims it, hands mediation a labelled wrapper around the
 * view. A failure is passed to RefreshRelativeLayout.resumeAdView, and open, close and
 * leave-application map one to one onto the listener's screen events.
 */
package app.util;

import com.google.ads.AdSize;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.AdListener;

import jp.co.telrotia.android.common.am.GpsAdView;
import jp.co.telrotia.android.common.am.custom.AdMob;
import jp.co.telrotia.android.common.am.custom.RefreshRelativeLayout;

/**
 * Reports an AdMob custom event's banner to mediation: the first load is wrapped and received,
 * later loads count as impressions; a failure goes to resumeAdView.
 */
public final class BannerAdListener extends AdListener {
    private final AdMob event;
    private final CustomEventBannerListener listener;
    private final AdSize size;
    private final BannerRefresher refresher;

    public BannerAdListener(AdMob event, CustomEventBannerListener listener, AdSize size, BannerRefresher refresher) {
        this.event = event;
        this.listener = listener;
        this.size = size;
        this.refresher = refresher;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAdLoaded() {
        // The view is read from the refresher, so it must be a GpsAdView or the cast throws.
        final GpsAdView view = (GpsAdView) refresher.adView;
        refresher.startRefresh();
        if (!RefreshRelativeLayout.handleGpsAdLoaded(listener, view)) {
            listener.onReceivedAd(RefreshRelativeLayout.createWithLabel(view.getContext(), event, size, view, refresher, null));
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        RefreshRelativeLayout.resumeAdView(listener, (GpsAdView) refresher.adView);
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
