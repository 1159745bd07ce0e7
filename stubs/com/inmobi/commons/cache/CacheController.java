// Stand-in for the InMobi SDK's settings cache (not the real library). There is no settings
// server here: a product's settings are the JSON stored in the shared preferences "IMCache" under
// the product's name. They are parsed into maps and lists, and given only if the validator
// accepts them; the request parameters would go to the server and are not used.
package com.inmobi.commons.cache;

import android.content.Context;

import com.inmobi.commons.internal.CommonsException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CacheController {
    public interface Validator {
        boolean validate(Map<String, Object> config);
    }

    private CacheController() {
    }

    public static ProductConfig getConfig(String product, Context context, Map<String, String> params,
            Validator validator) throws CommonsException {
        final String raw = context.getSharedPreferences("IMCache", Context.MODE_PRIVATE).getString(product, null);
        if (raw == null) {
            throw new CommonsException(CommonsException.NO_CONFIG);
        }
        final Map<String, Object> data;
        try {
            data = toMap(new JSONObject(raw));
        } catch (JSONException e) {
            throw new CommonsException(CommonsException.INVALID_CONFIG);
        }
        if (validator != null && !validator.validate(data)) {
            throw new CommonsException(CommonsException.INVALID_CONFIG);
        }
        return new ProductConfig(raw, data);
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        final Map<String, Object> map = new HashMap<String, Object>();
        for (Iterator<String> keys = json.keys(); keys.hasNext();) {
            final String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            final JSONArray array = (JSONArray) value;
            final List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
