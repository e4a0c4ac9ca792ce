/*
 * Base class for listeners of "ev_Loginout", the event that kickLoginOut sends through
 * notifyLoginResult. The data is cast to LoginParam and passed to onLogoutCompleted. Null data and
 * other events are ignored.
 */
package com.tencent.edu.kernel.login;

import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;

public abstract class LogoutObserver extends EventObserver {

	public LogoutObserver(EventObserverHost host) {
		super(host);
	}

	@Override
	public void onEvent(String eventName, Object data) {
		if (eventName.equals("ev_Loginout")) {
			LoginDef.LoginParam param = (LoginDef.LoginParam) data;
			if (null != param) {
				onLogoutCompleted(param.resultCode, param);
			}
		}
	}

	public abstract void onLogoutCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam);
}
