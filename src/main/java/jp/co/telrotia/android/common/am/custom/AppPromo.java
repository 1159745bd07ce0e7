/*
 * Presents a full-screen AMoAd wall activity as a mediation interstitial. A request reserves a
 * request code, parses the config, can restrict itself to the first launch of the day, stores the
 * listener and activity, and reports success immediately because nothing is preloaded.
 * showInterstitial resolves the stored activity and starts the wall for result with the reserved
 * code.
 */
package jp.co.telrotia.android.common.am.custom;

import android.app.Activity;
import android.content.Intent;

import com.amoad.amoadsdk.AMoAdSdk;
import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.util.ActivityContextRef;
import app.util.ActivityRef;
import app.util.AdConfig;
import app.util.InterstitialTracker;
import app.util.RequestCodeGenerator;

public class AppPromo implements CustomEventInterstitial {
	private AtomicReference<CustomEventInterstitialListener> listener = new AtomicReference<CustomEventInterstitialListener>();
	private AtomicReference<ActivityContextRef> activityRef = new AtomicReference<ActivityContextRef>();
	private AtomicInteger requestCode = new AtomicInteger(-1);
	private AdConfig config;
	private InterstitialTracker tracker;
	
	@Override
	public void requestInterstitialAd(final CustomEventInterstitialListener listener, final Activity activity,
			final String label, final String serverParameter, final MediationAdRequest request, final Object ignore) {
		try {
			final int requestCode;
			// -1 from RequestCodeGenerator.next means no code could be reserved; the request fails
			// before any config is read.
			if ((requestCode = RequestCodeGenerator.next()) == -1) {
				listener.onFailedToReceiveAd();
				return;
			}
			this.requestCode.set(requestCode);
			// received an ad request from the publisher
			// obtain server parameter
			config = new AdConfig(serverParameter);
			config.networkName.set("MoPub");
				if (config.shouldSkip(listener, activity, false)) return;
			
			// With "firstOnly": true the request fails unless isFirstOnToday returns true; the
			// default of false means a missing key never blocks.
			if (config.config.optBoolean("firstOnly", false) && !AMoAdSdk.isFirstOnToday(activity)) {
				listener.onFailedToReceiveAd();
				return;
			}
			// The listener and activity are stored only after every check has passed.
			this.listener.set(listener);
			activityRef.set(new ActivityContextRef(activity));
			tracker = new InterstitialTracker(activity, "AppliPromotion wall");
			// just receiving interstitial
			listener.onReceivedAd();
		} catch (Exception e) {
			listener.onFailedToReceiveAd();
		}
	}
	
	@Override
	public void destroy() {
	}
	
	@Override
	public void showInterstitial() {
		final CustomEventInterstitialListener listener = this.listener.get();
		final ActivityRef activityRef = this.activityRef.get();
		if (listener == null) return;
		try {
			final Activity activity;
			final Object obj;
			// If the reference is missing, its target has been cleared, or it is not an Activity,
			// nothing is launched.
			if (activityRef != null && (obj = activityRef.reference.get()) != null && Activity.class.isInstance(obj)) {
				activity = Activity.class.cast(obj);
			} else {
				activity = null;
			}
			if (activity != null) {
				final InterstitialTracker tracker;
				if ((tracker = this.tracker) != null) {
					try {tracker.showInterstitial();} catch (Throwable t) {}
				}
				// The wall's result comes back to the host activity's onActivityResult under the
				// reserved request code.
				activity.startActivityForResult(new Intent(activity, AMoAdSdkWallActivity.class), requestCode.get());
			}
		} catch (Exception e) {
		} finally {
			// Being in finally, onPresentScreen is reported even when no activity was found or
			// launching threw.
			listener.onPresentScreen();
		}
	}
	
}
