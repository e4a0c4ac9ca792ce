/*
 * Wraps a ThreadPoolExecutor that is created on the first execute and rebuilt whenever the
 * previous one has been shut down, so an instance can be reused after shutdown. Shared instances
 * live in a holder class and are built on first access, while newSinglePool gives a private one.
 * All public instance methods synchronize on the executor, so pool replacement, queue inspection
 * and shutdown do not interleave.
 */
package com.tencent.edu.utils.task;

import com.tencent.edu.utils.EduLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 重载的线程池，自定义一层包装，而不要直接使用 Executor，EduExecutor
 *
 */
public class EduExecutor implements Executor {

    private int corePoolSize;
    private int maxPoolSize;
    private long keepAliveTime;
    private ThreadPoolExecutor threadPool;

    private EduExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveTime = keepAliveTime;
    }

    private void createPool() {
        // With an unbounded LinkedBlockingQueue, the pool never starts threads beyond
        // corePoolSize, since the queue never fills; AbortPolicy only applies once a pool is shut
        // down. keepAliveTime is read as milliseconds.
        threadPool = new ThreadPoolExecutor(corePoolSize,
                maxPoolSize,
                keepAliveTime,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());
    }

    /** 单例的线程池的静态内部类 */
    private static class PoolHolder {
        static EduExecutor downloadPool = new EduExecutor(2, 3, 5);        //下载线程池
        static EduExecutor longPool = new EduExecutor(6, 7, 5);            //默认的线程池
        static EduExecutor shortPool = new EduExecutor(3, 4, 5);           //小流量，不重要的线程池
        static EduExecutor imageDownloadPool = new EduExecutor(3, 4, 5);           //专门用来下载图片 Bitmap 的
        static EduExecutor singlePool = new EduExecutor(1, 1, 5);           //单线程的线程池
    }

    /** 获得下载任务用的线程池 */
    public static EduExecutor getDownloadPool() {
        return PoolHolder.downloadPool;
    }

    /** 获得图片下载 Bitmap 用的线程池 */
    public static EduExecutor getImageDownloadPool() {
        return PoolHolder.imageDownloadPool;
    }

    /** 获得日常默认使用的线程池 */
    public static EduExecutor getLongPool() {
        return PoolHolder.longPool;
    }

    /** 获得小流量，不重要的线程池 */
    public static EduExecutor getShortPool() {
        return PoolHolder.shortPool;
    }

    /** 获得单线程的线程池 */
    public static EduExecutor getSinglePool() {
        return PoolHolder.singlePool;
    }

    /** 创建一个单线程的线程池 */
    public static EduExecutor newSinglePool() {
        return new EduExecutor(1, 1, 5);
    }

    /** 从线程池中取消执行，这个操作必须在线程池创建之后才有用啊 */
    public synchronized void cancel(Runnable run) {
        // The guard matches a pool that was never created or is fully terminated. Otherwise only a
        // task still waiting in the queue is removed, never one already running.
        if (threadPool == null || (threadPool.isShutdown() && !threadPool.isTerminating())) {
            return;
        }
        BlockingQueue<Runnable> queue = threadPool.getQueue();
        queue.remove(run);
    }

    public synchronized boolean contains(Runnable run) {
        if (threadPool == null || (threadPool.isShutdown() && !threadPool.isTerminating())) {
            return false;
        }
        BlockingQueue<Runnable> queue = threadPool.getQueue();
        return queue.contains(run);
    }

    /** 执行任务，线程池不可用时先重新创建 */
    @Override
    public synchronized void execute(Runnable command) {
        if (command == null) {
            if (EduLog.enabled) {
                EduLog.e("tencentedu", "execute Runnable is null");
            }
            return;
        }

        // isShutdown is true in every state after shutdown, so any shut-down pool is replaced by a
        // new one before the task is queued.
        if (threadPool == null || threadPool.isShutdown() || threadPool.isTerminated() || threadPool.isTerminating()) {
            createPool();
        }

        threadPool.execute(command);
    }

    /**
     * 退出执行
     */
    public synchronized void shutdown() {
        if (threadPool == null
                || (threadPool.isShutdown() && !threadPool.isTerminating())) {
            return;
        }
        // shutdownNow interrupts running tasks and discards queued ones; the list it returns is
        // dropped here.
        threadPool.shutdownNow();
    }
}
