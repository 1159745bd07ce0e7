/*
 * Placeholder network that serves a blank 2x2 bitmap as a banner, and an interstitial that
 * succeeds at once and reports dismissal when shown. The banner path stores a BannerRefreshHandler
 * for destroy, reports a RefreshRelativeLayout wrapping the image, and 3 seconds later attaches
 * the handler's view and releases it. The interstitial listener is consumed on show, so only the
 * first show reports onDismissScreen.
 */
package jp.co.telrotia.android.common.am.custom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.concurrent.atomic.AtomicReference;

import app.util.AdConfig;
import app.util.BannerRefreshHandler;
import app.util.InterstitialTracker;
import app.util.TimedImageView;

public class Dumb implements CustomEventBanner, CustomEventInterstitial {
	/**
	 * Stored so destroy can stop the refresh handler of the latest banner request.
	 */
	final AtomicReference<BannerRefreshHandler> bannerRefresher = new AtomicReference<BannerRefreshHandler>();
	final AtomicReference<CustomEventInterstitialListener> interstitialListener = new AtomicReference<CustomEventInterstitialListener>();
	private AdConfig config;
	private InterstitialTracker tracker;
	
	@Override
	public void destroy() {
		final BannerRefreshHandler refresher;
		if ((refresher = bannerRefresher.getAndSet(null)) != null) {
			refresher.stop();
		}
	}
	
	@Override
	public void requestBannerAd(final CustomEventBannerListener bannerListener, final Activity activity, final String label,
			final String serverParameter, final AdSize placement, final MediationAdRequest request, final Object adTag) {
		// received an ad request from the publisher
		
		// obtain server parameter
		config = new AdConfig(serverParameter);
		config.networkName.set("Dumb");
		// This method has no catch, so a failure from AdConfig or the views propagates to the
		// caller rather than becoming onFailedToReceiveAd.
		if (config.shouldSkip(bannerListener, activity, true)) return;
		
		// prepare TimedImageView
		final int refresh = config.config.optInt("refresh", -1);
		// "refresh" is in seconds and is widened to long before scaling to milliseconds; for
		// example 30 becomes 30000, and the default -1 becomes -1000.
		final TimedImageView imageView = new TimedImageView(activity, (long)refresh * 1000L);
		// The 2x2 bitmap is built from four zero-valued pixels.
		imageView.setImageBitmap(Bitmap.createBitmap(new int[4], 2, 2, Bitmap.Config.ARGB_4444));
		imageView.setVisibility(View.VISIBLE);
		
		// start refresh
		final BannerRefreshHandler refreshHandler = new BannerRefreshHandler(imageView, bannerListener, refresh, config.config.optInt("forceSec", config.config.optInt("refresh", -1) < 0 ? 20 : -20));
		// forceSec is derived as in the other adapters: 20 without a non-negative refresh,
		// otherwise -20, unless "forceSec" is given.
		bannerRefresher.set(refreshHandler);
		
		// report the banner as received
		bannerListener.onReceivedAd(RefreshRelativeLayout.create(activity, this, new AdSize(0, 0), imageView, refreshHandler));
		// After 3000 ms, queued messages with what 5 are dropped, the handler's view is attached
		// and the handler is released, with release errors swallowed.
		refreshHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshHandler.removeMessages(5);
				refreshHandler.attach(refreshHandler.view);
				try {refreshHandler.release();} catch (Throwable t) {}
			}
		}, 3000L);
	}
	
	@Override
	public void requestInterstitialAd(final CustomEventInterstitialListener listener, final Activity activity,
			final String label, final String serverParameter, final MediationAdRequest request, final Object ignore) {
		try {
			// received an ad request from the publisher
			// obtain server parameter
			config = new AdConfig(serverParameter);
			config.networkName.set("Dumb");
			if (config.shouldSkip(listener, activity, false)) return;
			tracker = new InterstitialTracker(activity, "Dumb");
			
			this.interstitialListener.set(listener);
			// just receiving interstitial
			listener.onReceivedAd();
		} catch (Exception e) {
			listener.onFailedToReceiveAd();
		}
	}
	
	@Override
	public void showInterstitial() {
		// getAndSet(null) consumes the listener, so a repeated show finds null and reports no
		// second dismissal.
		final CustomEventInterstitialListener listener = interstitialListener.getAndSet(null);
		final InterstitialTracker tracker;
		if ((tracker = this.tracker) != null) {
			// The tracker is called even when no listener is stored.
			try {tracker.showInterstitial();} catch (Throwable t) {}
		}
		try {
			if (listener != null) listener.onDismissScreen();
		} catch (Exception e) {
		}
	}
}
