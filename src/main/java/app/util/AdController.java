package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.imobile.sdkads.android.am;

/**
 * One ad spot of the web ad SDK: how many containers to build, the listener of failures, the
 * containers built so far and the state the spot is in. Ready, show and click go to
 * state.callback on the main thread.
 */
final class AdController {
    final AdState state;
    final AdEventListener listener;
    final int containerCount;
    final List<AdWebContainer> containers = new CopyOnWriteArrayList<AdWebContainer>();
    final Handler handler = new Handler(Looper.getMainLooper());
    volatile am current;

    AdController(AdEventListener listener, int containerCount) {
        this.state = new AdState(listener);
        this.listener = listener;
        this.containerCount = containerCount;
    }

    void changeState(am newState) {
        current = newState;
    }
}
