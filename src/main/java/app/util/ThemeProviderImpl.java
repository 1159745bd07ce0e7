/*
 * Builds the list screens' icons in one pixel size. init sets that size and the resources, and
 * tint and getThumbnail both end in scaled, which fits a bitmap into the square. init has to run
 * first: until then size is the raw 48 and resources is null when scaled makes its BitmapDrawable.
 */
package app.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

public class ThemeProviderImpl implements ThemeProvider {
    private Resources resources;
    private int size = 48;

    @Override
    public void init(final Activity activity) {
        resources = activity.getResources();
        // For example, a density of 1.5 gives round(72) = 72 pixels.
        size = Math.round(48 * resources.getDisplayMetrics().density);
    }

    @Override
    public Drawable tint(final Drawable drawable) {
        // Only a drawable backed by a bitmap can be resized here, so any other kind is returned
        // unchanged.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return scaled(((BitmapDrawable) drawable).getBitmap());
        }
        return drawable;
    }

    @Override
    public Drawable getThumbnail(final File file) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only the bounds and allocates no pixels; when the file does not decode,
        // the sizes are not positive, which the check below catches.
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Decodes at the largest power of two that keeps both sides at least the icon size.
        int sample = 1;
        // For example, 4000x3000 at size 96: the sample goes 2, 4, 8, 16, then stops because
        // 3000/32 = 93 < 96, so the decode gives about 250x187.
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        return bitmap == null ? null : scaled(bitmap);
    }

    /** Fits the bitmap into a square of the icon size, keeping its aspect. */
    private Drawable scaled(final Bitmap bitmap) {
        // The longer side maps to size: 250x187 at 96 gives a scale of 0.384, so 96x72.
        // Math.max(1, ...) keeps a thin strip at least one pixel wide.
        final float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        final int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        final int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return new BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, w, h, true));
    }
}
