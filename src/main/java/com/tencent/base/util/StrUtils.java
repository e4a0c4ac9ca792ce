package com.tencent.base.util;

public final class StrUtils {

	private StrUtils() {
	}

	/**
	 * True for null, "" and text of blanks only.
	 */
	public static boolean isTextEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}
