package com.tencent.edu.kernel.login.misc;

/**
 * Holder of the login types.
 */
public final class LoginDef {

	/**
	 * Payload of login events; resultCode stays UNKOWN until a result is set.
	 */
	public static final class LoginParam {
		public String accountId = null;
		public ResultCode resultCode = ResultCode.UNKOWN;
		public String message = null;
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
