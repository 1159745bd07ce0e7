package app.util;

/**
 * Tells the controller's video callback that the ad is ready.
 */
final class AdReadyNotifier implements Runnable {
	final AdController controller;

	AdReadyNotifier(final AdController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		this.controller.state.callback.onAdReadyCompleted();
	}
}
