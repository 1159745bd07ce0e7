// Stand-in for the InMobi SDK (not the real library): which device ids the settings allow.
package com.inmobi.commons.uid;

import java.util.HashMap;
import java.util.Map;

public final class UID {
    final Map<String, Object> ids = new HashMap<String, Object>();

    public void setFromMap(Map<String, Object> map) {
        ids.clear();
        if (map != null) {
            ids.putAll(map);
        }
    }
}
