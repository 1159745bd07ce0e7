/*
 * Loads and holds one process-wide LtvSettings object, built from a configuration map that
 * CacheController serves under the key "ltvp". loadSettings captures the application context on
 * the first usable call, builds request params from the current settings' uid, and asks the cache
 * for the config, passing a validator that runs parseSettings on the map it receives.
 * parseSettings fills a fresh LtvSettings from the "common" section and its nested "ids",
 * "endpoints", "tic" and "at" maps, and replaces the shared field only if nothing threw before
 * that point. getSettings returns whatever that field currently holds; the static fields are read
 * and written without locking.
 */
package app.util;

import android.content.Context;

import com.inmobi.commons.InMobi;
import com.inmobi.commons.cache.CacheController;
import com.inmobi.commons.cache.ProductConfig;
import com.inmobi.commons.internal.CommonsException;
import com.inmobi.commons.internal.FileOperations;
import com.inmobi.commons.internal.InternalSDKUtil;
import com.inmobi.commons.internal.ThinICE;
import com.inmobi.commons.uid.UIDUtil;

import java.util.HashMap;
import java.util.Map;

public final class LtvConfigManager {
    /**
     * Application context captured once; while it is null, loadSettings takes the first-time
     * branch that parses cached data immediately.
     */
    private static Context context = null;
    private static Map<String, String> params = new HashMap<>();

    /**
     * Starts as defaults and is replaced as a whole object by parseSettings, so code holding an
     * older reference keeps the older values.
     */
    private static LtvSettings settings = new LtvSettings();

    /**
     * Adapts parseSettings to the cache's validator interface; false means the map could not be
     * parsed and the current settings were left in place.
     */
    private static CacheController.Validator validator = new CacheController.Validator() {
        @Override
        public boolean validate(Map<String, Object> config) {
            return parseSettings(config);
        }
    };

    public static LtvSettings getSettings() {
        return settings;
    }

    /**
     * Unless the SDK context and InMobi.ˊ are both non-null, nothing is fetched and the current
     * settings are returned unchanged.
     */
    public static LtvSettings loadSettings() {
        ProductConfig config = null;

        Context ctx = InternalSDKUtil.getContext();

        if (ctx != null && InMobi.ˊ != null) {
            Context tempCtx = InternalSDKUtil.getContext();
            // First call with a context: store the application context rather than the caller's
            // context, and parse any cached raw data right away so settings are filled before the
            // second request below.
            if (tempCtx != null && context == null) {
                if (context == null) {
                    context = tempCtx.getApplicationContext();
                    params = UIDUtil.getMap(context, settings.uid);
                    try {
                        config = CacheController.getConfig(
                                "ltvp", tempCtx, params, LtvConfigManager.validator);

                        // parseSettings' result is ignored here; a failed parse simply leaves the
                        // previous settings.
                        if (config.getRawData() != null) {
                            parseSettings(config.getData());
                        }
                    } catch (CommonsException e) {
                        // Cache failures are swallowed, so the caller still receives the previous
                        // settings.
                        e.getCode();
                    } catch (Exception e) {
                    }
                }
            } else if (context == null && tempCtx == null) {
                context = ctx.getApplicationContext();
            }

            // Runs on every qualifying call, so the first call issues two getConfig requests;
            // params are rebuilt from settings.uid, which the parse above may just have replaced.
            // The returned config is discarded, so any update from this request depends on the
            // validator.
            params = UIDUtil.getMap(context, settings.uid);
            try {
                CacheController.getConfig(
                        "ltvp", tempCtx, params, LtvConfigManager.validator);
            } catch (Exception e) {
            }
        }

        return settings;
    }

