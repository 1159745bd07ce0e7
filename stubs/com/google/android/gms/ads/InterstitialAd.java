/* Stand-in for the Google Mobile Ads SDK's InterstitialAd (ad networks are not rebuilt): a load
 * reports "no fill" like the banner (see BaseAdView); nothing is ever loaded to show. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final AdView view;

    public InterstitialAd(Context context) {
        this.view = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
        view.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener listener) {
        view.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        view.loadAd(request);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
