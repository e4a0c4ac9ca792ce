/*
 * Abstract observer of Object payloads, bound to a host through the parent constructor, whose
 * onEvent ignores every key and payload.
 */
package com.tencent.edu.module.setting;

import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;

public abstract class EventSetObserver extends EventObserver<Object> {
    public EventSetObserver(EventObserverHost host) {
        super(host);
    }

    @Override
    public void onEvent(String key, Object o) {
    }
}
