/*
 * Copies asset trees or single files to disk, reads assets, files and streams into strings or byte
 * arrays, sums file sizes and probes whether a directory can be written. loadFile dispatches on an
 * /android_asset/ prefix to loadAssetFile or loadExternalFile, both reading through
 * readStream2Byte, while the string readers use readStreamToString. Most readers catch
 * IOException, print the stack trace and return null or partial data; copyFile and the stream
 * converters pass it to the caller.
 */
package com.tencent.edu.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtil {
	private static final String TAG = "edu_FileUtil";

	/**
	 * Decodes with the platform default charset and re-joins lines with \r\n whatever the source
	 * used, so "a\nb" becomes "a\r\nb\r\n"; an IOException ends reading and returns what was read
	 * so far, and the reader is handed to IoUtils.close in finally.
	 */
	private static String readStreamToString(InputStream in) {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
				sb.append("\r\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtils.close(br);
		}
		return sb.toString();
	}

	/**
	 * Copy Assets
	 * 
	 * @param oldPath
	 *            asset path
	 * @param subPath
	 *            current operation Path
	 * @param newPath
	 *            the base path of write files
	 */
	public static boolean copyAssets(Context context, String oldPath, String subPath, String newPath) {
		try {
			// AssetManager.list returns an empty array for a plain file, so an empty listing is
			// what selects the file branch below.
			String fileNames[] = context.getAssets().list(oldPath + "/" + subPath);// 获取assets目录下的所有文件及目录名
			if (fileNames.length > 0) {// 如果是目录
				File file = new File(newPath + "/" + subPath);
				file.mkdirs();// 如果文件夹不存在，则递归
				for (String fileName : fileNames) {
					// Recurses with a growing subPath against the same roots, e.g. oldPath web,
					// subPath js, file a.js copies web/js/a.js to newPath/js/a.js; the first
					// failing child aborts the whole copy with false.
					if (!copyAssets(context, oldPath, subPath + "/" + fileName, newPath)) {
						return false;
					}
				}
			} else {// 如果是文件
				InputStream is = context.getAssets().open(oldPath + "/" + subPath);
				BufferedInputStream bis = new BufferedInputStream(is);
				OutputStream fos;
				try {
					// If the destination cannot be opened, close the asset stream before
					// rethrowing, because the finally below has not been entered yet.
					fos = new FileOutputStream(newPath + "/" + subPath);
				} catch (IOException e) {
					is.close();
					throw e;
				}
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				byte[] buffer = new byte[1024 * 5];
				int count = 0;
				try {
					while ((count = bis.read(buffer)) != -1) {
						bos.write(buffer, 0, count);
					}
					bos.flush();
				} catch (IOException e) {
					throw e;
				} finally {
					bis.close();
					bos.close();
					fos.close();
					is.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Overwrites newPath with the bytes of oldPath in 5 KiB chunks; unlike copyAssets it
	 * propagates any IOException to the caller.
	 */
	public static void copyFile(String oldPath, String newPath) throws IOException {
		FileInputStream is = new FileInputStream(oldPath);
		BufferedInputStream bis = new BufferedInputStream(is);
		OutputStream fos;
		try {
			fos = new FileOutputStream(newPath);
		} catch (IOException e) {
			is.close();
			throw e;
		}
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		byte buffer[] = new byte[1024 * 5];
		int count = 0;
		try {
			while ((count = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, count);
			}
			bos.flush();
		} finally {
			bis.close();
			bos.close();
			fos.close();
			is.close();
		}
	}

	public static String getAssetFileContent(Context context, String fileName) {
		AssetManager mAssetManager = context.getAssets();
		try {
			InputStream in = mAssetManager.open(fileName);
			return readStreamToString(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A missing file raises FileNotFoundException, an IOException, so it yields null like any read
	 * failure.
	 */
	public static String getFileContent(File f) {
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			return readStreamToString(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sums lengths recursively; a directory whose listing fails counts as 0, and a path that does
	 * not exist has length 0.
	 */
	public static long getFileSize(File file) {
		long fileSize = 0;
		if (file.isDirectory()) {
			File[] list = file.listFiles();
			if (list != null && list.length > 0) {
				for (File f : list) {
					fileSize += getFileSize(f);
				}
			}
		} else {
			fileSize = fileSize + file.length();
		}
		return fileSize;
	}

	/**
	 * Reads to end of stream without closing it; closing stays with the caller.
	 */
	public static byte[] inputStream2Byte(InputStream is) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024 * 4];
		while (true) {
			int readCount = is.read(buffer);
			if (readCount == -1) {
				break;
			}
			bytestream.write(buffer, 0, readCount);
		}
		byte[] data = bytestream.toByteArray();
		bytestream.close();
		return data;
	}

	/**
	 * Decodes each 4 KiB chunk with the default charset, keeps line endings as they are and does
	 * not close the stream.
	 */
	public static String inputStream2String(InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder();
		byte[] buffer = new byte[1024 * 4];
		while (true) {
			int readCount = is.read(buffer);
			if (readCount == -1) {
				break;
			}
			sb.append(new String(buffer, 0, readCount));
		}
		return sb.toString();
	}

	/**
	 * Probes by creating a randomly named subdirectory under path and deleting it again; the
	 * result is whether mkdirs made it exist, and any exception counts as not writable.
	 */
	public static boolean isPathWritable(String path) {
		boolean result = true;
		try {
			File f = new File(path, "edutestwrite.temp" + Math.random());
			f.mkdirs();
			result = f.exists();
			f.delete();
			if (!result) {
				EduLog.e(TAG, "path can not write:" + f.getAbsolutePath());
			}
		} catch (Exception e) {
			result = false;
			EduLog.e(TAG, "path can not write:" + path + " error:" + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns null for a null context, an empty path or a read failure.
	 */
	public static byte[] loadAssetFile(Context ctx, String path) {
		if (ctx == null || TextUtils.isEmpty(path)) {
			return null;
		}
		InputStream inputStream = null;
		byte[] data = null;
		try {
			inputStream = ctx.getAssets().open(path);
			data = readStream2Byte(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtils.close(inputStream);
		}
		return data;
	}

	public static byte[] loadExternalFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File file = new File(path);
		// A missing file returns null directly rather than reaching the exception path.
		if (!file.exists()) {
			return null;
		}
		FileInputStream fis = null;
		byte[] data = null;

		try {
			fis = new FileInputStream(file);

			data = readStream2Byte(fis);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtils.close(fis);
		}
		return data;
	}

	/*
	 * path example: /file/ABC.config
	 */
	public static byte[] loadFile(Context context, String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			// A path such as /android_asset/conf/a.json loads asset conf/a.json; any other
			// non-empty path is read from the file system.
			if (filePath.startsWith("/android_asset/")) {
				String rawName = filePath.substring("/android_asset/".length());
				return loadAssetFile(context, rawName);
			} else {
				return loadExternalFile(filePath);
			}
		} else {
			return null;
		}
	}

	/**
	 * Returns null for a null stream; the stream is not closed here.
	 */
	public static byte[] readStream2Byte(InputStream is) throws IOException {
		if (is == null) {
			return null;
		}
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024 * 4];

		while (true) {
			int readCount = is.read(buffer);

			if (readCount == -1)
				break;

			bytestream.write(buffer, 0, readCount);

		}
		byte[] data = bytestream.toByteArray();

		bytestream.close();

		return data;
	}
}
