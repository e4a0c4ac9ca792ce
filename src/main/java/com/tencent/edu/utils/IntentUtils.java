/*
 * Reads typed extras from an Intent without letting failures escape: every getter first checks
 * that the extras can be read, catches any exception and falls back to the default or an empty
 * string. The numeric and boolean getters also accept a value stored as a String and parse it.
 */
package com.tencent.edu.utils;

import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {

	public static boolean isSafeIntent(Intent intent) {
		try {
			Bundle data = intent.getExtras();
			if (data != null) {
				// Calling size() makes the Bundle read its contents, so a failure to unpack the
				// extras surfaces here and yields false.
				data.size();
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public static boolean safeGetBooleanFromIntent(String key, boolean defaultValue, Intent intent) {
		if (key == null || intent == null) {
			return defaultValue;
		}
		if (!isSafeIntent(intent)) {
			return defaultValue;
		}
		try {
			boolean defaultResult = intent.getBooleanExtra(key, defaultValue);
			// getBooleanExtra gives the default when the extra is missing or has another type, so
			// a String extra is parsed instead; e.g. default false with extra "true" stored as a
			// String returns true.
			if (defaultResult == defaultValue && intent.hasExtra(key) && intent.getStringExtra(key) != null) {
				return Boolean.parseBoolean(intent.getStringExtra(key));
			}
			return defaultResult;
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static double safeGetDoubleFromIntent(String key, double defaultValue, Intent intent) {
		if (key == null || intent == null) {
			return defaultValue;
		}
		if (!isSafeIntent(intent)) {
			return defaultValue;
		}
		try {
			double defaultResult = intent.getDoubleExtra(key, defaultValue);
			// If the extra is not a String, getStringExtra gives null, parseDouble throws and the
			// catch returns the default; the float, int and long getters behave the same way.
			if (defaultResult == defaultValue && intent.hasExtra(key)) {
				return Double.parseDouble(intent.getStringExtra(key));
			}
			return defaultResult;
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static float safeGetFloatFromIntent(String key, float defaultValue, Intent intent) {
		if (key == null || intent == null) {
			return defaultValue;
		}
		if (!isSafeIntent(intent)) {
			return defaultValue;
		}
		try {
			float defaultResult = intent.getFloatExtra(key, defaultValue);
			if (defaultResult == defaultValue && intent.hasExtra(key)) {
				return Float.parseFloat(intent.getStringExtra(key));
			}
			return defaultResult;
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static int safeGetIntFromIntent(String key, int defaultValue, Intent intent) {
		if (key == null || intent == null) {
			return defaultValue;
		}
		if (!isSafeIntent(intent)) {
			return defaultValue;
		}
		try {
			int defaultResult = intent.getIntExtra(key, defaultValue);
			if (defaultResult == defaultValue && intent.hasExtra(key)) {
				return Integer.parseInt(intent.getStringExtra(key));
			}
			return defaultResult;
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static long safeGetLongFromIntent(String key, long defaultValue, Intent intent) {
		if (key == null || intent == null) {
			return defaultValue;
		}
		if (!isSafeIntent(intent)) {
			return defaultValue;
		}
		try {
			long defaultResult = intent.getLongExtra(key, defaultValue);
			if (defaultResult == defaultValue && intent.hasExtra(key)) {
				return Long.parseLong(intent.getStringExtra(key));
			}
			return defaultResult;
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Never returns null: a null argument, missing key, unreadable extras or non-String extra all
	 * give the empty string.
	 */
	public static String safeGetStringFromIntent(String key, Intent intent) {
		String tmp;

		if (key == null || intent == null) {
			return "";
		}
		if (!isSafeIntent(intent)) {
			return "";
		}
		try {
			tmp = intent.getStringExtra(key);
			if (tmp == null) {
				tmp = "";
			}
		} catch (Exception e) {
			tmp = "";
		}
		return tmp;
	}
}
