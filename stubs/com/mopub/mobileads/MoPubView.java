/* Stand-in for the MoPub SDK's banner view (ad networks are not rebuilt): a load (ˋ) reports
 * NO_FILL to the banner listener, posted to the main looper, never synchronously. */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    private String adUnitId;
    private if_ listener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setBannerAdListener(if_ listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void ˋ() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final if_ current = listener;
                if (current != null) {
                    current.ˊ(MoPubView.this, MoPubErrorCode.NO_FILL);
                }
            }
        });
    }

    /** Destroys the view. */
    public void ˎ() {
        listener = null;
        removeAllViews();
    }

    /** The banner listener: loaded (with a label), failed, refresh cancelled, clicked, shown, dismissed. */
    public interface if_ {
        void ˊ(MoPubView view, String label);

        void ˊ(MoPubView view, MoPubErrorCode errorCode);

        void ˊ();

        void ˋ();

        void ˎ();

        void ˏ();
    }
}
