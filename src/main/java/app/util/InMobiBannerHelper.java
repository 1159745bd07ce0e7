/*
 * A process-wide singleton, created eagerly, that moves a registered banner's drawing onto a
 * hardware layer.
 */
package app.util;

import android.view.View;

import com.inmobi.monetization.IMBanner;

/** Gives InMobi banners hardware-accelerated drawing (the "ha" setting). */
public final class InMobiBannerHelper {
    private static final InMobiBannerHelper INSTANCE = new InMobiBannerHelper();

    public static InMobiBannerHelper getInstance() {
        return INSTANCE;
    }

    private InMobiBannerHelper() {
    }

    public void register(IMBanner banner) {
        // A null paint gives the layer the default paint.
        banner.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
