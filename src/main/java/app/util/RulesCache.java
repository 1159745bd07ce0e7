/*
 * Keeps one process-wide rules object, loaded lazily from private shared preferences, and
 * refreshes it only after the cached copy expires. cacheRules builds the holder from the stored
 * string if none exists, computes expiry from the stored update time and validity, swaps in
 * incoming rules with a higher serial, stamps the current time and writes the cached rules back.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public final class RulesCache {
  /** Shared preferences file name and key under which the rules are stored. */
  private static final AtomicReference<Pair<String, String>> prefsKeyRef =
      new AtomicReference<Pair<String, String>>(Pair.of("ad_rules", "rules"));
  /** Rules cached for the process lifetime. */
  private static final AtomicReference<ConfigHolder> cachedRules =
      new AtomicReference<ConfigHolder>();

  /**
   * A null, empty or unparseable string yields an empty object, so json starts non-null and can
   * later be replaced in place.
   */
  static final class ConfigHolder {
    final AtomicReference<JSONObject> json;

    ConfigHolder(String serializedConf) {
      JSONObject conf = null;
      if (!TextUtils.isEmpty(serializedConf)) {
        try {
          conf = new JSONObject(serializedConf);
        } catch (Exception e) {
          // Ignore.
        }
      }
      this.json = new AtomicReference<JSONObject>(
          (conf != null) ? conf : new JSONObject());
    }
  }

  /**
   * Does nothing when either argument is null; otherwise it may read and synchronously write the
   * activity's preferences.
   */
  public static void cacheRules(Activity activity, JSONObject newRulesJson) {
    if (activity == null || newRulesJson == null) {
      // Sanity check.
      return;
    }
    ConfigHolder holder = RulesCache.cachedRules.get();
    if (holder == null) {
      ConfigHolder newHolder;
      final Pair<String, String> prefsKey = RulesCache.prefsKeyRef.get();
      if (prefsKey != null && !Pair.hasNull(prefsKey)) {
        final String s =
            activity.getSharedPreferences(prefsKey.first, Context.MODE_PRIVATE)
                .getString(prefsKey.second, null);
        newHolder = (s == null) ? new ConfigHolder(null) : new ConfigHolder(s);
      } else {
        newHolder = new ConfigHolder(null);
      }
      // If another thread stored a holder first, compareAndSet fails and the re-read returns that
      // holder, so all callers share one.
      RulesCache.cachedRules.compareAndSet(null, newHolder);
      holder = RulesCache.cachedRules.get();
    }
    // Only refresh when the cached rules have no timestamp or have expired.
    final Pair<String, String> prefsKey = RulesCache.prefsKeyRef.get();
    if (prefsKey != null && !Pair.hasNull(prefsKey)) {
      final long now = System.currentTimeMillis();
      boolean isOld = false;
      {
        long expTime;// absolute expiration in milliseconds
        JSONObject conf = holder.json.get();
        if (conf == null) {
          expTime = -1L;
        } else {
          long lupd = conf.optLong("lupd",
              -1L);// milliseconds
          if (lupd < 0L) {
            expTime = -1L;
          } else {
            // Validity is in seconds, capped at seven days; e.g. lupd 1,000,000 and valid 3600
            // give expiry 1,000,000 + 3,600,000 = 4,600,000 ms.
            long valid = conf.optLong("valid",
                RequestCodeGenerator.DEFAULT_VALID);
            if (valid > 604800L) {// max 604800 seconds
              valid = 604800L;
            }
            expTime = lupd + valid * 1000L;// relative->absolute
          }
        }
        // A missing or negative lupd gives expTime -1, so such rules always take the refresh path.
        isOld = (expTime < 0L) || (expTime < now);
      }
      if (isOld) {
        boolean swap = false;
        if (newRulesJson != null) {
          final int newSerial = newRulesJson.optInt("serial", -1);
          // Replacement needs a strictly higher serial; missing serials read as -1, so incoming
          // rules without one never replace the cache.
          swap = holder.json.get().optInt("serial", -1) < newSerial;
        }
        if (swap) {
          try {
            // Re-parsing the text gives the cache its own object, separate from the caller's.
            holder.json.set(new JSONObject(newRulesJson.toString()));
          } catch (Exception e) {
            // Ignore; the timestamp is still refreshed below.
          }
        }
        // Refresh the timestamp whether or not the rules were replaced.
        try {
          final JSONObject conf = holder.json.get();
          if (conf != null) {
            conf.put("lupd", (long) now);// milliseconds
          }
        } catch (Exception e) {
          // Ignore.
        }
        final SharedPreferences.Editor pe =
            activity.getSharedPreferences(prefsKey.first, Context.MODE_PRIVATE).edit();
        try {
          newRulesJson.put("lupd", (long) now);// milliseconds
        } catch (Exception e) {
          // Ignore.
        }
        final JSONObject conf = holder.json.get();
        final String s = (conf == null) ? "{}" : conf.toString();
        pe.putString(prefsKey.second, s);
        // commit writes synchronously; the stored string is the cached rules with their new lupd,
        // or {} if none.
        pe.commit();
      }
    }
  }

}
