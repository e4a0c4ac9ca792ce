package com.tencent.rmonitor.memory.leakdetect.watcher;

/**
 * Watches one kind of object (activities, fragments...) and hands those that should be gone to the
 * leak inspector.
 */
public interface IObjectWatcher {

    boolean canWatch();

    boolean startWatch();

    void stopWatch();
}
