package com.tencent.base.data;

import java.io.UnsupportedEncodingException;

/**
 * Conversions between numbers, strings and byte arrays. Multi-byte numbers are big-endian.
 */
public final class Convert {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private Convert() {
	}

	public static byte[] intToBytes(int value) {
		return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
	}

	public static int bytesToInt(byte[] data, int offset) {
		return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8)
				| (data[offset + 3] & 0xFF);
	}

	public static int bytesToInt(byte[] data) {
		return bytesToInt(data, 0);
	}

	/**
	 * The first two bytes as a short; 0 for a shorter array.
	 */
	public static short bytesToShort(byte[] data) {
		if (data == null || data.length < 2) {
			return 0;
		}
		return (short) (((data[0] & 0xFF) << 8) | (data[1] & 0xFF));
	}

	/**
	 * Dotted form of a 4-byte address, e.g. {10, 0, 0, 1} gives "10.0.0.1"; null for another length.
	 */
	public static String IPv4ToStr(byte[] ip) {
		if (ip == null || ip.length != 4) {
			return null;
		}
		return (ip[0] & 0xFF) + "." + (ip[1] & 0xFF) + "." + (ip[2] & 0xFF) + "." + (ip[3] & 0xFF);
	}

	public static String bytesToASCIIString(byte[] data) {
		return data == null ? null : bytesToASCIIString(data, data.length);
	}

	public static String bytesToASCIIString(byte[] data, int length) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, 0, Math.min(length, data.length), "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * UTF-8 text of the bytes; "" for null.
	 */
	public static String bytesToStr(byte[] data) {
		if (data == null) {
			return "";
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public static String bytesToHexStr(byte[] data) {
		if (data == null) {
			return null;
		}
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			out[i * 2] = HEX[(data[i] >> 4) & 0x0F];
			out[i * 2 + 1] = HEX[data[i] & 0x0F];
		}
		return new String(out);
	}

	/**
	 * Bytes of a hex string of even length; null for null or a malformed string.
	 */
	public static byte[] hexStrToBytes(String hex) {
		if (hex == null || (hex.length() & 1) != 0) {
			return null;
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hex.charAt(i * 2), 16);
			int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
			if (hi < 0 || lo < 0) {
				return null;
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}
}
