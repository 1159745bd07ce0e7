/*
 * Declares the binder calls of one mediation adapter: requesting banner and interstitial ads with
 * results sent to a MediationListener, showing the interstitial, getting the banner view, and
 * destroy, pause and resume. Activities and views cross the boundary wrapped as IObjectWrapper,
 * and each request comes in two overloads, with and without the extra string.
 */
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
    IObjectWrapper getBannerView() throws RemoteException;

    void requestInterstitialAd(IObjectWrapper activity, ai request, String serverParameters, String extra, MediationListener listener) throws RemoteException;

    void requestInterstitialAd(IObjectWrapper activity, ai request, String serverParameters, MediationListener listener) throws RemoteException;

    void requestBannerAd(IObjectWrapper activity, al adSize, ai request, String serverParameters, String extra, MediationListener listener) throws RemoteException;

    void requestBannerAd(IObjectWrapper activity, al adSize, ai request, String serverParameters, MediationListener listener) throws RemoteException;

    void showInterstitial() throws RemoteException;

    void destroy() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    /**
     * Stub supplies only asBinder, which returns the stub itself, so an in-process implementation
     * serves as its own binder; every interface method stays abstract for a subclass.
     */
    abstract class Stub extends Binder implements IMediationAdapter {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
