package com.tencent.edu.module.homepage;

import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.kernel.login.LoginMgr;

/**
 * ev_updatePendingCount (an order changed): a signed-in user's order counts are fetched anew.
 */
class PendingCountObserver extends EventObserver<Object> {
    private final HomePagePersonalCenterLayoutView view;

    PendingCountObserver(HomePagePersonalCenterLayoutView view, EventObserverHost host) {
        super(host);
        this.view = view;
    }

    @Override
    public void onEvent(String name, Object param) {
        if (LoginMgr.getInstance().isLogin()) {
            view.requestOrderFormInfo();
        }
    }
}
