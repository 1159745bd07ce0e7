// Stand-in for the MoPub SDK's MRAID web view (not the real library). Its display controller ˎ
// does what the MRAID commands ask of it on this view: close/collapse (ˋ), expand (ˊ(Map)),
// resize (ˊ(url,w,h,..)), show inline (ˏ), show full screen (ᐝ) and hide (ʻ); ˏ and ᐝ as fields
// hold the last fixed size the view was given, in dp. Errors are reported to the page's script.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.Map;

public class MraidView extends BaseHtmlWebView {
    public enum PlacementType { INLINE, INTERSTITIAL }

    public enum ExpansionStyle { ENABLED, DISABLED }

    public enum NativeCloseButtonStyle { ALWAYS_VISIBLE, AD_CONTROLLED }

    public final DisplayController ˎ = new DisplayController();

    public MraidView(Context context, AdConfiguration adConfiguration) {
        this(context, adConfiguration, ExpansionStyle.ENABLED, NativeCloseButtonStyle.AD_CONTROLLED, PlacementType.INLINE);
    }

    public MraidView(Context context, AdConfiguration adConfiguration, ExpansionStyle expansionStyle,
            NativeCloseButtonStyle closeButtonStyle, PlacementType placementType) {
        super(context);
    }

    /** Tells the page's script that a command failed. */
    public void ˊ(MraidCommandFactory.MraidJavascriptCommand command, String message) {
        loadUrl("javascript:mraid.fireErrorEvent(" + JSONObject.quote(message) + ","
                + JSONObject.quote(command.getJavascriptName()) + ");");
    }

    /** Keeps ˎ.ˏ and ˎ.ᐝ at the last fixed size the view is given. */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        final float density = getResources().getDisplayMetrics().density;
        if (params.width > 0) {
            ˎ.ˏ = Math.round(params.width / density);
        }
        if (params.height > 0) {
            ˎ.ᐝ = Math.round(params.height / density);
        }
    }

    public final class DisplayController {
        /** The last fixed width and height in dp. */
        public int ˏ;
        public int ᐝ;
        public String state = "default";
        private int defaultWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int defaultHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        /** Close: an expanded or resized ad goes back to its size; otherwise it is hidden. */
        public void ˋ() {
            if ("expanded".equals(state) || "resized".equals(state)) {
                setSize(defaultWidth, defaultHeight, "default");
            } else {
                ʻ();
            }
        }

        /** Expand to the whole parent, loading the "url" parameter when there is one. */
        public void ˊ(Map<String, String> params) {
            setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, "expanded");
            if (params.get("url") != null) {
                loadUrl(params.get("url"));
            }
        }

        /** Resize to w x h dp, loading url when there is one. */
        public void ˊ(String url, int w, int h, boolean useCustomClose, boolean lockOrientation) {
            final float density = getResources().getDisplayMetrics().density;
            setSize(Math.round(w * density), Math.round(h * density), "resized");
            if (url != null) {
                loadUrl(url);
            }
        }

        /** Show as an inline banner at its own size. */
        public void ˏ() {
            setVisibility(View.VISIBLE);
            setSize(defaultWidth, defaultHeight, "default");
        }

        /** Show full screen, as an interstitial. */
        public void ᐝ() {
            setVisibility(View.VISIBLE);
            setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, "default");
        }

        /** Hide the ad. */
        public void ʻ() {
            setVisibility(View.GONE);
            state = "hidden";
        }

        private void setSize(int width, int height, String newState) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(defaultWidth, defaultHeight);
            } else if ("default".equals(state)) {
                defaultWidth = params.width;
                defaultHeight = params.height;
            }
            params.width = width;
            params.height = height;
            setLayoutParams(params);
            state = newState;
        }
    }
}
