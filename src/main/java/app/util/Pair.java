/*
 * Immutable two-value holder built through of().
 */
package app.util;

public final class Pair<F, S> {
    public final F first;
    public final S second;
    private Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair<F, S> of(F first, S second) {
        return new Pair<>(first, second);
    }

    /**
     * True for a null pair or a null element, so callers can check both parts in one call.
     */
    public static <F, S> boolean hasNull(Pair<F, S> pair) {
        return pair == null || pair.first == null || pair.second == null;
    }
}
