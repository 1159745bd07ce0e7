/*
 * Runs a task parked through set once a connectivity broadcast arrives while the network is
 * connected. The receiver is registered on the application context only when set turns the slot
 * from empty to filled, and unregistered when onReceive takes the task out, so registration
 * follows whether a task waits.
 */
package app.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import java.util.concurrent.atomic.AtomicReference;

/** Keeps one parked task and dispatches it once the network is connected again. */
public final class AtomicCallback extends BroadcastReceiver {
    private final Context context;
    private final AtomicReference<DeferredTask> task = new AtomicReference<DeferredTask>();

    public AtomicCallback(Activity activity) {
        this.context = activity.getApplicationContext();
    }

    /** Parks the task, replacing one parked before. */
    public void set(DeferredTask deferred) {
        if (task.getAndSet(deferred) == null && deferred != null) {
            final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // From API 33 on, the receiver is registered as not exported.
            if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
        }
    }

    @Override
    public void onReceive(Context ignored, Intent intent) {
        if (!ViewUtils.isNetworkConnected(context)) {
            return;
        }
        // Taking the task with getAndSet(null) lets only one broadcast dispatch it, even if
        // several arrive.
        final DeferredTask deferred = task.getAndSet(null);
        if (deferred != null) {
            context.unregisterReceiver(this);
            deferred.dispatch();
        }
    }
}
