package o;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.util.BitmapStyler;
import app.util.CropSettingsActivity;
import app.util.ImageCropper;
import app.util.ReflectiveLoader;

/**
 * The steps the crop screens and the cache providers reach by reflection: the last step on a
 * finished crop bitmap, the slicer's render into its cache, the lookup of a cached slice by name,
 * and the removal of expired cache files.
 */
public final class \u0993 {
    /** Authority of SlicerProvider, the one its UriMatcher names. */
    public static final String SLICER_AUTHORITY = "jp.co.telrotia.android.app.dvrplugins.addonstrial.slicerprovider";
    /** Path segment of the slices, and the name of their cache directory. */
    public static final String SLICER_PATH = "DVRImageSlicer";
    /** Cache files older than this are expired; the providers schedule a cleanup this long after each open. */
    public static final long CACHE_EXPIRY_MILLIS = 60 * 1000L;

    private \u0993() {
    }

    /** Class lookup for the reflective calls. */
    public static final class ClassResolver {
        public static Class<?> loadClass(String name) throws ClassNotFoundException {
            return ReflectiveLoader.loadClass(name);
        }
    }

    /** Class lookup for the reflective calls. */
    public static final class Reflector {
        public static Class<?> findClass(String name) throws ClassNotFoundException {
            return ReflectiveLoader.loadClass(name);
        }
    }

    /** The last step on a finished crop bitmap: the bitmap is handed on as it is. */
    public static Bitmap \u02ca(Context context, Bitmap bitmap, boolean recycle) {
        return bitmap;
    }

    /**
     * Cuts the image to the viewport, styles it and writes it to the slicer cache. Returns the
     * result as CropSettingsActivity's own fallback does, Intent(action = uri, data = uri), with the
     * uri served by SlicerProvider. Throws IOException when the image cannot be read or written.
     */
    public static Intent \u02ca(Context context, Rect viewport, BitmapStyler.BitmapStyle style, Uri image)
            throws IOException {
        Bitmap slice = CropSettingsActivity.cropBitmap(context.getContentResolver(), image, viewport);
        if (slice == null) {
            throw new IOException("Cannot decode " + image);
        }
        slice = new BitmapStyler(context).applyStyle(slice, style);
        final String name = System.currentTimeMillis() + ".png";
        final File dir = new File(context.getCacheDir(), SLICER_PATH);
        dir.mkdirs();
        writePng(slice, new File(dir, name));
        final Uri uri = new Uri.Builder().scheme("content").authority(SLICER_AUTHORITY)
                .appendPath(SLICER_PATH).appendPath(name).build();
        return new Intent(uri.toString(), uri);
    }

    /** The slice cached under that name, or null when there is none. */
    public static File \u02ca(Context context, String name) {
        final File[] files = new File(context.getCacheDir(), SLICER_PATH).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().equals(name)) {
                    return file;
                }
            }
        }
        return null;
    }

    /** Removes the expired files of the slicer and crop caches; returns how many went. */
    public static Integer \u02ca(Context context) {
        final long expired = System.currentTimeMillis() - CACHE_EXPIRY_MILLIS;
        int removed = 0;
        for (File dir : new File[] { new File(context.getCacheDir(), SLICER_PATH), ImageCropper.getCropCacheDirectory(context) }) {
            final File[] files = dir.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.lastModified() < expired && file.delete()) {
                    removed++;
                }
            }
        }
        return removed;
    }

    /** Writes the bitmap as PNG and recycles it. */
    public static void writePng(Bitmap bitmap, File file) throws IOException {
        final OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Cannot write " + file);
            }
        } finally {
            out.close();
            bitmap.recycle();
        }
    }
}
