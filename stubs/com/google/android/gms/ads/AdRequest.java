/* Stand-in for the Google Mobile Ads SDK's AdRequest (ad networks are not rebuilt): it carries the
 * custom-event extras that mediation hands to the custom events. */
package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.customevent.CustomEventExtras;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final CustomEventExtras extras;

    protected AdRequest(CustomEventExtras extras) {
        this.extras = extras;
    }

    public CustomEventExtras getCustomEventExtras() {
        return extras;
    }

    public static final class Builder {
        private CustomEventExtras extras;

        public Builder addNetworkExtras(CustomEventExtras extras) {
            this.extras = extras;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
