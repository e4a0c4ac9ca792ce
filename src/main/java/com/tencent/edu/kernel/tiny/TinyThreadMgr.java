/*
 * Lazily creates one shared background HandlerThread at default priority and returns a Handler on
 * its looper, rechecking inside a class lock so only the first caller starts the thread.
 */
package com.tencent.edu.kernel.tiny;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * 提供 tiny 专用后台线程的 Handler
 */
public class TinyThreadMgr {

    private static HandlerThread thread;
    private static Handler handler;

    public static Handler getTinyThread() {
        if (handler == null) {
            synchronized (TinyThreadMgr.class) {
                if (handler == null) {
                    thread = new HandlerThread("edu_TINY_THREAD", Process.THREAD_PRIORITY_DEFAULT);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }
}
