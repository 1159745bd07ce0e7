/*
 * Adapts InMobi banners and interstitials to the mediation custom-event interfaces. The static
 * initialize configures the SDK at most once per process, then later requests reuse it. Banner
 * requests map the requested size to an ordered list of slot ids and sizes and hand them to an
 * InMobiBannerLoader, which is started by sending message 100 to its handler. Interstitial
 * requests build an IMInterstitial from "slotId" or "appId" and start it. destroy cancels the
 * loader's pending message, clears its cache slot, and tears down the banner and interstitial.
 */
package jp.co.telrotia.android.common.am.custom;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.inmobi.commons.data.UserInfo;
import com.inmobi.commons.internal.Log;
import com.inmobi.commons.internal.ThinICE;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMInterstitial;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import app.util.AdConfig;
import app.util.BannerCleaner;
import app.util.DebugFlags;
import app.util.DfpPlacement;
import app.util.InMobiBannerCache;
import app.util.InMobiBannerLoader;
import app.util.InMobiInterstitialListener;
import app.util.InternalLog;
import app.util.InterstitialTracker;
import app.util.Pair;

public class InMobi implements CustomEventBanner, CustomEventInterstitial {
	/**
	 * Candidates for findBestSize; the result is compared by identity below, so these exact
	 * instances must be passed.
	 */
	private static final AdSize banner320x48 = new AdSize(320, 48);
	private static final AdSize banner320x50 = new AdSize(320, 50);
	private static final AdSize banner468x60 = new AdSize(468, 60);
	private static final AdSize banner728x90 = new AdSize(728, 90);
	private static final AdSize banner300x250 = new AdSize(300, 250);
	private AtomicReference<IMBanner> bannerRef = new AtomicReference<IMBanner>();
	private AtomicReference<InMobiBannerLoader> bannerLoader = new AtomicReference<InMobiBannerLoader>();
	private AtomicReference<IMInterstitial> interstitialRef = new AtomicReference<IMInterstitial>();
	/**
	 * Static, so one flag is shared by every instance in the process.
	 */
	private final static AtomicBoolean initialized = new AtomicBoolean(false);
	private AdConfig config;
	private InterstitialTracker tracker;
	
	/**
	 * Returns early without setting the flag when activity or accountId is null, so a later call
	 * with valid arguments can still initialize.
	 */
	public static synchronized void initialize(final Activity activity, final String accountId) {
		if (activity == null || accountId == null) {return;}
		if (initialized.compareAndSet(false, true)) {
			UserInfo.getInstance().setDeviceIDMask(2);
			final com.inmobi.commons.InMobi.LOG_LEVEL defaultLevel = com.inmobi.commons.InMobi.LOG_LEVEL.NONE;
			final com.inmobi.commons.InMobi.LOG_LEVEL level;
			// The level is DEBUG when DebugFlags.enabled is set, otherwise NONE.
			if (DebugFlags.enabled.get())
				level = com.inmobi.commons.InMobi.LOG_LEVEL.DEBUG;
			else
				level = defaultLevel;
			
			// Each branch writes Log.ˊ and sets InternalLog.enabled only when the written value is
			// INTERNAL; NONE, for example, leaves InternalLog.enabled unchanged.
			if (level == com.inmobi.commons.InMobi.LOG_LEVEL.NONE) {
				Log.ˊ = Log.INTERNAL_LOG_LEVEL.NONE;
				if (Log.ˊ == Log.INTERNAL_LOG_LEVEL.INTERNAL) {
					InternalLog.enabled = true;
				}
			} else if (level == com.inmobi.commons.InMobi.LOG_LEVEL.DEBUG) {
				Log.ˊ = Log.INTERNAL_LOG_LEVEL.DEBUG;
				if (Log.ˊ == Log.INTERNAL_LOG_LEVEL.INTERNAL) {
					InternalLog.enabled = true;
				}
			} else if (level == com.inmobi.commons.InMobi.LOG_LEVEL.VERBOSE) {
				Log.ˊ = Log.INTERNAL_LOG_LEVEL.VERBOSE;
				if (Log.ˊ == Log.INTERNAL_LOG_LEVEL.INTERNAL) {
					InternalLog.enabled = true;
				}
			} else {
				Log.ˊ = Log.INTERNAL_LOG_LEVEL.INTERNAL;
				if (Log.ˊ == Log.INTERNAL_LOG_LEVEL.INTERNAL) {
					InternalLog.enabled = true;
				}
			}
			com.inmobi.commons.InMobi.ˊ(activity, accountId);
		}
	}
	
