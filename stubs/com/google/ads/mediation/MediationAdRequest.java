package com.google.ads.mediation;

import java.util.List;

/**
 * Stand-in for the legacy ads SDK's request as an adapter sees it (not served by any registry).
 */
public final class MediationAdRequest {
    private final List<String> keywords;
    private final boolean isTesting;

    public MediationAdRequest(List<String> keywords, boolean isTesting) {
        this.keywords = keywords;
        this.isTesting = isTesting;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public boolean isTesting() {
        return isTesting;
    }
}
