/*
 * Holds one PixelOperation, which callers build up by wrapping the current filter in a
 * SequentialFilter.
 */
package app.util;

public final class FilterChain {
    /**
     * Null until a first operation is set, and callers check that before applying it.
     */
    PixelOperation filter;

    static final class SequentialFilter implements PixelOperation {
        private PixelOperation first;
        private PixelOperation second;

        SequentialFilter(PixelOperation first, PixelOperation second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public final void apply(int[] pixels) {
            first.apply(pixels);
            // The second op is optional, so a wrapper around a single op also works.
            if (second != null) {
                second.apply(pixels);
            }
        }
    }
}
