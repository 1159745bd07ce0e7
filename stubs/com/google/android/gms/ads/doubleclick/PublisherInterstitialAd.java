/* Stand-in for the Google Mobile Ads SDK's PublisherInterstitialAd (ad networks are not rebuilt);
 * see InterstitialAd. */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public final class PublisherInterstitialAd extends InterstitialAd {
    public PublisherInterstitialAd(Context context) {
        super(context);
    }
}
