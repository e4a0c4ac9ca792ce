/*
 * Polls the server for who is on the podium and corrects the local speaking state through
 * IHandsUpObserverCallback when the two disagree. start() schedules pollRunnable on the UI thread
 * handler, and each run sends a TxcloudHandsup sub-command 8 request and then reschedules itself,
 * so polling continues until stop() is called. A response may change the shared intervalMillis
 * used by later scheduling. It may also demote or promote the user through the callback, and a
 * demotion also stops polling.
 */
package com.tencent.edu.module.audiovideo.handsup.protocol;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbtxcloudhandsup.pbtxcloudhandsup;

import java.util.List;

/**
 * 定时拉取讲台上的用户列表，校正自己的上麦状态.
 */
public class HandsUpObserver {

    private static final String TAG = "HandsUpObserver";
    /**
     * Sets the floor for a server-supplied interval; the 8-second default stays in use until a
     * response supplies a positive interval.
     */
    private static final int MIN_INTERVAL_MILLIS = 5 * 1000;
    private static final int DEFAULT_INTERVAL_MILLIS = 8 * 1000;

    private IHandsUpObserverCallback callback;
    private int intervalMillis = DEFAULT_INTERVAL_MILLIS;
    private int termId;

    public HandsUpObserver(int termId, IHandsUpObserverCallback callback) {
        this.termId = termId;
        this.callback = callback;
    }

    /**
     * Removing pending posts first keeps at most one poll queued, however often start is called.
     */
    public void start() {
        stop();
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(pollRunnable, intervalMillis);
    }

    public void stop() {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(pollRunnable);
    }

    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            queryHandsUpInfo();
            // Rescheduling happens right after the request is sent, not when it answers, so a
            // failed or ignored request never halts polling. A new interval from a response only
            // affects delays scheduled after it arrives.
            start();
        }
    };

    private void queryHandsUpInfo() {
        pbtxcloudhandsup.TxcloudHandsupReqBody reqBody = new pbtxcloudhandsup.TxcloudHandsupReqBody();
        pbtxcloudhandsup.TxSubCmd0x8ReqCurrentInfo req0x8 = new pbtxcloudhandsup.TxSubCmd0x8ReqCurrentInfo();
        req0x8.uint32_termid.set(termId);
        req0x8.uint32_only_need_self.set(1); // 是否只查自己在队列里面的位置

        reqBody.buss_type.set(0);
        // Sub-command 8 with business type 0 asks for the current podium info.
        reqBody.uint32_sub_cmd.set(8);
        reqBody.msg_subcmd0x8_req_currentinfo.set(req0x8);

        pbtxcloudhandsup.TxcloudHandsupReq req = new pbtxcloudhandsup.TxcloudHandsupReq();
        req.req_body.set(ByteStringMicro.copyFrom(reqBody.toByteArray()));
        WnsRequest<pbtxcloudhandsup.TxcloudHandsupReq, pbtxcloudhandsup.TxcloudHandsupRsp> request = new WnsRequest<>(AuthType.WithAuth,
                "TxcloudHandsup", req, pbtxcloudhandsup.TxcloudHandsupRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<pbtxcloudhandsup.TxcloudHandsupRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                // ignore
            }

            @Override
            public void onReceived(int rspCode, String msg, pbtxcloudhandsup.TxcloudHandsupRsp txcloudHandsupRsp) {
                if (rspCode != 0) {
                    EduLog.i(TAG, "TxcloudHandsup fail.code:" + rspCode + ",msg:" + msg);
                    return;
                }
                pbtxcloudhandsup.TxcloudHandsupRspBody rspBody = new pbtxcloudhandsup.TxcloudHandsupRspBody();
                try {
                    rspBody.mergeFrom(txcloudHandsupRsp.rsp_body.get().toByteArray());
                    // Even with transport code 0, a non-zero int32_result in the inner body aborts
                    // this round without touching the interval or calling the callback.
                    int bizCode = rspBody.int32_result.get();
                    if (bizCode != 0) {
                        EduLog.i(TAG, "TxcloudHandsup fail.result:" + bizCode);
                        return;
                    }
                    EduLog.i(TAG, "fetch TxcloudHandsup succ");
                    pbtxcloudhandsup.TxSubCmd0x8RspCurrentInfo rsp0x8 = rspBody.msg_subcmd0x8_rsp_currentinfo.get();
                    // The server value is multiplied by 1000. For example, 3 gives 3000, which the
                    // floor raises to 5000, while 10 gives 10000. Zero or a negative value leaves
                    // the previous interval in place.
                    int intervalSeconds = rsp0x8.interval.get() * 1000;  // 调整轮询的间隔
                    if (intervalSeconds > 0) {
                        intervalMillis = Math.max(MIN_INTERVAL_MILLIS, intervalSeconds);
                    }
                    List<Long> uins = rsp0x8.rpt_uint64_uins_on_podium.get();

                    if (callback.isSpeaker() && !isSelfInList(uins)) {
                        EduLog.e(TAG, "is speaker, but not in handsup list,close handsup,list:" + uins.toString());
                        // 先主动终止监听, 防止重复命中
                        stop();
                        // By the time this response arrives, pollRunnable has already queued the
                        // next poll; stop() removes it, and nothing here restarts polling.
                        callback.changeHandsUpState(false);
                    } else if (!callback.isSpeaker() && MiscUtils.getSelfUinLong() != 0 && isSelfInList(uins)) {
                        EduLog.e(TAG, "not speaker but in handsup list, handsup ,list:" + uins.toString());
                        callback.changeHandsUpState(true);
                    }

                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }
        }, EduFramework.getUiHandler());

    }

    private boolean isSelfInList(List<Long> uins) {
        long selfuin = MiscUtils.getSelfUinLong();
        if (selfuin == 0) { // 拿不到自己的uin时, 视为在列表中
            return true;
        }
        for (Long uin : uins) {
            // Each Long is unboxed, so the comparison is by value.
            if (uin == selfuin) {
                return true;
            }
        }

        return false;
    }

    public interface IHandsUpObserverCallback {
        /**
         * 当前自己是否在讲台上发言
         */
        boolean isSpeaker();

        /**
         * 自己不在发言但在讲台列表中时, 通知外层上麦;
         * 自己在发言但不在讲台列表中时, 通知外层下麦
         */
        void changeHandsUpState(boolean isSpeaker);
    }
}
