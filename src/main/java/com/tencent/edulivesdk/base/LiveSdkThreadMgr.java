/*
 * Provides one lazily created process-wide instance that hands out Handlers for the main thread
 * and for three background HandlerThreads: a general sub thread, a file read/write thread and a
 * long-task thread. Each background thread is started on first request under the instance lock,
 * and the static post helpers reach it through getInstance. stopHandler quits the sub and file
 * loopers and clears their handlers plus the main-thread handler, so the next request builds fresh
 * threads. The long-task thread is left running.
 */
package com.tencent.edulivesdk.base;

import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 线程管理类
 * 主线程、子线程、文件读写线程
 */
public final class LiveSdkThreadMgr {
    /**
     * Volatile so that the unlocked first check in getInstance sees a fully constructed instance.
     */
    private static volatile LiveSdkThreadMgr instance;
    private Handler uiThreadHandler;
    /**
     * Only the constructor assigns this, to false, so it is always false.
     */
    public final boolean enabled;
    private HandlerThread fileThread;
    private volatile Handler fileThreadHandler;
    private HandlerThread subThread;
    private volatile Handler subThreadHandler;
    private HandlerThread longTaskThread;
    private volatile Handler longTaskThreadHandler;

    /**
     * 通过反射逐条取出并分发消息的线程
     */
    private static class ReflectiveLooperThread extends HandlerThread {

        public ReflectiveLooperThread(String name) {
            super(name);
        }

        /**
         * Runs its own dispatch loop on this thread. It pulls each message through the hidden
         * MessageQueue.next by reflection and runs the message's Runnable if it has one. Otherwise
         * it runs the target Handler's mCallback field, also read by reflection, and failing that
         * the Handler's handleMessage. It then recycles the message.
         */
        protected void onLooperPrepared()
        {
            try
            {
                Method nextMethod = MessageQueue.class.getDeclaredMethod(
                        "next");
                nextMethod.setAccessible(true);
                MessageQueue queue = Looper.myQueue();
                Binder.clearCallingIdentity();
                Binder.clearCallingIdentity();
                while (true) {
                    Message msg = (Message) nextMethod.invoke(queue, new Object[0]);
                    // next returns null once the queue has quit, which ends the loop.
                    if (msg == null) break;
                    if (msg.getCallback() != null)
                    {
                        msg.getCallback().run();
                    }
                    else
                    {
                        Field callbackField = Handler.class
                                .getDeclaredField("mCallback");
                        callbackField.setAccessible(true);
                        Handler.Callback callback = (Handler.Callback) callbackField
                                .get(msg.getTarget());
                        // The callback's boolean result is not consulted, so when a callback is
                        // set the Handler's own handleMessage never runs for that message.
                        if (callback != null)
                            callback.handleMessage(msg);
                        else {
                            msg.getTarget().handleMessage(msg);
                        }
                    }
                    Binder.clearCallingIdentity();
                    msg.recycle();
                }
            }
            catch (Exception e) {
                // Any reflection or handler exception ends the loop for good; it is only printed.
                e.printStackTrace();
            }
        }
    }

    protected LiveSdkThreadMgr() {
        enabled = false;
    }

    public static LiveSdkThreadMgr getInstance()
    {
        if (instance == null) {
            synchronized (LiveSdkThreadMgr.class) {
                if (instance == null) {
                    instance = new LiveSdkThreadMgr();
                }
            }
        }
        return instance;
    }

    public static boolean postToSubThread(Runnable runnable)
    {
        // Returns Handler.post's result, which is false if the target looper is already quitting.
        return getInstance().getSubThreadHandler().post(runnable);
    }

    public static boolean postToUIThread(Runnable runnable)
    {
        return getInstance().getUIThreadHandler().post(runnable);
    }

    public void executeOnSubThread(Runnable runnable)
    {
        getSubThreadHandler().post(runnable);
    }

    public void executeOnUiThread(Runnable runnable)
    {
        // On the main thread the runnable runs at once, ahead of anything already queued; from any
        // other thread it is queued on the main looper and runs later.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            getUIThreadHandler().post(runnable);
        }
        else
        {
            runnable.run();
        }
    }

    /**
     * 文件读写线程
     * @return
     */
    public Handler getFileThreadHandler()
    {
        if (fileThreadHandler == null) {
            synchronized (this) {
                if (fileThreadHandler == null) {
                    // 文件读写线程
                    fileThread = new HandlerThread("QQ_FILE_RW");
                    fileThread.start();
                    // getLooper blocks until the new thread has prepared its looper, so the
                    // Handler is never built on a null looper.
                    fileThreadHandler = new Handler(fileThread.getLooper());
                }
            }
        }
        return fileThreadHandler;
    }

    /**
     * 长时间任务子线程
     * @return
     */
    public Handler getLongTaskThreadHandler()
    {
        // stopHandler does not touch this thread, so once created it and its handler live for the
        // rest of the process.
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
     * 子线程
     * @return
     */
    public Thread getSubThread() {
        // stopHandler clears only the handler, so after a stop this builds a new thread here.
        if (subThreadHandler == null) {
            getSubThreadHandler();
        }
        return subThread;
    }

    /**
     * 子线程处理者
     * @return
     */
    public Handler getSubThreadHandler() {
        if (subThreadHandler == null) {
            synchronized (this) {
                if (subThreadHandler == null) {
                    subThread = new HandlerThread("QQ_SUB");
                    subThread.start();
                    // The handler is published last, so a thread that sees it non-null through the
                    // volatile read also sees subThread assigned.
                    subThreadHandler = new Handler(subThread.getLooper());
                }
            }
        }
        return subThreadHandler;
    }

    public Looper getSubThreadLooper() {
        return getSubThreadHandler().getLooper();
    }

    /**
     * UI线程的线程Handler
     * @return
     */
    public Handler getUIThreadHandler()
    {
        if (uiThreadHandler == null) {
            synchronized (this)
            {
                if (uiThreadHandler == null) {
                    uiThreadHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return uiThreadHandler;
    }

    public void stopHandler() {
        if (subThreadHandler != null) {
            // quit drops every message still pending, including delayed ones, so tasks posted
            // earlier but not yet run are lost.
            subThreadHandler.getLooper().quit();
            subThreadHandler = null;
        }
        if (fileThreadHandler != null) {
            fileThreadHandler.getLooper().quit();
            fileThreadHandler = null;
        }
        // The main looper is never quit; clearing the field only makes the next getUIThreadHandler
        // create a new Handler on it.
        uiThreadHandler = null;
    }

    public static boolean postToSubThread(Runnable runnable, long delay)
    {
        // delay is in milliseconds, counted from now on the uptime clock.
        return getInstance().getSubThreadHandler().postDelayed(runnable, delay);
    }

    public static boolean postToUIThread(Runnable runnable, long delay)
    {
        return getInstance().getUIThreadHandler().postDelayed(runnable, delay);
    }
}
