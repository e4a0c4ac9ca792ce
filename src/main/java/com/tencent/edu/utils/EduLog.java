/*
 * Routes log calls to a pluggable ILogPrinter or, when none is installed, to android.util.Log,
 * returning whichever result the chosen sink gives. The printer is one static slot set by
 * setLogPrinter and shared by all callers. Each level (d, i, w, e) has a plain overload, a
 * Throwable overload and a format-with-arguments overload, and every message passes through
 * normalizeMessage before output.
 */
package com.tencent.edu.utils;

import android.annotation.SuppressLint;
import android.util.Log;

/**
 * Log打印类
 */
public class EduLog {
	/**
	 * Null means fall back to android.util.Log; it can be replaced at any time by setLogPrinter.
	 */
	private static ILogPrinter printer = null;
	public static boolean enabled;

	/**
	 * Formats with String.format; a bad pattern or argument mismatch does not throw but yields the
	 * exception's message as the log text, and a null exception message becomes the string "null".
	 */
	private static String formatMessage(String message, Object... args) {
		String buffer;
		try {
			buffer = String.format(message, args);
		} catch (Exception e) {
			buffer = String.valueOf(e.getMessage());
		}
		return buffer;
	}

	public static int d(String tag, String msg) {
		// Read the shared field once into a local so the null check and the call use the same
		// printer even if setLogPrinter runs in between.
		ILogPrinter printer = EduLog.printer;
		if (printer != null) {
			return printer.d(tag, normalizeMessage(msg));
		}
		return Log.d(tag, normalizeMessage(msg));
	}

	/**
	 * Writes one error line per stack frame under the tag dumpStack, with only class and method
	 * names, not the exception message or line numbers.
	 */
	public static void dumpStack(Throwable ex) {
		StackTraceElement[] elements = ex.getStackTrace();
		String message;
		for (StackTraceElement element : elements) {
			message = element.getClassName() + "." + element.getMethodName() + "()";
			EduLog.e("dumpStack", "-------" + message);
		}
	}

	public static int e(String tag, String msg) {
		ILogPrinter printer = EduLog.printer;
		if (printer != null) {
			return printer.e(tag, normalizeMessage(msg));
		}
		return Log.e(tag, normalizeMessage(msg));
	}

	public static int i(String tag, String msg) {
		ILogPrinter printer = EduLog.printer;
		if (printer != null) {
			return printer.i(tag, normalizeMessage(msg));
		}
		return Log.i(tag, normalizeMessage(msg));
	}

	public static void setLogPrinter(ILogPrinter printer) {
		EduLog.printer = printer;
	}

	public static int w(String tag, String msg) {
		ILogPrinter printer = EduLog.printer;
		if (printer != null) {
			return printer.w(tag, normalizeMessage(msg));
		}
		return Log.w(tag, normalizeMessage(msg));
	}

	public static int d(String tag, String msg, Throwable tr) {
		ILogPrinter printer = EduLog.printer;
		if (printer != null) {
			return printer.d(tag, normalizeMessage(msg), tr);
		} else {
			return Log.d(tag, normalizeMessage(msg), tr);
		}
	}

	public static int e(String tag, String msg, Throwable tr) {
		ILogPrinter printer = EduLog.printer;
		if (printer != null) {
			return printer.e(tag, normalizeMessage(msg), tr);
		} else {
			return Log.e(tag, normalizeMessage(msg), tr);
		}
	}

	public static int i(String tag, String msg, Throwable tr) {
		ILogPrinter printer = EduLog.printer;
		if (printer != null) {
			return printer.i(tag, normalizeMessage(msg), tr);
		} else {
			return Log.i(tag, normalizeMessage(msg), tr);
		}
	}

	public static int w(String tag, String msg, Throwable tr) {
		ILogPrinter printer = EduLog.printer;
		if (printer != null) {
			return printer.w(tag, normalizeMessage(msg), tr);
		} else {
			return Log.w(tag, normalizeMessage(msg), tr);
		}
	}

	/**
	 * A call with only tag and message picks the two-argument overload, so formatting happens only
	 * when arguments are passed.
	 */
	public static int d(String tag, String msgFormat, Object... args) {
		msgFormat = formatMessage(msgFormat, args);
		ILogPrinter printer = EduLog.printer;
		if (printer != null) {
			return printer.d(tag, normalizeMessage(msgFormat));
		} else {
			return Log.d(tag, normalizeMessage(msgFormat));
		}
	}

	public static int e(String tag, String msgFormat, Object... args) {
		msgFormat = formatMessage(msgFormat, args);
		ILogPrinter printer = EduLog.printer;
		if (printer != null) {
			return printer.e(tag, normalizeMessage(msgFormat));
		} else {
			return Log.e(tag, normalizeMessage(msgFormat));
		}
	}

	public static int i(String tag, String msgFormat, Object... args) {
		msgFormat = formatMessage(msgFormat, args);
		ILogPrinter printer = EduLog.printer;
		if (printer != null) {
			return printer.i(tag, normalizeMessage(msgFormat));
		} else {
			return Log.i(tag, normalizeMessage(msgFormat));
		}
	}

	public static int w(String tag, String msgFormat, Object... args) {
		msgFormat = formatMessage(msgFormat, args);
		ILogPrinter printer = EduLog.printer;
		if (printer != null) {
			return printer.w(tag, normalizeMessage(msgFormat));
		} else {
			return Log.w(tag, normalizeMessage(msgFormat));
		}
	}

	/**
	 * Returns the message unchanged; every output path calls it, so any rewriting of messages
	 * would apply to all levels.
	 */
	@SuppressLint("DefaultLocale")
	private static String normalizeMessage(String message) {
		return message;
	}
}
