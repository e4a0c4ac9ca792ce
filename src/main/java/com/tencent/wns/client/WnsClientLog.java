/*
 * Lazily creates one process-wide tracer that writes the client's log file and registers itself as
 * the shared WnsTracer instance. Every static level method goes through getInstance and trace with
 * a fixed level: v=1, d=2, i=4, w=8, e=16. pack collects the service-side and the client-side
 * traces into one zip.
 */
package com.tencent.wns.client;

import com.tencent.base.debug.FileTracer;
import com.tencent.base.debug.FileTracerReader;
import com.tencent.base.util.FileUtils;
import com.tencent.wns.debug.WnsTracer;

import java.io.File;

public class WnsClientLog extends WnsTracer {

	/**
	 * Volatile so that the unlocked first null check in getInstance sees a fully built instance.
	 */
	public static volatile WnsClientLog instance;

	/**
	 * Sets up the file tracer before registering this object and applying preference settings, so
	 * later trace calls have a writer.
	 */
	public WnsClientLog() {
		fileTracer = new FileTracer(CLIENT_CONFIG);
		WnsTracer.setInstance(this);
		onSharedPreferenceChanged(null, null);
	}

	public static final void d(String category, String content) {
		getInstance().trace(2, category, content, null);
	}

	public static final void e(String category, String content) {
		getInstance().trace(16, category, content, null);
	}

	public static void ensureLogsToFile() {
		getInstance().flush();
	}

	public static WnsClientLog getInstance() {
		if (instance == null) {
			// Double-checked locking: the second check stops two threads that both saw null from
			// building two tracers.
			synchronized (WnsClientLog.class) {
				if (null == instance) {
					instance = new WnsClientLog();
				}
			}
		}
		return instance;
	}

	public static final void i(String category, String content) {
		getInstance().trace(4, category, content, null);
	}

	public static boolean packLogs(long uin, File cacheDir, File outFile) {
		return getInstance().pack(uin, cacheDir, outFile);
	}

	public static final void v(String category, String content) {
		getInstance().trace(1, category, content, null);
	}

	public static final void w(String category, String content) {
		getInstance().trace(8, category, content, null);
	}

	public boolean pack(long uin, File repeatDir, File outFile) {
		File[] files = new File[2];
		// Two readers, one per config, each produce one packed file. The return value is whatever
		// FileUtils.zip reports for those two entries.
		FileTracerReader readerA = new FileTracerReader(SERVICE_CONFIG);
		files[0] = readerA.pack(uin, repeatDir, false);
		FileTracerReader readerB = new FileTracerReader(CLIENT_CONFIG);
		files[1] = readerB.pack(uin, repeatDir, false);
		return FileUtils.zip(files, outFile);
	}

	public static final void d(String category, String content, Throwable tr) {
		getInstance().trace(2, category, content, tr);
	}

	public static final void e(String category, String content, Throwable tr) {
		getInstance().trace(16, category, content, tr);
	}

	public static final void i(String category, String content, Throwable tr) {
		getInstance().trace(4, category, content, tr);
	}

	public static final void v(String category, String content, Throwable tr) {
		getInstance().trace(1, category, content, tr);
	}

	public static final void w(String category, String content, Throwable tr) {
		getInstance().trace(8, category, content, tr);
	}

}
