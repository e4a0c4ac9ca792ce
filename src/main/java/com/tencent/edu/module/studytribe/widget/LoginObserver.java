package com.tencent.edu.module.studytribe.widget;

import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;

/**
 * Login and logout ("ev_Login" / "ev_Loginout") change what the tribe page shows, so the page is
 * loaded again for the new account. The host keeps this observer reachable for EventMgr.
 */
class LoginObserver extends EventObserver<Object> {
    private final HomePageStudyTribeLayoutView view;

    LoginObserver(HomePageStudyTribeLayoutView view, EventObserverHost host) {
        super(host);
        this.view = view;
    }

    @Override
    public void onEvent(String name, Object param) {
        if ("ev_Login".equals(name) || "ev_Loginout".equals(name)) {
            view.reloadPage();
        }
    }
}
