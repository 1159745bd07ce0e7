/* Stand-in for the InMobi SDK's impression lookup (ad networks are not rebuilt). */
package com.inmobi.androidsdk;

public final class Ipc {
    private Ipc() {
    }

    /** The impression id of the ad in the view; null without a view. */
    public static String getImpressionId(BannerView view) {
        return view == null ? null : view.impressionId;
    }
}
