package com.tencent.wns.data;

import android.util.SparseArray;

/**
 * WNS result codes and their texts.
 */
public final class Error {

	public static final int SUCCESS = 0;
	public static final int NETWORK_DISCONNECT = 514;
	public static final int REQUEST_TIMEOUT = 515;
	public static final int NETWORK_NOT_AVAILABLE = 519;
	public static final int SEND_FAILED = 520;
	public static final int INVALID_PARAMS = 522;
	public static final int READ_TIMEOUT = 527;
	public static final int PACK_FAILED = 526;
	public static final int WUP_BUFFER_ERROR = 530;
	public static final int SERVICE_NOT_AVAILABLE = 582;
	public static final int DECODE_FAILED = 601;

	private static final SparseArray<String> MESSAGES = new SparseArray<String>();

	static {
		MESSAGES.put(SUCCESS, "success");
		MESSAGES.put(NETWORK_DISCONNECT, "network disconnected");
		MESSAGES.put(REQUEST_TIMEOUT, "request timeout");
		MESSAGES.put(NETWORK_NOT_AVAILABLE, "network not available");
		MESSAGES.put(SEND_FAILED, "send failed");
		MESSAGES.put(INVALID_PARAMS, "invalid parameters");
		MESSAGES.put(PACK_FAILED, "pack request failed");
		MESSAGES.put(READ_TIMEOUT, "read timeout");
		MESSAGES.put(WUP_BUFFER_ERROR, "wup buffer error");
		MESSAGES.put(SERVICE_NOT_AVAILABLE, "wns service not available");
		MESSAGES.put(DECODE_FAILED, "response could not be decoded");
	}

	private Error() {
	}

	/**
	 * Text of a code, e.g. "(515 request timeout)"; unknown codes give "(code)".
	 */
	public static String getErrorMessage(int errorCode) {
		String text = MESSAGES.get(errorCode);
		return text != null ? "(" + errorCode + " " + text + ")" : "(" + errorCode + ")";
	}
}
