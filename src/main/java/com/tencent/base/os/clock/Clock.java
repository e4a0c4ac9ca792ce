package com.tencent.base.os.clock;

/**
 * A repeating timer that calls its listener every interval until canceled or until the listener
 * returns false.
 */
public abstract class Clock {

	private volatile long interval;
	private final OnClockListener listener;
	private volatile boolean canceled;

	protected Clock(long interval, OnClockListener listener) {
		this.interval = interval;
		this.listener = listener;
	}

	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public OnClockListener getListener() {
		return listener;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void cancel() {
		canceled = true;
	}

	protected void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	/**
	 * Calls the listener; a false answer cancels the clock.
	 *
	 * @return whether the clock keeps running
	 */
	protected boolean arrive() {
		if (canceled) {
			return false;
		}
		boolean keep = listener == null || listener.onClockArrived(this);
		if (!keep) {
			cancel();
		}
		return keep && !canceled;
	}
}
