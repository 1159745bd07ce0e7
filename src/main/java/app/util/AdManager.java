/*
 * Gives the ad and report code one shared executor: every task passed to execute or schedule runs
 * on a single background thread, one after another in the order submitted.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** The shared background executor of the ad and report code. */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            final Thread thread = new Thread(r, "AdManager");
            // A daemon thread does not keep the process alive when only it remains.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static AdManager getInstance() {
        return INSTANCE;
    }

    private AdManager() {
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }

    public void schedule(Runnable command) {
        executor.execute(command);
    }
}
