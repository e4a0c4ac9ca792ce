package com.tencent.edu.module.homepage;

import android.view.ViewTreeObserver;

import com.tencent.edu.kernel.login.LoginMgr;

/**
 * Before the first draw: a signed-in user gets the live course plan unless it is held or on its
 * way. Runs once.
 */
class PersonalCenterPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final HomePagePersonalCenterLayoutView host;

    PersonalCenterPreDrawListener(HomePagePersonalCenterLayoutView host) {
        this.host = host;
    }

    @Override
    public boolean onPreDraw() {
        host.getViewTreeObserver().removeOnPreDrawListener(this);
        if (LoginMgr.getInstance().isLogin()) {
            host.loadCoursePlanIfNeeded();
        }
        return true;
    }
}
