/*
 * Fetches a room's lottery info with the "GetLiveLotteryInfo" WNS request and delivers the first
 * entry as LotteryData on the UI handler. Each successful reply overwrites static clock fields:
 * getServerTime uses them to estimate the current server time, and getDiffTime supplies the offset
 * for the dialog URL. The presenter's push handler also uses parseLotteryData, so pushed data is
 * stamped with the estimate from the most recent fetch.
 */
package com.tencent.edu.module.audiovideo.livelottery;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pblivelottery.PbLiveLottery;

import java.util.List;

public class LiveLotteryRequester {
    private static final String tag = "LiveLotteryPresenter";
    /**
     * Seconds, as sent in the last successful reply; zero until one arrives.
     */
    private static long serverTime;  // 服务器当前时间
    private static long localReceiveTime;  // 本地收到包的时间（秒)
    /**
     * Milliseconds, server clock minus local clock at receipt time.
     */
    private static long diffTime;

    /**
     * 请求server
     *
     * @param roomId
     * @param callback
     */
    public static void fetch(long roomId, final Callback<LotteryData> callback) {
        LogUtils.i(tag, "GetLottery fetch.roomId:" + roomId);
        PbLiveLottery.GetLotteryReq lotteryReq = new PbLiveLottery.GetLotteryReq();
        lotteryReq.room_id.set(roomId);
        WnsRequest request = new WnsRequest<>(AuthType.EitherAuth,
                "GetLiveLotteryInfo", lotteryReq, PbLiveLottery.GetLotteryRsp.class);
        ProtocolManager.getInstance()
                .execute(request, new ICSRequestListener<PbLiveLottery.GetLotteryRsp>() {
                    @Override public void onError(int errorCode, String errorMsg) {
                        LogUtils.i(tag, "errorCode:" + errorCode + ",msg:" + errorMsg);
                        callback.onError(errorCode, errorMsg);
                    }

                    // A non-zero cmdIm or head result is reported to the caller through onError.
                    @Override public void onReceived(int cmdIm, String seqNo, PbLiveLottery.GetLotteryRsp rsp) {
                        LogUtils.i(tag, "bizCode:" + cmdIm + ",bizMessage:" + seqNo);
                        if (cmdIm != 0) {
                            callback.onError(cmdIm, seqNo);
                            return;
                        }
                        if (rsp.head.uint32_result.get() != 0) {
                            LogUtils.i(tag, "head.code:" + rsp.head.uint32_result.get() + ",msg:" + rsp.head.string_err_msg.get());
                            callback.onError(rsp.head.uint32_result.get(), rsp.head.string_err_msg.get());
                            return;
                        }
                        // 收到包的时间
                        localReceiveTime = System.currentTimeMillis() / 1000;
                        List<PbLiveLottery.LotteryData> lotterys = rsp.data.get();
                        rsp.interval_ms.get();
                        serverTime = rsp.server_time.get();
                        // 与本地的时间差，如果本地时间比服务器快时，该值小于0
                        diffTime = serverTime * 1000 - System.currentTimeMillis();
                        LogUtils.i(tag, "serverTime:" + (serverTime) + ",diff:" + diffTime);
                        // An empty list still reports success with null, and the clock fields
                        // above are already updated.
                        if (lotterys == null || lotterys.size() == 0) {
                            callback.onSucc(null);
                            return;
                        }
                        LotteryData lotteryData = parseFirstLottery(lotterys);
                        callback.onSucc(lotteryData);
                    }
                }, EduFramework.getUiHandler());
    }

    /**
     * Only the first lottery is used; any further entries are ignored.
     */
    private static LotteryData parseFirstLottery(List<PbLiveLottery.LotteryData> lotteryList) {
        if (lotteryList == null || lotteryList.size() == 0) {
            LogUtils.i(tag, "parseLotteryData failed: lotteryList is null.");
            return null;
        }

        // 获取首个抽奖
        return parseLotteryData(lotteryList.get(0));
    }

    public static long getDiffTime() {
        return diffTime;
    }

    public static long getServerTime() {
        // Before any reply, either field is zero, so the local clock in seconds is used instead.
        if (localReceiveTime == 0 || serverTime == 0) {
            return System.currentTimeMillis() / 1000;
        }
        // 单位秒
        long now = System.currentTimeMillis() / 1000;
        return serverTime + (now - localReceiveTime);
    }

    /**
     * Start and end times arrive as strings and become 0 if parsing fails. serverTime is stamped
     * at parse time, not taken from the message; tmpData must be non-null.
     */
    public static LotteryData parseLotteryData(PbLiveLottery.LotteryData tmpData) {
        LotteryData lotteryData = new LotteryData();
        lotteryData.lotteryId = tmpData.lottery_id.get();
        lotteryData.lotteryType = tmpData.lottery_type.get();
        lotteryData.courseId = tmpData.course_id.get();
        lotteryData.courseName = tmpData.course_name.get();
        lotteryData.termId = tmpData.term_id.get();
        lotteryData.agencyId = tmpData.aid.get();
        lotteryData.agencyName = tmpData.agency_name.get();
        lotteryData.startTime = StringUtil.parseLong(tmpData.start_time.get(), 0);
        lotteryData.endTime = StringUtil.parseLong(tmpData.end_time.get(), 0);
        lotteryData.status = tmpData.status.get();
        lotteryData.condition = tmpData.condition.get();
        lotteryData.prizeName = tmpData.prize_name.get();
        lotteryData.winnerLimit = tmpData.winner_limit.get();
        lotteryData.serverTime = getServerTime();

        LogUtils.i(tag, "SERVERTIME:" + lotteryData.serverTime);
        LogUtils.i(tag, "lotteryId:" + (lotteryData.lotteryId)
                + ",status:" + lotteryData.status + ",condition:" + lotteryData.condition);
        return lotteryData;
    }
}
