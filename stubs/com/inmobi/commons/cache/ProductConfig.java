// Stand-in for the InMobi SDK (not the real library): one product's settings, as stored (JSON)
// and as a map.
package com.inmobi.commons.cache;

import java.util.Map;

public final class ProductConfig {
    private final String rawData;
    private final Map<String, Object> data;

    ProductConfig(String rawData, Map<String, Object> data) {
        this.rawData = rawData;
        this.data = data;
    }

    public String getRawData() {
        return rawData;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
