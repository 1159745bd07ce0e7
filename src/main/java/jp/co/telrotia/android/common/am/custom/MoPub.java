/*
 * Connects the mediation custom-event banner and interstitial callbacks to MoPub views.
 * requestBannerAd parses serviceSettings into an AdConfig, picks a unit id from the "idMap" JSON
 * by size key and slot (falling back to "unitId"), then builds a MoPubView with a refresh handler
 * and a listener adapter and starts loading. requestInterstitialAd builds a MoPubInterstitial from
 * "unitId" alone, and showInterstitial needs that call to have run first. The three
 * AtomicReferences hold the live objects so destroy can take each with getAndSet(null). adConfig
 * and tracker are plain fields that each request overwrites.
 */
package jp.co.telrotia.android.common.am.custom;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.concurrent.atomic.AtomicReference;

import app.util.AdConfig;
import app.util.DfpPlacement;
import app.util.InterstitialTracker;
import app.util.MoPubBannerAdapter;
import app.util.MoPubBannerHandler;
import app.util.MoPubInterstitialAdapter;

import org.json.JSONObject;

public class MoPub implements CustomEventBanner, CustomEventInterstitial
{
    /**
     * Set before loading starts, so destroy can tear the view down even if the load later fails or
     * stalls.
     */
    private final AtomicReference<MoPubView> bannerView = new AtomicReference<MoPubView>();
    private final AtomicReference<MoPubInterstitial> interstitial = new AtomicReference<MoPubInterstitial>();
    /**
     * The same handler instance is given to the banner listener adapter, so cancelling it here
     * also affects the adapter's refresh cycle.
     */
    private final AtomicReference<MoPubBannerHandler> refreshTimer = new AtomicReference<MoPubBannerHandler>();
    
    private AdConfig adConfig;
    /**
     * Only requestInterstitialAd creates this; it stays null for banner-only use, which
     * showInterstitial checks for.
     */
    private InterstitialTracker tracker;


    /**
     * getAndSet(null) hands each object to only one caller, so repeated or concurrent destroy
     * calls find null and do nothing. The refresh timer is cancelled before the banner is torn
     * down, so no scheduled refresh runs against a view that is being destroyed.
     */
    @Override
    public void destroy() {
        final MoPubBannerHandler timer = this.refreshTimer.getAndSet(null);
        if ( timer != null )
            timer.cancel();

        final MoPubView bannerView = this.bannerView.getAndSet(null);
        if ( bannerView != null )
            bannerView.ˎ();

        final MoPubInterstitial interstitial = this.interstitial.getAndSet(null);
        if ( interstitial != null ) {
            interstitial.ʻ = true;
            if ( interstitial.ˋ != null ) {
                interstitial.ˋ.ʼ();
                interstitial.ˋ = null;
            }
            interstitial.ˊ.setBannerAdListener(null);
            interstitial.ˊ.ˎ();
        }
    }


    private static void validateUseGps(final AdConfig adConfig) {
        if ( adConfig == null )
            return;

        // useGps is missing or not a boolean
        if (adConfig.config.optBoolean("useGps", true) != adConfig.config.optBoolean("useGps", false))
            return;
    }


