/*
 * Delivers push messages to a dispatcher one at a time in consecutive sequence order and asks the
 * server for numbers that never arrived. recvPushData adds messages to a sorted set on the
 * caller's thread and schedules an acknowledgement. dispatchLoop runs on the MessageThread, waits
 * on that set's monitor and hands the next message to the dispatcher. When a gap outlasts a short
 * wait, or in strict mode when the queue stays idle, the loop sends a fetch and returns; the
 * response, delivered on the same thread, updates the handled sequence and re-enters the loop.
 * Login and logout reset all sequence state.
 */
package com.tencent.edu.proto.push.trust;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountChangeListener;
import com.tencent.edu.framework.component.impl.AppConfigManager;
import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.monitor.MessageObj;
import com.tencent.edu.monitor.ObjectMapper;
import com.tencent.edu.monitor.T2PServer;
import com.tencent.edu.proto.pb.PbFetchMissPushMsg;
import com.tencent.edu.proto.push.PushMsgData;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.BaseCSRequest;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;

import java.util.TreeSet;

public class TrustMessageQueue implements Runnable, IAccountChangeListener {

    private static final String LOG_TAG = "EDU_PUSH.TrustMessageQueue";

    private final IPushDispatch dispatcher;

    private final TreeSet<PushMsgData> pendingMessages;
    private final MessageThread        messageThread;

    /**
     * Highest sequence ever enqueued; sent in every fetch request and, when the ack timer fires,
     * in the acknowledgement.
     */
    private       long maxMsgSeq;
    /**
     * Highest sequence already requested or known present, so repeated miss fetches do not ask for
     * the same numbers twice.
     */
    private       long fetchMaxMsgSeq;
    /**
     * Last sequence passed to the dispatcher; 0 means none yet, and then the queue head is
     * accepted whatever its number.
     */
    private long handledMsgSeq;

    private boolean strictModeEnabled;
    /**
     * Current idle wait in strict mode, in ms; it grows with each empty timeout and is cleared by
     * enqueue, reset and enterStrictMode.
     */
    private long backoffElapsed;

    private long ackDeadline;        // 下次发送 ack 的时间点

    private final Runnable ackRunnable = new Runnable() {
        @Override
        public void run() {
            // maxMsgSeq is read when the timer fires, so the ack covers everything seen up to then
            // rather than up to scheduling.
            sendPushAck(maxMsgSeq);
        }
    };

    private       long loopDurationMax;
    private long loopDurationStep;
    private long missDurationStep;

    public TrustMessageQueue(IPushDispatch dispatcher) {
        this.dispatcher = dispatcher;
        this.pendingMessages = new TreeSet<>();
        this.messageThread = new MessageThread();
        enterStrictMode(false);
    }

    private void enqueue(PushMsgData data) {
        synchronized (pendingMessages) {
            // maxMsgSeq rises even for a sequence already in the set, which the TreeSet does not
            // add again; notify wakes a dispatch loop waiting on this monitor.
            maxMsgSeq = Math.max(maxMsgSeq, data.msgSeq);
            backoffElapsed = 0;
            pendingMessages.add(data);
            pendingMessages.notify();
        }
    }

    private void fetchLastMessage() {
        EduLog.i(LOG_TAG, "fetchLastMessage mMaxMsgSeq:" + maxMsgSeq + " mHandledMsgSeq:" + handledMsgSeq);
        PbFetchMissPushMsg.FetchMissPushMsgReq req = new PbFetchMissPushMsg.FetchMissPushMsgReq();

        // Raising fetchMaxMsgSeq to maxMsgSeq stops a later miss fetch from requesting any number
        // up to it.
        fetchMaxMsgSeq = Math.max(fetchMaxMsgSeq, maxMsgSeq);
        // loopLast true means the request lists no missing numbers, and the response handlers move
        // handledMsgSeq to just below the queue head.
        final boolean loopLast = true;
        sendFetchRequest(loopLast, req);
    }

    private void sendFetchRequest(final boolean loopLast, PbFetchMissPushMsg.FetchMissPushMsgReq req) {
        req.int64_max_msg_seq_no.set(maxMsgSeq);
        req.uint32_channel.set(1);
        BaseCSRequest wnsRequest = new WnsRequest<>(AuthType.WithAuth, "FetchMissPushMsg", req, PbFetchMissPushMsg.FetchMissPushMsgRsp.class);
        wnsRequest.setRetry(3);
        // Callbacks are delivered on the message thread's handler, so the handlers and the
        // dispatchLoop they restart run on the loop's own thread.
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbFetchMissPushMsg.FetchMissPushMsgRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                handleFetchError(loopLast, errCode, errMsg);
            }

