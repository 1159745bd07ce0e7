/*
 * Holds one of two Google ad views, chosen by the unit id in the constructor, and forwards size,
 * listener, load and lifecycle calls to whichever one is set. inner looks at the AdView first and
 * falls back to the PublisherAdView; the constructor fills only one reference. Loading builds the
 * request type that matches the held view, so each view gets the only request type it takes.
 */
package jp.co.telrotia.android.common.am;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.concurrent.atomic.AtomicReference;

import app.util.DfpPlacement;

/**
 * Wraps one Google ad view: a PublisherAdView for unit ids starting with "/", else an AdView.
 * Each request carries the placement's custom-event extras, so mediation's custom events see its
 * size and slot.
 */
public final class GpsAdView extends FrameLayout {
    public final AtomicReference<AdView> adViewRef = new AtomicReference<AdView>();
    public final AtomicReference<PublisherAdView> publisherAdViewRef = new AtomicReference<PublisherAdView>();

    private GpsAdView(Context context, String unitId) {
        super(context);
        // A leading slash, as in "/1234/banner", selects the PublisherAdView; any other id selects
        // the AdView.
        if (unitId.startsWith("/")) {
            final PublisherAdView view = new PublisherAdView(context);
            view.setAdUnitId(unitId);
            publisherAdViewRef.set(view);
            addView(view);
        } else {
            final AdView view = new AdView(context);
            view.setAdUnitId(unitId);
            adViewRef.set(view);
            addView(view);
        }
    }

    private BaseAdView inner() {
        // Both classes extend BaseAdView, so the forwarding methods need no cast.
        return adViewRef.get() != null ? adViewRef.get() : publisherAdViewRef.get();
    }

    public static GpsAdView create(Activity activity, String unitId) {
        return new GpsAdView(activity, unitId);
    }

    public void setAdSize(com.google.ads.AdSize size) {
        // Converts the older com.google.ads.AdSize to the newer API's AdSize using only its width
        // and height.
        inner().setAdSize(new AdSize(size.getWidth(), size.getHeight()));
    }

    public void setAdListener(AdListener listener) {
        inner().setAdListener(listener);
    }

    /** Requests an ad; a null placement sends no extras. */
    public void loadAd(DfpPlacement placement) {
        // The branch follows the held view, because AdView takes an AdRequest and PublisherAdView
        // a PublisherAdRequest.
        if (adViewRef.get() != null) {
            final AdRequest.Builder builder = new AdRequest.Builder();
            if (placement != null) {
                builder.addNetworkExtras(placement.toCustomEventExtras());
            }
            adViewRef.get().loadAd(builder.build());
        } else {
            final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
            if (placement != null) {
                builder.addNetworkExtras(placement.toCustomEventExtras());
            }
            publisherAdViewRef.get().loadAd(builder.build());
        }
    }

    public void load(DfpPlacement placement) {
        loadAd(placement);
    }

    /** Requests a new ad for the placement. */
    public void applyPlacement(DfpPlacement placement) {
        loadAd(placement);
    }

    public void pause() {
        inner().pause();
    }

    public void resume() {
        inner().resume();
    }

    public void destroy() {
        inner().destroy();
    }
}
