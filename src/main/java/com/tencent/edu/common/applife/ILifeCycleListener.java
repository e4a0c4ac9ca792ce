package com.tencent.edu.common.applife;

/**
 * Implemented by ApplicationLife, which keeps listeners weakly and ignores null.
 */
public interface ILifeCycleListener {
    void addLifeCycleListener(LifeCycleListener lifeCycleListener);

    void delLifeCycleListener(LifeCycleListener lifeCycleListener);
}
