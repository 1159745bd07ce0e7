package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import java.util.Date;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.j;
import jp.co.imobile.sdkads.android.y;

/**
 * Base of the i-mobile web ad container (AdWebContainer): its web view, the listener of the
 * current show, position, display state and load state. It stands apart from AdContainer, the
 * interface that AdBanner's container implements.
 */
abstract class AdContainerBase {
    AdWebView webView;
    AdEventListener listener;
    int positionX;
    int positionY;
    j state;
    boolean loaded;
    PendingShowTask pendingShow;
    Date startTime;
    Date endTime;

    AdContainerBase(AdEventListener listener) {
        this.listener = listener;
    }

    abstract RelativeLayout attachToActivity(Activity activity);

    abstract void notifyShown();

    abstract void show(AdEventListener eventListener, Rect rect) throws y;

    abstract Date getStartTime();

    abstract Date getEndTime();

    /**
     * Loads the configured ad page; the web client marks the container loaded when it finishes.
     */
    final void configure(SdkConfig config) throws y {
        if (config == null || config.adUrl == null) {
            throw new y(FailNotificationReason.UNKNOWN);
        }
        loaded = false;
        startTime = new Date();
        endTime = null;
        webView.loadUrl(config.adUrl);
    }
}
