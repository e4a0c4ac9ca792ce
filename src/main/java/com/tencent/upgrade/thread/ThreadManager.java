/*
 * Provides one shared instance that runs work off the main thread. It uses two separate pools, one
 * for network calls and one for other tasks, and it can also post work to the main looper. Both
 * pools are built when the instance is first created.
 */
package com.tencent.upgrade.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {

    private static final int CORE_POOL_SIZE = 0;
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_SECONDS = 30;
    private static volatile ThreadManager instance;
    private static ExecutorService networkExecutor;
    private static ExecutorService taskExecutor;
    /**
     * Bound to the main looper when the class loads, so posted runnables run on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadManager() {
        networkExecutor = createThreadPool();
        taskExecutor = createThreadPool();
    }

    /**
     * With zero core threads and an unbounded LinkedBlockingQueue, a worker is started only when
     * none exists. Later tasks wait in the queue, so each pool runs its tasks one at a time on a
     * single thread. That thread ends after 30 idle seconds.
     */
    private ThreadPoolExecutor createThreadPool() {
        return new ThreadPoolExecutor(
                CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r);
                        return thread;
                    }
                });
    }

    /**
     * The whole body holds the class lock, so every call synchronizes. The instance is created on
     * the first call.
     */
    public static ThreadManager getInstance() {
        synchronized (ThreadManager.class) {
            if (instance == null) {
                synchronized (ThreadManager.class) {
                    if (instance == null) {
                        instance = new ThreadManager();
                    }
                }
            }
            return instance;
        }
    }

    public void executeNetworkTask(Runnable command) {
        networkExecutor.execute(command);
    }

    public void executeTask(Runnable command) {
        taskExecutor.execute(command);
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
