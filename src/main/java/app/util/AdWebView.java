package app.util;

import android.content.Context;
import android.webkit.WebView;

/** The web view of an ad page; scripts run in the page through javascript: URLs. */
final class AdWebView extends WebView {
    AdWebView(Context context, boolean scrollbars) {
        super(context);
        setVerticalScrollBarEnabled(scrollbars);
        setHorizontalScrollBarEnabled(scrollbars);
    }

    void runScript(String script) {
        loadUrl(script);
    }

    void setAdClient(AdWebClient client) {
        setWebViewClient(client);
    }
}
