package com.tencent.rdelivery.dependency;

/**
 * Runs the SDK's background and main-thread work.
 */
public interface IRTask {

    void startTask(Runnable task);

    void runOnMainThread(Runnable task);
}
