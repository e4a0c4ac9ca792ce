package com.tencent.base.os.clock;

/**
 * Clock driven by the system AlarmManager through {@link AlarmClockService}, so that it also
 * fires while the device sleeps. Its name prefix is the broadcast action of the alarm.
 */
public class AlarmClock extends Clock {

	private final String namePrefix;

	public AlarmClock(String namePrefix, long interval, OnClockListener listener) {
		super(interval, listener);
		this.namePrefix = namePrefix;
	}

	public String getNamePrefix() {
		return namePrefix;
	}

	@Override
	public void setInterval(long interval) {
		super.setInterval(interval);
		if (!isCanceled() && AlarmClockService.isSet(this)) {
			AlarmClockService.set(this);
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		AlarmClockService.cancel(this);
	}

	boolean fire() {
		return arrive();
	}

	void restart() {
		setCanceled(false);
	}
}
