/*
 * Callers read results back from the same array, so implementations change the pixels in place.
 */
package app.util;

public interface PixelOperation {
    public abstract void apply(int pixels[]);
}
