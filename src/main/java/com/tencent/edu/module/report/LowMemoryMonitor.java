/*
 * Periodically samples the JVM heap on its own HandlerThread and reports whenever used memory
 * exceeds a configured percentage of the maximum heap. start arms the loop only when
 * config.isSampled() is true. It posts the first check one interval later and registers for app
 * foreground and background events. Each check posts the next one before measuring, and checks
 * pause while the app is in the background. After config.maxReportNum low-memory reports, the
 * monitor stops itself, quitting the thread and unregistering.
 */
package com.tencent.edu.module.report;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.edu.framework.AppLifeMonitor;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 定时采样内存占用，超过阈值时上报
 */

public class LowMemoryMonitor implements Handler.Callback, AppLifeMonitor.IAppLifeListener {
    private static final String TAG = "LowMemoryMonitor";

    private static final int MSG_CHECK_MEMORY = 1;
    private boolean monitoring;
    private boolean pausedInBackground;

    private HandlerThread workerThread;
    private Handler handler;
    /**
     * Starts at 0, so the first check always passes the interval test.
     */
    private long lastCheckTime; //上次检测的时间

    /**
     * Counts low-memory reports, not checks. It is never reset, so a later start still sees the
     * earlier count.
     */
    private int sampleCount; //采样的次数
    /**
     * Written by isMemoryLow as a side effect and read right after by checkMemory.
     */
    private long usedMemory;
    private MemoryMonitorConfig config;
    public LowMemoryMonitor() {
        if (config == null) {
            config = new MemoryMonitorConfig();
        }
    }

    private void checkMemory() {
        // A message that arrives sooner than one interval after the previous check is dropped and
        // posts no further check, so the loop continues only through messages that pass this test.
        if (System.currentTimeMillis() - lastCheckTime < config.getIntervalMillis()) { //防抖
            EduLog.d(TAG, "time error");
            return;
        }
        lastCheckTime = System.currentTimeMillis();
        // Once the report limit is reached, the pending check is removed and stop() quits the
        // worker thread from within its own callback.
        if (sampleCount >= config.maxReportNum) { //采样最大数量
            handler.removeMessages(MSG_CHECK_MEMORY);
            stop();
            return;
        }
        // The next check is queued before measuring, so it is in place whether or not this check
        // reports.
        handler.sendEmptyMessageDelayed(MSG_CHECK_MEMORY, config.getIntervalMillis());
        if (isMemoryLow()) {
            reportLowMemory(usedMemory);
        }
    }

    //internal method ==============================================================================
    private void ensureHandler() {
        // The thread and handler are created lazily and reused until stop() nulls them, so a start
        // after stop builds a new thread.
        if (null == workerThread) {
            workerThread = new HandlerThread("LowMemoryMonitor");
            workerThread.start();
        }
        if (null == handler) {
            handler = new Handler(workerThread.getLooper(), this);
        }
    }

    private boolean isMemoryLow() {
        usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        // Compares bytes against threshold percent of the heap limit. With a 256 MB limit
        // (268435456 bytes) and threshold 80, usage must exceed 214748364 bytes.
        return usedMemory > Runtime.getRuntime().maxMemory() * config.threshold / 100;
    }

    private void reportLowMemory(long usedMem) {
        Activity currActivity = AppRunTime.getInstance().getCurrentActivity();
        String actName = currActivity != null ? currActivity.getClass().getSimpleName() : "";
        reportMemoryData(actName, usedMem, true);
        EduLog.d(TAG, sampleCount + actName + " " + usedMem / 1024 / 1024); //单位MB
        sampleCount++;
    }

    private void reportMemoryData(String actName, long usedSize, boolean isLowMem) {
        Map<String, String> params = new HashMap<>();
        // Sizes are whole megabytes by integer division, so 220000000 bytes becomes 209.
        params.put("used_size", String.valueOf(usedSize / 1024 / 1024)); //换算成MB
        params.put("free_size", String.valueOf(Runtime.getRuntime().freeMemory() / 1024 / 1024));
        params.put("act_name", actName);
        params.put("is_low_mem", isLowMem ? "1" : "0");
        // The same map goes to both the custom-data report and the DC log.
        Report.reportCustomData("memory_monitor", true, -1, params, false);
        ReportDcLogController.reportCgiOther("memory_monitor", params, 99);
    }

    private void reportMemorySample() { //上报当前前台的Activity
        Activity currentActivity = AppRunTime.getInstance().getCurrentActivity();
        String actName = currentActivity != null ? currentActivity.getClass().getSimpleName() : "";

        Map<String, String> params = new HashMap<>();
        params.put("act_name", actName);
        Report.reportCustomData("memory_sample", true, -1, params, false);
    }

    //callback ======================================================================================
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_MEMORY:
                checkMemory();
                break;
            default:
                break;
        }
        // Returns true for every message, so the Handler never falls back to its own
        // handleMessage.
        return true;
    }

    @Override
    public void onBackground() {
        // Pauses only when start() has armed monitoring, so onForeground does not resume a monitor
        // that was never started.
        if (monitoring) {
            onPause();
            pausedInBackground = true;
        }
    }

    @Override
    public void onForeground() {
        if (pausedInBackground) {
            pausedInBackground = false;
            onResume();
        }
    }

    //outside method ===============================================================================

    public synchronized void onPause() {
        // Also sets pausedInBackground, so the next onForeground resumes checks even when this
        // pause was called directly.
        if (handler != null) {
            EduLog.d(TAG, "onPause");
            handler.removeMessages(MSG_CHECK_MEMORY);
            pausedInBackground = true;
        }
    }

    public synchronized void onResume() {
        if (handler != null) {
            EduLog.d(TAG, "onResume");
            // Posts a single check one interval out; checkMemory then keeps the loop going.
            handler.sendEmptyMessageDelayed(MSG_CHECK_MEMORY, config.getIntervalMillis());
        }
    }

    public synchronized void start() {
        // When the config does not sample, start does nothing: no thread, no listener and no
        // sample report.
        if (config.isSampled()) {
            ensureHandler();
            // Clearing pending checks first keeps repeated start calls from running two loops.
            handler.removeMessages(MSG_CHECK_MEMORY);
            handler.sendEmptyMessageDelayed(MSG_CHECK_MEMORY, config.getIntervalMillis());
            monitoring = true;
            EduFramework.getAppLifeMonitor().addAppLifeListener(this);
            EduLog.d(TAG, "start");
            reportMemorySample();
        }
    }

    public synchronized void stop() {
        // Does nothing unless start has armed monitoring, so a second stop returns at once.
        if (!monitoring) {
            return;
        }
        if (handler != null) {
            handler.removeMessages(MSG_CHECK_MEMORY);
            handler = null;
        }
        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }

        EduFramework.getAppLifeMonitor().removeAppLifeListener(this);
        monitoring = false;
        EduLog.d(TAG, "stop");
    }

}
