/*
 * Measures running time summed over start and stop intervals, and separately the time since a
 * pause was recorded. A pause while stopped is deferred and stamped by the next start. Example:
 * start at 1000 ms, stop at 1500 gives 500; start again at 2000 and getElapsedMs at 2300 gives
 * 800.
 */
package app.util;

import android.os.SystemClock;

final class Stopwatch
{
	private long lastStartMs = -1;
	private long accumulatedMs = 0;
	private long pauseStartMs = -1;
	private boolean pausePending = false;
	private boolean running = false;

	synchronized final void reset()
	{
		this.lastStartMs = -1;
		this.accumulatedMs = 0;
		this.pausePending = false;
		this.pauseStartMs = -1;
		this.running = false;
	}

	synchronized final long getElapsedMs()
	{
		// While running, the open interval since lastStartMs is added to the stored total without
		// changing it.
		long ms = this.accumulatedMs;
		if (this.running)
			ms += (this.lastStartMs < 0) ? 0 :
				SystemClock.elapsedRealtime() - this.lastStartMs;
		return ms;
	}

	synchronized final long getPausedDurationMs()
	{
		// Zero until a pause has been stamped; start and stop never clear pauseStartMs, only reset
		// does.
		if (this.pauseStartMs <= 0)
			return 0;
		return SystemClock.elapsedRealtime() - this.pauseStartMs;
	}

	synchronized final void start()
	{
		if (this.running)
			return;
		this.running = true;
		long nowMs = SystemClock.elapsedRealtime();
		// Stamps a pause requested while stopped, so the paused time counts from this start.
		if (this.pausePending)
		{
			this.pauseStartMs = nowMs;
			this.pausePending = false;
		}
		this.lastStartMs = nowMs;
	}

	synchronized final void pause()
	{
		if (this.running) // running
		{
			this.pauseStartMs = SystemClock.elapsedRealtime();
			this.pausePending = false;
		}
		else // not running
		{
			this.pausePending = true;
		}
	}

	synchronized final void stop()
	{
		if (!this.running)
			return;
		this.running = false;
		// Closes the open interval into the total; lastStartMs returns to -1 until the next start.
		this.accumulatedMs += (this.lastStartMs < 0) ? 0 :
			SystemClock.elapsedRealtime() - this.lastStartMs;
		this.lastStartMs = -1;
	}
}
