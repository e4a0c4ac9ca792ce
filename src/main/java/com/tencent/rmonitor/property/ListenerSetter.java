/*
 * Adapts a typed listener manager to the untyped property-updater interface. Each call checks the
 * given object against the stored Class token, and only on a match casts it and forwards it to the
 * manager.
 */
package com.tencent.rmonitor.property;

import com.tencent.rmonitor.base.plugin.listener.IBaseListener;
import com.tencent.rmonitor.base.plugin.listener.MonitorListenerMng;

/**
 * 用于向MonitorListenerMng设置listener
 */
public class ListenerSetter<T extends IBaseListener> implements IPropertyUpdater {

    private final Class<T> listenerClass;
    private final MonitorListenerMng<T> listenerMng;

    public ListenerSetter(Class<T> listenerClass, MonitorListenerMng<T> listenerMng) {
        this.listenerClass = listenerClass;
        this.listenerMng = listenerMng;
    }

    @Override
    public boolean addProperty(Object listener) {
        // A null or wrongly typed object fails isInstance, so nothing is forwarded and false tells
        // the caller this setter did not take the object.
        if (listenerClass.isInstance(listener)) {
            listenerMng.addListener(listenerClass.cast(listener));
            return true;
        }

        return false;
    }

    @Override
    public boolean removeProperty(Object listener) {
        if (listenerClass.isInstance(listener)) {
            listenerMng.removeListener(listenerClass.cast(listener));
            return true;
        }

        return false;
    }
}
