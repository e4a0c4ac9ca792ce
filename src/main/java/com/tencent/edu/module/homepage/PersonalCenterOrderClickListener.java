package com.tencent.edu.module.homepage;

import android.view.View;

import com.tencent.edu.kernel.login.LoginMgr;
import com.tencent.edu.module.login.LoginCustomView;

/**
 * "My orders": without a login the login view shows its warning; with one the order counts are
 * fetched anew (this build has no order list page to open).
 */
class PersonalCenterOrderClickListener implements View.OnClickListener {
    private final HomePagePersonalCenterLayoutView host;

    PersonalCenterOrderClickListener(HomePagePersonalCenterLayoutView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (!LoginMgr.getInstance().isLogin()) {
            ((LoginCustomView) host.findViewById(R.id.labc_login_customview)).LoginWarning(true, null);
            return;
        }
        host.requestOrderFormInfo();
    }
}
