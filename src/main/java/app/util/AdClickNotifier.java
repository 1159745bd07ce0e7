package app.util;

/**
 * Tells the controller's video callback that the ad was clicked.
 */
final class AdClickNotifier implements Runnable {
	final AdController controller;

	AdClickNotifier(final AdController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		final AdEventListener callback = this.controller.state.callback;
		callback.onAdCliclkCompleted();
	}
}