    /**
     * Any exception thrown in the body is turned into onFailedToReceiveAd instead of reaching the
     * mediation caller.
     */
    @Override
    public void requestBannerAd(final CustomEventBannerListener listener, final Activity activity, final String label,
            final String serviceSettings, final AdSize size, final MediationAdRequest mediationAdRequest,
            final Object customEventExtra)
    {
        try {
            // ads may come back null; then no size key is chosen and lookup relies on the slot or
            // "unitId".
            AdSize ads = DfpPlacement.extractAdSize(customEventExtra, size);

            this.adConfig = new AdConfig(serviceSettings);
            this.adConfig.networkName.set("MoPub");
            validateUseGps(this.adConfig);

            // When shouldSkip returns true, no view is created and nothing is stored in the
            // references.
            if ( this.adConfig.shouldSkip(listener, activity, true) )
                return;

            final AdConfig adConfig = this.adConfig;
            
            // size key used to look up the unit id in idMap
            String type = null;
            // Only the three IAB sizes get a key: IAB_BANNER gives "TB", IAB_LEADERBOARD "LB",
            // IAB_MRECT "RT". BANNER and any other size leave type null.
            if ( ads != null )
            {
                if ( AdSize.BANNER.equals(ads) ) {
                    // standard banner has no size key
                } else if ( AdSize.IAB_BANNER.equals(ads) ) {
                    type = "TB";
                } else if ( AdSize.IAB_LEADERBOARD.equals(ads) ) {
                    type = "LB";
                } else if ( AdSize.IAB_MRECT.equals(ads) ) {
                    type = "RT";
                }
            }
            
            final String zone = DfpPlacement.getExtra(customEventExtra, "slot", String.class);
            String mopubID = null;
            final JSONObject idMap = adConfig.config.optJSONObject("idMap");
            // Lookup goes from most to least specific. For type "LB" and slot "top" it tries
            // "LB_top", then "top", then "LB". A step whose inputs are null is skipped.
            if ( idMap != null ) {
                if ( zone != null && type != null )
                    mopubID = idMap.optString(type + "_" + zone, null);
                if ( mopubID == null && zone != null )
                    mopubID = idMap.optString(zone, null);
                if ( mopubID == null && type != null )
                    mopubID = idMap.optString(type, null);
            }

            // The top-level "unitId" is used only when idMap is absent or has no matching key.
            if ( mopubID == null )
                mopubID = adConfig.config.optString("unitId", null);
            if ( mopubID == null )
            {
                listener.onFailedToReceiveAd();

                return;
            }

            // -1 when "refresh" is absent.
            final int refresh = this.adConfig.config.optInt("refresh", -1);
            final MoPubView mopubBanner = new MoPubView(activity);
            this.bannerView.set(mopubBanner);
            // Without "forceSec" the third argument is 20 when "refresh" is missing or negative,
            // else -20. For example, refresh 30 gives -20, and no refresh key gives 20.
            final MoPubBannerHandler ref = new MoPubBannerHandler(
                    mopubBanner,
                    refresh,
                    this.adConfig.config.optInt("forceSec", this.adConfig.config.optInt("refresh", -1) < 0  ?  20  :  -20));

            // Stored before loading so destroy can cancel it even before the first ad arrives.
            this.refreshTimer.set(ref);
            
            mopubBanner.setAdUnitId(mopubID);
            // "timeout" defaults to 15 when the config does not set it.
            mopubBanner.setBannerAdListener(new MoPubBannerAdapter(
                    this, listener, ref, ads, this.adConfig.config.optInt("timeout", 15)));
            // Loading starts only after the unit id and the listener adapter are in place.
            mopubBanner.ˋ();
        }
        catch (final Exception e) {
            listener.onFailedToReceiveAd();
        }
    }

    /**
     * Unlike banners, no idMap or slot lookup is done; a missing "unitId" fails at once.
     */
    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label,
            String serviceSettings, MediationAdRequest mediationAdRequest, Object customEventExtra)
    {
        try {
            this.adConfig = new AdConfig(serviceSettings);
            this.adConfig.networkName.set("MoPub");
            validateUseGps(this.adConfig);

            if ( this.adConfig.shouldSkip(listener, activity, false) )
                return;

            final String mopubID = this.adConfig.config.optString("unitId", null);
            if ( mopubID == null )
            {
                listener.onFailedToReceiveAd();

                return;
            }

            this.tracker = new InterstitialTracker(activity, "MoPub");

            final MoPubInterstitial interstitial = new MoPubInterstitial(activity, mopubID);
            // The adapter wrapping the mediation listener is kept on the interstitial;
            // showInterstitial reads it back when the ad is not ready.
            interstitial.ˎ = new MoPubInterstitialAdapter(listener);
            this.interstitial.set(interstitial);

            // reset the interstitial state and start loading
            interstitial.ᐝ = MoPubInterstitial.InterstitialState.NOT_READY;
            if ( interstitial.ˋ != null ) {
                interstitial.ˋ.ʼ();
                interstitial.ˋ = null;
            }
            interstitial.ʻ = false;
            interstitial.ˊ.ˋ();
        } catch (Exception e) {
            listener.onFailedToReceiveAd();
        }
    }

    /**
     * When no interstitial exists or its state is not ready, the adapter set in
     * requestInterstitialAd (if any) is called and nothing is shown.
     */
    @Override
    public void showInterstitial()
    {
        final MoPubInterstitial interstitial = this.interstitial.get();
        if ( interstitial == null || !interstitial.ᐝ.isReady() )
        {
            final MoPubInterstitial.if_ listener = interstitial != null  ?  interstitial.ˎ  :  null;
            if ( listener != null )
                listener.ˏ();

            return;
        }
        
        // Tracking errors are swallowed so they never stop the ad from being shown.
        if ( this.tracker != null )
        {
            try {
                this.tracker.showInterstitial();
            } catch ( Throwable t ) {
                // ignored
            }
        }

        // Only the READY case does anything; any other state passes through the switch with no
        // action.
        switch (interstitial.ᐝ)
        {
            case READY:
                if (interstitial.ˋ != null)
                    interstitial.ˋ.ʻ();

                break;
        }
    }
}
