/*
 * Gives shared access to background work: three lazily started HandlerThreads (sub, file, long
 * task) and a main-looper handler. Each is created at most once, under double-checked locking on
 * the instance. The instance comes from AppCore, and AppCore's termination clears it. stopHandler
 * quits the sub and file loopers, so the next getter starts new threads. NextMessageThread is a
 * HandlerThread that pumps its own queue by reflection.
 */
package com.tencent.edu.common.core;

import android.annotation.TargetApi;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Timer;

/**
 * 控制所有辅助线程
 *
 */
public final class ThreadMgr extends AppMgrBase {
    private volatile static ThreadMgr instance = null;
    public final boolean enabled = false;

    private HandlerThread subThread;
    /**
     * volatile, so the unlocked null check in the getter sees a fully built handler once another
     * thread has published it.
     */
    private volatile Handler subThreadHandler;
    private Handler uiThreadHandler;

    private HandlerThread fileThread;
    private volatile Handler fileThreadHandler;

    private HandlerThread longTaskThread;
    private volatile Handler longTaskThreadHandler;

    private Timer timer;

    protected ThreadMgr() {
        super();
    }

    /**
     * Double-checked on the class lock. The lookup goes through AppCore, which creates and caches
     * the manager on first use.
     */
    public static ThreadMgr getInstance() {
        if (instance == null)
        {
            synchronized (ThreadMgr.class)
            {
                if (instance == null)
                {
                    instance = AppMgrBase.getAppCore().getAppMgr(ThreadMgr.class);
                }
            }
        }
        return instance;
    }

    /**
     * Starts the sub thread on first use. The result is false if its looper is quitting.
     */
    public static boolean postToSubThread(Runnable r) {

        return getInstance().getSubThreadHandler().post(r);
    }

    public static boolean postToSubThread(Runnable r, long delay) {
        return getInstance().getSubThreadHandler().postDelayed(r, delay);
    }

    public static boolean postToUIThread(Runnable r) {
        return getInstance().getUIThreadHandler().post(r);
    }

    public static boolean postToUIThread(Runnable r, long delay) {
        return getInstance().getUIThreadHandler().postDelayed(r, delay);
    }

    /**
     * Reads the field rather than calling the getter, so removing a callback never starts the
     * thread; the same holds for the UI variant below.
     */
    public static void removeSubRunnable(Runnable r) {
        ThreadMgr mgr = getInstance();

        final Handler subThread = mgr.subThreadHandler;
        if (subThread == null) {
            return;
        }

        subThread.removeCallbacks(r);
    }

    public static void removeUIRunnable(Runnable r) {
        ThreadMgr mgr = getInstance();

        final Handler uiThread = mgr.uiThreadHandler;
        if (uiThread == null) {
            return;
        }

        uiThread.removeCallbacks(r);
    }

    public void executeOnSubThread(Runnable r) {
        getSubThreadHandler().post(r);
    }

    /**
     * On the main thread r runs synchronously, before this returns; from any other thread it is
     * queued on the main looper.
     */
    public void executeOnUiThread(Runnable r) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            getUIThreadHandler().post(r);
        } else {
            r.run();
        }
    }

    public Handler getFileThreadHandler() {
        if (fileThreadHandler == null) {
            synchronized (this) {
                if (fileThreadHandler == null) {
                    fileThread = new HandlerThread("QQ_FILE_RW");
                    fileThread.start();
                    fileThreadHandler = new Handler(fileThread.getLooper());
                }
            }
        }
        return fileThreadHandler;
    }

    /**
     * Same lazy pattern as the file thread; stopHandler does not quit this thread.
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

    /**
     * Checks the handler, not the thread, so after stopHandler this starts and returns a new
     * thread.
     */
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
                    // The thread is started before getLooper, which blocks until the looper is
                    // prepared.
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

    public Handler getUIThreadHandler() {
        // 由于UIThreadHandler仅作为唯一实例，只有在第一次初始化才需要锁，剩余的都是直接去取的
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
        // Only clears the static reference; the handler threads keep running unless stopHandler is
        // called.
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 通过反射调用MessageQueue.next()自行分发消息的线程
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static class NextMessageThread extends HandlerThread {
        public NextMessageThread(String name) {
            super(name);
        }

        /**
         * HandlerThread calls this between preparing the looper and entering Looper.loop, so this
         * method takes over dispatch; when it returns, the standard loop resumes on the same
         * queue.
         */
        @Override
        protected void onLooperPrepared() {
            try {
                Method messageNext = MessageQueue.class.getDeclaredMethod("next");
                messageNext.setAccessible(true);

                MessageQueue queue = Looper.myQueue();

                Binder.clearCallingIdentity();
                Binder.clearCallingIdentity();

                for (;;) {
                    Message msg = null;
                    try {
                        // next blocks until a message is due; null means the queue is quitting.
                        msg = (Message)messageNext.invoke(queue);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    if (msg == null) {
                        return;
                    }
                    // Same order as Handler dispatch: a posted Runnable runs directly; otherwise
                    // the handler's Callback goes first, and handleMessage runs if the Callback is
                    // absent or returns false.
                    if (msg.getCallback() != null) {
                        msg.getCallback().run();
                    } else {
                        Handler target = msg.getTarget();

                        try {
                            // The private field is read by reflection for every message; if that
                            // fails, this custom loop ends.
                            Field mCallback = Handler.class.getDeclaredField("mCallback");
                            mCallback.setAccessible(true);
                            Handler.Callback cb = (Handler.Callback)mCallback.get(target);

                            if (cb == null || !cb.handleMessage(msg)) {
                                target.handleMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }

                    Binder.clearCallingIdentity();
                    // The message goes back to the pool and must not be touched afterwards.
                    msg.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Quitting discards pending messages, and the nulled handlers make the getters start new
     * threads. The long-task thread keeps running, and the UI handler is only dropped.
     */
    public void stopHandler() {
        if (subThreadHandler != null) {
            subThreadHandler.getLooper().quit();
            subThreadHandler = null;
        }
        if (fileThreadHandler != null) {
            fileThreadHandler.getLooper().quit();
            fileThreadHandler = null;
        }
        uiThreadHandler = null;
    }
}
