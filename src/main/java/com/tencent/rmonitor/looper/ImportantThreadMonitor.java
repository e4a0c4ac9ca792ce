/*
 * Watches one given Looper's thread for lag. start() builds a Handler on that looper and a
 * LooperObserver set up from this object's LagParam, and passes this object in as both the stack
 * callback and the per-message sampling decider. Stack info that comes back through onAfterStack
 * goes to LooperReport. A check message on the same looper repeats every interval while the thread
 * is alive, and otherwise calls stop(), which ends the observer and drops pending messages. The
 * started flag makes a second start() a no-op until stop() resets it.
 */
package com.tencent.rmonitor.looper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.looper.listener.ILooperMsgSampling;
import com.tencent.rmonitor.looper.listener.IMonitorCallback;
import com.tencent.rmonitor.looper.provider.LagParam;

/**
 * 监控指定线程
 */
public class ImportantThreadMonitor implements IMonitorCallback, ILooperMsgSampling,
        Handler.Callback {

    static private final String TAG = "RMonitor_looper_ITMonitor";
    static private final int MSG_CHECK_LOOPER = 1;
    static private final long CHECK_INTERVAL_MS = 600000;   // 10分钟检测一次监控线程是否存在

    private final @NonNull Looper looper;
    private final LagParam lagParam = new LagParam();

    private LooperObserver looperObserver = null;
    private boolean started = false;

    private Handler handler = null;

    /**
     * @param looper 需要检测的线程
     * @param param  限制范围内的参数
     */
    protected ImportantThreadMonitor(@NonNull Looper looper, LagParam param) {
        this.looper = looper;
        lagParam.copyFrom(param);
    }

    /**
     * Checks the thread that owns the looper, not the state of its message queue.
     */
    private boolean isLooperAlive() {
        Thread currThread = looper.getThread();
        return currThread.isAlive();
    }

    private void scheduleCheck() {
        // Reads the field once, so a stop() that nulls it between the check and the send cannot
        // cause a null dereference.
        final Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_CHECK_LOOPER, CHECK_INTERVAL_MS);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_CHECK_LOOPER:
                if (isLooperAlive()) {
                    scheduleCheck();
                } else {
                    // stop() nulls the handler, so this ends the chain of checks.
                    stop();
                }
                break;
            default:
                break;
        }
        // Returning true marks every message as handled, so the Handler does no further processing
        // of its own.
        return true;
    }

    @Override
    public void onAfterStack(MonitorInfo stackInfo) {
        if (stackInfo != null) {
            LooperReport.INSTANCE.gotoReport(stackInfo);
        }
    }

    public void start() {
        // A dead thread is rejected before the started flag is checked, so the flag stays false.
        if (!isLooperAlive()) {
            Logger.INSTANCE.e(TAG, "start fail for looper is not alive.");
            return;
        }

        if (started) {
            Logger.INSTANCE.e(TAG, "has start yet.");
            return;
        }

        // The handler is bound to the monitored looper, so the liveness checks run on that
        // thread's queue.
        handler = new Handler(looper, this);
        looperObserver = new LooperObserver(lagParam);
        looperObserver.prepare(looper, this, this);

        // Must follow the handler assignment, because scheduleCheck sends nothing while the
        // handler is null.
        scheduleCheck();

        started = true;
        Logger.INSTANCE.i(TAG, "start");
    }

    public void stop() {
        if (looperObserver != null) {
            looperObserver.stop();
            looperObserver = null;
        }

        if (handler != null) {
            // A null token removes every pending message and callback, including the queued
            // liveness check.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;

        started = false;
        Logger.INSTANCE.i(TAG, "stop");
    }

    @Override
    public boolean whetherMsgSampling() {
        // Collection must be allowed by LooperConfig first; after that, each message is sampled
        // with probability msgSampleRate.
        boolean canCollect =
                LooperConfig.INSTANCE.isCanCollect(158);
        if (!canCollect) {
            return false;
        }
        // Math.random() is in [0, 1), so a rate of 0 never samples, 1 always does, and 0.1 samples
        // about one message in ten.
        return Math.random() < lagParam.msgSampleRate;
    }

}
