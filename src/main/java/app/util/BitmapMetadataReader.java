package app.util;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.util.Map;

/** SHELL: signatures only; the screen-crop issue writes the bodies. */
public final class BitmapMetadataReader {
    private BitmapMetadataReader() {
    }

    public static Map<String, String> readMetadata(Context context, AddonChecker checker, Uri uri) {
        return null;
    }

    public static JSONObject getJsonObject(Map<String, String> metadata, String key) {
        return null;
    }
}
