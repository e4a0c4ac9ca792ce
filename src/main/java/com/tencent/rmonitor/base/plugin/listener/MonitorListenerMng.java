package com.tencent.rmonitor.base.plugin.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of one kind; a listener is held once.
 */
public class MonitorListenerMng<T extends IBaseListener> {

    private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();

    public void addListener(T listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    /**
     * A snapshot: listeners added or removed while it is walked don't change it.
     */
    public List<T> getListenerList() {
        return listeners;
    }
}
