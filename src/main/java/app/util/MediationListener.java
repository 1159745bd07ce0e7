package app.util;

import android.os.RemoteException;

/**
 * The caller's side of a mediated ad: ListenerAdapter forwards the adapter's events here.
 */
public interface MediationListener {
    void onAdLoaded() throws RemoteException;

    void onAdFailedToLoad() throws RemoteException;

    void onAdOpened() throws RemoteException;

    void onAdClosed() throws RemoteException;

    void onAdLeftApplication() throws RemoteException;

    void onAdClicked() throws RemoteException;
}
