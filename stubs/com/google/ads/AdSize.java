/* Stand-in for the legacy Google ads SDK's AdSize (ad networks are not rebuilt): a width and
 * height in dp, the standard sizes, and the choice of the largest size that fits. */
package com.google.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize IAB_BANNER = new AdSize(468, 60);
    public static final AdSize IAB_LEADERBOARD = new AdSize(728, 90);
    public static final AdSize IAB_MRECT = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The largest of the options that fits in this size (one of the arguments), or null. */
    public AdSize findBestSize(AdSize... options) {
        AdSize best = null;
        for (AdSize option : options) {
            if (option.width <= width && option.height <= height
                    && (best == null || option.width * option.height > best.width * best.height)) {
                best = option;
            }
        }
        return best;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdSize && ((AdSize) o).width == width && ((AdSize) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
