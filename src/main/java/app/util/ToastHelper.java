/*
 * Runs posted tasks in order on one daemon thread and keeps each task's Future in a queue, so
 * cancel can reach the ones still waiting. release cancels them and then shuts the executor down;
 * after that, post fails because submit rejects the task.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A screen's background worker: tasks run one after another off the UI thread; cancel drops the
 * ones still waiting, release ends the worker. ToastRunnable shows a toast when run.
 */
public final class ToastHelper {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            final Thread thread = new Thread(r, "ToastHelper");
            // As a daemon thread, the worker does not keep the VM alive on its own.
            thread.setDaemon(true);
            return thread;
        }
    });
    private final ConcurrentLinkedQueue<Future<?>> pending = new ConcurrentLinkedQueue<Future<?>>();

    public void post(Runnable task) {
        // The Futures of finished tasks stay in the queue until the next cancel drains them.
        pending.add(executor.submit(task));
    }

    /** Drops the tasks that have not started yet. */
    public void cancel() {
        Future<?> future;
        while ((future = pending.poll()) != null) {
            // Passing false lets a task that has already started finish; only the waiting ones are
            // dropped.
            future.cancel(false);
        }
    }

    public void release() {
        cancel();
        executor.shutdown();
    }

    public static class ToastRunnable implements Runnable {
        private final Context context;
        private final CharSequence text;
        private final int resId;
        private final int duration;

        public ToastRunnable(Context context, int resId, int duration) {
            this.context = context;
            this.text = null;
            this.resId = resId;
            this.duration = duration;
        }

        public ToastRunnable(Activity activity, String text, int duration) {
            this.context = activity;
            this.text = text;
            this.resId = 0;
            this.duration = duration;
        }

        @Override
        public void run() {
            // The String constructor sets text and the resource constructor leaves it null, so a
            // null text means the resource id is shown.
            if (text != null) {
                Toast.makeText(context, text, duration).show();
            } else {
                Toast.makeText(context, resId, duration).show();
            }
        }
    }
}
