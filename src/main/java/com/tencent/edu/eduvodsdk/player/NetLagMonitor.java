/*
 * Detects long network stalls during playback and reports them to a NetLagListener within a
 * minimum interval and a report cap. Callers mark stalls with bufferingStart and bufferingEnd;
 * onPlaying starts a background loop that repeatedly asks nextCheckDelay how long to sleep, and
 * that method reports a stall lasting at least continueLagTimeMs. Pause, finish, failure or
 * reaching the cap clear the flag that ends the loop. The stall queue is guarded by this object's
 * lock.
 */
package com.tencent.edu.eduvodsdk.player;

import android.os.SystemClock;

import com.tencent.edu.utils.EduLog;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetLagMonitor implements IPlayerStateListener {
    private static final String TAG = "NetLagMonitor";
    /**
     * Written by callback threads and read by the executor loop, hence volatile.
     */
    private volatile boolean monitoring;
    /**
     * Starts at 0, so the first qualifying stall passes the interval check.
     */
    private long lastNotifyTimeMs;

    /**
     * Minimum stall length reported, and the longest sleep while a stall is pending.
     */
    private long continueLagTimeMs = 8000;
    private long notifyIntervalTime = 60 * 1000;
    private int notifyMaxTimes = 3;
    /**
     * Counts delivered reports; it only grows, so the cap applies across all playback.
     */
    private int lagNotifyCount;
    private NetLagListener listener;

    static class BufferingEvent {
        private long startTimeMs;

        public BufferingEvent(long startTimeMs) {
            this.startTimeMs = startTimeMs;
        }
    }

    /**
     * Stalls in start order; only the head is checked.
     */
    private LinkedList<BufferingEvent> bufferingEvents = new LinkedList<>();
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Example with the default 8000 ms: a stall that began 3000 ms ago gives a 5000 ms sleep; one
     * at 8000 ms or more is reported, dropped, and the next check comes in 1000 ms. With no stall
     * it polls every 1000 ms.
     */
    private synchronized long nextCheckDelay() {
        if (bufferingEvents.isEmpty()) {
            return 1000;
        }

        long now = System.currentTimeMillis();
        BufferingEvent event = bufferingEvents.peek();
        if (event != null) {
            long duration = now - event.startTimeMs;
            if (duration >= continueLagTimeMs) {
                reportLag(duration);
                bufferingEvents.poll(); // remove
                return 1000;
            } else {
                return continueLagTimeMs - duration;
            }
        }

        return continueLagTimeMs - 1000;
    }

    private boolean isMonitoring() {
        return monitoring;
    }

    /**
     * The interval gate runs before the cap, so the cap is reached only by a stall that would
     * otherwise be reported: with defaults, three reports at least 60 s apart, then the fourth
     * qualifying stall ends monitoring without a report.
     */
    private void reportLag(long lagTimeMs) {
        long now = System.currentTimeMillis();
        if (now - lastNotifyTimeMs <= notifyIntervalTime) {
            return;
        }

        if (lagNotifyCount >= notifyMaxTimes) {
            stopMonitoring();
            return;
        }

        lagNotifyCount++;
        lastNotifyTimeMs = now;

        // Read once, so the null check and the call use the same listener.
        NetLagListener err = listener;
        if (err != null && isMonitoring()) {
            err.onNetLag(lagTimeMs);
        }
    }

    /**
     * The loop runs on the single-thread executor and exits after its current sleep once
     * monitoring turns false.
     */
    private void startMonitoring() {
        if (monitoring) {
            return;
        }

        monitoring = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                EduLog.i(TAG, "startMonitoring");
                while (monitoring) {
                    long delay = nextCheckDelay();
                    if (delay <= 0) {
                        delay = 1000;
                    }

                    SystemClock.sleep(delay);
                }
                EduLog.i(TAG, "stopMonitoring");
            }
        });
    }

    private void stopMonitoring() {
        monitoring = false;
    }

    /**
     * Dropping every pending stall means one that ends before continueLagTimeMs is never reported.
     */
    public synchronized void bufferingEnd() {
        EduLog.i(TAG, "bufferingEnd");
        if (bufferingEvents.isEmpty()) {
            return;
        }

        bufferingEvents.clear();
    }

    public synchronized void bufferingStart() {
        EduLog.i(TAG, "bufferingStart");
        bufferingEvents.add(new BufferingEvent(System.currentTimeMillis()));
    }

    @Override
    public void onFailed(int playerCode, int errorCode, String errorMsg) {
        stopMonitoring();
    }

    @Override
    public void onFirstFrame() {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onPaused() {
        stopMonitoring();
    }

    @Override
    public void onPlaying() {
        startMonitoring();
    }

    @Override
    public void onPreparing() {

    }

    @Override
    public void onFinished() {
        stopMonitoring();
    }

    public void setContinueLagTimeMs(long continueLagTimeMs) {
        this.continueLagTimeMs = continueLagTimeMs;
    }

    public void setNetLagListener(NetLagListener listener) {
        this.listener = listener;
    }

    /**
     * Example: 30 becomes 30000 ms; multiplying by 1000L keeps large values from overflowing int.
     */
    public void setNotifyIntervalTimeS(int notifyIntervalTimeS) {
        // 参数单位为秒，内部以毫秒比较
        this.notifyIntervalTime = notifyIntervalTimeS * 1000L;
    }

    public void setNotifyMaxTimes(int notifyMaxTimes) {
        this.notifyMaxTimes = notifyMaxTimes;
    }

    public interface NetLagListener {
        void onNetLag(long lagTimeMs);
    }
}
