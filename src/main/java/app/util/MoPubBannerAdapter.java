/*
 * Bridges banner view callbacks to a mediation CustomEventBannerListener. Click, present and
 * dismiss forward directly. A successful load schedules a REFRESH message on the shared handler
 * and hands a labelled wrapper to the listener unless handleAdLoaded returns true. A failure
 * either stores a pending refresh or resumes the view, and the no-argument ˊ cancels queued
 * refreshes.
 */
package app.util;

import com.google.ads.AdSize;
import com.google.ads.mediation.customevent.CustomEvent;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.concurrent.atomic.AtomicReference;

import jp.co.telrotia.android.common.am.custom.MoPub;
import jp.co.telrotia.android.common.am.custom.RefreshRelativeLayout;

public final class MoPubBannerAdapter implements MoPubView.if_ {

    private final CustomEventBannerListener bannerListener;
    private final AdSize adSize;
    private final int refreshSeconds;
    private final CustomEvent customEvent;
    /**
     * Set once in the constructor; every use null-checks it, so a null handler only turns off
     * refresh scheduling.
     */
    private final AtomicReference<MoPubBannerHandler> pendingBanner = new AtomicReference<>();

    public MoPubBannerAdapter(MoPub moPub, CustomEventBannerListener customEventBannerListener, MoPubBannerHandler moPubBannerHandler, AdSize adSize, int refreshSeconds) {
        this.bannerListener = customEventBannerListener;
        this.adSize = adSize;
        this.pendingBanner.set(moPubBannerHandler);
        this.refreshSeconds = refreshSeconds;
        customEvent = moPub;
    }

    @Override
    public final void ˋ() {
        this.bannerListener.onClick();
    }

    @Override
    public final void ˏ() {
        this.bannerListener.onDismissScreen();
    }

    @Override
    public final void ˎ() {
        this.bannerListener.onPresentScreen();
    }

    @Override
    public final void ˊ(com.mopub.mobileads.MoPubView moPubView, com.mopub.mobileads.MoPubErrorCode moPubErrorCode) {
        RefreshHandler refreshHandler;

        // Stores a PendingRefresh only for NETWORK_INVALID_STATE while the view is still attached
        // and a handler exists; any other error, or a detached view, goes to resumeAdView.
        if (com.mopub.mobileads.MoPubErrorCode.NETWORK_INVALID_STATE.equals(moPubErrorCode) &&
                moPubView.getParent() != null && pendingBanner.get() != null && (refreshHandler = this.pendingBanner.get()) != null) {
            refreshHandler.pendingRefresh.set(refreshHandler.new PendingRefresh());
        } else {
            RefreshRelativeLayout.resumeAdView(this.bannerListener, moPubView);
        }
    }

    @Override
    public final void ˊ() {
        RefreshHandler moPubBannerHandler;
        if ((moPubBannerHandler = this.pendingBanner.get()) != null) {
            // Removes only queued REFRESH messages; other messages on the handler stay.
            moPubBannerHandler.removeMessages(RefreshHandler.REFRESH);
        }
    }

    @Override
    public final void ˊ(com.mopub.mobileads.MoPubView moPubView, String str) {
        RefreshHandler moPubBannerHandler;
        if ((moPubBannerHandler = this.pendingBanner.get()) != null) {
            moPubBannerHandler.networkName.get();
            // The 1000L factor makes the delay a long in milliseconds, e.g. refreshSeconds 30
            // gives 30000L.
            moPubBannerHandler.sendMessageDelayed(moPubBannerHandler.obtainMessage(RefreshHandler.REFRESH, this.bannerListener), this.refreshSeconds * 1000L);
        }

        if (!RefreshRelativeLayout.handleAdLoaded(this.bannerListener, moPubView, str)) {
            // moPubBannerHandler may be null here when no handler was supplied, and is passed on
            // as is.
            this.bannerListener.onReceivedAd(RefreshRelativeLayout.createWithLabel(moPubView.getContext(), this.customEvent, this.adSize, moPubView, moPubBannerHandler, str));
        }
    }
}
