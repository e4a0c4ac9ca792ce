package com.tencent.base.util;

public final class Utils {

	private Utils() {
	}

	/**
	 * Flag bits in an int.
	 */
	public static final class Bit {

		private Bit() {
		}

		public static boolean has(int flags, int bit) {
			return (flags & bit) == bit;
		}

		public static int add(int flags, int bit) {
			return flags | bit;
		}

		public static int remove(int flags, int bit) {
			return flags & ~bit;
		}
	}
}
