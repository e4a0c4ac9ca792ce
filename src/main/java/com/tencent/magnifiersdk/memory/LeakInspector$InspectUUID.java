package com.tencent.magnifiersdk.memory;

import java.lang.ref.WeakReference;

/**
 * One object under inspection: a weak reference to it, its id and its class.
 */
public class LeakInspector$InspectUUID {
    public final WeakReference<Object> weakObj;
    public final String uuid;
    public final String className;
    public int retryCount = 0;

    LeakInspector$InspectUUID(Object obj, String uuid) {
        this.weakObj = new WeakReference<>(obj);
        this.uuid = uuid;
        this.className = obj.getClass().getName();
    }

    @Override
    public String toString() {
        return className + "@" + uuid;
    }
}
