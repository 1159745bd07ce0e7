/*
 * Callbacks an InMobi interstitial makes, each given the interstitial itself: loaded, failed with
 * an error code, screen shown and dismissed, interaction with its parameters, and leaving the app.
 */
package app.util;

import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;

import java.util.Map;

/** What an InMobi interstitial reports. */
public interface InterstitialListener {
    void onDismissInterstitialScreen(IMInterstitial interstitial);

    void onInterstitialFailed(IMInterstitial interstitial, IMErrorCode code);

    void onInterstitialInteraction(IMInterstitial interstitial, Map<String, String> params);

    void onInterstitialLoaded(IMInterstitial interstitial);

    void onLeaveApplication(IMInterstitial interstitial);

    void onShowInterstitialScreen(IMInterstitial interstitial);
}
