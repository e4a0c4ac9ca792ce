package com.tencent.base.util;

import java.io.Closeable;

/**
 * Closes streams and other data objects without throwing.
 */
public final class DataUtils {

	private DataUtils() {
	}

	public static boolean closeDataObject(Object obj) {
		if (obj instanceof Closeable) {
			try {
				((Closeable) obj).close();
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}
}
