/*
 * Starts a background-priority HandlerThread named "EDU_PUSH" on construction and wraps its
 * Handler, so every posted, delayed or cancelled Runnable runs in order on that one thread.
 */
package com.tencent.edu.proto.push.trust;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class MessageThread {
    private final HandlerThread thread;
    private final Handler       handler;

    public MessageThread() {
        thread = new HandlerThread("EDU_PUSH", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public Handler getHandler() {
        return handler;
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
