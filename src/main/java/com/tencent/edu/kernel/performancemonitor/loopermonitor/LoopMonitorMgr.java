/*
 * Watches Android loopers by attaching a LooperPrinter, given one shared timeout callback, to
 * every looper registered here, keyed by a weak reference to that looper. Registering installs the
 * printer as the looper's message logger, removing calls the printer's uinit and drops it, and the
 * max-time setter rewrites a registered printer's maxTime. Each lookup scans the keys and compares
 * the looper each one holds.
 */
package com.tencent.edu.kernel.performancemonitor.loopermonitor;

import android.os.Looper;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class LoopMonitorMgr extends AppMgrBase {
    private static final String TAG = "LoopMonitor";

    /**
     * Every key is a new WeakReference, so a get with a freshly built reference would miss;
     * methods below search by the held looper instead.
     */
    HashMap<WeakReference<Looper>, LooperPrinter> printers = new HashMap<>();

    public static LoopMonitorMgr getInstance() {
        return getAppCore().getAppMgr(LoopMonitorMgr.class);
    }

    private IPrinterCallBack callback = new IPrinterCallBack() {
        @Override
        public void notifyLooperTimeout(Looper looper, long realUseTime, long maxTime) {
            // Timeouts from loopers other than the main one are dropped without logging.
            if (looper == Looper.getMainLooper()) {
                if (null == AppRunTime.getInstance().getCurrentActivity()) {
                    LogUtils.w(TAG, "current activity is null");
                    return;
                }
                String msg = "activity name: " + AppRunTime.getInstance().getCurrentActivity().getClass().getSimpleName()
                        + " maxtime: " + maxTime + " realUseTime: " + realUseTime;
                LogUtils.i(TAG, msg);
            }
        }
    };

    public synchronized void addMoniterLooper(Looper looper) {
        if (null == looper) {
            throw new IllegalArgumentException("addMoniterLooper, looper is null");
        }

        WeakReference<Looper> key = new WeakReference<Looper>(looper);
        // WeakReference compares by identity, so look for the looper itself
        for (WeakReference<Looper> k : new ArrayList<>(printers.keySet())) {
            // A cleared reference yields null, which never equals the non-null looper, so stale
            // keys are skipped and only a live match stops registration.
            if (looper.equals(k.get())) {
                return;
            }
        }

        LooperPrinter printer = new LooperPrinter(callback, key);

        synchronized (this) {
            printers.put(key, printer);
        }
        // The printer replaces whatever message logger the looper had before.
        looper.setMessageLogging(printer);
    }

    public synchronized void removeMonitorLooper(Looper looper) {
        if (null == looper) {
            throw new IllegalArgumentException("removeMonitorLooper, looper is null");
        }

        WeakReference<Looper> key = null;
        ArrayList<WeakReference<Looper>> keys = new ArrayList<>(printers.keySet());
        for (WeakReference<Looper> k: keys) {
            Looper monitored = k.get();
            if (monitored != null && monitored.equals(looper)) {
                key = k;
                break;
            }
        }

        if (null == key) {
            return;
        }

        synchronized (this) {
            // The key was taken from this map's key set under the same lock, so get returns its
            // printer.
            printers.get(key).uinit();
            printers.remove(key);
        }
    }

    /**
     * Returns false when the looper was never registered or was already removed.
     */
    public synchronized boolean setLooperTimeoutMaxtime(int time, Looper looper) {
        if (null == looper) {
            throw new IllegalArgumentException("setLooperTimeoutMaxtime, looper is null");
        }

        WeakReference<Looper> key = null;
        ArrayList<WeakReference<Looper>> keys = new ArrayList<>(printers.keySet());
        for (WeakReference<Looper> k: keys) {
            Looper monitored = k.get();
            if (monitored != null && monitored.equals(looper)) {
                key = k;
                break;
            }
        }

        if (null == key) {
            return false;
        }
        printers.get(key).maxTime = time;
        return true;
    }

    public void start() {
        setup();
    }

    private void setup() {

    }

    @Override
    protected void onTerminate() {

    }

    /**
     * The manager's own callback implements this and is handed to each printer at registration.
     */
    public interface IPrinterCallBack {
        void notifyLooperTimeout(Looper looper, long realUseTime, long maxTime);
    }
}
