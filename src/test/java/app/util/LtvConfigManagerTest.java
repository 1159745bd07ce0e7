/*
 * Tests how LtvConfigManager reads its settings JSON from shared preferences into an LtvSettings,
 * and how SessionEventProvider builds the session event only once per app id. loadSettings parses
 * whatever storeSettings put under "ltvp" in "IMCache" and keeps the result as the current
 * settings. A document with a value out of range leaves the previous settings in place.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.inmobi.commons.InMobi;
import com.inmobi.commons.analytics.db.AnalyticsEvent;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LtvConfigManagerTest {
    /**
     * The values 100, 900, 90 and 70 appear once each, at elim, mdb, plim and aidl, which ties
     * bufferSize, timeoutMs, sampleRate and maxEntries to those keys. ltvid 4200000000 is above
     * Integer.MAX_VALUE (2147483647), so it has to be read as a long.
     */
    private static final String SETTINGS = "{\"common\":{\"elim\":100,\"mdb\":900,\"mkey\":20,\"mval\":50,"
            + "\"pint\":3,\"plim\":90,\"ltvid\":4200000000,\"mec\":5,\"mr\":0,\"aidl\":70,\"ids\":{\"O1\":true},"
            + "\"endpoints\":{\"house\":\"http://house.invalid/\",\"rules\":\"http://rules.invalid/\","
            + "\"events\":\"http://events.invalid/\"},"
            + "\"tic\":{\"si\":10,\"srt\":20,\"shs\":30,\"wfd\":15,\"cof\":0,\"e\":true,\"sccw\":false,"
            + "\"sced\":true,\"scoe\":false,\"scvw\":true,\"ep\":\"http://tic.invalid/\",\"mr\":0,\"ri\":5,"
            + "\"as\":true,\"assi\":60,\"asm\":3},\"at\":{\"session\":true,\"purchase\":false}}}";

    private Activity activity;

    @Before
    public void initSdk() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        InMobi.ˊ(activity, "app-1");
    }

    /** Puts settings where the SDK's settings cache keeps them. */
    private void storeSettings(String json) {
        // commit writes synchronously, so the value is in place before the next loadSettings reads
        // it.
        activity.getSharedPreferences("IMCache", Context.MODE_PRIVATE).edit().putString("ltvp", json).commit();
    }

    @Test
    public void parsesTheSettingsMap() {
        storeSettings(SETTINGS);
        final LtvSettings settings = LtvConfigManager.loadSettings();
        // loadSettings also installs its result as the instance getSettings returns.
        assertSame(settings, LtvConfigManager.getSettings());
        assertEquals(100, settings.bufferSize);
        assertEquals(900, settings.timeoutMs);
        assertEquals(90, settings.sampleRate);
        assertEquals(0, settings.pollIntervalSec);
        assertEquals(70, settings.maxEntries);
        assertEquals(Long.valueOf(4200000000L), settings.getLtvId());
        assertEquals("http://events.invalid/", settings.endpoints.eventUrl);
        assertEquals(15, settings.ticConfig.wfdLimit);
        assertTrue(settings.ticConfig.scCellEdge);
        assertEquals(60, settings.ticConfig.autoSessionInterval);
        assertEquals("http://tic.invalid/", settings.ticConfig.endpoint);
        assertTrue(settings.trackingConfig.session);
        assertFalse(settings.trackingConfig.purchase);
    }

    @Test
    public void aValueOutOfBoundsKeepsThePreviousSettings() throws Exception {
        storeSettings(SETTINGS);
        final LtvSettings before = LtvConfigManager.loadSettings();
        final JSONObject bad = new JSONObject(SETTINGS);
        // wfd 16 is one above the accepted 15 and gets the whole document rejected, so
        // loadSettings returns the instance from before.
        bad.getJSONObject("common").getJSONObject("tic").put("wfd", 16);
        storeSettings(bad.toString());
        assertSame(before, LtvConfigManager.loadSettings());

        // An ltvid of 0 is stored, read back as no id.
        bad.getJSONObject("common").getJSONObject("tic").put("wfd", 1);
        bad.getJSONObject("common").put("ltvid", 0);
        // wfd is back in range at 1, so this document is accepted and the ltvid of 0 is the only
        // change under test.
        storeSettings(bad.toString());
        assertNull(LtvConfigManager.loadSettings().getLtvId());
    }

    @Test
    public void buildsTheSessionEventOnce() {
        final AnalyticsEvent event =
                new SessionEventProvider(activity, "app-1", Collections.singletonMap("from", "home screen")).ˊ();
        // The type is "ss", ˎ holds the app id, and ˏ and ﾞ carry the same non-null value.
        assertEquals("ss", event.type);
        assertEquals("app-1", event.ˎ);
        assertNotNull(event.ˏ);
        assertEquals(event.ˏ, event.ﾞ);
        assertEquals("from=home%20screen", event.ᐝ);
        // Building the event also queues it on the EventQueue singleton.
        assertTrue(EventQueue.getInstance().events.contains(event));
        // The app id is stored now, so no second session event is built.
        assertNull(new SessionEventProvider(activity, "app-1", null).ˊ());
    }
}
