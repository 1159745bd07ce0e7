/*
 * The redraw runs on the view's own message queue from attach to detach, so invalidate runs once
 * per period only while the view is in a window.
 */
package app.util;

import android.content.Context;
import android.widget.ImageView;

/** An image that redraws itself every period while it is shown (no timer when period <= 0). */
public final class TimedImageView extends ImageView {
    private final long periodMs;
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            invalidate();
            // Reposting itself keeps the cycle going after one post, until removeCallbacks in
            // onDetachedFromWindow stops it.
            postDelayed(this, periodMs);
        }
    };

    public TimedImageView(Context context, long periodMs) {
        super(context);
        this.periodMs = periodMs;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (periodMs > 0) {
            postDelayed(redraw, periodMs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(redraw);
        super.onDetachedFromWindow();
    }
}
