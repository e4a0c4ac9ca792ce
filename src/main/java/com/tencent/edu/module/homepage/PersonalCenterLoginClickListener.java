package com.tencent.edu.module.homepage;

import android.view.View;

import com.tencent.edu.kernel.login.LoginMgr;
import com.tencent.edu.module.login.LoginCustomView;
import com.tencent.edu.module.personalcenter.PersonalCourseManageActivity;

/**
 * "My subscriptions": the signed-in user's courses; without a login the login view shows its
 * warning.
 */
class PersonalCenterLoginClickListener implements View.OnClickListener {
    private final HomePagePersonalCenterLayoutView host;

    PersonalCenterLoginClickListener(HomePagePersonalCenterLayoutView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (!LoginMgr.getInstance().isLogin()) {
            ((LoginCustomView) host.findViewById(R.id.labc_login_customview)).LoginWarning(true, null);
            return;
        }
        PersonalCourseManageActivity.startPersonalCourseManageActivity(host.context);
    }
}
