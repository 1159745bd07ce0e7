/*
 * Exposes a wrapped mediation adapter through an IMediationAdapter.Stub, so each incoming call is
 * forwarded to that adapter. Banner and interstitial calls first check that the adapter implements
 * the matching interface. Ad requests turn a JSON string into the adapter's own server-parameters
 * object and hand over the request, listener, unwrapped activity and stored network extras. Every
 * failure surfaces to the caller as a RemoteException without a message, and pause and resume
 * throw one on every call.
 */
package app.util;

import android.app.Activity;
import android.os.RemoteException;

import com.google.ads.mediation.MediationAdapter;
import com.google.ads.mediation.MediationBannerAdapter;
import com.google.ads.mediation.MediationInterstitialAdapter;
import com.google.ads.mediation.MediationServerParameters;
import com.google.ads.mediation.NetworkExtras;
import com.google.android.gms.internal.ai;
import com.google.android.gms.internal.al;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class AdapterWrapper<NETWORK_EXTRAS extends NetworkExtras, SERVER_PARAMETERS extends MediationServerParameters> extends IMediationAdapter.Stub {
    /**
     * The wrapped adapter; every stub method forwards to it, casting to the banner or interstitial
     * interface only after an instanceof check.
     */
    private final MediationAdapter<NETWORK_EXTRAS, SERVER_PARAMETERS> adapter;
    /**
     * Fixed at construction and passed unchanged into each banner and interstitial request.
     */
    private final NETWORK_EXTRAS networkExtras;

    public AdapterWrapper(MediationAdapter<NETWORK_EXTRAS, SERVER_PARAMETERS> adapter, NETWORK_EXTRAS networkExtras) {
        this.adapter = adapter;
        this.networkExtras = networkExtras;
    }

    /**
     * Builds a map from each top-level JSON key to its value read with getString, so {"id":7}
     * yields id -> "7"; a null string gives an empty map. It then creates an instance of the
     * adapter's parameter type through its no-argument constructor and loads the map into it.
     */
    private SERVER_PARAMETERS parseServerParameters(String serverParameterString) throws RemoteException {
        try {
            Map hashMap;
            if (serverParameterString != null) {
                JSONObject jSONObject = new JSONObject(serverParameterString);
                hashMap = new HashMap(jSONObject.length());
                Iterator keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String str = (String) keys.next();
                    hashMap.put(str, jSONObject.getString(str));
                }
            } else {
                hashMap = new HashMap(0);
            }
            // When the adapter reports no parameter type, no object is built and null is returned.
            Class serverParametersType = this.adapter.getServerParametersType();
            MediationServerParameters mediationServerParameters = null;
            if (serverParametersType != null) {
                mediationServerParameters = (MediationServerParameters) serverParametersType.newInstance();
                mediationServerParameters.load(hashMap);
            }
            return (SERVER_PARAMETERS) mediationServerParameters;
        } catch (Throwable th) {
            throw new RemoteException();
        }
    }

    @Override
    public final IObjectWrapper getBannerView() throws RemoteException {
        StringBuilder stringBuilder;
        // Only banner adapters have a view; any other adapter ends in a RemoteException.
        if (this.adapter instanceof MediationBannerAdapter) {
            try {
                // The view is wrapped in a BinderWrapper so it can be returned as an
                // IObjectWrapper.
                return new BinderWrapper<>(((MediationBannerAdapter) this.adapter).getBannerView());
            } catch (Throwable th) {
                throw new RemoteException();
            }
        }
        stringBuilder = new StringBuilder("MediationAdapter is not a MediationBannerAdapter: ");
        stringBuilder.append(this.adapter.getClass().getCanonicalName());
        throw new RemoteException();
    }

    @Override
    public final void requestInterstitialAd(IObjectWrapper adapterWrapper, ai request, String str, String str2, MediationListener listener) throws RemoteException {
        StringBuilder stringBuilder;
        if (this.adapter instanceof MediationInterstitialAdapter) {
            // The first argument is unwrapped and cast to Activity, and the third string is parsed
            // as server parameters; a failed cast, parse or adapter call all become a
            // RemoteException.
            try {
                ((MediationInterstitialAdapter) this.adapter).requestInterstitialAd(new ListenerAdapter<>(listener), (Activity) BinderWrapper.unwrap(adapterWrapper), parseServerParameters(str), Converters.convertRequest(request), this.networkExtras);
                return;
            } catch (Throwable th) {
                throw new RemoteException();
            }
        }
        // Reached only when the adapter cannot show interstitials.
        stringBuilder = new StringBuilder("MediationAdapter is not a MediationInterstitialAdapter: ");
        stringBuilder.append(this.adapter.getClass().getCanonicalName());
        throw new RemoteException();
    }

    @Override
    public final void requestInterstitialAd(IObjectWrapper adapterWrapper, ai request, String adUnitId, MediationListener listener) throws RemoteException {
        // Delegates to the six-argument form with null as the second string.
        requestInterstitialAd(adapterWrapper, request, adUnitId, null, listener);
    }

    @Override
    public final void requestBannerAd(IObjectWrapper adapterWrapper, al adSize, ai request, String str, String str2, MediationListener listener) throws RemoteException {
        StringBuilder stringBuilder;
        if (this.adapter instanceof MediationBannerAdapter) {
            // Same steps as the interstitial request, plus converting the ad size; the listener is
            // wrapped in a ListenerAdapter before the adapter sees it.
            try {
                ((MediationBannerAdapter) this.adapter).requestBannerAd(new ListenerAdapter<>(listener), (Activity) BinderWrapper.unwrap(adapterWrapper), parseServerParameters(str), Converters.convertSize(adSize), Converters.convertRequest(request), this.networkExtras);
                return;
            } catch (Throwable th) {
                throw new RemoteException();
            }
        }
        stringBuilder = new StringBuilder("MediationAdapter is not a MediationBannerAdapter: ");
        stringBuilder.append(this.adapter.getClass().getCanonicalName());
        throw new RemoteException();
    }

    @Override
    public final void requestBannerAd(IObjectWrapper adapterWrapper, al adSize, ai request, String adUnitId, MediationListener listener) throws RemoteException {
        // Delegates to the full form with null as the second string.
        requestBannerAd(adapterWrapper, adSize, request, adUnitId, null, listener);
    }

    @Override
    public final void showInterstitial() throws RemoteException {
        StringBuilder stringBuilder;
        if (this.adapter instanceof MediationInterstitialAdapter) {
            // The adapter's own exceptions are rethrown as a RemoteException.
            try {
                ((MediationInterstitialAdapter) this.adapter).showInterstitial();
                return;
            } catch (Throwable th) {
                throw new RemoteException();
            }
        }
        stringBuilder = new StringBuilder("MediationAdapter is not a MediationInterstitialAdapter: ");
        stringBuilder.append(this.adapter.getClass().getCanonicalName());
        throw new RemoteException();
    }

    @Override
    public final void destroy() throws RemoteException {
        try {
            // Needs no type check, since destroy belongs to the base adapter interface.
            this.adapter.destroy();
        } catch (Throwable th) {
            throw new RemoteException();
        }
    }

    @Override
    public final void pause() throws RemoteException {
        // Throws unconditionally, whatever the adapter type.
        throw new RemoteException();
    }

    @Override
    public final void resume() throws RemoteException {
        // Throws unconditionally, like pause.
        throw new RemoteException();
    }
}
