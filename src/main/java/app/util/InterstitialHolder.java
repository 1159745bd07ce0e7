package app.util;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/** An AdMob custom event's interstitial: exactly one of the two is set. */
public final class InterstitialHolder {
    public final PublisherInterstitialAd publisherAd;
    public final InterstitialAd interstitialAd;

    public InterstitialHolder(PublisherInterstitialAd publisherAd, InterstitialAd interstitialAd) {
        this.publisherAd = publisherAd;
        this.interstitialAd = interstitialAd;
    }
}
