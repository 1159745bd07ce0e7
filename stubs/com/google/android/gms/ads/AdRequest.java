/* Stand-in for the Google Mobile Ads SDK's AdRequest (ad networks are not rebuilt): the builder
 * takes the custom-event extras that GpsAdView adds. */
package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.customevent.CustomEventExtras;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {
        public Builder addNetworkExtras(CustomEventExtras extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
