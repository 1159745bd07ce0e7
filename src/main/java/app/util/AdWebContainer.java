/*
 * Hosts an ad in a transparent, JavaScript-enabled web view that fills a clickable RelativeLayout,
 * and drives the ad's page through script calls. attachToActivity must first store a non-null
 * activity, or show throws y with UNKNOWN. show then either runs ShowAdBefore with placement info
 * or, if the ad is not loaded, records a PendingShowTask. notifyShown runs ShowComplete and marks
 * the state as displaying. resize sets position and size, and notifyCloseCompleted fires the close
 * event.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Date;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.j;
import jp.co.imobile.sdkads.android.y;

final class AdWebContainer extends AdContainerBase {
    /**
     * Set only by attachToActivity with a non-null argument; show depends on it.
     */
    Activity activity = null;
    RelativeLayout layout;

    AdWebContainer(AdController controller, Context context, AdEventListener eventListener, boolean scrollbars) {
        super(eventListener);
        this.layout = new RelativeLayout(context);
        // Resize later replaces both dimensions with fixed values.
        this.layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        this.layout.setId(985478646);
        this.layout.setBackgroundColor(Color.argb(0, 0, 0, 0));
        this.layout.setClickable(true);
        this.layout.setOnClickListener(new ContainerClickListener(this));
        this.webView = new AdWebView(context, scrollbars);
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        this.webView.setVerticalScrollbarOverlay(true);
        this.webView.getSettings().setAppCacheEnabled(true);
        // setLayerType and isHardwareAccelerated exist only from Honeycomb on, so the version
        // check must come first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && this.webView.isHardwareAccelerated()) {
            // render the web view on a software layer
            this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setAdClient(new AdWebClient(this, controller));
        // The web view fills the layout until resize sets explicit sizes.
        this.layout.addView(this.webView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * The listener is cleared after firing, so a second call notifies nobody and the close event
     * is reported at most once.
     */
    static void notifyCloseCompleted(AdWebContainer container) {
        if (container.listener != null) {
            container.listener.onAdCloseCompleted();
            container.listener = null;
        }
    }

    /**
     * Layout params are changed in place, so requestLayout is needed for them to take effect. For
     * example, resize(c, 10, 20, 320, 50) stores position 10,20 and makes both the layout and the
     * web view 320 by 50.
     */
    static void resize(AdWebContainer container, int x, int y, int width, int height) {
        container.positionX = x;
        container.positionY = y;
        container.layout.getLayoutParams().width = width;
        container.layout.getLayoutParams().height = height;
        container.webView.getLayoutParams().width = width;
        container.webView.getLayoutParams().height = height;
        container.layout.requestLayout();
    }

    @Override
    final RelativeLayout attachToActivity(Activity activity) {
        AdRuntime.trace();
        // A null activity keeps whatever activity was stored before; the layout is returned in
        // either case for the caller to add.
        if (activity != null) {
            this.activity = activity;
        }
        return this.layout;
    }

    @Override
    final void notifyShown() {
        AdRuntime.trace();
        this.webView.runScript("javascript:ShowComplete();");
        // The state changes only after the ShowComplete script has been queued.
        this.state = j.DISPLAING;
    }

    @Override
    final void show(AdEventListener eventListener, Rect rect) throws y {
        AdRuntime.trace();
        if (this.activity == null) {
            AdRuntime.trace();
            throw new y(FailNotificationReason.UNKNOWN);
        }
        // The listener is stored even when the ad is not loaded, so a later deferred show reports
        // to it.
        this.listener = eventListener;
        if (this.loaded) {
            AdRuntime.trace();
            AdPlacementHelper.prepare();
            AdPlacementHelper.placementInfo(this.activity, AdRuntime.viewSettings(), rect);
            AdRuntime.trace();
            AdPlacementHelper.prepare();
            // The placement info string is embedded inside single quotes as the script's argument.
            this.webView.runScript("javascript:ShowAdBefore('" + AdPlacementHelper.placementInfo(this.activity, AdRuntime.viewSettings(), rect) + "');");
        } else {
            AdRuntime.trace();
            // not loaded yet: remember the request until the ad is ready
            this.pendingShow = new PendingShowTask(this, rect);
        }
        AdRuntime.trace();
    }

    @Override
    final Date getStartTime() {
        return this.startTime;
    }

    @Override
    final Date getEndTime() {
        return this.endTime;
    }
}
