/*
 * Watches one view's load. A failure goes to discardView so the next id is tried. Success swaps
 * this listener for a ForwardingAdListener, tells the loader's listener, and puts the view into
 * the container in place of whatever it held.
 */
package app.util;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;

import jp.co.telrotia.android.common.am.GpsAdView;

final class LoadedViewListener extends AdListener {
	final GpsAdLoader loader;
	private final GpsAdView view;

	LoadedViewListener(final GpsAdLoader loader, final GpsAdView view) {
		super();
		this.loader = loader;
		this.view = view;
	}

	@Override
	public final void onAdFailedToLoad(final int errorCode) {
		this.loader.discardView(this.view);
	}

	@Override
	public final void onAdLoaded() {
		final GpsAdLoader owner = this.loader;
		final GpsAdView loadedView = this.view;
		// Detached before the running check, so a stopped loader leaves the view with no listener.
		loadedView.setAdListener(null);
		if (!owner.running.get()) {
			return;
		}
		// Clearing currentView keeps message 101 from destroying the view about to be shown.
		owner.currentView.compareAndSet(loadedView, null);
		final ForwardingAdListener forwarding = new ForwardingAdListener(owner, loadedView);
		loadedView.setAdListener(forwarding);
		owner.listener.onAdLoaded();
		try {
			final ViewGroup group = owner.container.get();
			if (group != null) {
				group.removeAllViews();
				group.addView(loadedView);
				group.invalidate();
			}
		} catch (final Exception ignore) {
		}
	}

}
