package app.util;

/** The callback that an ad spot reports ready, show and click to. */
public final class AdState {
    final AdEventListener callback;

    AdState(AdEventListener callback) {
        this.callback = callback;
    }
}
