package com.tencent.edu.kernel.login;

/**
 * Payload of login events; resultCode stays UNKOWN until a result is set.
 */
public final class LoginDef$LoginParam {
	public String accountId = null;
	public LoginDef$ResultCode resultCode = LoginDef$ResultCode.UNKOWN;
	public String message = null;
}
