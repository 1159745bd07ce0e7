package app.util;

/**
 * Tells the spot's AdEventListener that the ad was shown.
 */
final class AdShowNotifier implements Runnable {
	final AdController controller;

	AdShowNotifier(final AdController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		this.controller.state.callback.onAdShowCompleted();
	}
}
