/* Stand-in for the legacy ads SDK's banner adapter (not served by any registry). */
package com.google.ads.mediation;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdSize;

public interface MediationBannerAdapter<NETWORK_EXTRAS extends NetworkExtras, SERVER_PARAMETERS extends MediationServerParameters>
        extends MediationAdapter<NETWORK_EXTRAS, SERVER_PARAMETERS> {
    void requestBannerAd(MediationBannerListener listener, Activity activity, SERVER_PARAMETERS serverParameters,
            AdSize adSize, MediationAdRequest request, NETWORK_EXTRAS networkExtras);

    View getBannerView();
}
