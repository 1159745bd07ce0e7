/*
 * Refresh handler for a MoPubView: labels itself "MoPub" and, when destroying the view, calls its
 * ˋ method.
 */
package app.util;

import android.view.View;

import com.mopub.mobileads.MoPubView;

public final class MoPubBannerHandler extends RefreshHandler {
    @Override
    protected final void onDestroyView(View view) {
        ((MoPubView) view).ˋ();
    }


    public MoPubBannerHandler(MoPubView view, int refreshSeconds, int forceSeconds) {
        super(view, refreshSeconds, forceSeconds);
        this.networkName.set("MoPub");
    }
}
