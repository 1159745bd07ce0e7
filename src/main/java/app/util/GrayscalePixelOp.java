package app.util;

/** Turns each ARGB pixel grey (luma of its red, green and blue), keeping its alpha. */
public final class GrayscalePixelOp implements PixelOperation {
    @Override
    public void apply(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            final int p = pixels[i];
            final int y = (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
            pixels[i] = (p & 0xff000000) | (y << 16) | (y << 8) | y;
        }
    }
}
