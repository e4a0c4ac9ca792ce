package com.tencent.wns.debug;

/**
 * Trace of the WNS service side, written to the service trace file.
 */
public class WnsLog {

	private static volatile WnsTracer instance;

	public static WnsTracer getInstance() {
		if (instance == null) {
			synchronized (WnsLog.class) {
				if (instance == null) {
					WnsTracer tracer = new WnsTracer(WnsTracer.SERVICE_CONFIG);
					tracer.onSharedPreferenceChanged(null, null);
					instance = tracer;
				}
			}
		}
		return instance;
	}

	public static void v(String tag, String msg) {
		getInstance().trace(WnsTracer.VERBOSE, tag, msg, null);
	}

	public static void v(String tag, String msg, Throwable tr) {
		getInstance().trace(WnsTracer.VERBOSE, tag, msg, tr);
	}

	public static void d(String tag, String msg) {
		getInstance().trace(WnsTracer.DEBUG, tag, msg, null);
	}

	public static void d(String tag, String msg, Throwable tr) {
		getInstance().trace(WnsTracer.DEBUG, tag, msg, tr);
	}

	public static void i(String tag, String msg) {
		getInstance().trace(WnsTracer.INFO, tag, msg, null);
	}

	public static void i(String tag, String msg, Throwable tr) {
		getInstance().trace(WnsTracer.INFO, tag, msg, tr);
	}

	public static void w(String tag, String msg) {
		getInstance().trace(WnsTracer.WARN, tag, msg, null);
	}

	public static void w(String tag, String msg, Throwable tr) {
		getInstance().trace(WnsTracer.WARN, tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		getInstance().trace(WnsTracer.ERROR, tag, msg, null);
	}

	public static void e(String tag, String msg, Throwable tr) {
		getInstance().trace(WnsTracer.ERROR, tag, msg, tr);
	}
}
