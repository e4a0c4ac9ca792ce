package com.tencent.base.os;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A started HandlerThread with its Handler.
 */
public class HandlerThreadEx {

	private final HandlerThread thread;
	private final Handler handler;

	/**
	 * @param name     thread name
	 * @param daemon   whether the thread is a daemon
	 * @param priority a Process thread priority (0 is the default)
	 * @param callback handles the messages first; may be null
	 */
	public HandlerThreadEx(String name, boolean daemon, int priority, Handler.Callback callback) {
		thread = new HandlerThread(name, priority);
		thread.setDaemon(daemon);
		thread.start();
		handler = new Handler(thread.getLooper(), callback);
	}

	public Handler getHandler() {
		return handler;
	}

	public Looper getLooper() {
		return thread.getLooper();
	}

	public void stop() {
		thread.quit();
	}
}
