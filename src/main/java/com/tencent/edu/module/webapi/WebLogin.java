/*
 * Calling init subscribes a login observer and a logout observer to the global event manager. Both
 * observers share one static observer host.
 */
package com.tencent.edu.module.webapi;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserverHost;

public class WebLogin {
    private static EventObserverHost observerHost = new EventObserverHost();

    public static void init() {
        EventMgr.getInstance().addEventObserver("ev_Login", new WebLoginObserver(observerHost));
        EventMgr.getInstance().addEventObserver("ev_Loginout", new LoginoutObserver(observerHost));
    }
}
