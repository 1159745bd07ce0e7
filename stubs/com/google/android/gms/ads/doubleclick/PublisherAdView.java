/* Stand-in for the Google Mobile Ads SDK's PublisherAdView (ad networks are not rebuilt); see
 * BaseAdView. */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.BaseAdView;

public final class PublisherAdView extends BaseAdView {
    public PublisherAdView(Context context) {
        super(context);
    }

    /** No ad is ever shown by the stand-in, so there is no impression to report. */
    public void recordManualImpression() {
    }
}
