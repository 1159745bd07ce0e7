/*
 * Maps InMobi interstitial callbacks onto a mediation CustomEventInterstitialListener. Dismissal
 * and load failure each notify the listener first and then destroy the InMobi adapter, ignoring
 * any error from destroy. Interaction is dropped, and the other callbacks pass straight through.
 */
package app.util;

import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;

import java.util.Map;

import jp.co.telrotia.android.common.am.custom.InMobi;

public final class InMobiInterstitialListener
implements InterstitialListener
{
    private final InMobi adapter;
    private final CustomEventInterstitialListener listener;

    public InMobiInterstitialListener(InMobi adapter, CustomEventInterstitialListener listener)
    {
        this.listener = listener;
        this.adapter = adapter;
    }

    @Override
    public final void onDismissInterstitialScreen(IMInterstitial interstitial)
    {
        this.listener.onDismissScreen();
        // The listener is told before destroy runs, so a throwing destroy cannot stop the
        // dismissal from being reported.
        try
        {
            this.adapter.destroy();
        }
        catch (Throwable e)
        {
        }
    }

    @Override
    public final void onInterstitialFailed(IMInterstitial interstitial, IMErrorCode code)
    {
        new StringBuilder("Request failed InMobi interstitial: ").append(code);
        this.listener.onFailedToReceiveAd();
        try
        {
            this.adapter.destroy();
        }
        catch (Throwable e)
        {
        }
    }

    /**
     * Interactions are not forwarded to the mediation listener.
     */
    @Override
    public final void onInterstitialInteraction(IMInterstitial interstitial, Map<String, String> params)
    {
    }

    @Override
    public final void onInterstitialLoaded(IMInterstitial interstitial)
    {
        this.listener.onReceivedAd();
    }

    @Override
    public final void onLeaveApplication(IMInterstitial interstitial)
    {
        this.listener.onLeaveApplication();
    }

    @Override
    public final void onShowInterstitialScreen(IMInterstitial interstitial)
    {
        this.listener.onPresentScreen();
    }
}
