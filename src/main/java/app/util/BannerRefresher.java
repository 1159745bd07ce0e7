package app.util;

import android.view.View;

import jp.co.telrotia.android.common.am.GpsAdView;

/** Refreshes an AdMob custom event's banner by loading it again. */
public final class BannerRefresher extends RefreshHandler {
    public BannerRefresher(GpsAdView view, int refreshSec, int forceSec) {
        super(view, refreshSec, forceSec);
        this.label.set("AdMob");
    }

    @Override
    protected void applyToView(View v) {
        ((GpsAdView) v).load(null);
    }
}
