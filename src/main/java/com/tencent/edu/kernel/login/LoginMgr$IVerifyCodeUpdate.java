package com.tencent.edu.kernel.login;

/**
 * Set through setVerifyCodeUpdateListener; receives the verify code bytes together with their id.
 */
public interface LoginMgr$IVerifyCodeUpdate {
	void onUpdated(byte[] verifyCode, String verifyCodeId);
}
