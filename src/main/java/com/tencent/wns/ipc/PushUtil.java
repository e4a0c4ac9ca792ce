/*
 * Handles push intents from the WNS service for one client. asyncProcessPushIntent posts each
 * intent to a handler on the client's own thread, where processPushIntent dispatches by push type.
 * For data pushes, it first drops entries whose push time is not above a per-uin time stored in
 * Option. It then drops entries whose add time is not above a time kept in PushFilter, and hands
 * the rest to the client. Only when the client accepts the batch, or nothing is left, does it
 * raise both stored times and ack the newest push time to the server; broadcast pushes skip both
 * filters and never count toward those times.
 */
package com.tencent.wns.ipc;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.tencent.wns.client.WnsClientLog;
import com.tencent.wns.data.Option;
import com.tencent.wns.data.PushData;
import com.tencent.wns.data.push.PushFilter;
import com.tencent.wns.debug.WnsTracer;

import java.util.ArrayList;
import java.util.List;

public class PushUtil {
    /**
     * Prefix of the Option key for the last acked push time; the uin is appended, so uin 123 gives
     * "last_push_time123".
     */
    private static final String LAST_PUSH_TIME = "last_push_time";
    /**
     * Suffix appended to the uin to form the PushFilter key for add times, so uin 123 gives
     * "123mainShare".
     */
    private static final String MAIN_SHARE = "mainShare";
    private static final int MSG_ASYNC_PROC_PUSH = 0;
    private static final String TAG = "PushUtil";
    /**
     * Created on first use and then reused by every later call, so all pushes run on the looper of
     * the first client's thread.
     */
    private static volatile PushHandler handler;

    private static final class PushHandler extends Handler {
        public PushHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on the push thread and unpacks the client and intent that asyncProcessPushIntent
         * packed into a Pair.
         */
        public void handleMessage(Message message) {
            if (message.what != MSG_ASYNC_PROC_PUSH) {
                super.handleMessage(message);
                return;
            }
            Pair pair = (Pair) message.obj;
            PushUtil.processPushIntent((IPushClient) pair.first, (Intent) pair.second);
        }
    }

    /**
     * The client's thread must already be started so that its looper exists; a null thread throws
     * IllegalArgumentException before anything is queued.
     */
    public static void asyncProcessPushIntent(IPushClient iPushClient, Intent intent) {
        if (handler == null) {
            HandlerThread pushHandleThread = iPushClient.getPushHandleThread();
            if (pushHandleThread != null) {
                handler = new PushHandler(pushHandleThread.getLooper());
            } else {
                throw new IllegalArgumentException("please implement IPushClient.getPushHandleThread() with non-null return");
            }
        }
        Message obtainMessage = handler.obtainMessage(MSG_ASYNC_PROC_PUSH);
        obtainMessage.obj = new Pair(iPushClient, intent);
        obtainMessage.sendToTarget();
    }

    /**
     * Keeps pushes whose add time is strictly above the time PushFilter stores under key: with 100
     * stored, add time 100 is dropped and 101 is kept. Each dropped push is logged and reported to
     * the client, and broadcast pushes always pass.
     */
    public static PushData[] filterByAddTime(PushData[] pushDataArr, String key, IPushClient iPushClient) {
        long pushTime = PushFilter.getInstance().getPushTime(key);
        List passed = new ArrayList();
        for (int i = 0; i < pushDataArr.length; i++) {
            if (isBroadcastPush(pushDataArr[i]) || pushDataArr[i].getAddTime() > pushTime) {
                passed.add(pushDataArr[i]);
            } else {
                WnsClientLog.i(TAG, "filterByAddTime push.time =" + pushDataArr[i].getAddTime() + ",lastTime=" + pushTime);
                iPushClient.report("push.filter.addtime", "ret", "0");
            }
        }
        return (PushData[]) passed.toArray(new PushData[0]);
    }

    /**
     * Same rule as filterByAddTime, but against the push time last acked for this uin; when
     * nothing is stored the default is 0, so any positive time passes.
     */
    public static PushData[] filterByCacheTime(PushData[] pushDataArr, long uin) {
        long lastPushTime = getLastPushTime(uin);
        List passed = new ArrayList();
        for (int i = 0; i < pushDataArr.length; i++) {
            if (isBroadcastPush(pushDataArr[i]) || pushDataArr[i].getTime() > lastPushTime) {
                passed.add(pushDataArr[i]);
            } else {
                WnsClientLog.i(TAG, "filterByCacheTime push.time =" + pushDataArr[i].getTime() + ",lastTime=" + lastPushTime);
            }
        }
        return (PushData[]) passed.toArray(new PushData[0]);
    }

