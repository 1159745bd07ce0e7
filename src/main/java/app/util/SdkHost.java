package app.util;

import android.content.Context;

/** Starts an ad spot: its containers are built and loaded on the main thread. */
final class SdkHost {
    final AdController controller;

    SdkHost(Context context, AdController controller) {
        SdkEnvironment.init(context);
        this.controller = controller;
    }

    void start(SdkConfig config) {
        controller.handler.post(new SdkStartRunnable(this, config));
    }
}
