// Stand-in for the MoPub SDK (not the real library): the web view that HTML ads run in.
package com.mopub.mobileads;

import android.content.Context;
import android.webkit.WebView;

public class BaseHtmlWebView extends WebView {
    public BaseHtmlWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
