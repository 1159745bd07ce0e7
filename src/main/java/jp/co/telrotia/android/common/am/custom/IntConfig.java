/*
 * Serves no ads: each request parses the server parameter as JSON and passes it with the activity
 * to RulesCache.cacheRules, then reports a failed ad to the mediation listener whether or not
 * parsing succeeded.
 */
package jp.co.telrotia.android.common.am.custom;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import app.util.RulesCache;

import org.json.JSONException;
import org.json.JSONObject;

public class IntConfig implements CustomEventBanner, CustomEventInterstitial {
	/**
	 * Nothing is held, so there is nothing to release.
	 */
	@Override
	public void destroy() {
	}

	@Override
	public void requestBannerAd(final CustomEventBannerListener bannerListener, final Activity activity, final String label,
			final String serverParameter, final AdSize placement, final MediationAdRequest request, final Object adTag) {
		try {
			// A new RulesCache is made on every request; anything kept across requests depends on
			// RulesCache itself.
			final RulesCache rc = new RulesCache();
			rc.cacheRules(activity, new JSONObject(serverParameter));
		} catch (JSONException e) {
		} finally {
			// In finally, failure is reported after success, after a JSONException, and before any
			// other exception propagates.
			bannerListener.onFailedToReceiveAd();
		}
	}

	@Override
	public void requestInterstitialAd(final CustomEventInterstitialListener listener, final Activity activity,
			final String label, final String serverParameter, final MediationAdRequest request, final Object ignore) {
		try {
			final RulesCache rc = new RulesCache();
			rc.cacheRules(activity, new JSONObject(serverParameter));
		} catch (JSONException e) {
		} finally {
			listener.onFailedToReceiveAd();
		}
	}

	/**
	 * Does nothing, since no interstitial is ever loaded.
	 */
	@Override
	public void showInterstitial() {
	}
	
}
