/*
 * Turns an asynchronous callback into a blocking call. call runs the task, then waits on a
 * one-shot latch until onResult stores a value and releases it, or until the timeout passes.
 */
package com.tencent.edu.module.audiovideo.connect.controller;

import androidx.annotation.Nullable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Async2SyncHelper<T> {

    private static final long DEFAULT_TIMEOUT_MS = 2000;

    private CountDownLatch latch;
    private T result;

    @Nullable
    public T call(Runnable runnable) {
        return call(runnable, DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    @Nullable
    public T call(Runnable runnable, long timeout, TimeUnit timeUnit) {
        // Both are reset on every call, so the helper serves one call at a time, and onResult must
        // come after call has created the latch.
        result = null;
        latch = new CountDownLatch(1);
        runnable.run();
        boolean done = false;
        try {
            done = latch.await(timeout, timeUnit);
        } catch (InterruptedException e) {
        }
        // A timeout or an interrupt returns null, even if a result arrives later.
        return done ? result : null;
    }

    @Nullable
    public T getResult() {
        return result;
    }

    public void onResult(T result) {
        this.result = result;
        latch.countDown();
    }

}
