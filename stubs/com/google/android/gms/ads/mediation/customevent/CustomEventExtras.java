/* Stand-in for the Google Mobile Ads SDK's CustomEventExtras (ad networks are not rebuilt): the
 * extras a request would hand to each custom event, by label; the stand-in requests load no ad. */
package com.google.android.gms.ads.mediation.customevent;

public final class CustomEventExtras {
    public void setExtra(String label, Object value) {
    }
}
