/*
 * Tests AdapterWrapper, which sits between binder-style calls and a banner and interstitial
 * mediation adapter. It unwraps the Activity passed through BinderWrapper, parses the server
 * parameter string as JSON into a Params object, and passes on the ad size and the extras given at
 * construction. It also wraps the adapter's banner view back with BinderWrapper. Events the
 * adapter reports on the listeners it received become MediationListener calls. Bad input, an
 * adapter that throws, and an adapter of the wrong kind all reach the caller as RemoteException in
 * these tests.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.RemoteException;
import android.view.View;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.MediationAdapter;
import com.google.ads.mediation.MediationBannerAdapter;
import com.google.ads.mediation.MediationBannerListener;
import com.google.ads.mediation.MediationInterstitialAdapter;
import com.google.ads.mediation.MediationInterstitialListener;
import com.google.ads.mediation.MediationServerParameters;
import com.google.ads.mediation.NetworkExtras;
import com.google.android.gms.internal.ai;
import com.google.android.gms.internal.al;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterWrapperTest {
    /**
     * The JSON key "placement" lands in this field, as the first test shows, so the key and the
     * field name go together.
     */
    public static final class Params extends MediationServerParameters {
        public String placement;
    }

    static final class Extras implements NetworkExtras {
    }

    /** A banner and interstitial adapter that records what reaches it. */
    static final class RecordingAdapter implements MediationBannerAdapter<Extras, Params>, MediationInterstitialAdapter<Extras, Params> {
        /**
         * Arguments in call order: a banner request adds four entries (activity, placement, size
         * as WxH, extras) and an interstitial request adds one, then "show" and "destroy"; the
         * first test reads them by these positions.
         */
        final List<Object> received = new ArrayList<>();
        MediationBannerListener bannerListener;
        MediationInterstitialListener interstitialListener;
        /**
         * Returned as the banner view; destroy throws IllegalStateException while it is null,
         * which gives the failure test an adapter that fails on destroy.
         */
        View view;

        @Override
        public Class<Params> getServerParametersType() {
            return Params.class;
        }

        @Override
        public void requestBannerAd(MediationBannerListener listener, Activity activity, Params params, AdSize adSize, MediationAdRequest request, Extras extras) {
            bannerListener = listener;
            received.add(activity);
            received.add(params.placement);
            received.add(adSize.getWidth() + "x" + adSize.getHeight());
            received.add(extras);
        }

        @Override
        public void requestInterstitialAd(MediationInterstitialListener listener, Activity activity, Params params, MediationAdRequest request, Extras extras) {
            interstitialListener = listener;
            received.add(params.placement);
        }

        @Override
        public View getBannerView() {
            return view;
        }

        @Override
        public void showInterstitial() {
            received.add("show");
        }

        @Override
        public void destroy() {
            if (view == null) {
                throw new IllegalStateException();
            }
            received.add("destroy");
        }
    }

    /**
     * Each callback appends one word, so the forwarded events can be compared in order.
     */
    static final class RecordingListener implements MediationListener {
        final List<String> events = new ArrayList<>();

        public void onAdLoaded() { events.add("loaded"); }
        public void onAdFailedToLoad() { events.add("failed"); }
        public void onAdOpened() { events.add("opened"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdLeftApplication() { events.add("left"); }
        public void onAdClicked() { events.add("clicked"); }
    }

    @Test
    public void forwardsRequestsShowDestroyAndEvents() throws RemoteException {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        RecordingAdapter adapter = new RecordingAdapter();
        adapter.view = new View(activity);
        Extras extras = new Extras();
        RecordingListener listener = new RecordingListener();
        AdapterWrapper<Extras, Params> wrapper = new AdapterWrapper<>(adapter, extras);

        // The JSON {"placement":"top"} and the 320x50 size arrive as "top" and "320x50", and the
        // wrapped activity comes back as the same object.
        wrapper.requestBannerAd(BinderWrapper.wrap(activity), new al(320, 50), new ai(List.of("news"), true), "{\"placement\":\"top\"}", listener);
        // A null parameter string leaves placement null, which is the entry at index 4.
        wrapper.requestInterstitialAd(BinderWrapper.wrap(activity), new ai(List.of(), false), null, listener);
        // getBannerView hands the adapter's view back wrapped, and unwrapping it gives the very
        // same View.
        assertSame(adapter.view, BinderWrapper.unwrap(wrapper.getBannerView()));
        wrapper.showInterstitial();
        wrapper.destroy();
        assertEquals(List.of(activity, "top", "320x50", extras), adapter.received.subList(0, 4));
        assertNull(adapter.received.get(4));
        assertEquals(List.of("show", "destroy"), adapter.received.subList(5, 7));

        // The adapter's own listener callbacks are mapped onto the recording listener: received to
        // loaded, click to clicked, present to opened, dismiss to closed.
        adapter.bannerListener.onReceivedAd();
        adapter.bannerListener.onClick();
        adapter.interstitialListener.onPresentScreen();
        adapter.interstitialListener.onDismissScreen();
        assertEquals(List.of("loaded", "clicked", "opened", "closed"), listener.events);
    }

    @Test
    public void failuresAndWrongAdapterKindsBecomeRemoteException() {
        RecordingAdapter failing = new RecordingAdapter();
        AdapterWrapper<Extras, Params> wrapper = new AdapterWrapper<>(failing, null);
        RecordingListener listener = new RecordingListener();
        // Malformed JSON fails before the adapter is called, which is why received is still empty
        // below.
        assertThrows(RemoteException.class, () -> wrapper.requestBannerAd(null, new al(1, 1), new ai(null, false), "{not json", listener));
        // The adapter's view is null, so its destroy throws IllegalStateException and the wrapper
        // reports RemoteException.
        assertThrows(RemoteException.class, wrapper::destroy);
        // pause and resume also end in RemoteException for this adapter.
        assertThrows(RemoteException.class, wrapper::pause);
        assertThrows(RemoteException.class, wrapper::resume);
        assertTrue(failing.received.isEmpty());

        // This adapter is neither a banner nor an interstitial adapter, and each kind-specific
        // call below is refused with RemoteException.
        AdapterWrapper<Extras, Params> plain = new AdapterWrapper<>(new MediationAdapter<Extras, Params>() {
            public Class<Params> getServerParametersType() { return Params.class; }
            public void destroy() { }
        }, null);
        assertThrows(RemoteException.class, plain::getBannerView);
        assertThrows(RemoteException.class, () -> plain.requestInterstitialAd(null, new ai(null, false), null, listener));
        assertThrows(RemoteException.class, plain::showInterstitial);
        assertThrows(RemoteException.class, () -> plain.requestBannerAd(null, new al(1, 1), new ai(null, false), null, listener));
    }
}
