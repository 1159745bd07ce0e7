/* Stand-in for the Google Mobile Ads SDK's PublisherAdRequest (ad networks are not rebuilt). */
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventExtras;

public final class PublisherAdRequest extends AdRequest {
    public static final class Builder {
        public Builder addNetworkExtras(CustomEventExtras extras) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
