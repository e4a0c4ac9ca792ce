/*
 * Soft assertions that only write an error log when a check fails and never throw, so execution
 * always continues; the value-returning checks hand back their argument unchanged so they can wrap
 * an expression inline.
 */
package com.tencent.edu.utils;

import android.os.Looper;
import android.text.TextUtils;

@Deprecated
public class AssertUtils {
	private static final String TAG = "AssertUtils";

	// Assert value must true to avoid error
	public static void _assert(boolean value, String message) {
		if (!value) {
			String msg = "AssertionFailedError! message: " + message;
			EduLog.e(TAG, msg);
		}
	}

	// Assert value must non-null reference
	public static <T> T assertNonNull(T value) {
		if (value == null) {
			String msg = "assertNonNull";
			EduLog.e(TAG, msg);
		}
		return value;
	}

	public static void assertOnUiThread() {
		// A thread with no Looper gets null here, which also differs from the main Looper and is
		// logged.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			EduLog.e(TAG, "assertOnUiThread! IllegalStateException! Must be called from main thread");
		}
	}

	public static String assertStringNonEmpty(String value) {
		// TextUtils.isEmpty counts both null and the empty string as failing.
		if (TextUtils.isEmpty(value)) {
			String msg = "assertStringNonEmpty";
			EduLog.e(TAG, msg);
		}
		return value;
	}

	// Assert value must non-null reference
	public static <T> T assertNonNull(T value, String message) {
		if (value == null) {
			String msg = "assertNonNull, message: " + message;
			EduLog.e(TAG, msg);
		}
		return value;
	}

	public static String assertStringNonEmpty(String value, String message) {
		if (TextUtils.isEmpty(value)) {
			String msg = "assertStringNonEmpty, message: " + message;
			EduLog.e(TAG, msg);
		}
		return value;
	}
}
