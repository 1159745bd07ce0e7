// Stand-in for the InMobi SDK (not the real library): its context and the typed, bounded reads
// from settings maps. A missing key, a value of another type or one out of bounds throws.
package com.inmobi.commons.internal;

import android.content.Context;

import java.util.Map;

/**
 * Keeps one volatile, process-wide context and reads settings values only of the exact boxed type:
 * a whole number must be an Integer or Long, so a Double such as 5.0 throws.
 */
public final class InternalSDKUtil {
    private static volatile Context context;

    private InternalSDKUtil() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static int getIntFromMap(Map<String, Object> map, String key, int min, long max) {
        return (int) getLongFromMap(map, key, min, max);
    }

    public static long getLongFromMap(Map<String, Object> map, String key, long min, long max) {
        final Object value = map.get(key);
        if (!(value instanceof Integer || value instanceof Long)) {
            throw new IllegalArgumentException(key + " is not a whole number: " + value);
        }
        final long number = ((Number) value).longValue();
        if (number < min || number > max) {
            throw new IllegalArgumentException(key + " out of bounds: " + number);
        }
        return number;
    }

    public static String getStringFromMap(Map<String, Object> map, String key) {
        final Object value = map.get(key);
        if (!(value instanceof String)) {
            throw new IllegalArgumentException(key + " is not a string: " + value);
        }
        return (String) value;
    }

    public static boolean getBooleanFromMap(Map<String, Object> map, String key) {
        final Object value = map.get(key);
        if (!(value instanceof Boolean)) {
            throw new IllegalArgumentException(key + " is not a boolean: " + value);
        }
        return (Boolean) value;
    }
}
