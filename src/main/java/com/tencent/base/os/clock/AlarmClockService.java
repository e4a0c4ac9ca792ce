package com.tencent.base.os.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.tencent.base.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets AlarmClocks on the system AlarmManager: each clock's name prefix is the action of the
 * broadcast that the alarm sends, and a receiver for it calls the clock.
 */
public final class AlarmClockService {

	private static final Map<String, BroadcastReceiver> RECEIVERS = new HashMap<String, BroadcastReceiver>();

	private AlarmClockService() {
	}

	private static PendingIntent pendingIntent(Context context, AlarmClock clock) {
		return PendingIntent.getBroadcast(context, 0, new Intent(clock.getNamePrefix()),
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	static synchronized boolean isSet(AlarmClock clock) {
		return RECEIVERS.containsKey(clock.getNamePrefix());
	}

	/**
	 * Sets (or sets again) the clock's repeating alarm.
	 *
	 * @return false when the alarm could not be set
	 */
	public static synchronized boolean set(final AlarmClock clock) {
		try {
			Context context = Global.getContext();
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if (am == null) {
				return false;
			}
			clock.restart();
			if (!RECEIVERS.containsKey(clock.getNamePrefix())) {
				BroadcastReceiver receiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context ctx, Intent intent) {
						if (!clock.fire()) {
							cancel(clock);
						}
					}
				};
				context.registerReceiver(receiver, new IntentFilter(clock.getNamePrefix()));
				RECEIVERS.put(clock.getNamePrefix(), receiver);
			}
			long interval = clock.getInterval();
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, interval,
					pendingIntent(context, clock));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static synchronized void cancel(AlarmClock clock) {
		BroadcastReceiver receiver = RECEIVERS.remove(clock.getNamePrefix());
		try {
			Context context = Global.getContext();
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if (am != null) {
				am.cancel(pendingIntent(context, clock));
			}
			if (receiver != null) {
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			// the alarm or receiver is already gone
		}
	}
}