	@Override
	public void destroy() {
		InMobiBannerLoader loader;
		// The loader is taken atomically, then queued message 100 is removed; that is the message
		// requestBannerAd sends to start loading.
		if ((loader = bannerLoader.getAndSet(null)) != null) {
			if (loader.handler != null) {
				loader.handler.removeMessages(100);
			}
			InMobiBannerCache cache;
			if ((cache = loader.currentSlot.getAndSet(null)) != null) {
				cache.clear();
			}
		}
		clearBanner(bannerRef);
		IMInterstitial interstitial;
		if ((interstitial = interstitialRef.getAndSet(null)) != null) {
			interstitial.ˋ = null;
			if (interstitial.ˊ != null) interstitial.ˊ.stopLoading();
			if (interstitial.ˊ != null) interstitial.ˊ.destroy();
		}
	}
	
	/**
	 * Takes the banner out of the reference atomically so concurrent callers tear it down at most
	 * once. The listener is cleared, then stopLoading and destroy run on ˊ when it is present,
	 * then BannerCleaner.clean runs.
	 */
	public static void clearBanner(final AtomicReference<IMBanner> bannerAtomicReference) {
		final IMBanner banner;
		if ((banner = bannerAtomicReference.getAndSet(null)) != null) {
			banner.setIMBannerListener(null);
			if (banner.ˊ != null) banner.ˊ.stopLoading();
			if (banner.ˊ != null) banner.ˊ.destroy();
			BannerCleaner.clean(banner);
		}
	}
	
	@Override
	public void requestBannerAd(
			final CustomEventBannerListener bannerListener,
			final Activity activity,
			final String label,
			final String serverParameter,
			final AdSize placement,
			final MediationAdRequest request,
			final Object adTag) {
		try {
			final AdSize adSize = DfpPlacement.extractAdSize(adTag, placement);
			new StringBuilder("InMobi requested placement: ").append(adSize);
			
			// obtain server parameter
			config = new AdConfig(serverParameter);
			config.networkName.set("InMobi");
			if (config.shouldSkip(bannerListener, activity, true)) return;
			
			final JSONObject serverParameters = config.config;
			// getString throws when "appId" is missing, which is caught and reported as a failed
			// ad.
			final String accountId = serverParameters.getString("appId");
			
			initialize(activity, accountId);
			// With no other match, including 320x50, the default order {15, 9} is used. For 728x90
			// the loader is given {11, 12, 15, 9}, with the leaderboard size first and smaller
			// sizes as later entries.
			final AdSize best = adSize.findBestSize(banner320x48, banner320x50, banner468x60, banner728x90, banner300x250);
			int[] PRIMARY_SLOT_ID_LIST = new int[] { 15, 9 };
			AdSize[] PRIMARY_AD_SIZE_LIST = new AdSize[] { AdSize.BANNER, AdSize.BANNER };
			if (best == banner320x48) {
				PRIMARY_SLOT_ID_LIST = new int[] { 9 };
				PRIMARY_AD_SIZE_LIST = new AdSize[] { AdSize.BANNER };
			} else if (best == banner468x60) {
				PRIMARY_SLOT_ID_LIST = new int[] { 12, 15, 9 };
				PRIMARY_AD_SIZE_LIST = new AdSize[] { AdSize.IAB_BANNER, AdSize.BANNER, AdSize.BANNER };
			} else if (best == banner728x90) {
				PRIMARY_SLOT_ID_LIST = new int[] { 11, 12, 15, 9 };
				PRIMARY_AD_SIZE_LIST = new AdSize[] { AdSize.IAB_LEADERBOARD, AdSize.IAB_BANNER, AdSize.BANNER, AdSize.BANNER };
			} else if (best == banner300x250) {
				PRIMARY_SLOT_ID_LIST = new int[] { 10, 12, 15, 9 };
				PRIMARY_AD_SIZE_LIST = new AdSize[] { AdSize.IAB_MRECT, AdSize.IAB_BANNER, AdSize.BANNER, AdSize.BANNER };
			}
			
			// The two arrays always have equal length; entry i of the slot ids pairs with entry i
			// of the sizes.
			final Pair<int[], AdSize[]> pair = Pair.of(PRIMARY_SLOT_ID_LIST, PRIMARY_AD_SIZE_LIST);
			final InMobiBannerLoader loader = new InMobiBannerLoader(activity, this, bannerRef, config,
					accountId, pair.first, pair.second, bannerListener);
			bannerLoader.set(loader);
			// Loading begins on the loader's handler; results reach bannerListener through the
			// loader it was given.
			loader.handler.sendEmptyMessage(100);
		} catch (Exception e) {
			bannerListener.onFailedToReceiveAd();
		}
	}
	
