/*
 * Loads a banner by working through a queue of ad unit ids on the loader's Handler. Message 100
 * takes the next id, builds a GpsAdView for it and starts its load. LoadedViewListener then either
 * shows the view in the container or calls discardView, which sends another 100 for the following
 * id. An exhausted queue is rebuilt from the fallback ids alone and retried after a delay, and
 * offline requests are deferred. Message 101 destroys the view still loading, and clearing running
 * halts the cycle.
 */
package app.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.adwhirl.AdWhirlLayout;
import com.google.ads.AdSize;
import com.google.android.gms.ads.AdListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.telrotia.android.common.am.GpsAdView;

public class GpsAdLoader {

	final ActivityContextRef adContext;
	final AtomicCallback reconnectReceiver;
	final WeakReference<ViewGroup> container;
	private final String fallbackId;
	private final String[] fallbackIds;
	final DfpPlacement config;
	final AtomicReference<Iterator<String>> pendingIds = new AtomicReference<Iterator<String>>();
	/**
	 * The view whose load is in flight; success and failure clear it with compareAndSet, and
	 * message 101 takes and destroys it.
	 */
	final AtomicReference<GpsAdView> currentView = new AtomicReference<GpsAdView>();
	final AtomicLong lastFetchTime = new AtomicLong();
	final AdListener listener;
	/** The listener forwards through this, so destroy can detach the banner's listener. */
	final ListenerReference listenerRef = new ListenerReference();
	public final AtomicInteger requestCount;

	/**
	 * Once false, message 100 is ignored, createAdView returns null and discardView only detaches
	 * the listener.
	 */
	public final AtomicBoolean running = new AtomicBoolean(true);

	public final Handler handler = new Handler() {

		@Override
		public final void handleMessage(final Message message) {
			if (message.what == 100) {
				if (!GpsAdLoader.this.running.get()) {
					return;
				}
				// The view in obj is the one that just failed. It is destroyed only if it has no
				// parent, so a banner already placed in the container is left alone, and any error
				// from destroy is ignored.
				if ((message.obj instanceof GpsAdView)) {
					final GpsAdView previous = (GpsAdView) message.obj;
					if (previous != null) {
						try {
							if (previous.getParent() == null) {
								previous.destroy();
							}
						} catch (final Throwable ignore) {
						}
					}
				}
				final GpsAdLoader loader = GpsAdLoader.this;
				// When offline, the message is parked in reconnectReceiver as a DeferredMessage
				// instead of being retried now.
				final boolean connected = ViewUtils.isNetworkConnected(loader.adContext.get());
				if (connected) {
					final Iterator<String> ids = loader.pendingIds.get();
					final boolean hasNext = ids.hasNext();
					if (hasNext) {
						loader.requestCount.incrementAndGet();
						final String adUnitId = ids.next();
						// Only an Activity can host the view. With anything else, createAdView
						// gets null, nothing is loaded and no further message is sent from here.
						final Object target = loader.adContext.reference.get();
						Activity activity;
						if ((target != null && (Activity.class
								.isInstance(target)))) {
							activity = (Activity.class.cast(target));
						} else {
							activity = null;
						}
						final GpsAdView adView = loader.createAdView(activity, adUnitId);

						if (adView != null) {
							adView.setAdListener(new LoadedViewListener(
									loader, adView));
							loader.currentView.set(adView);
							try {
								adView.loadAd(GpsAdLoader.this.config);
							} catch (final Throwable error) {
								if (DebugFlags.enabled.get()) {
									error.printStackTrace();
								}
							}
						}
						return;
					}
					// All ids tried: rebuild the queue and retry 20 s after the previous build.
					final long fetchTime = loader.lastFetchTime.get();
					final long now = SystemClock.elapsedRealtime();
					final long delay = (fetchTime + 20000 - now);
					final String noPrimaryId = null;
					// Passing null drops the primary id, so later rounds try only the fallback
					// ids; buildIdQueue also restamps lastFetchTime, so the next round is timed
					// from now.
					final Iterator<String> queue = loader.buildIdQueue(noPrimaryId);
					loader.pendingIds.set(queue);
					final Message retry = message.getTarget().obtainMessage();

					// A copy is sent because the handled message is recycled after handleMessage
					// returns; it keeps what and obj.
					retry.copyFrom(message);
					// Example: built at 100000 ms and exhausted at 112000 ms gives 8000 ms;
					// exhausted at 125000 ms gives -5000, clamped to 0.
					final long clampedDelay = (delay < 0 ? 0 : delay);
					loader.handler.sendMessageDelayed(retry, clampedDelay);
					return;
				}
				loader.reconnectReceiver.set(loader.new DeferredMessage(message));
				return;

			}
			if (message.what == 101) {
				final GpsAdView current = GpsAdLoader.this.currentView
						.getAndSet(null);
				if (current != null) {
					try {
						if (current.getParent() == null) {
							current.destroy();
						}
					} catch (final Throwable ignore) {
					}

				}
			}
		}
	};

