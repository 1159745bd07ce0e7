package app.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Date;

/**
 * Follows the ad page of a container: a finished load makes the ad ready (and runs a show that
 * waited for it), "imobilesdkads://shown" and "imobilesdkads://close" are the page's reports,
 * and any other link the page opens is a click on the ad, opened outside the app.
 */
final class AdWebClient extends WebViewClient {
    static final String SCHEME = "imobilesdkads";

    final AdWebContainer container;
    final AdController controller;

    AdWebClient(AdWebContainer container, AdController controller) {
        this.container = container;
        this.controller = controller;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (container.loaded) {
            return;
        }
        container.loaded = true;
        controller.handler.post(new AdReadyNotifier(controller));
        final PendingShowTask pending = container.pendingShow;
        container.pendingShow = null;
        if (pending != null) {
            pending.run();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        final Uri uri = Uri.parse(url);
        if (SCHEME.equals(uri.getScheme())) {
            if ("shown".equals(uri.getHost())) {
                container.notifyShown();
                controller.handler.post(new AdShowNotifier(controller));
            } else if ("close".equals(uri.getHost())) {
                container.endTime = new Date();
                final ViewGroup parent = (ViewGroup) container.layout.getParent();
                if (parent != null) {
                    parent.removeView(container.layout);
                }
                AdWebContainer.notifyCloseCompleted(container);
            }
            return true;
        }
        controller.handler.post(new AdClickNotifier(controller));
        try {
            view.getContext().startActivity(
                    new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ignored) {
        }
        return true;
    }
}
