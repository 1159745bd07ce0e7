/* Stand-in for the InMobi SDK's banner (ad networks are not rebuilt): a load (ˊ(boolean)) reports
 * NO_FILL to the banner listener, posted to the main looper, never synchronously. */
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.inmobi.commons.AnimationType;

import app.util.BannerListener;

public class IMBanner extends RelativeLayout {
    /** The view an ad is shown in; none while nothing has loaded. */
    public WebView ˊ;
    private BannerListener listener;

    public IMBanner(Activity activity, long slotId) {
        super(activity);
    }

    public IMBanner(Activity activity, String appId, int adSize) {
        super(activity);
    }

    public void setAppId(String appId) {
    }

    public void setAdSize(int adSize) {
    }

    public void setIMBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void setAnimationType(AnimationType type) {
    }

    public void setRefreshInterval(int seconds) {
    }

    /** Loads an ad. */
    public void ˊ(boolean ignored) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final BannerListener current = listener;
                if (current != null) {
                    current.onBannerRequestFailed(IMBanner.this, IMErrorCode.NO_FILL);
                }
            }
        });
    }
}
