package app.util;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicReference;

/** The base of the banner that BridgeFactory builds. */
public abstract class AdBannerBase {
    /** The extra ad unit ids; BridgeFactory sets them as tags, the banner reads them as keywords. */
    public final AtomicReference<String[]> tags = new AtomicReference<String[]>();
    final AtomicReference<String[]> keywordsRef = tags;
    PlayerController.Callback playerCallback;

    public abstract void loadAd(String directedFor, Activity activity, ViewGroup parent);

    public abstract void resume();

    public abstract void pause();

    public abstract void destroy();

    public abstract void detach();

    public abstract void stop();
}
