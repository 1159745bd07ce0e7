/*
 * Drives an ad container end to end under Robolectric. SdkHost.start hands a config to an
 * AdController, which builds an AdWebContainer whose WebView loads the ad page. The test then
 * plays the page's part by calling the WebViewClient callbacks directly. Two Recorder listeners
 * keep callback names in arrival order, one for the controller's spot and one passed to show, so
 * each assertion checks both which events fired and which listener got them. Results that reach a
 * Recorder through the main looper are only visible after idle().
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.am;
import jp.co.imobile.sdkads.android.j;
import jp.co.imobile.sdkads.android.y;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdWebContainerTest {
    /**
     * Each override appends one word, or "failed " plus the reason, so a whole run can be compared
     * with a single list in arrival order.
     */
    static final class Recorder extends AdEventListener {
        final List<String> events = new ArrayList<String>();

        @Override
        public void onAdReadyCompleted() {
            events.add("ready");
        }

        @Override
        public void onAdShowCompleted() {
            events.add("show");
        }

        @Override
        public void onAdCliclkCompleted() {
            events.add("click");
        }

        @Override
        public void onAdCloseCompleted() {
            events.add("close");
        }

        @Override
        public void onFailed(FailNotificationReason reason) {
            events.add("failed " + reason);
        }
    }

    /**
     * Runs every task queued on the paused main looper; before this, posted listener calls and
     * state changes are not yet visible to the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsShowsAndReportsReadyShowClickAndClose() throws y {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Recorder spot = new Recorder();
        final AdController controller = new AdController(spot, 1);
        // start loads the configured URL into a new container, and the controller is at START once
        // idle() has run the posted work.
        new SdkHost(activity, controller).start(new SdkConfig("http://ads.invalid/ad.html"));
        idle();
        assertEquals(am.START, controller.current);
        final AdWebContainer container = controller.containers.get(0);
        final ShadowWebView web = shadowOf(container.webView);
        assertEquals("http://ads.invalid/ad.html", web.getLastLoadedUrl());

        final ViewGroup content = activity.findViewById(android.R.id.content);
        // attachToActivity returns the view to place, and it goes into the activity's content
        // frame before show is called.
        content.addView(container.attachToActivity(activity));
        final Recorder viewer = new Recorder();
        // Asked before the page has loaded: the show waits for it.
        container.show(viewer, new Rect(0, 0, 320, 50));
        // The last URL is still the ad page, so show injected no script into a page that is still
        // loading.
        assertEquals("http://ads.invalid/ad.html", web.getLastLoadedUrl());

        final WebViewClient client = web.getWebViewClient();
        // Finishing the page reports "ready" to the spot and then runs the waiting show, whose
        // script call carries the Rect as JSON; width 320 is the Rect given to show above.
        client.onPageFinished(container.webView, "http://ads.invalid/ad.html");
        idle();
        assertEquals(Arrays.asList("ready"), spot.events);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("javascript:ShowAdBefore('{"));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("\"width\":320"));

        client.shouldOverrideUrlLoading(container.webView, "imobilesdkads://shown");
        assertEquals("javascript:ShowComplete();", web.getLastLoadedUrl());
        assertEquals(j.DISPLAING, container.state);

        // A URL outside the imobilesdkads scheme counts as a click: after idle() the spot has
        // "show" then "click", and the URL is opened through a new activity intent.
        client.shouldOverrideUrlLoading(container.webView, "https://advertiser.invalid/");
        idle();
        assertEquals(Arrays.asList("ready", "show", "click"), spot.events);
        final Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://advertiser.invalid/", opened.getDataString());

        // Two closes give one "close", on the viewer's Recorder and not the spot's, and the layout
        // is removed from its parent.
        client.shouldOverrideUrlLoading(container.webView, "imobilesdkads://close");
        client.shouldOverrideUrlLoading(container.webView, "imobilesdkads://close");
        assertEquals(Arrays.asList("close"), viewer.events);
        assertNull(container.layout.getParent());
    }

    @Test
    public void showNeedsAnActivityAndAFailedContainerIsReported() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdController controller = new AdController(new Recorder(), 1);
        // Built directly and never passed through attachToActivity, unlike the container in the
        // first test.
        final AdWebContainer container = new AdWebContainer(controller, activity, controller.listener, true);
        try {
            // The failure comes out as y carrying FailNotificationReason.UNKNOWN; fail() catches a
            // show that returns normally.
            container.show(new Recorder(), null);
            fail("shown without an activity");
        } catch (y e) {
            assertEquals(FailNotificationReason.UNKNOWN, e.a());
        }

        // A spot whose ad can't be loaded reports the failure and still moves to START.
        final Recorder spot = new Recorder();
        final AdController failing = new AdController(spot, 2);
        // A null URL leaves the container nothing to load.
        new SdkHost(activity, failing).start(new SdkConfig(null));
        idle();
        // The controller built with 2 gets two failures, and neither leaves a container behind.
        assertEquals(Arrays.asList("failed UNKNOWN", "failed UNKNOWN"), spot.events);
        assertTrue(failing.containers.isEmpty());
        assertEquals(am.START, failing.current);
    }
}
