package com.tencent.base.os;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Runs a shell command and returns what it printed.
 */
public final class Console {

	private Console() {
	}

	/**
	 * @param timeoutMs how long to wait for the command
	 * @return its output, or null when it failed or took too long
	 */
	public static String execute(String command, long timeoutMs) {
		java.lang.Process process = null;
		try {
			process = Runtime.getRuntime().exec(command);
			final java.lang.Process p = process;
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			Thread reader = new Thread("Console.reader") {
				@Override
				public void run() {
					try {
						InputStream is = p.getInputStream();
						byte[] buf = new byte[1024];
						int n;
						while ((n = is.read(buf)) > 0) {
							synchronized (out) {
								out.write(buf, 0, n);
							}
						}
					} catch (Exception e) {
						// stream closed
					}
				}
			};
			reader.start();
			reader.join(timeoutMs);
			if (reader.isAlive()) {
				return null;
			}
			synchronized (out) {
				return out.toString("UTF-8");
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}
}
