package com.tencent.edu.kernel.login;

/**
 * UNKOWN is the default a LoginParam holds until a result is assigned.
 */
public enum LoginDef$ResultCode {
	UNKOWN, SUCCESS, FAIL, FAIL_CANCEL, FAIL_QQ_UNINSTALL
}
