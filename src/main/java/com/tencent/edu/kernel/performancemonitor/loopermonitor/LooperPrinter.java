package com.tencent.edu.kernel.performancemonitor.loopermonitor;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import java.lang.ref.WeakReference;

/**
 * Message printer of a monitored looper: it times each dispatched message (between the
 * ">>>>> Dispatching" and "<<<<< Finished" lines the looper prints) and reports messages that took
 * longer than maxTime ms.
 */
class LooperPrinter implements Printer {
    private static final int DEFAULT_MAX_TIME_MS = 200;

    int maxTime = DEFAULT_MAX_TIME_MS;
    private LoopMonitorMgr.IPrinterCallBack callback;
    private final WeakReference<Looper> looper;
    private long startTime = -1;

    LooperPrinter(LoopMonitorMgr.IPrinterCallBack callback, WeakReference<Looper> looper) {
        this.callback = callback;
        this.looper = looper;
    }

    @Override
    public void println(String x) {
        if (x == null || callback == null) {
            return;
        }
        if (x.startsWith(">>>>> Dispatching")) {
            startTime = SystemClock.uptimeMillis();
        } else if (x.startsWith("<<<<< Finished") && startTime >= 0) {
            long used = SystemClock.uptimeMillis() - startTime;
            startTime = -1;
            Looper l = looper.get();
            if (used > maxTime && l != null) {
                callback.notifyLooperTimeout(l, used, maxTime);
            }
        }
    }

    /**
     * Stops monitoring: the looper's printer is removed.
     */
    void uinit() {
        Looper l = looper.get();
        if (l != null) {
            l.setMessageLogging(null);
        }
        callback = null;
    }
}
