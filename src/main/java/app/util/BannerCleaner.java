package app.util;

import android.graphics.Picture;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.inmobi.monetization.IMBanner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Checks an InMobi banner's web views for a blank ad: schedule posts the check message (a Pair
 * whose first is the WebView); handleMessage marks it handled when, while enabled, the view draws
 * nothing but white or transparent pixels.
 */
@SuppressWarnings("deprecation")
public final class BannerCleaner implements WebView.PictureListener {
    public final AtomicBoolean enabled = new AtomicBoolean(true);
    /** The pictures drawn since the last reset. */
    public final AtomicInteger counter = new AtomicInteger();
    public final long delayMs = 5000L;
    private final Handler handler;
    private final int checkWhat;

    public BannerCleaner(Handler handler, Object unused, int checkWhat, int what2, int what3, int what4) {
        this.handler = handler;
        this.checkWhat = checkWhat;
    }

    public static void clean(IMBanner banner) {
        ViewTreeWalker.walk(banner, new ViewTreeWalker.ViewVisitor() {
            @Override
            public void visit(int depth, View v) {
                if (v instanceof WebView) {
                    ((WebView) v).setPictureListener(null);
                }
            }
        });
    }

    public void reset() {
        handler.removeMessages(checkWhat);
    }

    public void schedule(WebView view, long delay) {
        handler.sendMessageDelayed(handler.obtainMessage(checkWhat, Pair.of(view, null)), delay);
    }

    public void handleMessage(Message message, AtomicBoolean handled) {
        if (message.what != checkWhat || !enabled.get() || !(message.obj instanceof Pair)) {
            return;
        }
        final Object view = ((Pair<?, ?>) message.obj).first;
        if (view instanceof WebView && ViewUtils.savePictureAsPng(((WebView) view).capturePicture(), false)) {
            handled.set(true);
        }
    }

    @Override
    public void onNewPicture(WebView view, Picture picture) {
        counter.incrementAndGet();
    }
}
