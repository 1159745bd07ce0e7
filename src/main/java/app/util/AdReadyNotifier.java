package app.util;

/**
 * Tells the spot's AdEventListener that the ad is ready.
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
