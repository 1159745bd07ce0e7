package app.util;

import android.graphics.Bitmap;

/** The bitmap a decode should give: its pixel format and its largest width and height (0: any). */
public final class SizeSpec {
    public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    public int maxWidth;
    public int maxHeight;

    public SizeSpec(Bitmap.Config config, int maxWidth, int maxHeight) {
        this.config = config;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /** The smallest power of two that brings w x h to at most maxPixels, e.g. 4000x3000, 4M: 2. */
    public static int sampleSizeFor(int w, int h, int maxPixels) {
        int sampleSize = 1;
        while (maxPixels > 0 && (long) (w / sampleSize) * (h / sampleSize) > maxPixels) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