	public GpsAdLoader(final Activity activity, final AdWhirlLayout layout,
			final String primaryId, final DfpPlacement placement,
			final AdListener adListener, final String fallbackId, final String... fallbackIds) {

		this.adContext = new ActivityContextRef(activity);
		this.reconnectReceiver = new AtomicCallback(activity);
		this.container = new WeakReference<ViewGroup>(layout);
		this.listenerRef.set(adListener);
		this.listener = this.listenerRef;
		this.config = placement;
		this.fallbackId = fallbackId;
		this.fallbackIds = fallbackIds;
		final Iterator<String> queue = buildIdQueue(primaryId);
		this.pendingIds.set(queue);
		this.requestCount = new AtomicInteger(0);
	}

	/**
	 * Orders ids as primary, fallbackId, then fallbackIds, skipping nulls but keeping duplicates:
	 * primary A, fallback B and extras {null, C} give A, B, C.
	 */
	final Iterator<String> buildIdQueue(final String primaryId) {
		final ArrayList<String> ids = new ArrayList<String>();
		if (primaryId != null) {
			ids.add(primaryId);
		}
		if (this.fallbackId != null) {
			ids.add(this.fallbackId);
		}
		if (this.fallbackIds != null) {
			final String[] extraIds = this.fallbackIds;
			for (final String id : extraIds) {
				if (id != null) {
					ids.add(id);
				}
			}
		}
		final long now = SystemClock.elapsedRealtime();
		this.lastFetchTime.set(now);
		return ids.iterator();
	}

	/**
	 * Detaches the listener first, so the failed view sends no more callbacks even when stopped.
	 * currentView is cleared only if it still holds this view, and the view rides in obj so the
	 * handler can destroy it before trying the next id.
	 */
	public final void discardView(final GpsAdView view) {
		view.setAdListener(null);
		if (!this.running.get()) {
			return;
		}
		this.currentView.compareAndSet(view, null);
		final Message next = this.handler.obtainMessage(100, view);
		this.handler.sendMessage(next);
	}

	/**
	 * A null config, activity, size or id, or a stopped loader, yields null; so does any Throwable
	 * while creating the view.
	 */
	final GpsAdView createAdView(final Activity activity, final String adUnitId) {
		AdSize size = null;
		if (this.config != null) {
			size = this.config.adSize;
		}
		if (activity == null || size == null || adUnitId == null
				|| !this.running.get()) {
			return null;
		}
		try {
			GpsAdView view;
			view = GpsAdView.create(activity, adUnitId);
			if (view != null) {
				view.setAdSize(size);
			}
			view.setTag(this);
			return view;

		} catch (Throwable error) {
			return null;
		}
	}

	/**
	 * Copies what and obj into a new message on the same handler, because the original is recycled
	 * once handleMessage returns. A null message or one with no target leaves forwarded null, and
	 * dispatch then does nothing.
	 */
	final class DeferredMessage extends DeferredTask {
		private final Message forwarded;

		DeferredMessage(final Message message) {
			final Handler target;
			if (!(message != null)) {
				target = null;
			} else {
				target = message.getTarget();
			}
			Message copy = null;
			if (target != null) {
				copy = target.obtainMessage(message.what, message.obj);
			}
			this.forwarded = copy;
		}

		@Override
		protected final void dispatch() {
			if (this.forwarded != null) {
				this.forwarded.sendToTarget();
			}
		}
	}
}
