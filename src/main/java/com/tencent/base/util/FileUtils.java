package com.tencent.base.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * Deletes a file, or a folder with all it holds.
	 */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		return file.delete();
	}

	/**
	 * Reads the one serialized object a file holds; null when it can't be read.
	 */
	public static Object readObjFromFile(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(new BufferedInputStream(fis));
			return ois.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			DataUtils.closeDataObject(ois);
			if (ois == null && fis != null) {
				try {
					fis.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Writes one serializable object to a file, replacing what it held.
	 */
	public static boolean writeObj2File(File file, Object obj) {
		if (file == null) {
			return false;
		}
		ObjectOutputStream oos = null;
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			oos.writeObject(obj);
			oos.flush();
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			DataUtils.closeDataObject(oos);
		}
	}

	/**
	 * Zips the given files (nulls and missing ones are skipped) into outFile.
	 *
	 * @return true when at least one file went in and the zip was written
	 */
	public static boolean zip(File[] files, File outFile) {
		if (files == null || outFile == null) {
			return false;
		}
		ZipOutputStream zos = null;
		boolean any = false;
		try {
			zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outFile)));
			byte[] buf = new byte[8192];
			for (File file : files) {
				if (file == null || !file.isFile()) {
					continue;
				}
				zos.putNextEntry(new ZipEntry(file.getName()));
				InputStream is = new FileInputStream(file);
				try {
					int n;
					while ((n = is.read(buf)) > 0) {
						zos.write(buf, 0, n);
					}
				} finally {
					is.close();
				}
				zos.closeEntry();
				any = true;
			}
			zos.finish();
		} catch (IOException e) {
			any = false;
		} finally {
			DataUtils.closeDataObject(zos);
		}
		return any;
	}
}
