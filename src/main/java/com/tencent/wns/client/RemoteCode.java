package com.tencent.wns.client;

import android.os.Bundle;

import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

/**
 * One call to the WNS service: an operation code, its arguments and the callback for its
 * result. {@link #execute()} sends it through the process's service connection.
 */
public class RemoteCode {

	public static final int AUTH = 1;
	public static final int LOGIN = 2;
	public static final int LOGOUT = 3;
	public static final int REGISTER = 4;
	public static final int STATE_PASS = 5;
	public static final int REPORT_LOG = 6;
	public static final int TRANSFER = 7;
	public static final int OAUTH = 8;
	public static final int REG_GID = 9;
	public static final int SET_EXTRA_PARAMS = 10;
	public static final int SET_TOKEN = 11;
	public static final int CHECK_TIMER = 12;
	public static final int REMOVE_TIMER = 13;
	public static final int SET_GUEST_MODE = 14;
	public static final int SET_DOMAIN = 15;
	public static final int SET_CUSTOMIZE_SERVER = 16;
	public static final int ACK_PUSH = 17;
	public static final int UPLOAD_FILE = 18;

	private final int code;
	private final RemoteData args;
	private final RemoteCallback callback;

	public RemoteCode(int code, RemoteData args, RemoteCallback callback) {
		this.code = code;
		this.args = args;
		this.callback = callback;
		if (callback != null) {
			callback.setArgs(args);
		}
	}

	public int getCode() {
		return code;
	}

	public RemoteData getArgs() {
		return args;
	}

	public RemoteCallback getCallback() {
		return callback;
	}

	/**
	 * Sends the call; without a service connection the callback gets result code 582 at once.
	 *
	 * @return whether the call reached the service
	 */
	public boolean execute() {
		Bundle bundle = args != null ? args.toBundle() : new Bundle();
		return WnsServiceHost.sendToService(code, bundle, callback);
	}
}
