package app.util;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ai;
import com.google.android.gms.internal.al;

/**
 * The binder face of one mediation adapter; AdapterWrapper implements it.
 */
public interface IMediationAdapter extends IInterface {
    IObjectWrapper getBannerView2() throws RemoteException;

    void requestInterstitialAd3(IObjectWrapper activity, ai request, String serverParameters, String extra, MediationListener listener) throws RemoteException;

    void requestInterstitialAd2(IObjectWrapper activity, ai request, String serverParameters, MediationListener listener) throws RemoteException;

    void requestBannerAd3(IObjectWrapper activity, al adSize, ai request, String serverParameters, String extra, MediationListener listener) throws RemoteException;

    void requestBannerAd2(IObjectWrapper activity, al adSize, ai request, String serverParameters, MediationListener listener) throws RemoteException;

    void showInterstitial2() throws RemoteException;

    void destroy() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    abstract class Stub extends Binder implements IMediationAdapter {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
