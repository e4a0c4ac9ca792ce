package com.tencent.edu.module.webapi;

import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.web.cookie.EduCookieMgr;

/**
 * After a successful login, plants the new account's cookies for the web pages.
 */
class WebLoginObserver extends LoginObserver {
    WebLoginObserver(EventObserverHost host) {
        super(host);
    }

    @Override
    public void onLoginCompleted(LoginDef.ResultCode result, LoginDef.LoginParam loginParam) {
        if (result == LoginDef.ResultCode.SUCCESS) {
            EduCookieMgr.plantCookie();
        }
    }
}
