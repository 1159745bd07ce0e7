/*
 * Builds one ad web container for each count held by the owner's controller, configures each with
 * the given config and adds it to the controller's list. It then moves the controller to am.START
 * even if some containers failed.
 */
package app.util;

import jp.co.imobile.sdkads.android.am;
import jp.co.imobile.sdkads.android.y;

final class SdkStartRunnable implements Runnable {
    private final SdkConfig config;
    final SdkHost owner;

    SdkStartRunnable(SdkHost sdkHost, SdkConfig sdkConfig) {
        owner = sdkHost;
        config = sdkConfig;
    }

    @Override
    public final void run() {
        // containerCount is read again on each pass, so a change during the loop changes how many
        // containers get built.
        if (owner.controller.containerCount > 0) {
            for (int i = 0; owner.controller.containerCount > i; i++) {
                try {
                    SdkEnvironment.ensureInitialized();
                    AdWebContainer adWebContainer = new AdWebContainer(owner.controller, SdkEnvironment.current(), owner.controller.listener, true);
                    SdkEnvironment.current();
                    adWebContainer.configure(config);
                    owner.controller.containers.add(adWebContainer);
                } catch (y e) {
                    // A failed container is reported to the listener and skipped, and the loop
                    // goes on with the next one.
                    owner.controller.listener.onFailed(e.a());
                }
            }
        }
        synchronized (this) {
            owner.controller.changeState(am.START);
        }
    }
}
