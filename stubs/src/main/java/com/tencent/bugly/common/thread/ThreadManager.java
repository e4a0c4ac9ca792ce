// Stand-in for the crash/monitoring SDK's common library (not served): only the members the app calls.
package com.tencent.bugly.common.thread;

import android.os.Handler;
import android.os.HandlerThread;

/** Runs the monitor's jobs on its own thread. */
public class ThreadManager {
    private static Handler monitorHandler;

    private static synchronized Handler monitorHandler() {
        if (monitorHandler == null) {
            HandlerThread thread = new HandlerThread("RMonitor_Monitor");
            thread.start();
            monitorHandler = new Handler(thread.getLooper());
        }
        return monitorHandler;
    }

    public static void runInMonitorThread(Runnable job, long delayMillis) {
        monitorHandler().postDelayed(job, delayMillis);
    }
}