    private static long getLastPushTime(long uin) {
        return Option.getLong(new StringBuilder().append(LAST_PUSH_TIME).append(uin).toString(), 0);
    }

    /**
     * Returns -1 for an empty array or one holding only broadcast pushes.
     */
    public static long getMaxAddTime(PushData[] pushDataArr) {
        long maxAddTime = -1;
        for (PushData pushData : pushDataArr) {
            if (!isBroadcastPush(pushData) && maxAddTime < pushData.getAddTime()) {
                maxAddTime = pushData.getAddTime();
            }
        }
        return maxAddTime;
    }

    public static long getMaxTime(PushData[] pushDataArr) {
        long maxTime = -1;
        for (PushData pushData : pushDataArr) {
            if (!isBroadcastPush(pushData) && maxTime < pushData.getTime()) {
                maxTime = pushData.getTime();
            }
        }
        return maxTime;
    }

    /**
     * Bit 0 of the flag marks a broadcast; null counts as not broadcast.
     */
    public static boolean isBroadcastPush(PushData pushData) {
        return pushData != null && (pushData.getFlag() & 1) != 0;
    }

    public static void processPushIntent(IPushClient iPushClient, Intent intent) {
        if (intent == null || !IPushClient.PUSH_ACTION.equals(intent.getAction())) {
            WnsTracer.autoTrace(WnsTracer.INFO, TAG, "recv unknown intent = " + intent, null);
            return;
        }
        try {
            // Type 1 carries data, 3 a timer event and 2 a reborn callback; other types, and a
            // missing extra (0), do nothing.
            int pushType = intent.getIntExtra("push.type", 0);
            if (pushType == 1) {
                long uin = intent.getLongExtra("uin", 0);
                PushData[] pushes = PushData.fromIntent(intent);
                // Taken before filtering, so the ack covers every non-broadcast push received,
                // including duplicates removed below.
                long maxTime = getMaxTime(pushes);
                long count = pushes.length;
                pushes = filterByCacheTime(pushes, uin);
                WnsTracer.autoTrace(WnsTracer.INFO, TAG, "cache filterByCacheTime dupcount = " + count + ", push count=" + (count - pushes.length), null);
                count = pushes.length;
                pushes = filterByAddTime(pushes, new StringBuilder().append(uin).append(MAIN_SHARE).toString(), iPushClient);
                WnsTracer.autoTrace(WnsTracer.INFO, TAG, "filterByAddTime push count=" + (count - pushes.length), null);
                boolean onPushReceived = iPushClient.onPushReceived(pushes);
                // No ack and no stored-time update happen when no non-broadcast push time was
                // above 0, or when the client rejected a non-empty batch. A batch emptied by the
                // filters is still acked.
                if (maxTime <= 0 || (!onPushReceived && pushes.length != 0)) {
                    WnsTracer.autoTrace(WnsTracer.INFO, TAG, "didn't send ack to wns, ack=" + onPushReceived + ",pushes.len=" + pushes.length + ", time = " + maxTime, null);
                    return;
                }
                updateLastPushTime(maxTime, uin);
                // Uses the filtered batch; updateLastPushAddTime only raises the stored value, so
                // the -1 from an empty batch leaves it as it was.
                updateLastPushAddTime(getMaxAddTime(pushes), uin + MAIN_SHARE);
                WnsTracer.autoTrace(WnsTracer.INFO, TAG, "acking push time = " + maxTime + ",uin=" + uin, null);
                iPushClient.getWnsClient().ackPush(maxTime, uin);
            } else if (pushType == 3) {
                iPushClient.onWnsTimer(intent.getStringExtra("push.data"), intent.getBooleanExtra("push.expired", false));
            } else if (pushType == 2) {
                iPushClient.onRebornTime();
            }
        } catch (Throwable th) {
            WnsTracer.autoTrace(WnsTracer.ERROR, TAG, "", th);
        }
    }

    private static void setLastPushTime(long uin, long time) {
        Option.putLong(new StringBuilder().append(LAST_PUSH_TIME).append(uin).toString(), time).commit();
    }

    /**
     * Stored times only move forward; a smaller or equal value is ignored.
     */
    public static void updateLastPushAddTime(long addTime, String key) {
        if (PushFilter.getInstance().getPushTime(key) < addTime) {
            PushFilter.getInstance().setPushTime(key, addTime);
        }
    }

    public static void updateLastPushTime(long time, long uin) {
        if (getLastPushTime(uin) < time) {
            setLastPushTime(uin, time);
        }
    }
}
