package app.util;

/** Inverts the red, green and blue of each ARGB pixel, keeping its alpha. */
public final class InvertPixelOp implements PixelOperation {
    @Override
    public void apply(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] ^= 0x00ffffff;
        }
    }
}
