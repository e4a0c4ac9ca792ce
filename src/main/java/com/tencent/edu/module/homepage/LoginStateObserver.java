package com.tencent.edu.module.homepage;

import android.view.View;

import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.kernel.login.LoginObserver;
import com.tencent.edu.kernel.login.misc.LoginDef;

/**
 * A successful login hides the login view and fetches the plan and the order counts.
 */
class LoginStateObserver extends LoginObserver {
    private final HomePagePersonalCenterLayoutView view;

    LoginStateObserver(HomePagePersonalCenterLayoutView view, EventObserverHost host) {
        super(host);
        this.view = view;
    }

    @Override
    public void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam) {
        if (resultCode != LoginDef.ResultCode.SUCCESS) {
            return;
        }
        view.loginLayout.setVisibility(View.GONE);
        view.requestLiveCoursePlan();
        view.requestOrderFormInfo();
        view.loggedInDataLoaded = true;
    }
}
