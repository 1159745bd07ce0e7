/*
 * Parses an ad network's JSON settings once and decides, for each request, whether the ad should
 * be skipped. shouldSkip applies the blocking, sampling-ratio and wifi rules in turn and reports a
 * skip through the listener's onFailedToReceiveAd. The ratio check shares one lazily created
 * Random across calls through an AtomicReference.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.ads.mediation.customevent.CustomEventListener;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public final class AdConfig {
    public final JSONObject config;
    private final AtomicReference<Random> random;
    public final AtomicReference<String> networkName = new AtomicReference<>();

    /**
     * Malformed JSON yields an empty object, so every later opt lookup falls back to its default.
     */
    public AdConfig(String json) {
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(json);
        } catch (Exception e) {
            jSONObject = new JSONObject();
        }
        this.config = jSONObject;
        this.random = new AtomicReference<>();
    }

    /**
     * Checks run in a fixed order, and the first that fails calls onFailedToReceiveAd and returns
     * true; false means the ad may load. With update set and a non-null activity, any "iconfig"
     * object is cached through RulesCache first.
     */
    public final boolean shouldSkip(CustomEventListener listener, Activity a, boolean update) {
        JSONObject rules;
        if (update && a != null && (rules = this.config.optJSONObject("iconfig")) != null) {
            new RulesCache();
            RulesCache.cacheRules(a, rules);
        }
        if (AdSizeMapper.isBlocked(this.config)) {
            this.networkName.get();
            listener.onFailedToReceiveAd();
            return true;
        } else if (!passesRatio()) {
            this.networkName.get();
            listener.onFailedToReceiveAd();
            return true;
        } else if (this.config.optBoolean("wifiOnly", false) && (!isWifiConnected(a))) {
            this.networkName.get();
            listener.onFailedToReceiveAd();
            return true;
        } else if (!(!this.config.optBoolean("exceptWifi", false) || !isWifiConnected(a))) {
            this.networkName.get();
            listener.onFailedToReceiveAd();
            return true;
        } else {
            return false;
        }
    }

    private boolean passesRatio() {
        // Ratio is the percentage of requests let through; 100 or more, and any negative value,
        // always pass, and 0 never does.
        int ratio = this.config.optInt("ratio", 100);
        if (ratio >= 100 || ratio < 0) {
            return true;
        }
        if (ratio == 0) {
            return false;
        }
        // The Random is made on first use; if another thread stores one first, compareAndSet keeps
        // that one and this call uses its own just once.
        Random r = this.random.get();
        if (r == null) {
            r = new Random(System.currentTimeMillis());
            this.random.compareAndSet(null, r);
        }
        // nextInt(100) gives 0 to 99, so ratio 30 passes for the 30 draws 0 through 29.
        return r.nextInt(100) < ratio;
    }

    private static boolean isWifiConnected(Activity a) {
        NetworkInfo n;
        try {
            n = ((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            n = null;
        }
        if (n == null) {
            return false;
        }
        // A null activity throws above and counts as not on wifi.
        return n.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
