package app.util;

import android.graphics.Rect;

import jp.co.imobile.sdkads.android.y;

/** A show asked for before the ad page had loaded; the web client runs it once it has. */
final class PendingShowTask implements Runnable {
    final AdWebContainer container;
    final Rect rect;

    PendingShowTask(AdWebContainer container, Rect rect) {
        this.container = container;
        this.rect = rect;
    }

    @Override
    public void run() {
        final AdEventListener listener = container.listener;
        try {
            container.show(listener, rect);
        } catch (y e) {
            if (listener != null) {
                listener.onFailed(e.a());
            }
        }
    }
}
