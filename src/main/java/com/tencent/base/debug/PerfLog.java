package com.tencent.base.debug;

import android.util.Log;

/**
 * Timing notes of the library's slow steps.
 */
public final class PerfLog {

	public static final String TAG = "WnsPerf";

	private PerfLog() {
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}
}
