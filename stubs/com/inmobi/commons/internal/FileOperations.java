// Stand-in for the InMobi SDK (not the real library): long values in shared preferences; an
// absent value reads as 0.
package com.inmobi.commons.internal;

import android.content.Context;

public final class FileOperations {
    private FileOperations() {
    }

    public static void setPreferences(Context context, String file, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    public static Long getLongPreferences(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, 0L);
    }
}
