/*
 * Stores response text as private app files, one file per URL, and reads it back. Both put and get
 * are synchronized on the class, so a read never overlaps a write. The file name is the URL's hash
 * code in hex plus ".cache", so two URLs with the same hash share one file.
 */
package com.tencent.qqlive.mediaplayer.live;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.utils.Utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DataCache {
	private static final String TAG = "DataCache";
	private static final String SUFFIX = "cache";
	public static final int CACHE_MIN_SIZE = 15;
	
	
	/**
	 * Null text, or text of CACHE_MIN_SIZE characters or fewer, is skipped, so any earlier file
	 * for this URL stays in place.
	 */
	public synchronized static void put(Context context, String url, String json){
		if(isValidString(json)){
			String jsonName = Integer.toHexString(url.hashCode())+ "." + SUFFIX;
			writeFile(context, jsonName, json.getBytes());
		}
	}
	
	public synchronized static String get(Context context, String url){
		String jsonName = Integer.toHexString(url.hashCode())+ "." + SUFFIX;
		byte[] data = readFile(context, jsonName);
		return (data == null) ? null : new String(data);
	}
	
	private static void writeFile(Context context, String file, byte[] data){
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(file, Context.MODE_PRIVATE);
			fos.write(data);
			fos.close();
		} catch (Exception e) {
			Utils.e(TAG, e);
		} finally {
			closeQuietly(fos);
		}
	}

	private static void closeQuietly(java.io.Closeable c){
		if (c == null)
			return;
		try {
			c.close();
		} catch (Exception e) {
			Utils.e(TAG, e);
		}
	}
	
	/**
	 * Returns null when the file is missing, empty or unreadable; errors are logged, not thrown.
	 */
	private static byte[] readFile(Context context, String file){
		byte[] data = null;
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(file);
			int length = fis.available();
			if (length > 0){
				data = new byte[length];
				fis.read(data);
				fis.close();
			}
		} catch (Exception e) {
			Utils.e(TAG, e);
		} finally {
			closeQuietly(fis);
		}
		return data;
	}

	/**
	 * Multiplies x into 1 y times: intPow(3, 2) is 9, a y of 0 gives 1 and a negative y gives 0;
	 * results past int range wrap.
	 */
	public static int intPow(int x, int y){
		int result = 0;
		if (y < 0)
			return result;
		result = 1;
		while (y > 0){
			result *= x;
			y--;
		}
		return result;
	}

	public static boolean isValidString(String s){
		return ((s != null) && (s.length() > CACHE_MIN_SIZE));
	}
}