            @Override
            public void onReceived(int errorType, String msg, PbFetchMissPushMsg.FetchMissPushMsgRsp rsp) {
                if (errorType != 0) {
                    handleFetchError(loopLast, errorType, msg);
                    return;
                }
                handleFetchReceived(loopLast, rsp);
            }
        }, messageThread.getHandler());
    }

    private void fetchMissMessage() {
        PbFetchMissPushMsg.FetchMissPushMsgReq req = new PbFetchMissPushMsg.FetchMissPushMsgReq();
        // Example: handledMsgSeq 5, fetchMaxMsgSeq 5, pending {8, 9, 12}: message 8 adds 6 and 7,
        // 9 adds nothing, 12 adds 10 and 11, so the request lists [6, 7, 10, 11] and
        // fetchMaxMsgSeq ends at 12.
        long baseSeq = handledMsgSeq;
        synchronized (pendingMessages) {
            outer:
            for (PushMsgData msg : pendingMessages) {
                long diff = msg.msgSeq - baseSeq;
                for (long i = 1; i < diff; i++) {
                    final long missSeq = baseSeq + i;
                    // Numbers at or below fetchMaxMsgSeq were already requested or covered by an
                    // earlier fetch, so they are skipped.
                    if (missSeq <= fetchMaxMsgSeq) {
                        continue;
                    }
                    req.int64_miss_msg_seq_no.add(missSeq);
                    fetchMaxMsgSeq = Math.max(fetchMaxMsgSeq, missSeq);
                    // Stopping at ten leaves fetchMaxMsgSeq at the last number added, so the next
                    // miss fetch resumes just after it.
                    if (req.int64_miss_msg_seq_no.size() >= 10) {
                        // 一次最多拉取10条
                        break outer;
                    }
                }
                baseSeq = msg.msgSeq;
                fetchMaxMsgSeq = Math.max(fetchMaxMsgSeq, baseSeq);
            }
        }
        EduLog.i(LOG_TAG, "fetchMissMessage size:" + req.int64_miss_msg_seq_no.size() + " mFetchMaxMsgSeq:" + fetchMaxMsgSeq);
        final boolean loopLast = false;
        sendFetchRequest(loopLast, req);
    }


    private void handleFetchError(boolean loopLast, int errCode, String errMsg) {
        EduLog.w(LOG_TAG, "handleFetchError loopLast:" + loopLast + " " + errMsg + "(" + errCode + ") mHandledMsgSeq:" + handledMsgSeq);
        synchronized (pendingMessages) {
            // Requested numbers that did not arrive are given up: a last-message fetch lets the
            // head go next, a miss fetch only skips up to fetchMaxMsgSeq. Example: handled 5,
            // fetchMax 15, head 20 gives 15, leaving 16 to 19 for the next miss fetch.
            if (!pendingMessages.isEmpty()) {
                PushMsgData first = pendingMessages.first();
                if (loopLast) {
                    handledMsgSeq = Math.max(handledMsgSeq, first.msgSeq - 1);
                } else {
                    handledMsgSeq = Math.max(handledMsgSeq, Math.min(fetchMaxMsgSeq, first.msgSeq - 1));
                }
            } else {
                handledMsgSeq = maxMsgSeq;
            }
        }
        EduLog.w(LOG_TAG, "handleFetchError loopLast:" + loopLast + " mHandledMsgSeq:" + handledMsgSeq);
        dispatchLoop();
    }

    private void handleFetchReceived(boolean loopLast, PbFetchMissPushMsg.FetchMissPushMsgRsp rsp) {
        EduLog.w(LOG_TAG, "handleFetchReceived loopLast:" + loopLast + " mHandledMsgSeq:" + handledMsgSeq + " message size:" + rsp.push_biz_msg.get().size());
        synchronized (pendingMessages) {
            for (PbFetchMissPushMsg.PushBizMsg pushBizMsg : rsp.push_biz_msg.get()) {
                // Fetched messages get the unknown source constant but the server's sequence;
                // enqueue re-enters the pendingMessages monitor already held here.
                PushMsgData data = new PushMsgData(PushMsgData.TYPE_UNKNOWN, pushBizMsg.int64_msg_seq_no.get());
                for (PbFetchMissPushMsg.PushElement element : pushBizMsg.data.get()) {
                    data.put(element.string_key.get(), element.string_value.get());
                }
                enqueue(data);
            }

            // 按队首消息重置已处理序号
            if (!pendingMessages.isEmpty()) {
                PushMsgData first = pendingMessages.first();
                // Applied after the fetched messages are added, so a filled gap makes the head
                // consecutive; Math.max never moves the handled sequence backwards.
                if (loopLast) {
                    handledMsgSeq = Math.max(handledMsgSeq, first.msgSeq - 1);
                } else {
                    handledMsgSeq = Math.max(handledMsgSeq, Math.min(fetchMaxMsgSeq, first.msgSeq - 1));
                }
            } else {
                handledMsgSeq = maxMsgSeq;
            }
        }
        EduLog.w(LOG_TAG, "handleFetchReceived loopLast:" + loopLast + " mHandledMsgSeq reset to:" + handledMsgSeq);
        dispatchLoop();
    }

    /**
     * Runs on the message thread and leaves only by returning after starting a fetch, whose
     * callback calls it again.
     */
    private void dispatchLoop() {
        PushMsgData data;

        while (true) {
            synchronized (pendingMessages) {
                EduLog.i(LOG_TAG, "loop mHandledMsgSeq:" + handledMsgSeq + " msg size:" + pendingMessages.size());
                if (pendingMessages.isEmpty()) {
                    try {
                        if (strictModeEnabled) {
                            // Example with step 2000 and max 8000: successive idle waits are 2000,
                            // 4000, 6000, 8000, 8000 ms; with step 3000 the third wait, 9000, is
                            // capped at 8000.
                            long backoffDuration = backoffElapsed;
                            backoffDuration += backoffElapsed < loopDurationMax ? loopDurationStep : 0;
                            backoffElapsed = backoffDuration;
                            if (backoffDuration > loopDurationMax) {
                                backoffDuration = loopDurationMax;
                            }
                            backoffElapsed = backoffDuration;
                            pendingMessages.wait(backoffDuration);
                        } else {
                            pendingMessages.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Outside strict mode a wake-up just re-checks the queue; in strict mode a
                    // wait that ends with the queue still empty asks the server for the latest
                    // messages.
                    if (!strictModeEnabled || !pendingMessages.isEmpty()) {
                        continue;
                    }

                    fetchLastMessage();
                    return;
                }

                PushMsgData head = pendingMessages.first();
                // The head is taken when nothing has been handled yet or it is the next or an
                // older sequence; older ones are dropped below.
                if (handledMsgSeq == 0 || head.msgSeq <= handledMsgSeq + 1) {
                    data = pendingMessages.pollFirst();
                } else {
                    try {
                        // 此处有可能乱序, 只允许相邻seq乱序
                        pendingMessages.wait(missDurationStep > 0 ? missDurationStep : 100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (pendingMessages.isEmpty()) {
                        continue;
                    }
                    PushMsgData headAfterWait = pendingMessages.first();
                    if (handledMsgSeq == 0 || headAfterWait.msgSeq <= handledMsgSeq + 1) {
                        data = pendingMessages.pollFirst();
                    } else {
                        fetchMissMessage();
                        return;
                    }
                }
            }

            // 忽略乱序推送
            if (data != null) {
                // Once a sequence has been handled, only exactly handledMsgSeq + 1 is dispatched;
                // dispatch runs outside the lock so recvPushData is not blocked by the dispatcher.
                if (handledMsgSeq != 0 && data.msgSeq != handledMsgSeq + 1) {
                    EduLog.w(LOG_TAG, "loop##onDispatchPush##abort msgSeq:" + data.msgSeq);
                    continue;
                }
                EduLog.i(LOG_TAG, "loop##onDispatchPush##msgSeq:" + data.msgSeq);
                handledMsgSeq = Math.max(handledMsgSeq, data.msgSeq);
                dispatcher.onDispatchPush(data);
            }
        }
    }

    private void sendPushAck(long maxMsgSeq) {
        EduLog.i(LOG_TAG, "pushMsgAck maxMsgSeq:" + maxMsgSeq);
        PbFetchMissPushMsg.PushMsgAckReq req = new PbFetchMissPushMsg.PushMsgAckReq();
        req.int64_max_msg_seq_no.set(maxMsgSeq);
        req.uint32_channel.set(1);
        BaseCSRequest wnsRequest = new WnsRequest<>(AuthType.WithAuth, "PushMsgAck", req, PbFetchMissPushMsg.PushMsgAckRsp.class);
        wnsRequest.setRetry(1);
        ProtocolManager.getInstance().execute(wnsRequest, null, null);
    }

    private void reset() {
        synchronized (pendingMessages) {
            // Zeroing handledMsgSeq lets the next message be dispatched whatever its sequence.
            pendingMessages.clear();
            backoffElapsed = 0;
            maxMsgSeq = 0;
            fetchMaxMsgSeq = 0;
            handledMsgSeq = 0;
            ackDeadline = 0;
        }
    }

    public void enterStrictMode(boolean fastMode) {
        // Strict mode needs both config flags equal to 1 and fastMode true; the durations are
        // re-read on every call, defaulting to 8000, 2000 and 100 ms.
        boolean loopEnable = AppConfigManager.getInstance().getLong("pushguaranteeconfig", "loop_enable", 0) == 1;
        boolean enable = AppConfigManager.getInstance().getLong("pushguaranteeconfig", "enable", 0) == 1;

        loopDurationMax = AppConfigManager.getInstance().getLong("pushguaranteeconfig", "loop_duration_max", 8000);
        loopDurationStep = AppConfigManager.getInstance().getLong("pushguaranteeconfig", "loop_duration_step", 2000);
        missDurationStep = AppConfigManager.getInstance().getLong("pushguaranteeconfig", "miss_duration_step", 100);

        strictModeEnabled = enable && loopEnable && fastMode;

        if (strictModeEnabled) {
            // Only entering strict mode wakes the loop, so a loop waiting with no timeout starts
            // its timed idle waits at once.
            synchronized (pendingMessages) {
                // 重置退避计时并唤醒分发循环
                backoffElapsed = 0;
                pendingMessages.notify();
            }
        }
    }

    @Override
    public void onLogin(String uin) {
        reset();
    }

    @Override
    public void onLogout() {
        reset();
    }

    public synchronized void recvPushData(PushMsgData data) {
        EduLog.i(LOG_TAG, "recvPushData mHandledMsgSeq:" + handledMsgSeq + "  maxSeq:" + maxMsgSeq + " data:" + data.toString());

        enqueue(data);

        // Acks are batched in five-second windows: a pending timer is reposted with its remaining
        // time, so the deadline holds. Example: a message at t=0 schedules t=5000; one at t=2000
        // reposts with 3000 left.
        long leftTime = ackDeadline - System.currentTimeMillis();
        if (leftTime > 0) {
            EduLog.i(LOG_TAG, "recvPushData mAckTime removeCallbacks");
            ThreadPoolManager.getInstance().getSubThreadHandler().removeCallbacks(ackRunnable);
        }
        if (leftTime < 0) {
            leftTime = 5000;
        }
        ThreadPoolManager.getInstance().getSubThreadHandler().postDelayed(ackRunnable, leftTime);
        EduLog.i(LOG_TAG, "recvPushData mAckTime postDelayed:" + leftTime);
        ackDeadline = System.currentTimeMillis() + leftTime;

        if (EduFramework.isDeveloperDebugging() && T2PServer.getInstance().hasConnectedClient()) {
            String jsonString = ObjectMapper.optJavaObj2JsonStr(data);
            MessageObj messageObj = new MessageObj((int) data.msgSeq, 2, 4, "EDU_PUSH[" +
                    data.getPushType() + "]", "", jsonString);
            T2PServer.getInstance().push(messageObj);
        }
    }

    /**
     * Registers for account changes so login and logout reset the queue; run is then posted to the
     * message thread, where dispatchLoop occupies that thread.
     */
    public void start() {
        EduFramework.getAccountManager().addAccountChangeListener(this);

        // 延迟 2 秒启动分发循环
        messageThread.postDelayed(this, 2000);
        if (EduFramework.isDeveloperDebugging()) {
            T2PServer.getInstance();
        }
    }

    @Override
    public void run() {
        dispatchLoop();
    }

    /**
     * Implemented by EduPushManager; called on the message thread with one message at a time, in
     * sequence order.
     */
    public interface IPushDispatch {
        void onDispatchPush(PushMsgData msg);
    }
}
