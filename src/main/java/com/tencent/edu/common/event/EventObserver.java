/*
 * Callback for named events; passing a host registers the new observer with it.
 */
package com.tencent.edu.common.event;

public abstract class EventObserver<T> {
    public abstract void onEvent(String name, T param);

    public EventObserver(EventObserverHost host) {
        if (host != null) {
            host.addEventObserver(this);
        }
    }
}
