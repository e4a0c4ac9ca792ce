package com.tencent.edu.kernel.login.misc;

/**
 * Holder of the login types.
 */
public final class LoginDef {

	/**
	 * Payload of login events; resultCode stays UNKOWN until a result is set.
	 */
	public static final class LoginParam {
		/** The asset account of the current account data when the event was sent. */
		public String accountId = null;
		/** Error code of a failed login; 0 when none was given. */
		public int errorCode = 0;
		public ResultCode resultCode = ResultCode.UNKOWN;
		/** Message shown for a failure, e.g. the SDK's error text or "取消登录". */
		public String errorMsg = null;
		/** Extra detail of the failure (the login scene / sub type); -1 when none was given. */
		public int errorExtra = -1;
	}

	/**
	 * Built from a forcelogout push; message takes the push's msg field, which may be null.
	 */
	public static class PushKickLoginInfo {
		public String message = "";
	}

	/**
	 * UNKOWN is the default a LoginParam holds until a result is assigned.
	 */
	public enum ResultCode {
		UNKOWN, SUCCESS, FAIL, FAIL_CANCEL, FAIL_QQ_UNINSTALL
	}
}
