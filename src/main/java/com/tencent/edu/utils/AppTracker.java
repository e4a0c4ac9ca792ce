/*
 * Logs timing checkpoints: start sets a shared baseline, and each trace reports milliseconds since
 * the previous checkpoint and since start.
 */
package com.tencent.edu.utils;

public class AppTracker {
	private static final String TAG = "edu_AppTracker";
	private static long lastTime;
	private static long startTime;

	public static void start(final String tag) {
		startTime = lastTime = System.currentTimeMillis();
		EduLog.w(TAG, "[" + tag + "]trace start:" + startTime);
	}

	public static void trace(final String tag) {
		long now = System.currentTimeMillis();
		// Start at 1000 then trace at 1200 and 1500 logs +200ms,200ms then +300ms,500ms.
		EduLog.w(TAG, "[" + tag + "]trace:[+" + (now - lastTime) + "ms" + "," + (now - startTime) + "ms" + " ] "
				+ now);
		lastTime = now;
	}
}
