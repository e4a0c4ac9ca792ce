package com.tencent.edu.module.homepage;

import android.view.View;

import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.kernel.login.LogoutObserver;
import com.tencent.edu.kernel.login.misc.LoginDef;

/**
 * After a logout the login view shows again and the held plan is dropped, so the next login
 * fetches it anew.
 */
class LogoutStateObserver extends LogoutObserver {
    private final HomePagePersonalCenterLayoutView view;

    LogoutStateObserver(HomePagePersonalCenterLayoutView view, EventObserverHost host) {
        super(host);
        this.view = view;
    }

    @Override
    public void onLogoutCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam) {
        view.loggedInDataLoaded = false;
        view.liveCoursePlanLessons = null;
        view.loginLayout.setVisibility(View.VISIBLE);
    }
}
