package com.tencent.base.debug;

import android.content.Context;

import com.tencent.base.Global;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where one tracer writes: a folder of hourly files named "yyyy-MM-dd-HH" + the config's
 * extension, kept for a number of days.
 */
public class FileTracerConfig {

	public static final long DEF_KEEP_PERIOD = 7L * 24 * 60 * 60 * 1000;

	private final String name;
	private final String fileExt;
	private final long keepPeriod;

	public FileTracerConfig(String name, String fileExt) {
		this(name, fileExt, DEF_KEEP_PERIOD);
	}

	public FileTracerConfig(String name, String fileExt, long keepPeriod) {
		this.name = name;
		this.fileExt = fileExt;
		this.keepPeriod = keepPeriod;
	}

	public String getName() {
		return name;
	}

	public String getFileExt() {
		return fileExt;
	}

	public long getKeepPeriod() {
		return keepPeriod;
	}

	/**
	 * The host's log folder when it names one, else "wns/log" in the app's files folder; the
	 * config's own sub folder in it.
	 */
	public File getRootFolder() {
		File base = null;
		Global.HostInterface host = Global.getHostInterface();
		if (host != null) {
			base = host.getWnsLogPath();
		}
		if (base == null) {
			Context context = Global.getContext();
			base = new File(context.getFilesDir(), "wns" + File.separator + "log");
		}
		File folder = new File(base, name);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}

	public File getFile(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH", Locale.US);
		return new File(getRootFolder(), format.format(new Date(time)) + fileExt);
	}

	/**
	 * The hour of the file, or -1 when its name is not one of this config's.
	 */
	public long getFileTime(File file) {
		String fileName = file.getName();
		if (!fileName.endsWith(fileExt)) {
			return -1;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH", Locale.US);
			return format.parse(fileName.substring(0, fileName.length() - fileExt.length())).getTime();
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Deletes files older than the keep period.
	 */
	public void cleanWorkingFolder() {
		File[] files = getRootFolder().listFiles();
		if (files == null) {
			return;
		}
		long oldest = System.currentTimeMillis() - keepPeriod;
		for (File file : files) {
			long time = getFileTime(file);
			if (time >= 0 && time < oldest) {
				file.delete();
			}
		}
	}
}
