package com.tencent.base.debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Writes trace lines to the hourly files of its config. Lines are buffered and written by
 * {@link #flush()}, or once the buffer holds many lines.
 */
public class FileTracer {

	private static final int FLUSH_LINES = 64;

	private final FileTracerConfig config;
	private final List<String> buffer = new ArrayList<String>();
	private volatile boolean stopped;

	public FileTracer(FileTracerConfig config) {
		this.config = config;
	}

	public FileTracerConfig getConfig() {
		return config;
	}

	public void trace(int level, Thread thread, long time, String tag, String msg, Throwable tr) {
		if (stopped) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(levelChar(level)).append('/');
		sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time)));
		sb.append(" [").append(thread != null ? thread.getName() : "").append("][").append(tag).append("] ");
		sb.append(msg);
		if (tr != null) {
			StringWriter sw = new StringWriter();
			tr.printStackTrace(new PrintWriter(sw));
			sb.append('\n').append(sw);
		}
		sb.append('\n');
		boolean full;
		synchronized (buffer) {
			if (stopped) {
				return;
			}
			buffer.add(sb.toString());
			full = buffer.size() >= FLUSH_LINES;
		}
		if (full) {
			flush();
		}
	}

	public synchronized void flush() {
		List<String> lines;
		synchronized (buffer) {
			if (buffer.isEmpty()) {
				return;
			}
			lines = new ArrayList<String>(buffer);
			buffer.clear();
		}
		File file = config.getFile(System.currentTimeMillis());
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			for (String line : lines) {
				writer.write(line);
			}
		} catch (IOException e) {
			Trace.e("FileTracer", "write trace failed", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
	}

	public void stop() {
		synchronized (buffer) {
			stopped = true;
		}
		flush();
	}

	static char levelChar(int level) {
		switch (level) {
			case 1:
				return 'V';
			case 2:
				return 'D';
			case 4:
				return 'I';
			case 8:
				return 'W';
			case 16:
				return 'E';
			default:
				return 'A';
		}
	}
}
