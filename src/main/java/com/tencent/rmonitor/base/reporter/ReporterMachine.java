package com.tencent.rmonitor.base.reporter;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The thread the monitor's reports are made on.
 */
public class ReporterMachine {

    public static final ReporterMachine INSTANCE = new ReporterMachine();

    private Handler handler;

    private ReporterMachine() {
    }

    private synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("RMonitor_Report");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public void post(Runnable job) {
        handler().post(job);
    }
}
