/*
 * Persistent component that owns a single background HandlerThread named EDU_SUB, started lazily
 * on first request; every caller gets the same Handler, so posted work runs one task at a time on
 * that thread.
 */
package com.tencent.edu.framework.component.impl;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

public class ThreadPoolManager extends PersistentAppComponent {
    private Handler handler;
    private HandlerThread handlerThread;

    public static ThreadPoolManager getInstance() {
        return EduFramework.getAppComponent(ThreadPoolManager.class);
    }

    public Handler getSubThreadHandler() {
        if (this.handler == null || this.handlerThread == null) {
            // Double-checked under this instance's lock so concurrent first calls start only one
            // thread.
            synchronized (this) {
                if (this.handler == null || this.handlerThread == null) {
                    this.handlerThread = new HandlerThread("EDU_SUB");
                    this.handlerThread.start();
                    this.handler = new Handler(this.handlerThread.getLooper());
                }
            }
        }
        return this.handler;
    }
}
