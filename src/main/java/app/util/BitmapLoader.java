/*
 * Reads images through a ContentResolver and registers image files with the media store. Decoding
 * and bounds checks both try a file descriptor first and, if that path throws, reopen the same uri
 * as a buffered stream. canDecode wraps the bounds check for a uri string and turns every failure
 * into false. getFileFromUri maps a uri back to a File, and insertImage adds a media-store row
 * that holds either the file path or, from Android 10, a copy of the file's bytes.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public final class BitmapLoader {
    /**
     * Returns the decoded bitmap, or null when the decoder cannot read the data. Only an exception
     * triggers the stream fallback; a null decode from the descriptor is returned as it is.
     * IOException from the fallback or from closing propagates to the caller.
     */
    public static Bitmap loadBitmap(ContentResolver resolver, Uri uri) throws IOException {
        ParcelFileDescriptor pfd = null;
        InputStream is = null;
        Bitmap result = null;
        try {
            pfd = resolver.openFileDescriptor(uri, "r");
            result = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
        } catch (Exception fdEx) {
            if (pfd != null) {
                pfd.close();
                pfd = null;
            }
            try {
                is = resolver.openInputStream(uri);
                // openInputStream may return null, and then result stays null.
                if (is != null) {
                    is = new BufferedInputStream(is, 16384);
                    result = BitmapFactory.decodeStream(is);
                }
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        } finally {
            // Runs on both paths, so a descriptor opened on the first try is always released.
            if (pfd != null) {
                pfd.close();
            }
        }
        return result;
    }

    /**
     * Same descriptor-then-stream fallback as loadBitmap, but it only measures the image and
     * allocates no pixels.
     */
    public static boolean canDecodeBounds(ContentResolver resolver, Uri uri) throws IOException {
        ParcelFileDescriptor pfd = null;
        InputStream is = null;
        boolean result = false;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With this flag the decoder fills outWidth and outHeight and returns no bitmap, so the
        // return value is ignored below.
        bounds.inJustDecodeBounds = true;
        try {
            pfd = resolver.openFileDescriptor(uri, "r");
            BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, bounds);
            // A failed decode reports a negative height, so any readable image, even one with zero
            // height, gives true.
            result = bounds.outHeight >= 0;
        } catch (Exception fdEx) {
            if (pfd != null) {
                pfd.close();
                pfd = null;
            }
            try {
                is = resolver.openInputStream(uri);
                if (is != null) {
                    is = new BufferedInputStream(is, 16384);
                    BitmapFactory.decodeStream(is, null, bounds);
                    result = bounds.outHeight >= 0;
                }
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        } finally {
            if (pfd != null) {
                pfd.close();
            }
        }
        return result;
    }

    /**
     * Never throws: a null string, a parse problem or an IOException from the check all give
     * false.
     */
    public static boolean canDecode(ContentResolver resolver, String uriString) {
        if (uriString == null) {
            return false;
        }
        try {
            return canDecodeBounds(resolver, Uri.parse(uriString));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A file uri maps straight to its path; any other uri is looked up in its "_data" column, and
     * only the first row is used. A missing row, a null cursor or any query exception gives null.
     */
    public static File getFileFromUri(ContentResolver resolver, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[] { "_data" }, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                return new File(cursor.getString(0));
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the new row's uri, or null for a null file or a failed byte copy. The file's parent
     * directory supplies the bucket name and the Pictures subfolder, so the file needs a parent.
     */
    public static Uri insertImage(ContentResolver resolver, File file) {
        long now = System.currentTimeMillis();
        if (file == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("title", (String) null);
        values.put("_display_name", (String) null);
        values.put("description", (String) null);
        values.put("date_added", Long.valueOf(now));
        values.put("datetaken", Long.valueOf(now));
        values.put("date_modified", Long.valueOf(now));
        values.put("mime_type", "image/png"); // both callers write PNG data
        values.put("orientation", Integer.valueOf(0));
        File parent = file.getParentFile();
        String displayName = parent.getName().toLowerCase();
        // The bucket id is the hash of the lower-cased parent path, so every file in one folder
        // shares a bucket regardless of case.
        values.put("bucket_id", Integer.valueOf(parent.toString().toLowerCase().hashCode()));
        values.put("bucket_display_name", displayName);
        values.put("_size", Long.valueOf(file.length()));
        // Before Android 10 the row stores the file path in "_data" and the media store reads the
        // file itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put("_data", file.getPath());
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // From Android 10 the media store takes no path: the row gets a copy of the file's bytes.
        values.remove("title");
        values.remove("bucket_id");
        values.remove("bucket_display_name");
        // On the newer path the display name is the file's own name, and the image goes under
        // Pictures/<parent folder name>.
        values.put("_display_name", file.getName());
        values.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + parent.getName());
        final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            final OutputStream out = resolver.openOutputStream(uri);
            try {
                out.write(Files.readAllBytes(file.toPath()));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // If the bytes cannot be written, the empty row is removed so no broken entry remains.
            resolver.delete(uri, null, null);
            return null;
        }
        return uri;
    }
}