	@Override
	public void requestInterstitialAd(final CustomEventInterstitialListener listener, final Activity activity,
			final String label, final String serverParameter, final MediationAdRequest request, final Object ignore) {
		try {
			// obtain server parameter
			config = new AdConfig(serverParameter);
			config.networkName.set("InMobi");
			if (config.shouldSkip(listener, activity, false)) return;
			final JSONObject serverParameters = config.config;
			final String accountId;
			if ((accountId = serverParameters.getString("appId")) == null) {
				listener.onFailedToReceiveAd();
				return;
			}
			// The tracker is created only after config and appId have been accepted.
			tracker = new InterstitialTracker(activity, "InMobi");
			
			initialize(activity, accountId);
			new IMInterstitial(activity, accountId);
			final long slotId;
			final IMInterstitial imInterstitial;
			// A positive "slotId" selects the slot-based constructor; an absent, zero or negative
			// value falls back to appId.
			if ((slotId = serverParameters.optLong("slotId", -1L)) > 0) {
				imInterstitial = new IMInterstitial(activity, slotId);
				if (slotId != -1) {
					if (imInterstitial.ˏ != -1L || imInterstitial.ʼ == null) {
						imInterstitial.ˏ = slotId;
						if (imInterstitial.ˊ != null) {
							imInterstitial.ˊ.setSlotId(imInterstitial.ˏ);
						}
					}
				}
			} else {
				imInterstitial = new IMInterstitial(activity, accountId);
			}
			// The mediation listener is wrapped and stored in ˋ, the field destroy clears.
			imInterstitial.ˋ = new InMobiInterstitialListener(this, listener);
			// Published before loading starts, so show and destroy can reach the interstitial.
			interstitialRef.set(imInterstitial);
			imInterstitial.ˊ();
		} catch (Exception e) {
			listener.onFailedToReceiveAd();
		}
	}
	
	@Override
	public void showInterstitial() {
		final IMInterstitial imInterstitial;
		if ((imInterstitial = interstitialRef.get()) == null) return;
		// Showing happens only when state ʻ equals READY; otherwise the call does nothing.
		if (IMInterstitial.State.READY.equals(imInterstitial.ʻ)) {
			final InterstitialTracker tracker;
			if ((tracker = this.tracker) != null) {
				try {tracker.showInterstitial();} catch (Throwable t) {}
			}
			if (imInterstitial.ˊ != null) imInterstitial.ˊ.show();
			try {
				// Exceptions from ThinICE.start are ignored after the ad has been shown.
				ThinICE.start(imInterstitial.ᐝ);
			} catch (Exception e) {
			}
		}
	}
	
}
