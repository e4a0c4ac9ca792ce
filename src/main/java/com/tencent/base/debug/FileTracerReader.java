package com.tencent.base.debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Joins the trace files of a config into one file.
 */
public class FileTracerReader {

	private final FileTracerConfig config;

	public FileTracerReader(FileTracerConfig config) {
		this.config = config;
	}

	/**
	 * Joins every trace file of the config, oldest first, into "<name>_<uin>.log" in outDir.
	 *
	 * @param onlyToday join only the files of the last 24 hours
	 * @return the joined file, or null when there is nothing to join or writing failed
	 */
	public File pack(long uin, File outDir, boolean onlyToday) {
		long from = onlyToday ? System.currentTimeMillis() - 24L * 60 * 60 * 1000 : 0;
		return pack(uin, outDir, from, Long.MAX_VALUE);
	}

	/**
	 * Joins the trace files whose hour lies in [from, to] into "<name>_<uin>.log" in outDir.
	 */
	public File pack(long uin, File outDir, long from, long to) {
		File[] files = config.getRootFolder().listFiles();
		if (files == null || files.length == 0) {
			return null;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(config.getFileTime(a), config.getFileTime(b));
			}
		});
		if (!outDir.exists()) {
			outDir.mkdirs();
		}
		File out = new File(outDir, config.getName() + "_" + uin + ".log");
		OutputStream os = null;
		boolean any = false;
		try {
			os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			for (File file : files) {
				long time = config.getFileTime(file);
				// An hourly file holds lines up to an hour after its name's time.
				if (time < 0 || time + 60L * 60 * 1000 < from || time > to) {
					continue;
				}
				InputStream is = new FileInputStream(file);
				try {
					int n;
					while ((n = is.read(buf)) > 0) {
						os.write(buf, 0, n);
					}
				} finally {
					is.close();
				}
				any = true;
			}
		} catch (IOException e) {
			Trace.e("FileTracerReader", "pack failed", e);
			any = false;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
		if (!any) {
			out.delete();
			return null;
		}
		return out;
	}
}
