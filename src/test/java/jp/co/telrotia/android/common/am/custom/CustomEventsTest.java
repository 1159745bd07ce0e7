/*
 * Drives the custom event classes the way the mediation SDK would. Each request gets a recording
 * Listener, the shared Activity and a server-parameter JSON string, and sometimes a placement
 * Bundle of size and slot. Tests then read listener.calls, whose order shows which callbacks fired
 * and whether they fired at once or only after the main looper was idled. Network type comes from
 * a shadow ConnectivityManager set by onWifi, stored rules from the activity's "ad_rules"
 * preferences, and MoPub's private banner view is read by reflection. DebugFlags.enabled is
 * global, so the one test that sets it restores it in finally.
 */
package jp.co.telrotia.android.common.am.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import com.google.ads.AdSize;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.mopub.mobileads.MoPubView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.util.AdViewFinder;
import app.util.DebugFlags;
import app.util.MoPubBannerAdapter;
import app.util.MoPubBannerHandler;
import app.util.TimedImageView;

/** The mediation SDK's part: each custom event is called with a listener and a server-parameter JSON. */
@RunWith(RobolectricTestRunner.class)
public class CustomEventsTest {
    /**
     * JUnit makes a new test object per test method, so each test gets a fresh, fully set-up
     * Activity and an empty listener.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Listener listener = new Listener();

    /** What the custom event reported, in order. */
    public static final class Listener implements CustomEventBannerListener, CustomEventInterstitialListener {
        /**
         * Holds one entry per callback; both onReceivedAd overloads log "received", so banner and
         * interstitial successes look the same here.
         */
        public final List<String> calls = new ArrayList<String>();
        public View received;

        @Override
        public void onReceivedAd(View view) {
            // Keeps the last banner view so tests can inspect or cast what the custom event built.
            received = view;
            calls.add("received");
        }

        @Override
        public void onReceivedAd() {
            calls.add("received");
        }

        @Override
        public void onClick() {
            calls.add("click");
        }

        @Override
        public void onFailedToReceiveAd() {
            calls.add("failed");
        }

        @Override
        public void onPresentScreen() {
            calls.add("present");
        }

        @Override
        public void onDismissScreen() {
            calls.add("dismiss");
        }

        @Override
        public void onLeaveApplication() {
            calls.add("leave");
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The "placement" array holds width then height, e.g. 728 and 90, and "slot" names the
     * position; the custom events get this Bundle as their extras.
     */
    private static Bundle placement(int width, int height, String slot) {
        final Bundle extras = new Bundle();
        extras.putIntArray("placement", new int[] {width, height});
        extras.putString("slot", slot);
        return extras;
    }

    private void onWifi(boolean wifi) {
        final ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's ShadowNetworkInfo builds a connected network of either type, which the
        // custom events then see as the active network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private List<String> dumbInterstitial(String serverParameter) {
        // Clearing first leaves only this request's callbacks; the returned list is the listener's
        // own, so the caller must read it before the next request.
        listener.calls.clear();
        new Dumb().requestInterstitialAd(listener, activity, null, serverParameter, null, null);
        return listener.calls;
    }

    @Test
    public void skipRulesFailTheRequestBeforeAnyNetwork() {
        // None of these calls idle the looper, so each verdict must be reported synchronously; on
        // mobile, exceptWifi with ratio 100 still succeeds, while blocked, ratio 0 and wifiOnly
        // fail.
        onWifi(false);
        assertEquals("[received]", dumbInterstitial("{}").toString());
        assertEquals("[received]", dumbInterstitial("{\"ratio\":100,\"exceptWifi\":true}").toString());
        assertEquals("[failed]", dumbInterstitial("{\"blocked\":true}").toString());
        assertEquals("[failed]", dumbInterstitial("{\"ratio\":0}").toString());
        assertEquals("[failed]", dumbInterstitial("{\"wifiOnly\":true}").toString());
        // On Wi-Fi the two flags swap outcomes: wifiOnly now passes and exceptWifi fails.
        onWifi(true);
        assertEquals("[received]", dumbInterstitial("{\"wifiOnly\":true}").toString());
        assertEquals("[failed]", dumbInterstitial("{\"exceptWifi\":true}").toString());
    }

    @Test
    public void adMobBannerAndInterstitialReportTheNoFill() {
        final AdMob adMob = new AdMob();
        adMob.requestBannerAd(listener, activity, null, "{\"unitId\":\"/1/banner\"}", AdSize.BANNER, null, placement(320, 50, "VFList"));
        // Nothing is reported until the looper runs, so the failure arrives asynchronously.
        assertEquals("[]", listener.calls.toString());
        idle();
        assertEquals("[failed]", listener.calls.toString());

        listener.calls.clear();
        adMob.requestInterstitialAd(listener, activity, null, "{\"unitId\":\"ca-app-pub-1/2\"}", null, null);
        idle();
        // Showing after the failed load adds nothing beyond the one failure.
        adMob.showInterstitial();
        assertEquals("[failed]", listener.calls.toString());

        listener.calls.clear();
        // Without a unitId the banner fails at once, with no idle needed.
        adMob.requestBannerAd(listener, activity, null, "{}", AdSize.BANNER, null, null);
        assertEquals("[failed]", listener.calls.toString());
        adMob.destroy();
    }

    @Test
    public void appPromoOpensTheWallWithARequestCode() {
        final AppPromo promo = new AppPromo();
        promo.requestInterstitialAd(listener, activity, null, "{\"firstOnly\":true}", null, null);
        promo.showInterstitial();
        assertEquals("[received, present]", listener.calls.toString());
        final ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AMoAdSdkWallActivity.class.getName(), started.intent.getComponent().getClassName());
        // Android returns a result from startActivityForResult only for a request code that is not
        // negative, so the check requires a code that can come back to the activity.
        assertTrue(started.requestCode >= 0);
    }

