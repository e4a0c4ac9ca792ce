/*
 * Receives business push packets, decodes their message list, hands tagged internal messages to
 * registered handlers, filters out duplicates, passes the rest to a single listener, and then acks
 * the server. Deduplication works on two levels. A stored last-push time per uin (via PushFilter,
 * keyed by uin plus WNS_SHARE) drops any message whose AddTime is not newer. A per-uin list of
 * seen add times is updated on the thread pool. Each call also emits per-message statistics
 * through AccessCollector. handlePush runs under the instance lock, so concurrent pushes are
 * processed one at a time.
 */
package com.tencent.wns.data.push;

import android.text.TextUtils;

import com.tencent.base.os.WnsThreadPool;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.data.protocol.PushResponseAck;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.PUSHAPI.Push;
import com.tencent.wns.jce.PUSHAPI.STMsg;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.service.WnsBinder;
import com.tencent.wns.session.SessionManager;
import com.tencent.wns.util.WupTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class BusinessPush implements IPush {
    private static final String TAG = "BusinessPush";
    private static BusinessPush push = new BusinessPush();
    /**
     * Appended to the uin to form the stored push-time key: uin 12345 gives "12345WnsShare", which
     * PushFilter stores as "push_time_12345WnsShare".
     */
    public static String WNS_SHARE = "WnsShare";
    BusinessPushListener mListener = null;

    /**
     * Maps a message tag to the handler that consumes those messages instead of the listener; the
     * constructor fills it, here with the log-upload handler under "wns.logupload".
     */
    private ConcurrentHashMap<String, IPushSTMsg> pushSTMsgMap = new ConcurrentHashMap<>();
    /**
     * Cleared by the first reportPush call, so the start-source statistics below are sent at most
     * once per instance.
     */
    private volatile boolean firstPush = true;

    public static BusinessPush Instance() {
        return push;
    }

    BusinessPush() {
        pushSTMsgMap.put("wns.logupload", LogUploadPush.Instance());
    }

    /**
     * Emits one statistic per message: result code 1 for each duplicate and 0 for each delivered
     * one. Each is collected and force-delivered at once, then everything is flushed. For dupCount
     * 2 and realCount 1 that is three records under wns.push.count.
     */
    private void reportPush(int dupCount, int realCount, long uin) {
        for (int i = 0; i < dupCount; ++i) {
            Statistic statistic = AccessCollector.getInstance().create();
            statistic.setValue(Statistic.ToUIN, uin);
            statistic.setValue(Statistic.CommandId, "wns.push.count");
            statistic.setValue(Statistic.TimeCost, 0);
            statistic.setValue(Statistic.ResultCode_i, 1);
            AccessCollector.getInstance().collect(statistic);
            AccessCollector.getInstance().forceDeliver();
        }
        for (int i = 0; i < realCount; ++i) {
            Statistic statistic = AccessCollector.getInstance().create();
            statistic.setValue(Statistic.ToUIN, uin);
            statistic.setValue(Statistic.CommandId, "wns.push.count");
            statistic.setValue(Statistic.TimeCost, 0);
            statistic.setValue(Statistic.ResultCode_i, 0);
            AccessCollector.getInstance().collect(statistic);
            AccessCollector.getInstance().forceDeliver();
        }
        // Only on the first report, and only when the binder reports start source 2, the same
        // counts are sent again under a second command id; firstPush is cleared either way.
        if (firstPush && (WnsBinder.Instance.getStartSource() == 2)) {
            firstPush = false;
            for (int i = 0; i < dupCount; ++i) {
                Statistic statistic = AccessCollector.getInstance().create();
                statistic.setValue(Statistic.ToUIN, uin);
                statistic.setValue(Statistic.CommandId, "wns.push.mobileqq");
                statistic.setValue(Statistic.TimeCost, 0);
                statistic.setValue(Statistic.ResultCode_i, 1);
                AccessCollector.getInstance().collect(statistic);
                AccessCollector.getInstance().forceDeliver();
            }
            for (int i = 0; i < realCount; ++i) {
                Statistic statistic = AccessCollector.getInstance().create();
                statistic.setValue(Statistic.ToUIN, uin);
                statistic.setValue(Statistic.CommandId, "wns.push.mobileqq");
                statistic.setValue(Statistic.TimeCost, 0);
                statistic.setValue(Statistic.ResultCode_i, 0);
                AccessCollector.getInstance().collect(statistic);
                AccessCollector.getInstance().forceDeliver();
            }
        } else {
            firstPush = false;
        }
        AccessCollector.getInstance().flush();
    }

    private void reportPushFail(long uin, int retCode) {
        AccessCollector.getInstance().reportForce("wns.push.fail", uin, retCode, 0);
    }

    public BusinessPushListener getListener() {
        return mListener;
    }

    /**
     * Returns false on every path, including after a successful ack. Each failure before decoding
     * or listener lookup reports wns.push.fail with its own code, and any exception is logged and
     * swallowed.
     */
    @Override
    public boolean handlePush(QmfDownstream stream) {
        synchronized (this) {
            try {
                if (stream != null) {
                    if (stream.BusiBuff == null) {
                        reportPushFail(stream.Uin, 608);
                        return false;
                    }
                    Push push = WupTool.decodeWup(Push.class, stream.BusiBuff);

                    if (push == null) {
                        reportPushFail(stream.Uin, 609);
                        WnsLog.e(TAG, "Push null");
                        return false;
                    }
                    // The last stored push time for this uin; 0 when nothing is stored, which lets
                    // every message with a positive AddTime through.
                    long oldPushTime = PushFilter.getInstance().getPushTime(stream.Uin+WNS_SHARE);
                    WnsLog.i(TAG, "oldPushTime=" + oldPushTime);
                    // Without a listener nothing is filtered, delivered or acked; only the failure
                    // is reported.
                    if (mListener != null) {
                        //去重计数
                        int duplicateCount = 0;
                        boolean onlyInternalPush = true;
                        int realPushCount = 0;
                        //去重后的推送列表
                        ArrayList<STMsg> stMsgList = new ArrayList<STMsg>();
                        //遍历所有推送消息
                        boolean ignoreFilter = false;
                        for (STMsg pushMsg : push.vecMsg) {
                            // A message whose tag has a registered handler goes only to that
                            // handler and counts as neither duplicate nor delivered; untagged or
                            // unknown-tag messages go on to filtering.
                            if (!TextUtils.isEmpty(pushMsg.MsgTag)) {
                                WnsLog.i(TAG, "recv push with tag " + pushMsg.MsgTag);
                                IPushSTMsg stMsgHandler = pushSTMsgMap.get(pushMsg.MsgTag);
                                if (stMsgHandler != null) {
                                    stMsgHandler.handleSTMsg(pushMsg, stream.Uin);
                                    continue;
                                }
                            }
                            //检查是否需要忽略去重
                            ignoreFilter = (pushMsg.getFlag() & 0x01) != 0;
                            WnsLog.i(TAG, "push AddTime = " + pushMsg.AddTime + ", ignoreDeduplication = " + ignoreFilter);
                            // Copied into finals so the pool tasks capture this message's values.
                            final long uin = stream.Uin;
                            final long push_addtime = pushMsg.AddTime;

                            // Example: with oldPushTime 100, messages at 90 and 100 count as
                            // duplicates and one at 120 is delivered, giving counts 2 and 1.
                            if (!ignoreFilter && oldPushTime >= pushMsg.AddTime) {
                                // 去重
                                duplicateCount++;
                                // The dropped message is also checked against the per-uin list; if
                                // absent, it is recorded and wns.push.newfilter is reported. This
                                // task may finish after handlePush has returned.
                                WnsThreadPool.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        //newfilter去重
                                        if (!PushFilter.getInstance().pushExist(uin, push_addtime)) {
                                            WnsLog.i(TAG, "new filter hit,addtime=" + push_addtime);
                                            PushFilter.getInstance().addPush(uin, push_addtime);
                                            AccessCollector.getInstance().reportForce("wns.push.newfilter", uin, 0, 0);
                                        }

                                    }
                                });

                            } else {
                                realPushCount++;
                                stMsgList.add(pushMsg);
                                //更新本地id
                                if (!ignoreFilter) {
                                    // Records delivered, filtered messages in the per-uin list on
                                    // the pool, outside the instance lock.
                                    WnsThreadPool.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            PushFilter.getInstance().addPush(uin, push_addtime);
                                        }
                                    });
                                }
                                // Set once any message passes the filter, so the listener is
                                // called only with a non-empty list.
                                onlyInternalPush = false;
                            }
                        }
                        WnsLog.i(TAG, "duplicate push count = " + duplicateCount + ", real push count=" + realPushCount);
                        reportPush(duplicateCount, realPushCount, stream.Uin);

                        if (!onlyInternalPush) {
                            // A false result returns before the push time is saved, and no ack is
                            // sent.
                            boolean result = mListener.notifyListener(stream.Uin, stMsgList, (byte) 0);
                            if (!result) {
                                WnsLog.i(TAG, "did not send ack,onlyInternalPush=" + onlyInternalPush);
                                return false;
                            }
                        }
                        //更新本地时间
                        if (!ignoreFilter) {
                            WnsLog.i(TAG, "update pushTime " + push.ptime + ", and acking svr");
                            // Stores the server's ptime, not a message AddTime, as the threshold
                            // for the next push.
                            PushFilter.getInstance().setPushTime(stream.Uin + WNS_SHARE, push.ptime);
                        }
                        // The ack carries ptime and Mark back; it is sent even when every message
                        // was a duplicate or internal.
                        SessionManager.Instance().rspPush(stream.Uin, new PushResponseAck.PushRspData(push.ptime, push.Mark));
                    } else {
                        WnsLog.i(TAG, "no push listener!");
                        reportPushFail(stream.Uin, 610);
                    }
                } else {
                    WnsLog.i(TAG, "Push's content is null");
                    reportPushFail(0, 607);
                }

            } catch (Exception e) {
                WnsLog.e(TAG, "handlePush fail", e);
            }
        }
        return false;
    }

    /**
     * Empty: asynchronous handling does nothing here and never calls the callback.
     */
    @Override
    public void handlePushAsync(QmfDownstream stream, HandlePushCallback callback) {
    }

    /**
     * Replaces the listener; null stops delivery and acking in handlePush.
     */
    public void setListener(BusinessPushListener listener) {
        this.mListener = listener;
    }
}
