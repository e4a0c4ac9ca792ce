/*
 * Hands out one of two lazily created RecyclablePools with the same element class and capacity.
 * One pool serves the main thread together with the stack thread that StackThreadProvider gives
 * for the main thread, and the other serves every other thread. getPool chooses on each call by
 * comparing Thread.currentThread() against those two threads.
 */
package com.tencent.rmonitor.looper.meta;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.tencent.bugly.common.utils.RecyclablePool;
import com.tencent.rmonitor.looper.provider.StackThreadProvider;

/*
 * 主线程及其stack线程与其他线程各自使用独立的缓存池
 * */
class RecyclablePoolHolder {

    private volatile RecyclablePool mainThreadPool = null;
    private volatile RecyclablePool workerThreadPool = null;

    private final Class<? extends RecyclablePool.Recyclable> recyclableClass;
    private final int capacity;

    public RecyclablePoolHolder(Class<? extends RecyclablePool.Recyclable> recyclableClazz,
            int size) {
        this.recyclableClass = recyclableClazz;
        this.capacity = size;
    }

    /**
     * Built on first use, so a pool that is never asked for is never allocated.
     */
    private RecyclablePool getMainThreadPool() {
        if (mainThreadPool == null) {
            mainThreadPool = new RecyclablePool(recyclableClass, capacity);
        }
        return mainThreadPool;
    }

    private RecyclablePool getWorkerThreadPool() {
        if (workerThreadPool == null) {
            workerThreadPool = new RecyclablePool(recyclableClass, capacity);
        }
        return workerThreadPool;
    }


    private boolean isOnMonitoredThread() {
        // 1.主线程
        Thread mainThread = Looper.getMainLooper().getThread();
        Thread currThread = Thread.currentThread();
        if (currThread == mainThread) {
            return true;
        }

        // 2.stack线程
        Looper stackLooper = StackThreadProvider.getStackThreadLooper(mainThread);
        return stackLooper.getThread() == currThread;
    }

    @NonNull
    public RecyclablePool getPool() {
        return isOnMonitoredThread() ? getMainThreadPool() : getWorkerThreadPool();
    }
}
