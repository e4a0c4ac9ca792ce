/*
 * Keeps a keyed file cache on disk through a lazily created singleton. Each key maps to one file
 * in a ".info" directory under the app's files folder. That folder is on external storage when it
 * is mounted and writable, and under /data/data/<package> otherwise. On top of this sit plain
 * string values, Java-serialized objects, and a most-recent-first search history list. A file's
 * modification time is checked against a maximum age, and the whole directory can be measured or
 * cleared. The read, write and remove methods are synchronized on the instance, while
 * hasValidCache, calculateCacheDirectorySize and clearInfoCache are not.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import pi.Log;

public class FsCache {
	public static final long CACHE_EXPIRE_TIME_INFINITY = -1;
	public static final long CACHE_EXPIRE_TIME_NONE = 0;
	/**
	 * Durations are in milliseconds; for example 10 * 60 * 1000 is 600000.
	 */
	public static final long CACHE_EXPIRE_TIME_10MINUTE = 10 * 60 * 1000;
	public static final long CACHE_EXPIRE_TIME_15MINUTE = 15 * 60 * 1000;
	public static final long CACHE_EXPIRE_TIME_30MINUTE = 30 * 60 * 1000;
	public static final long CACHE_EXPIRE_TIME_1HOUR = 60 * 60 * 1000;
	public static final long CACHE_EXPIRE_TIME_2HOUR = 60 * 60 * 1000 * 2;
	/**
	 * isValidString needs a length strictly above this, so 16 characters is the shortest string
	 * put(String, String) will store.
	 */
	public static final int CACHE_MIN_SIZE = 15;
	/**
	 * The latest putSearchKey call overwrites this, so the limit always comes from the most recent
	 * caller.
	 */
	private int MAX_LENGTH=6;

	private static final String TAG = "MediaPlayerMgr";
	private static final String FILE_NAME = "FsCache.java";
	// 缓存文件名后缀
	private static final String SUFFIX = "cache";
	// sd卡不可用时，使用系统缓存目录
	private static final String SysCacheDir = "/data/data";
	// 缓存配置信息存放目录
	private String secondLevelCacheDir = null;
	private static FsCache _instance = null;

	private FsCache(boolean flag) {
		
		// The storage location is picked once, when the singleton is built; later changes in
		// storage state do not move the directory.
		boolean enable = isExtStorageAvailable();
		if (enable)
			secondLevelCacheDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/Android/data/"
					+ TencentVideo.getPackageName() +"/files" + "/.info";
		else
			secondLevelCacheDir = SysCacheDir + "/"
					+ TencentVideo.getPackageName() + "/files" + "/.info";
         
		createDirectories(); // 创建二级缓存目录
	}

	/**
	 * The class lock makes sure only one instance is ever created, even when several threads call
	 * this first at the same time.
	 */
	public static synchronized FsCache getInstance() {
		if (_instance == null)
			_instance = new FsCache(false);
		return _instance;
	}
	
	private boolean isExtStorageAvailable() {
		return (android.os.Environment.MEDIA_MOUNTED
				.equals(android.os.Environment.getExternalStorageState()) && android.os.Environment
				.getExternalStorageDirectory().canWrite());
	}

	public synchronized void put(String sGuid, String sValue) {
		// Null values and values of 15 characters or fewer are dropped silently and leave any
		// existing file untouched.
		if (!isValidString(sValue)) {
			return;
		}
		Log.printTag(FILE_NAME, 0, 40, TAG,
				"[put]save cache :" + sGuid);
		createDirectories();// 先创建
		File infoFile = getInfoFile(sGuid);
		FileOutputStream fos = null;
		try {
			infoFile.createNewFile();
			if (infoFile.canWrite()) {
				// Opening without append truncates the file, so a new value fully replaces the old
				// one. Write failures are logged, not thrown.
				fos = new FileOutputStream(infoFile);
				fos.write(sValue.getBytes());

			}
		} catch (Exception e) {
			Log.printTag(FILE_NAME, 0, 20, TAG,
					"[put]failed to save cache info:" + sGuid);

		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					Log.printTag(FILE_NAME, 0, 20, TAG,
							"[put]stream exception ," + e.toString());
				}
			}
		}

	}

	public synchronized void putSearchKey(String sGuid, String sValue) {
		putSearchKey(sGuid,sValue,6);
	}
	public synchronized void putSearchKey(String sGuid, String sValue,int maxLength) {
		MAX_LENGTH=maxLength;
		if (TextUtils.isEmpty(sValue)) {
			return;
		}
		
		FileWriter fileWriter = null;
		FileOutputStream fos = null;
		BufferedWriter writer = null;
		try {
			createDirectories();// 先创建
			File infoFile = getInfoFile(sGuid);
			if (!infoFile.exists()) {
				infoFile.createNewFile();
			}
			fileWriter = new FileWriter(infoFile, true);
			writer = new BufferedWriter(fileWriter);
			
			StringBuffer sb = new StringBuffer();

			String[] str = null;
			// The history must be read before the truncation below, or it would be lost.
			String history = get(sGuid);
			
			// 清空原文件内容
			fos = new FileOutputStream(infoFile);
			// After this truncation, the writer opened in append mode writes from the start of the
			// now-empty file.
			fos.write(new String("").getBytes());
			fos.close();
			
			if (TextUtils.isEmpty(history) == false) {
				 
				str = history.split("\n");
				int length = str.length;
                
				 
				// An existing entry is moved to the front rather than repeated, and no cap is
				// applied in that case. For example, history "a\nb\nc\n" with value "b" becomes
				// "b\na\nc\n".
				if (java.util.Arrays.asList(str).contains(sValue)) {
					for (int i = 0; i < length; i++) {
						if (!str[i].equals(sValue)) {
							sb.append(str[i]).append("\n");
						} 
					}
				} else {
					// A new value keeps at most MAX_LENGTH older entries ahead of it being
					// prepended, so with MAX_LENGTH 6 and six stored entries the file ends up with
					// seven lines.
					length = str.length >= MAX_LENGTH ? MAX_LENGTH : length;
					for (int i = 0; i < length; i++) {
						sb.append(str[i]).append("\n");
					}
				}

			} 
			StringBuffer newsb = new StringBuffer();
			newsb.append(sValue).append("\n");
			newsb.append(sb.toString());
			writer.append(newsb);
			writer.flush();
			sb.delete(0, sb.length());
			newsb.delete(0, newsb.length());
		} catch (IOException e) {
			Log.printTag(FILE_NAME, 0, 20, TAG,
					"[putSearchKey] file operation Exception, " + e.toString());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					Log.printTag(FILE_NAME, 0, 20, TAG,
							"[putSearchKey] file operation Exception, "
									+ e.toString());
				}
			}
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (Exception e) {
					Log.printTag(FILE_NAME, 0, 20, TAG,
							"[putSearchKey] file operation Exception, "
									+ e.toString());
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					Log.printTag(FILE_NAME, 0, 20, TAG,
							"[putSearchKey] file operation Exception, "
									+ e.toString());
				}
			}
		}

	}

	/**
	 * Returns the whole file as text, or null when the file is missing or unreadable or reading
	 * fails.
	 */
	public synchronized String get(String sGuid) {
		Log.printTag(FILE_NAME, 0, 40, TAG, "[get]get cache :" + sGuid);
		InputStream is = null;
		String sResult = null;
		try {
			File infoFile = getInfoFile(sGuid);
			if (infoFile.exists() && infoFile.canRead()) {
				Log.printTag(FILE_NAME, 0, 40, TAG,
						"[get]get cache and file canRead");
				is = new FileInputStream(infoFile);
				sResult = convertStreamToString(is);
			}
		} catch (Exception e) {
			Log.printTag(FILE_NAME, 0, 20, TAG,
					"[put]failed to get cache info");
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					Log.printTag(FILE_NAME, 0, 20, TAG,
							"[get]stream exception ," + e.toString());
				}
			}
		}
		return sResult;
	}

	public boolean hasValidCache(String sGuid, long duration) {

		File infoFile = getInfoFile(sGuid);
		if (infoFile.exists()) {
			// The absolute difference also accepts a modification time in the future. For example,
			// with duration 600000, a file written five minutes ago (300000 ms) counts as valid.
			if (Math.abs(new Date().getTime() - infoFile.lastModified()) <= duration)
				return true;
		}
		return false;
	}

	public synchronized void put(String sGuid, Object obj) {

		if (null != obj) {
			createDirectories();// 先创建
			File infoFile = getInfoFile(sGuid);
			ObjectOutputStream os = null;
			try {
				if (!infoFile.exists()) {
					infoFile.createNewFile();
				}
				if (infoFile.canWrite()) {
					os = new ObjectOutputStream(new BufferedOutputStream(
							new FileOutputStream(infoFile)));
					// obj must be Serializable; otherwise the exception is logged and the file may
					// be left empty or partly written.
					os.writeObject(obj);
					os.flush();
				}
			} catch (Exception e) {
				Log.printTag(FILE_NAME, 0, 20, TAG,
						"failed to save cache info:" + sGuid);
			} finally {
				if (null != os) {
					try {
						os.close();
					} catch (IOException e) {
						Log.printTag(FILE_NAME, 0, 20, TAG,
								"[put] stream exception ," + e.toString());
					}
				}
			}
		}

	}

	public synchronized Object getDataObj(String sGuid) {
		Object obj = null;

		ObjectInputStream is = null;
		try {
			File infoFile = getInfoFile(sGuid);
			if (infoFile.exists() && infoFile.canRead()) {
				is = new ObjectInputStream(new BufferedInputStream(
						new FileInputStream(infoFile)));
				// Returns null when the file is missing, unreadable or cannot be deserialized,
				// such as when the stored class is not available.
				obj = is.readObject();
			}
		} catch (Exception e) {
			Log.printTag(FILE_NAME, 0, 20, TAG,
					"[getDataObj],file operation Exception, " + e.toString());
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					Log.printTag(FILE_NAME, 0, 20, TAG,
							"[getDataObj],file operation Exception, "
									+ e.toString());
				}
			}
		}
		return obj;
	}

	/**
	 * 取得当前二级缓存目录总大小
	 */
	public long calculateCacheDirectorySize() {
		long lSize = 0;
		File[] files = new File(secondLevelCacheDir).listFiles();
		// Only regular files directly inside the directory are counted; subdirectories are
		// skipped.
		if (files != null)
			for (File f : files)
				if (f.isFile() == true)
					lSize += f.length();
		return lSize;
	}

	public synchronized void remove(String sGuid) {
		File infoFile = getInfoFile(sGuid);
		if (infoFile.exists()) {
			infoFile.delete();
		}
	}

	/**
	 * Unlike remove, any exception during lookup or delete is caught and logged here.
	 */
	public synchronized void deleteFile(String sGuid)
	{
		try {
			File infoFile = getInfoFile(sGuid);
			if (infoFile.exists()) {
				infoFile.delete();
			}
		} catch (Exception e) {
			Log.printTag(FILE_NAME, 0, 20, TAG,
					"[deleteFile] file operation Exception, " + e.toString());
		}
	}
	private File getInfoFile(String sGuid) {
		// Keys with the same hashCode share one file. For example, "Aa" and "BB" both hash to 2112
		// and so both map to "840.cache". Negative hashes become eight hex digits.
		File file = new File(secondLevelCacheDir + "/"
				+ Integer.toHexString(sGuid.hashCode()) + "." + SUFFIX);
		return file;
	}

	public int clearInfoCache() {
		File[] files = new File(secondLevelCacheDir).listFiles();
		int length = 0;
		if (files == null) {
			return 0;
		} else {
			// The returned count is the number of entries found, including any whose delete fails.
			length = files.length;
		}
		if (files != null)
			for (File f : files) {
				f.delete();
			}
		return length;
	}

	/**
	 * 创建二级缓存目录
	 */
	private void createDirectories() {
		File file = new File(secondLevelCacheDir);
		// The result is ignored; if the directory already exists, this does nothing.
		file.mkdirs();
	}

	/**
	 * 判断是否有效字符串, 长度大于 CACHE_MIN_SIZE
	 */
	public static boolean isValidString(String input) {
		if (input == null || input.length() <= CACHE_MIN_SIZE) {
			return false;
		}
		return true;
	}
	/**
	 * Reads 1024 characters at a time with the platform default charset, which matches the
	 * getBytes() used by put. The caller closes the underlying stream.
	 */
	private String convertStreamToString(InputStream is) throws IOException {

	BufferedReader reader = new BufferedReader(new InputStreamReader(is));
     StringBuilder sb = new StringBuilder();
	char[] buf = new char[1024];
	int n;
	while ((n = reader.read(buf)) != -1) {
		 sb.append(buf, 0, n);
	}
    return sb.toString();
	}
}
