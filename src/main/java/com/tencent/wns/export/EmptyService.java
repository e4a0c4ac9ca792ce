package com.tencent.wns.export;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.wns.data.Option;

/**
 * A service with nothing to do: starting it keeps the app's process alive for a while. The
 * "start_source" extra of the last start is kept as the option of that name.
 */
public class EmptyService extends Service {

	/** Option key that turns the daemon start off when false. */
	public static final String KEY_DAEMON_ENABLED = "wns.daemon.enabled";

	/**
	 * Whether the daemon start is on (the default).
	 */
	public static boolean shouldStartDaemon() {
		return Option.getBoolean(KEY_DAEMON_ENABLED, true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra("start_source")) {
			Option.putInt("start_source", intent.getIntExtra("start_source", 0)).commit();
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
