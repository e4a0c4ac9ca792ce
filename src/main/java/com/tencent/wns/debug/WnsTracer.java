package com.tencent.wns.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.base.debug.FileTracer;
import com.tencent.base.debug.FileTracerConfig;
import com.tencent.base.debug.FileTracerReader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Trace output of the WNS library: each line goes to a trace file and, when enabled, to logcat.
 * Levels are bits: v=1, d=2, i=4, w=8, e=16, a=32. The client and the service each have their
 * own file config; {@link #autoTrace} writes through the instance set last.
 */
public class WnsTracer implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static final int VERBOSE = 1;
	public static final int DEBUG = 2;
	public static final int INFO = 4;
	public static final int WARN = 8;
	public static final int ERROR = 16;
	public static final int ASSERT = 32;
	public static final int ALL = 63;

	/** Preferences that hold the trace levels, and their keys. */
	public static final String PREFERENCES_NAME = "wns.debug.tracer";
	public static final String KEY_FILE_TRACE_LEVEL = "file_trace_level";
	public static final String KEY_LOGCAT_TRACE_LEVEL = "logcat_trace_level";

	public static final FileTracerConfig CLIENT_CONFIG = new FileTracerConfig("wns.client", ".log");
	public static final FileTracerConfig SERVICE_CONFIG = new FileTracerConfig("wns.service", ".log");

	private static volatile WnsTracer instance;

	protected FileTracer fileTracer;
	protected volatile int fileTraceLevel = ALL;
	protected volatile int logcatTraceLevel = ALL;

	public WnsTracer() {
	}

	public WnsTracer(FileTracerConfig config) {
		fileTracer = new FileTracer(config);
	}

	public static void setInstance(WnsTracer tracer) {
		instance = tracer;
	}

	public static WnsTracer getTracer() {
		return instance;
	}

	/**
	 * Writes through the current instance; before one is set, to logcat only.
	 */
	public static void autoTrace(int level, String tag, String msg, Throwable tr) {
		WnsTracer tracer = instance;
		if (tracer != null) {
			tracer.trace(level, tag, msg, tr);
		} else {
			logcat(level, tag, msg, tr);
		}
	}

	public void trace(int level, String tag, String msg, Throwable tr) {
		if ((logcatTraceLevel & level) != 0 && Global.isLogcatEnable()) {
			logcat(level, tag, msg, tr);
		}
		FileTracer tracer = fileTracer;
		if (tracer != null && (fileTraceLevel & level) != 0) {
			tracer.trace(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);
		}
	}

	public void flush() {
		if (fileTracer != null) {
			fileTracer.flush();
		}
	}

	public void stop() {
		if (fileTracer != null) {
			fileTracer.stop();
		}
	}

	/**
	 * Reads the trace levels again; called with nulls to apply the stored values once.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		SharedPreferences sp = sharedPreferences;
		if (sp == null) {
			try {
				sp = Global.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			} catch (IllegalStateException e) {
				return;
			}
		}
		if (key == null || KEY_FILE_TRACE_LEVEL.equals(key)) {
			fileTraceLevel = sp.getInt(KEY_FILE_TRACE_LEVEL, ALL);
		}
		if (key == null || KEY_LOGCAT_TRACE_LEVEL.equals(key)) {
			logcatTraceLevel = sp.getInt(KEY_LOGCAT_TRACE_LEVEL, ALL);
		}
	}

	/**
	 * Joins the service trace of the span that ends at endTime into one file for upload.
	 */
	public static File prepareReportLogFileByTime(long endTime, long span) {
		WnsTracer tracer = instance;
		if (tracer != null) {
			tracer.flush();
		}
		File outDir = new File(Global.getContext().getCacheDir(), "wns_report_log");
		return new FileTracerReader(SERVICE_CONFIG).pack(0, outDir, endTime - span, endTime);
	}

	public static String printTimeStr(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
	}

	static void logcat(int level, String tag, String msg, Throwable tr) {
		switch (level) {
			case VERBOSE:
				Log.v(tag, msg, tr);
				break;
			case DEBUG:
				Log.d(tag, msg, tr);
				break;
			case INFO:
				Log.i(tag, msg, tr);
				break;
			case WARN:
				Log.w(tag, msg, tr);
				break;
			case ERROR:
				Log.e(tag, msg, tr);
				break;
			default:
				Log.wtf(tag, msg, tr);
				break;
		}
	}
}
