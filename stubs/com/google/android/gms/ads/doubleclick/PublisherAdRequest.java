/* Stand-in for the Google Mobile Ads SDK's PublisherAdRequest (ad networks are not rebuilt). */
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventExtras;

public final class PublisherAdRequest extends AdRequest {
    private PublisherAdRequest(CustomEventExtras extras) {
        super(extras);
    }

    public static final class Builder {
        private CustomEventExtras extras;

        public Builder addNetworkExtras(CustomEventExtras extras) {
            this.extras = extras;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(extras);
        }
    }
}
