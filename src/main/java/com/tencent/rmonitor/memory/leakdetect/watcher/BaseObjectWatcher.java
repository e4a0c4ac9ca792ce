/*
 * Base for watchers: it keeps the inspector given at construction and, unless a subclass overrides
 * canWatch, reports that watching is possible.
 */
package com.tencent.rmonitor.memory.leakdetect.watcher;

import com.tencent.rmonitor.memory.leakdetect.MemoryLeakInspector;

/**
 * 监听器基类
 */
public abstract class BaseObjectWatcher implements IObjectWatcher {

    protected final MemoryLeakInspector inspector;

    public BaseObjectWatcher(MemoryLeakInspector inspector) {
        this.inspector = inspector;
    }

    @Override
    public boolean canWatch() {
        return true;
    }
}
