/*
 * Lazily creates a single-thread executor, built with an ARMThreadFactory given "cacheMedia", and
 * returns that same instance to every caller. The synchronized get keeps concurrent first calls
 * from creating two executors.
 */
package com.tencent.edu.arm.player.executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadExecutor {
    private static ExecutorService mExecutorService;

    public static synchronized ExecutorService get() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor(new ARMThreadFactory("cacheMedia"));
        }

        return mExecutorService;
    }
}
