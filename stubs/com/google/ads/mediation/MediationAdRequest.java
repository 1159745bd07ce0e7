/* Stand-in for the legacy ads SDK's request as an adapter sees it (not served by any registry). */
package com.google.ads.mediation;

import java.util.List;

public final class MediationAdRequest {
    public MediationAdRequest(List<String> keywords, boolean isTesting) {
    }
}
