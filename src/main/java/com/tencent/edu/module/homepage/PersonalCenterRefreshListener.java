package com.tencent.edu.module.homepage;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.edu.kernel.login.LoginMgr;

/**
 * Pull to refresh on the personal center: a signed-in user's plan and order counts are fetched
 * anew, and the plan's answer ends the pull; without a login the pull ends at once.
 */
class PersonalCenterRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    private final HomePagePersonalCenterLayoutView host;

    PersonalCenterRefreshListener(HomePagePersonalCenterLayoutView host) {
        this.host = host;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (!LoginMgr.getInstance().isLogin()) {
            refreshView.onRefreshComplete();
            return;
        }
        host.requestLiveCoursePlan();
        host.requestOrderFormInfo();
    }
}
