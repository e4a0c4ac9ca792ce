package com.tencent.edu.kernel.login;

/**
 * Built from a forcelogout push; message takes the push's msg field, which may be null.
 */
public class LoginDef$PushKickLoginInfo {
	public String message = "";
}
