/*
 * Log sink that EduLog forwards to once installed, with one method per level, each with and
 * without a Throwable and returning an int.
 */
package com.tencent.edu.utils;

public interface ILogPrinter {
	int d(String tag, String msg);

	int d(String tag, String msg, Throwable tr);

	int e(String tag, String msg);

	int e(String tag, String msg, Throwable tr);

	int i(String tag, String msg);

	int i(String tag, String msg, Throwable tr);

	int w(String tag, String msg);

	int w(String tag, String msg, Throwable tr);
}
