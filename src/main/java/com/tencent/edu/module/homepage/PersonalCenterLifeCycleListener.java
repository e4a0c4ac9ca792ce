package com.tencent.edu.module.homepage;

import com.tencent.edu.commonview.BaseActivity;
import com.tencent.edu.kernel.login.LoginMgr;

/**
 * Back on screen, a signed-in user's order counts are fetched anew (an order may have been paid
 * meanwhile).
 */
class PersonalCenterLifeCycleListener extends BaseActivity.LifeCycleListener {
    private final HomePagePersonalCenterLayoutView host;

    PersonalCenterLifeCycleListener(HomePagePersonalCenterLayoutView host) {
        this.host = host;
    }

    @Override
    public void onResume(BaseActivity activity) {
        if (host.loggedInDataLoaded && LoginMgr.getInstance().isLogin()) {
            host.requestOrderFormInfo();
        }
    }
}
