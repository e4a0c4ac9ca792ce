package com.tencent.edu.module.webapi;

import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.web.cookie.EduCookieMgr;

/**
 * After a logout, removes the account's cookies from the web pages.
 */
class LoginoutObserver extends LogoutObserver {
    LoginoutObserver(EventObserverHost host) {
        super(host);
    }

    @Override
    public void onLogoutCompleted(LoginDef.ResultCode result, LoginDef.LoginParam loginParam) {
        EduCookieMgr.clearCookie();
    }
}
