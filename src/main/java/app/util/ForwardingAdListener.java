/*
 * Listens to a banner that has already loaded. Left-application, loaded and opened events go to
 * the loader's listener, while a failed load goes to discardView, which detaches this listener and
 * moves on to the next ad unit id.
 */
package app.util;

import com.google.android.gms.ads.AdListener;

import jp.co.telrotia.android.common.am.GpsAdView;

final class ForwardingAdListener extends AdListener {

	private final GpsAdView view;
	final GpsAdLoader loader;

	ForwardingAdListener(final GpsAdLoader loader, final GpsAdView view) {
		super();
		this.loader = loader;
		this.view = view;
	}

	@Override
	public final void onAdFailedToLoad(final int errorCode) {
		this.loader.discardView(this.view);
	}

	@Override
	public final void onAdLeftApplication() {
		this.loader.listener.onAdLeftApplication();
	}

	@Override
	public final void onAdLoaded() {
		this.loader.listener.onAdLoaded();
	}

	@Override
	public final void onAdOpened() {
		this.loader.listener.onAdOpened();
	}

}
