// Stand-in for the crash/monitoring SDK's common library (not served): only the members the app calls.
package com.tencent.bugly.common.utils;

import java.util.ArrayDeque;

/** A bounded pool of reusable objects of one class; obtain makes a new one when the pool is empty. */
public class RecyclablePool {
    public abstract static class Recyclable {
        public abstract void reset();
    }

    private final Class<? extends Recyclable> cls;
    private final int capacity;
    private final ArrayDeque<Recyclable> free = new ArrayDeque<>();

    public RecyclablePool(Class<? extends Recyclable> cls, int capacity) {
        this.cls = cls;
        this.capacity = capacity;
    }

    public synchronized Recyclable obtain(Class<? extends Recyclable> type) {
        Recyclable item = free.poll();
        if (item != null) {
            return item;
        }
        try {
            return (type != null ? type : cls).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }

    public synchronized void recycle(Recyclable item) {
        if (item == null) {
            return;
        }
        item.reset();
        if (free.size() < capacity && !free.contains(item)) {
            free.push(item);
        }
    }
}
