/*
 * Callbacks for an HTML banner: load success, failure with a MoPub error code, the web view
 * becoming ready, and clicks.
 */
package app.util;

import com.mopub.mobileads.BaseHtmlWebView;
import com.mopub.mobileads.MoPubErrorCode;

public interface HtmlBannerListener {
    void onFailed(MoPubErrorCode moPubErrorCode);

    void onLoaded();

    void onWebViewReady(BaseHtmlWebView baseHtmlWebView);

    void onClicked();
}
