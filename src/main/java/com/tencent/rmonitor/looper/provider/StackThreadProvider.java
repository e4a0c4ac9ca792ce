package com.tencent.rmonitor.looper.provider;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The thread that takes the stacks of a watched thread: one per watched thread, made when first
 * asked for.
 */
public class StackThreadProvider {

    private static final Map<Thread, HandlerThread> STACK_THREADS = new WeakHashMap<>();

    public static synchronized Looper getStackThreadLooper(Thread watchedThread) {
        HandlerThread stackThread = STACK_THREADS.get(watchedThread);
        if (stackThread == null || !stackThread.isAlive()) {
            stackThread = new HandlerThread("RMonitor_Stack_" + watchedThread.getName());
            stackThread.start();
            STACK_THREADS.put(watchedThread, stackThread);
        }
        return stackThread.getLooper();
    }
}