    /**
     * Returns true only when every read below completes. For example, if "tic" holds a string, the
     * cast throws a ClassCastException, the method returns false and the shared settings stay as
     * they were.
     */
    private static boolean parseSettings(Map<String, Object> config) {
        LtvSettings parsed = new LtvSettings();

        try {
            Map<String, Object> common = (Map<String, Object>) config.get("common");

            // Basic LTV settings
            parsed.bufferSize    = InternalSDKUtil.getIntFromMap(common, "elim", 1, Integer.MAX_VALUE);
            // Every integer here must be at least 1, except "mr", which allows 0; all are capped
            // at Integer.MAX_VALUE.
            parsed.timeoutMs     = InternalSDKUtil.getIntFromMap(common, "mdb", 1, Integer.MAX_VALUE);
            parsed.batchSize     = InternalSDKUtil.getIntFromMap(common, "mkey", 1, Integer.MAX_VALUE);
            parsed.flushIntervalSec  = InternalSDKUtil.getIntFromMap(common, "mval", 1, Integer.MAX_VALUE);
            parsed.maxAttempts        = InternalSDKUtil.getIntFromMap(common, "pint", 1, Integer.MAX_VALUE);
            parsed.sampleRate   = InternalSDKUtil.getIntFromMap(common, "plim", 1, Integer.MAX_VALUE);
            parsed.ltvId         = InternalSDKUtil.getLongFromMap(common, "ltvid", Long.MIN_VALUE,
                    Long.MAX_VALUE);
            // The ltvId is written to the "impref" preferences before the remaining fields are
            // read, so it stays stored even if a later step fails.
            FileOperations.setPreferences(InternalSDKUtil.getContext(),
                    "impref", "ltvid", parsed.ltvId.longValue());
            parsed.retryLimit     = InternalSDKUtil.getIntFromMap(common, "mec", 1, Integer.MAX_VALUE);
            parsed.pollIntervalSec    = InternalSDKUtil.getIntFromMap(common, "mr", 0, Integer.MAX_VALUE);
            parsed.maxEntries = InternalSDKUtil.getIntFromMap(common, "aidl", 1, Integer.MAX_VALUE);

            // IDs
            parsed.uid.setFromMap((Map<String, Object>) common.get("ids"));

            // Endpoints
            InMobiEndpoints e = parsed.endpoints;
            Map<String, Object> endpoints = (Map<String, Object>) common.get("endpoints");
            e.adUrl    = InternalSDKUtil.getStringFromMap(endpoints, "house");
            e.rulesUrl    = InternalSDKUtil.getStringFromMap(endpoints, "rules");
            e.eventUrl = InternalSDKUtil.getStringFromMap(endpoints, "events");

            // TIC
            TicConfig ticConfig = parsed.ticConfig;
            Map<String, Object> ticPrefs = (Map<String, Object>) common.get("tic");
            ticConfig.sessionInterval = InternalSDKUtil.getLongFromMap(ticPrefs, "si", 1, Long.MAX_VALUE);
            ticConfig.sendRetryTime = InternalSDKUtil.getLongFromMap(ticPrefs, "srt", 1, Long.MAX_VALUE);
            ticConfig.sendHistorySize = InternalSDKUtil.getIntFromMap(ticPrefs, "shs",
                    1, Integer.MAX_VALUE);
            // "wfd" and "cof" are limited to the range 0 to 15.
            ticConfig.wfdLimit = InternalSDKUtil.getIntFromMap(ticPrefs, "wfd",
                    0, 15L);
            ticConfig.cofLimit      = InternalSDKUtil.getIntFromMap(ticPrefs, "cof",
                    0, 15L);
            ticConfig.enabled = InternalSDKUtil.getBooleanFromMap(ticPrefs, "e");
            ticConfig.scCellWifi = InternalSDKUtil.getBooleanFromMap(ticPrefs, "sccw");
            ticConfig.scCellEdge = InternalSDKUtil.getBooleanFromMap(ticPrefs, "sced");
            ticConfig.scOnEvent = InternalSDKUtil.getBooleanFromMap(ticPrefs, "scoe");
            ticConfig.scViewWindow = InternalSDKUtil.getBooleanFromMap(ticPrefs, "scvw");

            ticConfig.endpoint = InternalSDKUtil.getStringFromMap(ticPrefs, "ep");
            // Unlike the other "tic" longs, the retry count may be 0.
            ticConfig.maxRetries = InternalSDKUtil.getLongFromMap(ticPrefs, "mr", 0, Long.MAX_VALUE);
            ticConfig.retryInterval = InternalSDKUtil.getLongFromMap(ticPrefs, "ri", 1, Long.MAX_VALUE);
            ticConfig.autoSession = InternalSDKUtil.getBooleanFromMap(ticPrefs, "as");
            ticConfig.autoSessionInterval = InternalSDKUtil.getLongFromMap(ticPrefs, "assi", 1, Long.MAX_VALUE);
            ticConfig.autoSessionMax = InternalSDKUtil.getLongFromMap(ticPrefs, "asm", 1, Long.MAX_VALUE);


            TrackingConfig trackingConfig = parsed.trackingConfig;
            Map<String, Object> trackingPrefs = (Map<String, Object>) common.get("at");
            trackingConfig.session  = InternalSDKUtil.getBooleanFromMap(trackingPrefs, "session");
            trackingConfig.purchase = InternalSDKUtil.getBooleanFromMap(trackingPrefs, "purchase");

            // Swapped in only after all reads succeed, then the ThinICE config is taken from this
            // new object.
            settings = parsed;

            // Do ThinICE specific config
            ThinICE.setConfig(settings.ticConfig);

            return true;
        } catch (Exception e) {
        }

        // Reached on any exception; neither the shared settings nor the ThinICE config was
        // changed.
        return false;
    }
}
