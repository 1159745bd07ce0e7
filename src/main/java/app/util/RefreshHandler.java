package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.telrotia.android.common.am.custom.RefreshRelativeLayout;

/**
 * Refreshes a custom event's ad view: message 5 re-issues the network's load on the view. The
 * refresh period and the forced refresh are in seconds; 0 or less turns each off. A refresh due
 * while paused waits as the pending task until resume or the next window show.
 */
@SuppressWarnings("rawtypes")
public abstract class RefreshHandler extends Handler implements RefreshRelativeLayout.RefreshableAd {
    static final int REFRESH = 5;

    public final View adView;
    public final View view;
    /** The network's name, shown in the debug label. */
    public final AtomicReference<String> label = new AtomicReference<String>();
    public final AtomicReference<String> networkName = label;
    public final AtomicReference<RefreshTask> pendingTask = new AtomicReference<RefreshTask>();
    public final AtomicReference<RefreshTask> pendingRefresh = pendingTask;
    final long refreshMs;
    final long forceMs;
    private final AtomicBoolean paused = new AtomicBoolean(false);
    private final AtomicBoolean stopped = new AtomicBoolean(false);

    protected RefreshHandler(View adView, int refreshSec, int forceSec) {
        super(Looper.getMainLooper());
        this.adView = adView;
        this.view = adView;
        this.refreshMs = refreshSec * 1000L;
        this.forceMs = forceSec * 1000L;
    }

    /** Re-issues the network's load on the view. */
    protected void applyToView(View v) {
    }

    protected void onDestroyView(View v) {
        applyToView(v);
    }

    public void attach(View v) {
        onDestroyView(v);
    }

    /** Schedules the next refresh one period from now. */
    public void startRefresh() {
        removeMessages(REFRESH);
        if (refreshMs > 0 && !stopped.get()) {
            sendEmptyMessageDelayed(REFRESH, refreshMs);
        }
    }

    public void refresh() {
        startRefresh();
    }

    public void release() {
        startRefresh();
    }

    /** Ends refreshing: nothing queued on this handler runs any more. */
    public void stop() {
        stopped.set(true);
        removeCallbacksAndMessages(null);
        pendingTask.set(null);
    }

    public void cancel() {
        stop();
    }

    public void clear() {
        stop();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != REFRESH || stopped.get()) {
            return;
        }
        if (paused.get()) {
            pendingTask.compareAndSet(null, new RefreshTask());
            return;
        }
        attach(adView);
    }

    /**
     * Runs a pending refresh, or forces one when the last load is forceSec old; true while this
     * handler keeps the ad fresh itself, so the banner does not reload it.
     */
    @Override
    public boolean isRefreshDue(long elapsedMs, long pausedMs) {
        final RefreshTask pending = pendingTask.getAndSet(null);
        if (pending != null) {
            pending.run();
            return true;
        }
        if (forceMs > 0 && pausedMs >= forceMs) {
            sendEmptyMessage(REFRESH);
            return true;
        }
        return refreshMs > 0;
    }

    @Override
    public String getLabel() {
        return label.get();
    }

    @Override
    public void pause() {
        paused.set(true);
    }

    @Override
    public void resume() {
        paused.set(false);
        final RefreshTask pending = pendingTask.getAndSet(null);
        if (pending != null) {
            pending.run();
        }
    }

    /** A refresh to run later. */
    public class RefreshTask implements Runnable {
        @Override
        public void run() {
            sendEmptyMessage(REFRESH);
        }
    }

    public class PendingRefresh extends RefreshTask {
    }
}
