/*
 * Tests the ad banner that BridgeFactory.create puts into an activity's layout, under Robolectric.
 * Each test calls load, which builds a controller, loads a screen name into adLayout and reads the
 * controller's private banner by reflection. The helper loader then reaches that banner's loader,
 * and requested() and fail() step the main looper so a test can watch each request. The tests
 * check the order and retry of unit ids, lifecycle calls reaching views in the banner layout,
 * waiting for the network, and the ad size picked from screen width and orientation.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adwhirl.AdWhirlLayout;
import com.google.ads.AdSize;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.telrotia.android.common.am.GpsAdView;
import jp.co.telrotia.android.common.am.custom.CustomEventsTest;
import jp.co.telrotia.android.common.am.custom.Dumb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

/** The banner in a screen's adLayout, built through BridgeFactory.create as every ad screen does. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout adLayout = new FrameLayout(activity);
    private PlayerController controller;

    /**
     * Sets adLayout as the content view and keeps the controller in a field, so the lifecycle test
     * can drive it later; the size test calls this three times, building a new controller each
     * time.
     */
    private AdBanner load(String name) throws Exception {
        activity.setContentView(adLayout);
        controller = BridgeFactory.create(new ImageCropper.AdUnitConfig(false), false);
        controller.play();
        controller.load(name, activity, adLayout);
        // The await has no timeout: it blocks until AdManager's executor runs the queued
        // countdown, so the test hangs if that executor never runs it.
        final CountDownLatch scheduled = new CountDownLatch(1);
        AdManager.getInstance().execute(scheduled::countDown);
        scheduled.await();
        // Reads the controller's private field named banner; if that name changes, this throws
        // NoSuchFieldException.
        final java.lang.reflect.Field banner = controller.getClass().getDeclaredField("banner");
        banner.setAccessible(true);
        return (AdBanner) banner.get(controller);
    }

    @SuppressWarnings("unchecked")
    private static GpsAdLoader loader(AdBanner banner) throws Exception {
        final java.lang.reflect.Field field = AdBanner.class.getDeclaredField("adLoaderRef");
        field.setAccessible(true);
        return ((AtomicReference<GpsAdLoader>) field.get(banner)).get();
    }

    /** Runs what is due, task by task, until a request is in flight; its unit id, null when none. */
    private static String requested(GpsAdLoader loader) {
        // Runs only tasks that are already due, so delayed work is left queued and null is
        // returned until the clock moves on, which the retry test relies on.
        while (loader.currentView.get() == null && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        final GpsAdView view = loader.currentView.get();
        return view == null ? null : view.publisherAdViewRef.get().getAdUnitId();
    }

    /** Delivers the stand-in's no-fill for the request in flight. */
    private static void fail() {
        // Runs exactly one main-looper task, so it assumes the next queued task is the answer to
        // the request in flight.
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    @Test
    public void idsGoInOrderThenTheFallbacksAreRetriedAfterTwentySeconds() throws Exception {
        final GpsAdLoader loader = loader(load("ImgList"));
        final ViewGroup container = (ViewGroup) adLayout.getChildAt(0);
        assertTrue(container instanceof AdContainer);
        assertTrue(container.getChildAt(0) instanceof AdWhirlLayout);

        assertEquals("/addonstrial/banner", requested(loader));
        fail();
        assertEquals("/addonstrial/banner_2", requested(loader));
        fail();
        assertEquals("/addonstrial/banner_3", requested(loader));
        fail();
        assertEquals("/addonstrial/banner_4", requested(loader));
        fail();
        assertNull(requested(loader));
        // Nineteen seconds of idling still leave the count at four requests; one more second
        // through ShadowSystemClock reaches twenty, and the next requested() call runs the retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(4, loader.requestCount.get());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The second round leaves the primary id out.
        assertEquals("/addonstrial/banner_2", requested(loader));
    }

    @Test
    public void lifecycleCallsReachTheBanner() throws Exception {
        final AdBanner banner = load("CropImage");
        final GpsAdLoader loader = loader(banner);
        final ViewGroup container = (ViewGroup) adLayout.getChildAt(0);
        final AdWhirlLayout layout = (AdWhirlLayout) container.getChildAt(0);
        // Shared with the probe: slot 0 counts pause calls and slot 1 counts resume calls.
        final int[] calls = new int[2];
        layout.addView(new PausableProbe(activity, calls));
        final CustomEventsTest.Listener mediation = new CustomEventsTest.Listener();
        new Dumb().requestBannerAd(mediation, activity, null, "{}", AdSize.BANNER, null, null);
        final ViewGroup customEventBanner = (ViewGroup) mediation.received;
        layout.addView(customEventBanner);

        // In these asserts, skipForward reaches the probe's pause, and release followed by stop
        // reaches its resume.
        controller.skipForward();
        assertEquals(1, calls[0]);
        controller.release();
        controller.stop();
        assertEquals(1, calls[1]);

        // After pause the loader is not running and issues no request; resume leaves the container
        // empty, so the later skipForward no longer reaches the probe and the pause count stays at
        // one.
        controller.pause();
        assertFalse(loader.running.get());
        assertNull(requested(loader));
        controller.resume();
        assertEquals(0, container.getChildCount());
        // The custom event under the banner was ended: its placeholder is gone.
        assertEquals(0, customEventBanner.getChildCount());
        controller.skipForward();
        assertEquals(1, calls[0]);
    }

    @Test
    public void offlineTheRequestWaitsUntilTheNetworkIsBack() throws Exception {
        final ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a disconnected network no request starts; the CONNECTIVITY_ACTION broadcast after
        // switching to a connected network starts one with the primary id.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        final GpsAdLoader loader = loader(load("VFEdit"));
        assertNull(requested(loader));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("/addonstrial/banner", requested(loader));
    }

    @Test
    public void sizeIsTheLargestStandardBannerThatFitsTheScreenWidth() throws Exception {
        // Default width gives BANNER (320 wide); 500dp fits IAB_BANNER (468) and 800dp fits
        // IAB_LEADERBOARD (728).
        assertEquals(AdSize.BANNER, load("VFList").adRequestRef.get().adSize);
        RuntimeEnvironment.setQualifiers("w500dp");
        assertEquals(AdSize.IAB_BANNER, load("VFList").adRequestRef.get().adSize);
        RuntimeEnvironment.setQualifiers("w800dp");
        assertEquals(AdSize.IAB_LEADERBOARD, load("VFList").adRequestRef.get().adSize);
    }

    @Test
    @Config(qualifiers = "large-port")
    public void uprightTabletAsksForAMediumRectangle() throws Exception {
        // The large-port qualifiers give the medium rectangle instead of a width-based banner.
        assertEquals(AdSize.IAB_MRECT, load("VFList").adRequestRef.get().adSize);
    }

    /**
     * A view placed in the banner layout that counts the pause and resume calls it receives in the
     * shared array.
     */
    private static final class PausableProbe extends View implements PausableAdView {
        private final int[] calls;

        PausableProbe(Context context, int[] calls) {
            super(context);
            this.calls = calls;
        }

        @Override
        public void pause() {
            calls[0]++;
        }

        @Override
        public void resume() {
            calls[1]++;
        }
    }
}
