package app.util;

/**
 * Tells the spot's AdEventListener that the ad was clicked.
 */
final class AdClickNotifier implements Runnable {
	final AdController controller;

	AdClickNotifier(final AdController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		this.controller.state.callback.onAdCliclkCompleted();
	}
}
