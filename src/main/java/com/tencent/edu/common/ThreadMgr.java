/*
 * Hands out lazily started background threads wrapped in Handlers, the main-thread handler, a
 * shared daemon Timer and serial executors, all from one instance fetched from the app core. Each
 * getter builds its thread on first use under the instance lock and caches the handler; callers
 * then post Runnables to it. SerialExecutor funnels its queue onto the sub thread, and a cancelled
 * EduTimer clears the cached timer. stopHandler quits the sub and file loopers and drops their
 * handlers, so the next getter call starts new threads.
 */
package com.tencent.edu.common;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.edu.common.core.AppMgrBase;

import java.util.ArrayDeque;
import java.util.Timer;
import java.util.concurrent.Executor;

public final class ThreadMgr extends AppMgrBase {
    private static final String TAG = "ThreadMgr";
    /**
     * Public and not set anywhere in this class, so it must be assigned before
     * executeOnNetWorkThread is called, or that call throws NullPointerException.
     */
    public Executor netWorkExecutor;
    private Handler subThreadHandler;
    private HandlerThread subThread;
    private Handler longTaskThreadHandler;
    private HandlerThread longTaskThread;
    private Handler uiThreadHandler;
    private HandlerThread fileThread;
    private Handler fileThreadHandler;
    private Handler messageThreadHandler;
    private Timer timer;
    public final boolean enabled;

    private static ThreadMgr sInstance = null;

    public static ThreadMgr getInstance() {
        if (sInstance == null) {
            synchronized (TAG) {
                if (sInstance == null) {
                    sInstance = (ThreadMgr) getAppCore().getAppMgr(ThreadMgr.class);
                }
            }
        }
        return sInstance;
    }

    protected ThreadMgr() {
        enabled = false;
    }

    /**
     * 在线程池中执行任务
     */
    @TargetApi(11)
    public void executeOnNetWorkThread(Runnable command) {
        netWorkExecutor.execute(command);
    }

    /**
     * 在子线程中执行任务
     */
    public void executeOnSubThread(Runnable runnable) {
        getSubThreadHandler().post(runnable);
    }

    /**
     * 在UI线程中执行任务
     */
    public void executeOnUiThread(Runnable runnable) {
        // On the main thread the task runs inline, ahead of anything already queued on the main
        // looper; from any other thread it is posted and runs later.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            getUIThreadHandler().post(runnable);
        } else {
            runnable.run();
        }
    }


    /**
     * 文件读写线程的handler
     */
    public Handler getFileThreadHandler() {
        if (fileThreadHandler == null) {
            // Every lazy getter and EduTimer.cancel lock this instance; the inner null check stops
            // a second racing caller from starting another thread.
            synchronized (this) {
                if (fileThreadHandler == null) {
                    fileThread = new HandlerThread("QQ_FILE_RW");
                    // start() has to come before getLooper(), which returns null for a thread that
                    // is not alive and otherwise waits until the looper is ready.
                    fileThread.start();
                    fileThreadHandler = new Handler(fileThread.getLooper());
                }
            }
        }
        return fileThreadHandler;
    }

    public Looper getFileThreadLooper() {
        return getFileThreadHandler().getLooper();
    }

    /**
     * 获得执行耗时操作的子线程handler
     */
    public Handler getLongTaskThreadHandler() {
        if (longTaskThreadHandler == null) {
            synchronized (this) {
                if (longTaskThreadHandler == null) {
                    longTaskThread = new HandlerThread("QQ_LONG_TASK");
                    longTaskThread.start();
                    longTaskThreadHandler = new Handler(longTaskThread.getLooper());
                }
            }
        }
        return longTaskThreadHandler;
    }


    public Looper getLongTaskThreadLooper() {
        return getLongTaskThreadHandler().getLooper();
    }

    public Handler getMessageThreadHandler() {
        if (messageThreadHandler == null) {
            synchronized (this) {
                if (messageThreadHandler == null) {
                    HandlerThread thread = new HandlerThread("Msg_Handler");
                    thread.start();
                    messageThreadHandler = new Handler(thread.getLooper());
                }
            }
        }
        return messageThreadHandler;
    }

    public Thread getSubThread() {
        if (subThreadHandler == null) {
            getSubThreadHandler();
        }
        return subThread;
    }

    public Handler getSubThreadHandler() {
        if (subThreadHandler == null) {
            synchronized (this) {
                if (subThreadHandler == null) {
                    subThread = new HandlerThread("QQ_SUB");
                    subThread.start();
                    subThreadHandler = new Handler(subThread.getLooper());
                }
            }
        }
        return subThreadHandler;
    }

    public Looper getSubThreadLooper() {
        return getSubThreadHandler().getLooper();
    }

    public Timer getTimer() {
        if (timer == null) {
            synchronized (this) {
                if (timer == null) {
                    timer = new EduTimer(this, "Edu_Timer");
                }
            }
        }
        return timer;
    }

    public Handler getUIThreadHandler() {
        if (uiThreadHandler == null) {
            synchronized (this) {
                if (uiThreadHandler == null) {
                    uiThreadHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return uiThreadHandler;
    }

    @Override
    protected void onTerminate() {
        // Clears the cached singleton so a later getInstance asks the app core again.
        sInstance = null;
    }

    public void stopHandler() {
        if (subThreadHandler != null) {
            // Quitting drops pending messages and ends the thread's loop; nulling the field makes
            // the getter build a fresh thread next time, while subThread and fileThread keep
            // pointing at the finished threads until then.
            subThreadHandler.getLooper().quit();
            subThreadHandler = null;
        }
        if (fileThreadHandler != null) {
            fileThreadHandler.getLooper().quit();
            fileThreadHandler = null;
        }
        uiThreadHandler = null;
    }

    public Executor newSerialExecutor() {
        return new SerialExecutor(this);
    }

    /**
     * The shared timer. Its thread is a daemon, so it does not keep the process alive.
     */
    static final class EduTimer extends Timer {
        private final ThreadMgr owner;

        EduTimer(ThreadMgr owner, String name) {
            super(name, true);
            this.owner = owner;
        }

        @Override
        public void cancel() {
            super.cancel();
            // A cancelled timer cannot be scheduled again, so the next getTimer() builds a new one.
            synchronized (owner) {
                // Clears the cache only if it still holds this timer, so cancelling an old timer
                // does not drop a newer one that getTimer already made.
                if (owner.timer == this) {
                    owner.timer = null;
                }
            }
        }
    }

    /**
     * Runs the submitted tasks one at a time, in submission order, on the sub thread.
     */
    static final class SerialExecutor implements Executor {
        private final ThreadMgr owner;
        private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        /**
         * The wrapper currently posted to the sub thread, or null when the queue is idle; execute
         * checks it to decide whether to start draining.
         */
        private Runnable active;

        SerialExecutor(ThreadMgr owner) {
            this.owner = owner;
        }

        @Override
        public synchronized void execute(final Runnable command) {
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Calling scheduleNext in finally moves the queue on even when the command
                        // throws; otherwise later tasks would wait forever.
                        command.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Example: execute(A) then execute(B) before A runs: A is polled and posted, B waits
            // in the deque; when A finishes, scheduleNext posts B, and after B the poll gives
            // null, resetting active so the next execute starts again.
            if (active == null) {
                scheduleNext();
            }
        }

        private synchronized void scheduleNext() {
            active = tasks.poll();
            if (active != null) {
                owner.getSubThreadHandler().post(active);
            }
        }
    }
}
