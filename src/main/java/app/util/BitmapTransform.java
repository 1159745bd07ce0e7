package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/** Decoding an image as a whole, and turning a bitmap. Failures give null. */
public final class BitmapTransform {
    private BitmapTransform() {
    }

    /**
     * Decodes the image with inSampleSize, turns it by degree and cuts destRect out of it (null:
     * all of it). putCache is set when the whole image is returned.
     */
    public static Bitmap decode(AtomicBoolean putCache, Context context, Uri uri,
            int inSampleSize, float degree, Rect destRect) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, inSampleSize);
        Bitmap bitmap;
        try {
            final InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(new BufferedInputStream(in, 16384), null, options);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        bitmap = rotate(bitmap, (int) degree);
        final Rect whole = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final Rect rect = destRect == null ? whole : new Rect(destRect);
        if (!rect.intersect(whole)) {
            return null;
        }
        if (putCache != null) {
            putCache.set(rect.equals(whole));
        }
        if (rect.equals(whole)) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    /** Turns the bitmap clockwise by degree; 0 (or a multiple of 360) returns it as it is. */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        final Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        final Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /** The stored width and height of the image, or null when it can not be read. */
    public static int[] readSize(ContentResolver resolver, Uri uri) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            final InputStream in = resolver.openInputStream(uri);
            try {
                BitmapFactory.decodeStream(new BufferedInputStream(in, 16384), null, options);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[] { options.outWidth, options.outHeight };
    }

    /** The clockwise turn that the image's Exif orientation asks for: 0, 90, 180 or 270. */
    public static int readDegree(ContentResolver resolver, Uri uri) {
        try {
            final InputStream in = resolver.openInputStream(uri);
            try {
                switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
                }
            } finally {
                in.close();
            }
        } catch (Throwable e) {
            return 0;
        }
    }
}
