/* Stand-in for the InMobi SDK's interstitial (ad networks are not rebuilt): a load (ˊ()) reports
 * NO_FILL to the listener, posted to the main looper; it never becomes READY. */
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.util.InterstitialListener;

public class IMInterstitial {
    /** The listener. */
    public InterstitialListener ˋ;
    /** The ad controller. */
    public final Controller ˊ = new Controller();
    /** The slot id, -1 when the app id is used. */
    public long ˏ = -1L;
    /** The app id. */
    public String ʼ;
    /** The state. */
    public State ʻ = State.INIT;
    /** The activity the interstitial shows over. */
    public final Activity ᐝ;

    public IMInterstitial(Activity activity, String appId) {
        this.ᐝ = activity;
        this.ʼ = appId;
    }

    public IMInterstitial(Activity activity, long slotId) {
        this.ᐝ = activity;
        this.ˏ = slotId;
    }

    /** Loads an ad. */
    public void ˊ() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final InterstitialListener current = ˋ;
                if (current != null) {
                    current.onInterstitialFailed(IMInterstitial.this, IMErrorCode.NO_FILL);
                }
            }
        });
    }

    public enum State {
        INIT, READY
    }

    /** Nothing loads, so there is nothing to stop or show. */
    public static final class Controller {
        public void setSlotId(long slotId) {
        }

        public void stopLoading() {
        }

        public void destroy() {
        }

        public void show() {
        }
    }
}
