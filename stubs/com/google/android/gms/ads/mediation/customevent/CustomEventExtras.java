/* Stand-in for the Google Mobile Ads SDK's CustomEventExtras (ad networks are not rebuilt): the
 * extras a request hands to each custom event, by label. */
package com.google.android.gms.ads.mediation.customevent;

import java.util.HashMap;

public final class CustomEventExtras {
    private final HashMap<String, Object> extras = new HashMap<String, Object>();

    public void setExtra(String label, Object value) {
        extras.put(label, value);
    }

    public Object getExtra(String label) {
        return extras.get(label);
    }
}
