/*
 * Offers overloads that ask JniInterface to pack a process's logs for a time range and wrap the
 * returned path in a File. Ranges come as explicit start and end times, as a date string converted
 * by Tools.getDateTimeStamp up to now, or as the last so many hours up to now. An optional meta
 * file passes its absolute path as extra metadata. pack and packAll differ only in the native
 * method they reach, and a null File means no path came back.
 */
package com.tencent.tinylogsdk.util;

import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class Packer {
	private static final String ZIP_FILE_NAME = "tinylog.zip";

	private static void deleteOthers(List<File> files, File save) {
		String pass = "";
		if (save != null && save.exists()) {
			pass = save.getAbsolutePath();
		}

		for (File file : files) {
			if (file != null && file.exists()) {
				if (!TextUtils.equals(pass, file.getAbsolutePath())) {
					file.delete();
				}
			}
		}
	}

	/**
	 * An empty or null path, including the null JniInterface returns for an empty name, becomes
	 * null; a non-empty path is wrapped without checking that the file exists.
	 */
	private static File toFile(String saveName) {
		if (TextUtils.isEmpty(saveName)) {
			return null;
		} else {
			try {
				return new File(saveName);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	public static File pack(String cacheDir, long TStart, long TEnd, String name) {
		return toFile(JniInterface.pack(cacheDir, TStart, TEnd, name, null));
	}

	public static File packAll(String cacheDir, long TStart, long TEnd, String name) {
		return packAll(cacheDir, TStart, TEnd, name, null);
	}

	public static File packAll(String cacheDir, String date, String name) {
		return packAll(cacheDir, date, name, null);
	}

	public static File pack(String cacheDir, long TStart, long TEnd, String name, File meta) {
		String savePath = JniInterface.pack(cacheDir, TStart, TEnd, name, meta == null ? null : meta.getAbsolutePath());
		return toFile(savePath);
	}

	public static File pack(String cacheDir, String date, String name) {
		// The end of the range is the moment of the call, so a date string selects from the
		// timestamp Tools gives for that date up to now.
		long currTime = System.currentTimeMillis();
		return toFile(JniInterface.pack(cacheDir, Tools.getDateTimeStamp(date), currTime, name, null));
	}

	public static File pack(String cacheDir, String date, String name, File meta) {
		long currTime = System.currentTimeMillis();
		return toFile(JniInterface.pack(cacheDir, Tools.getDateTimeStamp(date), currTime, name, meta == null ? null : meta.getAbsolutePath()));
	}


	public static File packAll(String cacheDir, long TStart, long TEnd, String name, File meta) {
		return toFile(JniInterface.packAll(cacheDir, TStart, TEnd, name, meta == null ? null : meta.getAbsolutePath()));
	}

	public static File packAll(String cacheDir, String date, String name, File meta) {
		long currTime = System.currentTimeMillis();
		return toFile(JniInterface.packAll(cacheDir, Tools.getDateTimeStamp(date), currTime, name, meta == null ? null : meta.getAbsolutePath()));
	}

	public static File pack(String cacheDir, int last_hours, String name) {
		long currTime = System.currentTimeMillis();
		// Tools.getPreHourTimeStamp derives the start from last_hours and the same currTime used
		// as the end, so the window is anchored to one clock reading.
		return toFile(JniInterface.pack(cacheDir, Tools.getPreHourTimeStamp(last_hours, currTime), currTime, name, null));
	}

	public static File pack(String cacheDir, int last_hours, String name, File meta) {
		long currTime = System.currentTimeMillis();
		return toFile(JniInterface.pack(cacheDir, Tools.getPreHourTimeStamp(last_hours, currTime), currTime, name, meta == null ? null : meta.getAbsolutePath()));
	}

	public static File packAll(String cacheDir, int last_hours, String name) {
		return packAll(cacheDir, last_hours, name, null);
	}

	public static File packAll(String cacheDir, int last_hours, String name, File meta) {
		long currTime = System.currentTimeMillis();
		return toFile(JniInterface.packAll(cacheDir, Tools.getPreHourTimeStamp(last_hours, currTime), currTime, name, meta == null ? null : meta.getAbsolutePath()));
	}

	public static String getTinyZip(String process) {
		return Tools.repleaceProcessSymbol(process) + "-" + ZIP_FILE_NAME;
	}
}
