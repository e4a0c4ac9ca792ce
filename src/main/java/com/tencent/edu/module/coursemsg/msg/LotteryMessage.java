/*
 * Wraps lottery data as a message of kind 6. build copies the lottery id into msgSeq, so the
 * adapter's seq-based hide, update and replace calls can target this message.
 */
package com.tencent.edu.module.coursemsg.msg;

import com.tencent.edu.module.audiovideo.livelottery.LotteryData;

public class LotteryMessage extends BaseMessage {
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_CLOSED = 2;

    public int lotteryType;
    public LotteryData lotteryData;

    public LotteryMessage() {
        super(6);
    }

    /**
     * 创建抽奖消息
     *
     * @param lotteryType      抽奖类型
     * @param live_lotteryData 抽奖消息
     */
    public static LotteryMessage build(int lotteryType, LotteryData live_lotteryData) {
        LotteryMessage message = new LotteryMessage();
        message.lotteryType = lotteryType;
        message.msgSeq = live_lotteryData.lotteryId;
        message.lotteryData = live_lotteryData;
        return message;
    }
}
