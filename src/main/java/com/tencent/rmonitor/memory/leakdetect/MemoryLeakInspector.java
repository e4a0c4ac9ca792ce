package com.tencent.rmonitor.memory.leakdetect;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Checks that objects which should be gone (a destroyed activity, fragment or view) are collected:
 * some time after {@link #startInspect}, and after a garbage collection, an object still reachable
 * is a leak. Leaks are logged and kept by name.
 */
public class MemoryLeakInspector {

    private static final String TAG = "RMonitor_MemoryLeak_Inspector";

    private static final long INSPECT_DELAY_MS = 5000;

    private static final int MAX_RETRY = 3;

    private final List<String> leakedNames = new CopyOnWriteArrayList<>();

    public void startInspect(Object object, String tag) {
        if (object == null) {
            return;
        }
        final WeakReference<Object> ref = new WeakReference<>(object);
        final String name = object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object))
                + (tag == null || tag.isEmpty() ? "" : " " + tag);
        schedule(ref, name, 0);
    }

    private void schedule(final WeakReference<Object> ref, final String name, final int retry) {
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override
            public void run() {
                if (ref.get() == null) {
                    return;
                }
                Runtime.getRuntime().gc();
                System.runFinalization();
                if (ref.get() == null) {
                    return;
                }
                if (retry + 1 < MAX_RETRY) {
                    schedule(ref, name, retry + 1);
                } else {
                    leakedNames.add(name);
                    Logger.INSTANCE.w(TAG, "leak found: " + name);
                }
            }
        }, INSPECT_DELAY_MS);
    }

    /**
     * Names of the objects found leaked so far.
     */
    public List<String> getLeakedNames() {
        return leakedNames;
    }
}
