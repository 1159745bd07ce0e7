package app.util;

import android.content.ContentResolver;
import android.graphics.Rect;
import android.net.Uri;

/**
 * A part of an image to decode at full resolution: destRect is given as in ImageRequest (the image
 * sampled by inSampleSize and turned by degree), the region is in the stored image's pixels.
 */
public final class RegionRequest {
    /** The bytes the decoded region may take. */
    public int budget = 8 * 1024 * 1024;
    /** Bytes per pixel: 4 (ARGB_8888) or 2. */
    public int bytesPerPixel = 4;
    private final int inSampleSize;
    private final int degree;
    private final int maxWidth;
    private final int maxHeight;

    public RegionRequest(int inSampleSize, int degree, int maxWidth, int maxHeight) {
        this.inSampleSize = Math.max(1, inSampleSize);
        this.degree = ((degree % 360) + 360) % 360;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /** Whether destRect at full resolution is larger than maxWidth x maxHeight or the budget. */
    public boolean exceedsBounds(Rect destRect) {
        final long w = (long) destRect.width() * inSampleSize;
        final long h = (long) destRect.height() * inSampleSize;
        return (maxWidth > 0 && w > maxWidth) || (maxHeight > 0 && h > maxHeight)
                || w * h * bytesPerPixel > budget;
    }

    /**
     * The stored image's pixels that destRect shows, clipped to the image; null when the image
     * can not be read or nothing is left.
     */
    public Rect computeRegion(ContentResolver resolver, Uri uri, Rect destRect) {
        final int[] size = BitmapTransform.readSize(resolver, uri);
        if (size == null) {
            return null;
        }
        final int w = size[0], h = size[1], s = inSampleSize;
        final int l = destRect.left * s, t = destRect.top * s;
        final int r = destRect.right * s, b = destRect.bottom * s;
        final Rect region;
        switch (degree) {
        case 90: region = new Rect(t, h - r, b, h - l); break;
        case 180: region = new Rect(w - r, h - b, w - l, h - t); break;
        case 270: region = new Rect(w - b, l, w - t, r); break;
        default: region = new Rect(l, t, r, b); break;
        }
        return region.intersect(0, 0, w, h) ? region : null;
    }
}
