package app.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.List;

import jp.co.telrotia.android.dvrplugins.addonstrial.CacheCleaner;
import o.\u0993;

/**
 * The crop cache and its helpers. An on-demand crop (cropOnly) comes back from the cropper as the
 * selection only; buildCropResultUri turns it into a CropProvider URI whose path segment holds the
 * source, the selection, the output size and the style, and getCacheFile renders that crop into
 * the cache when it is asked for.
 */
public final class ImageCropper {
    /** Authority of CropProvider. */
    public static final String AUTHORITY = "jp.co.telrotia.android.dvrplugins.addonstrial.cropprovider";
    private static final String CROP_PATH = "crop";
    private static final String STYLE_PREFIX = "style.";
    /** The re-crop keys: output size and the selection's top, bottom, left, right in source pixels. */
    private static final String[] SELECTION_KEYS = { "oX", "oY", "t", "b", "l", "r" };

    private ImageCropper() {
    }

    /** The last on-demand crop (data = the source, extras oX, oY, t, b, l, r), or null. */
    public static Intent getCurrentCropIntent(Context context) {
        return getCachedIntent(context, "current");
    }

    /**
     * The crop result as a CropProvider URI, when the result is an on-demand crop: action and data
     * the source image, int extras oX, oY, t, b, l, r. Null for any other result. A "ReInfo" extra
     * (JSON: target, oX, oY, t, b, l, r) is kept as the cached "ReInfo" intent for a later re-crop.
     */
    public static Uri buildCropResultUri(Context context, BitmapStyler.BitmapStyle style, Intent cropResult) {
        final String reinfo = cropResult.getStringExtra("ReInfo");
        if (reinfo != null) {
            try {
                final JSONObject json = new JSONObject(reinfo);
                final Intent info = new Intent(Intent.ACTION_VIEW, Uri.parse(json.getString("target")));
                for (String key : SELECTION_KEYS) {
                    info.putExtra(key, json.getInt(key));
                }
                putCachedIntent(context, "ReInfo", info);
            } catch (JSONException e) {
                // not re-crop information that this reads
            }
        }
        final Uri source = cropResult.getData() != null ? cropResult.getData()
                : cropResult.getAction() == null ? null : Uri.parse(cropResult.getAction());
        if (source == null || source.getScheme() == null) {
            return null;
        }
        final Intent spec = new Intent(Intent.ACTION_VIEW, source);
        for (String key : SELECTION_KEYS) {
            if (!cropResult.hasExtra(key)) {
                return null;
            }
            spec.putExtra(key, cropResult.getIntExtra(key, -1));
        }
        putCachedIntent(context, "current", spec);
        final Bundle values = style.toBundle();
        for (String key : values.keySet()) {
            final Object value = values.get(key);
            if (value instanceof Boolean) {
                spec.putExtra(STYLE_PREFIX + key, (Boolean) value);
            } else {
                spec.putExtra(STYLE_PREFIX + key, (Integer) value);
            }
        }
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendPath(CROP_PATH).appendPath(spec.toUri(0)).build();
    }

    /** The crop segment of a CropProvider URI (content://AUTHORITY/crop/SEGMENT), else null. */
    public static String getCropPathSegment(Uri uri) {
        final List<String> segments = uri.getPathSegments();
        if (!AUTHORITY.equals(uri.getAuthority()) || segments.size() != 2 || !CROP_PATH.equals(segments.get(0))) {
            return null;
        }
        return segments.get(1);
    }

    /** The directory of the rendered on-demand crops. */
    public static File getCropCacheDirectory(Context context) {
        return new File(context.getCacheDir(), "DVRImageCropper");
    }

    /**
     * The cache file of a crop segment, rendered when it is not there yet: the selection of the
     * source scaled to the output size, styled, as PNG. Null when it cannot be made.
     */
    public static File getCacheFile(Context context, String segment) {
        try {
            final File dir = getCropCacheDirectory(context);
            final File file = new File(dir, HexEncoder.encode(
                    MessageDigest.getInstance("SHA-1").digest(segment.getBytes("UTF-8"))) + ".png");
            if (file.isFile()) {
                return file;
            }
            final Intent spec = Intent.parseUri(segment, 0);
            final Bitmap source = BitmapLoader.loadBitmap(context.getContentResolver(), spec.getData());
            if (source == null) {
                return null;
            }
            final int width = spec.getIntExtra("oX", -1), height = spec.getIntExtra("oY", -1);
            Bitmap crop = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(crop).drawBitmap(source,
                    new Rect(spec.getIntExtra("l", 0), spec.getIntExtra("t", 0), spec.getIntExtra("r", 0), spec.getIntExtra("b", 0)),
                    new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
            source.recycle();
            final Bundle values = new Bundle();
            for (String key : spec.getExtras().keySet()) {
                if (key.startsWith(STYLE_PREFIX)) {
                    final Object value = spec.getExtras().get(key);
                    if (value instanceof Boolean) {
                        values.putBoolean(key.substring(STYLE_PREFIX.length()), (Boolean) value);
                    } else {
                        values.putInt(key.substring(STYLE_PREFIX.length()), (Integer) value);
                    }
                }
            }
            crop = new BitmapStyler(context).applyStyle(crop, BitmapStyler.BitmapStyle.fromBundle(values));
            crop = \u0993.\u02ca(context, crop, false);
            dir.mkdirs();
            \u0993.writePng(crop, file);
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /** The intent cached under that name (written by buildCropResultUri), or null. */
    public static Intent getCachedIntent(Context context, String name) {
        final File file = new File(context.getCacheDir(), name);
        try {
            final DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                return Intent.parseUri(in.readUTF(), 0);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static void putCachedIntent(Context context, String name, Intent intent) {
        try {
            final DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(context.getCacheDir(), name)));
            try {
                out.writeUTF(intent.toUri(0));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // the re-crop button is then not offered
        }
    }

    /** Sets an alarm that, delaySeconds from now, broadcasts to CacheCleaner. */
    public static void scheduleCacheCleanup(AlarmScheduler scheduler, Context context, int delaySeconds) {
        final Intent intent = new Intent(context, CacheCleaner.class);
        scheduler.schedule(PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE), delaySeconds);
    }

    /** The ad unit of a screen. SHELL: the ad issue writes it. */
    public static class AdUnitConfig {
        public String unitId;
        public String unitUrl;
        public String[] unitTags;

        public AdUnitConfig(boolean forTest) {
        }

        public String getLabel() {
            return null;
        }
    }
}
