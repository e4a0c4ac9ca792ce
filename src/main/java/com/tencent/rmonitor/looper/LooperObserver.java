package com.tencent.rmonitor.looper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.tencent.rmonitor.looper.listener.ILooperMsgSampling;
import com.tencent.rmonitor.looper.listener.IMonitorCallback;
import com.tencent.rmonitor.looper.meta.StackFrame;
import com.tencent.rmonitor.looper.meta.StackQueue;
import com.tencent.rmonitor.looper.provider.LagParam;
import com.tencent.rmonitor.looper.provider.StackThreadProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import kotlin.Unit;

/**
 * Watches the messages of one looper through its message log: while a sampled message runs, its
 * thread's stack is taken on a stack thread every collectStackInterval ms (at most maxStackCount
 * times); a message that ran lagThreshold ms or longer is handed to the callback with its stacks.
 */
class LooperObserver implements Printer {

    private static final String DISPATCH_START = ">>>>> Dispatching";
    private static final String DISPATCH_END = "<<<<< Finished";

    private final LagParam lagParam = new LagParam();

    private Looper looper;
    private IMonitorCallback callback;
    private ILooperMsgSampling sampling;
    private Handler stackHandler;

    private boolean msgWatched = false;
    private long msgStartUptime = 0;
    private long msgStartTime = 0;
    private StackQueue stackQueue;
    private int stackCount = 0;

    private final Runnable collectStack = new Runnable() {
        @Override
        public void run() {
            Looper watched = looper;
            if (watched == null) {
                return;
            }
            StackTraceElement[] trace = watched.getThread().getStackTrace();
            synchronized (LooperObserver.this) {
                if (!msgWatched || stackQueue == null) {
                    return;
                }
                stackQueue.addStackTrace(stackCount, trace);
                stackCount++;
                if (stackCount < lagParam.maxStackCount) {
                    stackHandler.postDelayed(this, lagParam.collectStackInterval);
                }
            }
        }
    };

    LooperObserver(LagParam param) {
        lagParam.copyFrom(param);
    }

    void prepare(Looper looper, IMonitorCallback callback, ILooperMsgSampling sampling) {
        this.looper = looper;
        this.callback = callback;
        this.sampling = sampling;
        this.stackHandler = new Handler(StackThreadProvider.getStackThreadLooper(looper.getThread()));
        looper.setMessageLogging(this);
    }

    void stop() {
        Looper watched = looper;
        if (watched != null) {
            watched.setMessageLogging(null);
        }
        synchronized (this) {
            endMsg();
        }
        looper = null;
        callback = null;
        sampling = null;
    }

    @Override
    public void println(String x) {
        if (x == null) {
            return;
        }
        if (x.startsWith(DISPATCH_START)) {
            onMsgStart();
        } else if (x.startsWith(DISPATCH_END)) {
            onMsgEnd();
        }
    }

    private void onMsgStart() {
        ILooperMsgSampling currSampling = sampling;
        if (currSampling == null || !currSampling.whetherMsgSampling()) {
            return;
        }
        synchronized (this) {
            endMsg();
            stackQueue = StackQueue.Companion.obtain();
            if (stackQueue == null) {
                return;
            }
            msgWatched = true;
            stackCount = 0;
            msgStartUptime = SystemClock.uptimeMillis();
            msgStartTime = System.currentTimeMillis();
            stackHandler.postDelayed(collectStack, lagParam.collectStackInterval);
        }
    }

    private void onMsgEnd() {
        MonitorInfo info = null;
        synchronized (this) {
            if (!msgWatched) {
                return;
            }
            long duration = SystemClock.uptimeMillis() - msgStartUptime;
            if (duration >= lagParam.lagThreshold && looper != null) {
                info = new MonitorInfo(looper.getThread().getName(), msgStartTime, duration, takeStacks());
            }
            endMsg();
        }
        IMonitorCallback currCallback = callback;
        if (info != null && currCallback != null) {
            currCallback.onAfterStack(info);
        }
    }

    private JSONArray takeStacks() {
        final JSONArray stacks = new JSONArray();
        stackQueue.dealStackTrace(frames -> {
            for (StackFrame frame : frames) {
                stacks.put(toJson(frame));
            }
            return Unit.INSTANCE;
        });
        return stacks;
    }

    private static JSONObject toJson(StackFrame frame) {
        JSONObject json = new JSONObject();
        try {
            json.put("index", frame.getFrameIndex());
            json.put("count", frame.getFrameCount());
            json.put("start_time", frame.getStartTime());
            json.put("end_time", frame.getEndTime());
            StringBuilder sb = new StringBuilder();
            StackTraceElement[] stack = frame.getStack();
            if (stack != null) {
                for (StackTraceElement element : stack) {
                    sb.append(element).append('\n');
                }
            }
            json.put("stack", sb.toString());
        } catch (JSONException ignored) {
            // keys are never null
        }
        return json;
    }

    private void endMsg() {
        msgWatched = false;
        if (stackHandler != null) {
            stackHandler.removeCallbacks(collectStack);
        }
        if (stackQueue != null) {
            StackQueue.Companion.recycle(stackQueue);
            stackQueue = null;
        }
    }
}
