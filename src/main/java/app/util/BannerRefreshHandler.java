/*
 * On each refresh of the placeholder TimedImageView, a view with no parent reports a failed ad to
 * mediation. An attached one is redrawn and passes the refresh to its nearest PlacementContainer
 * ancestor.
 */
package app.util;

import android.view.View;

import com.google.ads.mediation.customevent.CustomEventBannerListener;

/** Refreshes the placeholder banner: a shown one is redrawn and counted, a detached one failed. */
public final class BannerRefreshHandler extends RefreshHandler {
    private final CustomEventBannerListener listener;

    public BannerRefreshHandler(TimedImageView view, CustomEventBannerListener listener, int refreshSec, int forceSec) {
        super(view, refreshSec, forceSec);
        this.listener = listener;
        this.label.set("Dumb");
    }

    @Override
    protected void applyToView(View v) {
        if (v.getParent() == null) {
            listener.onFailedToReceiveAd();
            return;
        }
        v.invalidate();
        // When that ancestor is an AdContainer, its default resume records an impression.
        final PlacementContainer container = ViewUtils.findAncestorOfType(v, PlacementContainer.class);
        if (container != null) {
            container.resume();
        }
    }
}