    @Test
    public void dumbShowsAPlaceholderBannerAndDismissesItsInterstitialOnce() {
        final Dumb dumb = new Dumb();
        dumb.requestBannerAd(listener, activity, null, "{}", AdSize.BANNER, null, null);
        assertEquals("[received]", listener.calls.toString());
        final RefreshRelativeLayout<?> layout = (RefreshRelativeLayout<?>) listener.received;
        // The placeholder banner is a RefreshRelativeLayout whose first child is a TimedImageView.
        assertTrue(layout.getChildAt(0) instanceof TimedImageView);
        dumb.destroy();

        listener.calls.clear();
        dumb.requestInterstitialAd(listener, activity, null, "{}", null, null);
        dumb.showInterstitial();
        // The second show must be ignored, so exactly one dismiss is logged.
        dumb.showInterstitial();
        assertEquals("[received, dismiss]", listener.calls.toString());
    }

    @Test
    public void inDebugModeTheBannerIsLabelledAndTheInterstitialToasted() {
        DebugFlags.enabled.set(true);
        try {
            final Dumb dumb = new Dumb();
            dumb.requestBannerAd(listener, activity, null, "{}", AdSize.BANNER, null, null);
            // With the flag on, a TextView at child index 1 carries the custom event's name.
            assertEquals("Dumb", ((TextView) ((ViewGroup) listener.received).getChildAt(1)).getText().toString());
            dumb.requestInterstitialAd(listener, activity, null, "{}", null, null);
            dumb.showInterstitial();
            // The toast is checked only after idling, as it goes through the main looper.
            idle();
            assertEquals("Showing interstitial: Dumb", ShadowToast.getTextOfLatestToast());
        } finally {
            DebugFlags.enabled.set(false);
        }
    }

    @Test
    public void refreshTimingComesFromRefreshAndForceSec() {
        final AdViewFinder noRefresh = dumbBanner("{}");
        // tryRefresh gets 0 as its first argument; with no refresh setting it answers false until
        // the second argument reaches 20000.
        assertEquals(false, noRefresh.tryRefresh(0, 19999));
        assertEquals(true, noRefresh.tryRefresh(0, 20000));
        final AdViewFinder ownRefresh = dumbBanner("{\"refresh\":30}");
        // A refresh value of 30 makes it answer true even at (0, 0).
        assertEquals(true, ownRefresh.tryRefresh(0, 0));
        final AdViewFinder forced = dumbBanner("{\"refresh\":0,\"forceSec\":5}");
        // forceSec 5 with refresh 0 moves the threshold to 5000: false at 4999, true at 5000.
        assertEquals(false, forced.tryRefresh(0, 4999));
        assertEquals(true, forced.tryRefresh(0, 5000));
    }

    private AdViewFinder dumbBanner(String serverParameter) {
        new Dumb().requestBannerAd(listener, activity, null, serverParameter, AdSize.BANNER, null, null);
        // The received view must also implement AdViewFinder; calls is not cleared here.
        return (AdViewFinder) listener.received;
    }

    @Test
    public void inMobiTriesEachSizeThenFails() {
        final InMobi inMobi = new InMobi();
        inMobi.requestBannerAd(listener, activity, null, "{\"appId\":\"app\"}", AdSize.BANNER, null, placement(728, 90, "top"));
        // As with AdMob, the 728x90 banner's failure shows up only after idling.
        assertEquals("[]", listener.calls.toString());
        idle();
        assertEquals("[failed]", listener.calls.toString());
        inMobi.destroy();

        listener.calls.clear();
        inMobi.requestBannerAd(listener, activity, null, "{}", AdSize.BANNER, null, null);
        inMobi.requestInterstitialAd(listener, activity, null, "{\"appId\":\"app\",\"slotId\":7}", null, null);
        idle();
        inMobi.showInterstitial();
        // The banner without appId fails, and the interstitial adds a second failure with no
        // dismiss when it is shown after failing to load.
        assertEquals("[failed, failed]", listener.calls.toString());
    }

