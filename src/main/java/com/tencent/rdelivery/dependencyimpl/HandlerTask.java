package com.tencent.rdelivery.dependencyimpl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.rdelivery.dependency.IRTask;

/**
 * Runs background work in order on one handler thread, and main-thread work on the main looper.
 */
public class HandlerTask implements IRTask {

    private final Handler workHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HandlerTask() {
        HandlerThread thread = new HandlerThread("RDelivery.Task");
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    @Override
    public void startTask(Runnable task) {
        workHandler.post(task);
    }

    @Override
    public void runOnMainThread(Runnable task) {
        mainHandler.post(task);
    }
}
