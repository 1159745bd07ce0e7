// Stand-in for the InMobi SDK (not the real library): the id parameters of a settings request,
// one per allowed id.
package com.inmobi.commons.uid;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class UIDUtil {
    private UIDUtil() {
    }

    public static Map<String, String> getMap(Context context, UID uid) {
        final Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : uid.ids.entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }
}
