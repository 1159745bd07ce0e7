package app.util;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicReference;

/** The base of the banner that BridgeFactory builds. SHELL: the ad issue writes it. */
public abstract class AdBannerBase {
    public final AtomicReference<String[]> tags = new AtomicReference<String[]>();

    public abstract void loadAd(String directedFor, Activity activity, ViewGroup parent);
}
