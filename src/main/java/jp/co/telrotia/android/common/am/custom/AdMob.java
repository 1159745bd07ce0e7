/*
 * Adapts Google Mobile Ads banners and interstitials to the legacy mediation custom-event
 * interfaces. Each request parses the server parameter into an AdConfig and lets it veto the
 * request through shouldSkip. It then builds the view or interstitial from the JSON "unitId" and
 * starts a load, reporting any Throwable to the mediation listener as a failed ad. The banner and
 * interstitial holder are published through atomic references, which destroy empties with
 * getAndSet and showInterstitial reads.
 */
package jp.co.telrotia.android.common.am.custom;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.concurrent.atomic.AtomicReference;

import jp.co.telrotia.android.common.am.GpsAdView;

import org.json.JSONObject;

import app.util.AdConfig;
import app.util.AdSizeMapper;
import app.util.BannerAdListener;
import app.util.BannerRefresher;
import app.util.DfpPlacement;
import app.util.InterstitialAdListener;
import app.util.InterstitialHolder;
import app.util.InterstitialTracker;

public class AdMob implements CustomEventBanner, CustomEventInterstitial {
	/**
	 * Set by requestBannerAd and emptied by destroy through getAndSet, so a second destroy finds
	 * null and does not destroy the banner again.
	 */
	private final AtomicReference<GpsAdView> bannerView = new AtomicReference<GpsAdView>();
	/**
	 * Holds whichever of the two interstitial kinds was built; showInterstitial reads it and
	 * destroy empties it.
	 */
	private final AtomicReference<InterstitialHolder> interstitialHolder = new AtomicReference<InterstitialHolder>();
	/**
	 * Like config and tracker, this is overwritten by every request, so only the latest request's
	 * instance is kept.
	 */
	private BannerRefresher refresher;
	private InterstitialTracker tracker;
	private AdConfig config;
	
	@Override
	public void destroy() {
		// Refreshing stops first; then the banner is taken out of the reference and its listener
		// is cleared before it is destroyed.
		if (refresher != null) {refresher.stop();}
		GpsAdView banner;
		if ((banner = bannerView.getAndSet(null)) != null) {
			banner.setAdListener(null);
			banner.destroy();
		}
		InterstitialHolder holder;
		// The interstitial itself is not destroyed; only its listener is detached.
		if ((holder = interstitialHolder.getAndSet(null)) != null) {
			if (holder.interstitialAd != null) {
				holder.interstitialAd.setAdListener(null);
			} else if (holder.publisherAd != null) {
				holder.publisherAd.setAdListener(null);
			}
		}
	}
	
	@Override
	public void requestInterstitialAd(final CustomEventInterstitialListener listener, final Activity activity,
			final String label, final String serverParameter, final MediationAdRequest request, final Object ignore) {
		try {
			config = new AdConfig(serverParameter);
			config.networkName.set("AdMob");
			// When shouldSkip returns true the method returns without loading, and the listener is
			// not called here.
			if (config.shouldSkip(listener, activity, false)) return;
			
			final JSONObject jsonServerParameter = config.config;
			// getString throws when "unitId" is missing, which ends in onFailedToReceiveAd through
			// the catch below.
			final String adUnitId = jsonServerParameter.getString("unitId");
			tracker = new InterstitialTracker(activity, "AdMob");
			
			final InterstitialHolder holder;
			// No interstitial is built for a missing or finishing activity.
			if (activity == null || adUnitId == null || activity.isFinishing()) {
				holder = null;
			} else {
				final PublisherInterstitialAd pubInterstitial;
				// An id with a leading slash, such as "/123/unit", gets a PublisherInterstitialAd;
				// any other id gets a plain InterstitialAd, so exactly one of the two is non-null.
				if (adUnitId.startsWith("/")) {
					pubInterstitial = new PublisherInterstitialAd(activity);
				} else {
					pubInterstitial = null;
				}
				final InterstitialAd interstitial;
				if (pubInterstitial == null) {
					interstitial = new InterstitialAd(activity);
				} else {
					interstitial = null;
				}
				if (interstitial != null) {
					interstitial.setAdUnitId(adUnitId);
				} else {
					pubInterstitial.setAdUnitId(adUnitId);
				}
				holder = new InterstitialHolder(pubInterstitial, interstitial);
			}
			// One wrapper around the mediation listener is attached to whichever ad exists.
			final InterstitialAdListener ail = new InterstitialAdListener(listener);
			if (holder.interstitialAd != null) {
				holder.interstitialAd.setAdListener(ail);
			} else if (holder.publisherAd != null) {
				holder.publisherAd.setAdListener(ail);
			}
			// Published before loadAd, so showInterstitial and destroy can reach the ad while it
			// is loading.
			interstitialHolder.set(holder);
			if (holder.interstitialAd != null) {
				holder.interstitialAd.loadAd(new AdRequest.Builder().build());
			} else if (holder.publisherAd != null) {
				holder.publisherAd.loadAd(new PublisherAdRequest.Builder().build());
			}
		} catch (Throwable t) {
			// Any Throwable, including errors from the ad SDK, is reported as a failed ad.
			listener.onFailedToReceiveAd();
		}
	}
	
	@Override
	public void showInterstitial() {
		final InterstitialHolder holder;
		// Showing does nothing unless a holder exists and its ad reports isLoaded.
		if ((holder = interstitialHolder.get()) != null) {
			final boolean loaded;
			if (holder.interstitialAd != null) {
				loaded = holder.interstitialAd.isLoaded();
			} else if (holder.publisherAd != null) {
				loaded = holder.publisherAd.isLoaded();
			} else {
				loaded = false;
			}
			if (loaded) {
				final InterstitialTracker tracker;
				if ((tracker = this.tracker) != null) {
					// Tracker failures are swallowed so they cannot stop the ad from being shown.
					try {tracker.showInterstitial();} catch (Throwable t) {}
				}
				if (holder.interstitialAd != null) {
					holder.interstitialAd.show();
				} else if (holder.publisherAd != null) {
					holder.publisherAd.show();
				}
			}
		}
	}
	
	@Override
	public void requestBannerAd(final CustomEventBannerListener bannerListener, final Activity activity, final String label,
			final String serverParameter, final AdSize placement, final MediationAdRequest request, final Object adTag) {
		// received an ad request from the publisher
		try {
			// check placement
			final AdSize adSize = DfpPlacement.extractAdSize(adTag, placement);
			
			// obtain server parameter
			config = new AdConfig(serverParameter);
			config.networkName.set("AdMob");
			if (config.shouldSkip(bannerListener, activity, true)) return;
			
			// prepare AdView
			final GpsAdView adView = GpsAdView.create(activity, config.config.getString("unitId"));
			adView.setAdSize(AdSizeMapper.mapSize(adSize));
			
			// start refresh
			final int refresh = config.config.optInt("refresh", -1);
			// forceSec defaults to 20 when "refresh" is absent or negative and to -20 otherwise,
			// and an explicit "forceSec" overrides both. For example, {"refresh":30} gives refresh
			// 30 and forceSec -20, and {} gives -1 and 20.
			refresher = new BannerRefresher(adView, refresh, config.config.optInt("forceSec", config.config.optInt("refresh", -1) < 0 ? 20 : -20));
			
			// corresponding with banner listener
			adView.setAdListener(new BannerAdListener(AdMob.this, bannerListener, adSize, refresher));
			
			// Published before load so destroy can reach the view while its first request is in
			// flight.
			bannerView.set(adView);
			
			// initiate banner ad request
			adView.load(null);
		} catch (Throwable t) {
			bannerListener.onFailedToReceiveAd();
		}
	}
	
}
