/* Stand-in for the MoPub SDK's interstitial (ad networks are not rebuilt): a load (ˊ.ˋ) reports the
 * failure (ˎ.ˊ) posted to the main looper; it never becomes READY. */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    /** The interstitial listener. */
    public if_ ˎ;
    public InterstitialState ᐝ = InterstitialState.NOT_READY;
    /** The loaded ad's adapter; none while nothing has loaded. */
    public Adapter ˋ;
    /** Whether the interstitial was destroyed. */
    public boolean ʻ;
    /** The view that loads the interstitial. */
    public final MoPubView ˊ;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.ˊ = new InterstitialView(activity);
        this.ˊ.setAdUnitId(adUnitId);
    }

    private final class InterstitialView extends MoPubView {
        InterstitialView(Context context) {
            super(context);
        }

        @Override
        public void ˋ() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (ˎ != null && !ʻ) {
                        ˎ.ˊ();
                    }
                }
            });
        }
    }

    public enum InterstitialState {
        NOT_READY, READY;

        public boolean isReady() {
            return this == READY;
        }
    }

    /** A loaded ad: ʼ invalidates it, ʻ shows it. */
    public interface Adapter {
        void ʼ();

        void ʻ();
    }

    /** The interstitial listener: loaded, failed, shown, left the app, dismissed. */
    public interface if_ {
        void ᐝ();

        void ˊ();

        void ˋ();

        void ˎ();

        void ˏ();
    }
}
