package com.tencent.edu.common.applife;

/**
 * Event kinds that ApplicationLife.dispatchEvent routes to LifeCycleListener methods.
 */
public enum LifeCycleType {
    Start,
    Stop,
    Pause,
    Resume,
    Create,
    Destroy,
    ActivityResult
}
