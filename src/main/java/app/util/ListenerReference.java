/*
 * Forwards loaded, opened and left-application events to whatever AdListener was set last. Other
 * events keep AdListener's own defaults, and when nothing is set, events are dropped.
 */
package app.util;

import com.google.android.gms.ads.AdListener;

import java.util.concurrent.atomic.AtomicReference;

/** An ad listener that forwards to a replaceable one; set(null) detaches it. */
public final class ListenerReference extends AdListener {
    private final AtomicReference<AdListener> target = new AtomicReference<AdListener>();

    public void set(AdListener listener) {
        target.set(listener);
    }

    @Override
    public void onAdLoaded() {
        // Reading target once into a local keeps a concurrent set(null) from causing a call on
        // null between the check and the use.
        final AdListener listener = target.get();
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onAdOpened() {
        final AdListener listener = target.get();
        if (listener != null) {
            listener.onAdOpened();
        }
    }

    @Override
    public void onAdLeftApplication() {
        final AdListener listener = target.get();
        if (listener != null) {
            listener.onAdLeftApplication();
        }
    }
}
