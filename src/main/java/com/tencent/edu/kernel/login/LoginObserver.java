/*
 * Base class for listeners of "ev_Login". The event data is cast to LoginParam and its result code
 * is passed to onLoginCompleted. Other event names and null data are ignored, while data of any
 * other type throws ClassCastException.
 */
package com.tencent.edu.kernel.login;

import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;

public abstract class LoginObserver extends EventObserver {

	public LoginObserver(EventObserverHost host) {
		super(host);
	}

	@Override
	public void onEvent(String eventName, Object data) {
		if (eventName.equals("ev_Login")) {
			LoginDef.LoginParam param = (LoginDef.LoginParam) data;
			if (null != param) {
				onLoginCompleted(param.resultCode, param);
			}
		}
	}

	public abstract void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam);
}
