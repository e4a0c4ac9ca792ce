package com.tencent.base.os.clock;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Clock run by a Handler on a shared background thread.
 */
public class SimpleClock extends Clock implements Runnable {

	private static Handler sHandler;

	private static synchronized Handler handler() {
		if (sHandler == null) {
			HandlerThread thread = new HandlerThread("Wns.SimpleClock");
			thread.start();
			sHandler = new Handler(thread.getLooper());
		}
		return sHandler;
	}

	protected SimpleClock(long interval, OnClockListener listener) {
		super(interval, listener);
	}

	/**
	 * Starts a clock: first call after delay ms, then every interval ms.
	 */
	public static SimpleClock set(long delay, long interval, OnClockListener listener) {
		SimpleClock clock = new SimpleClock(interval, listener);
		handler().postDelayed(clock, Math.max(0, delay));
		return clock;
	}

	/**
	 * Stops the clock; null is allowed.
	 */
	public static void cancel(SimpleClock clock) {
		if (clock != null) {
			clock.cancel();
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		handler().removeCallbacks(this);
	}

	@Override
	public void run() {
		if (arrive()) {
			handler().postDelayed(this, getInterval());
		}
	}
}
