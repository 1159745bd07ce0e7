/*
 * Sends message 100 to the loader's handler, starting a load attempt with the next queued ad unit
 * id.
 */
package app.util;

import android.os.Handler;

final class ScheduleLoadRunnable implements Runnable {

	final GpsAdLoader loader;

	ScheduleLoadRunnable(final GpsAdLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		final Handler handler = this.loader.handler;
		handler.sendEmptyMessage(100);
	}
}