    @Test
    public void intConfigCachesNewerRulesWhenTheOldHaveExpiredAndAlwaysFails() throws Exception {
        final IntConfig intConfig = new IntConfig();
        intConfig.requestBannerAd(listener, activity, null, "{\"serial\":5,\"valid\":0}", AdSize.BANNER, null, null);
        assertEquals("[failed]", listener.calls.toString());
        // Rules are written to the "rules" key as JSON even though the request itself fails.
        assertEquals(5, storedRules().getInt("serial"));
        // Sleeping moves the clock past the stored rules' validity of 0 s, yet the older serial 4
        // still does not replace serial 5.
        Thread.sleep(2);
        intConfig.requestInterstitialAd(listener, activity, null, "{\"serial\":4}", null, null);
        assertEquals(5, storedRules().getInt("serial"));
        Thread.sleep(2);
        // Serial 6 is newer and the stored rules have expired, so it is cached with a validity of
        // 3600 s.
        intConfig.requestInterstitialAd(listener, activity, null, "{\"serial\":6,\"valid\":3600}", null, null);
        assertEquals(6, storedRules().getInt("serial"));
        intConfig.requestInterstitialAd(listener, activity, null, "{\"serial\":7}", null, null);
        // Serial 7 is ignored while serial 6 is still valid, so the stored serial stays 6.
        assertEquals(6, storedRules().getInt("serial"));
        assertTrue(storedRules().getLong("lupd") > 0);
        // Each of the four requests reports failure, whatever happens to the rules.
        assertEquals("[failed, failed, failed, failed]", listener.calls.toString());
    }

    private JSONObject storedRules() throws Exception {
        return new JSONObject(activity.getSharedPreferences("ad_rules", Context.MODE_PRIVATE).getString("rules", null));
    }

    @SuppressWarnings("unchecked")
    private String moPubUnit(String serverParameter, Bundle extras) throws Exception {
        final MoPub moPub = new MoPub();
        moPub.requestBannerAd(listener, activity, null, serverParameter, AdSize.BANNER, null, extras);
        // The banner view is held privately in an AtomicReference, so reflection is how the test
        // sees which unit id was chosen.
        final Field field = MoPub.class.getDeclaredField("bannerView");
        field.setAccessible(true);
        final MoPubView view = ((AtomicReference<MoPubView>) field.get(moPub)).get();
        // Null means the request built no view at all.
        return view == null ? null : view.getAdUnitId();
    }

    @Test
    public void moPubLooksUpTheUnitIdFromTheMostSpecificKey() throws Exception {
        final Bundle top = placement(728, 90, "top");
        final String map = "{\"unitId\":\"u\",\"idMap\":{\"LB_top\":\"a\",\"top\":\"b\",\"LB\":\"c\"}}";
        // Traced from the map: 728x90 at "top" takes "LB_top" over both "top" and "LB"; 320x50 at
        // "top" has only "top"; 728x90 at "bottom" has only "LB"; 320x50 at "bottom" matches
        // nothing and falls back to unitId.
        assertEquals("a", moPubUnit(map, top));
        assertEquals("b", moPubUnit(map, placement(320, 50, "top")));
        assertEquals("c", moPubUnit(map, placement(728, 90, "bottom")));
        assertEquals("u", moPubUnit(map, placement(320, 50, "bottom")));
        listener.calls.clear();
        // An empty map with no unitId builds no view and fails at once.
        assertEquals(null, moPubUnit("{\"idMap\":{}}", top));
        assertEquals("[failed]", listener.calls.toString());
        listener.calls.clear();
        idle();
        // Idling then yields four more failures, the same count as the requests above that built a
        // view.
        assertEquals("[failed, failed, failed, failed]", listener.calls.toString());
    }

    @Test
    public void moPubReportsALoadedBannerAndKeepsItsRefreshScheduled() {
        final MoPubView view = new MoPubView(activity);
        final MoPubBannerHandler handler = new MoPubBannerHandler(view, -1, 20);
        final MoPubBannerAdapter adapter = new MoPubBannerAdapter(new MoPub(), listener, handler, AdSize.BANNER, 15);
        view.setBannerAdListener(adapter);
        adapter.ˊ(view, "MoPub");
        idle();
        assertEquals("[received]", listener.calls.toString());
        // The MoPubView is not handed over as is but placed as the first child of a wrapping
        // ViewGroup.
        assertSame(view, ((ViewGroup) listener.received).getChildAt(0));
        // The handler must still hold a pending message with what 5 after the load is reported.
        assertTrue(handler.hasMessages(5));
    }

    @Test
    public void moPubInterstitialRelaysTheFailureAndDismissesWhenNotReady() {
        final MoPub moPub = new MoPub();
        moPub.requestInterstitialAd(listener, activity, null, "{\"unitId\":\"i\"}", null, null);
        idle();
        moPub.showInterstitial();
        // The load failure arrives on idle, and showing an interstitial that is not ready then
        // reports a dismiss.
        assertEquals("[failed, dismiss]", listener.calls.toString());
        moPub.destroy();
    }
}
