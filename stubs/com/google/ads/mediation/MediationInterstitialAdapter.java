/* Stand-in for the legacy ads SDK's interstitial adapter (not served by any registry). */
package com.google.ads.mediation;

import android.app.Activity;

public interface MediationInterstitialAdapter<NETWORK_EXTRAS extends NetworkExtras, SERVER_PARAMETERS extends MediationServerParameters>
        extends MediationAdapter<NETWORK_EXTRAS, SERVER_PARAMETERS> {
    void requestInterstitialAd(MediationInterstitialListener listener, Activity activity, SERVER_PARAMETERS serverParameters,
            MediationAdRequest request, NETWORK_EXTRAS networkExtras);

    void showInterstitial();
}
