/*
 * Plain holder for one push message item. Unlike TinyExtInfo, roomId is an int and roomSeq is a
 * String here, and the reliable data is wrapped in a TinyReliableConfig.
 */
package com.tencent.tiny.push;

import com.tencent.tiny.base.CalledByNative;

@CalledByNative
public class TinyPushMessageItem {
    /**
     * 发送者
     * */
    public String fromUser;
    /**
     * 房间号
     * */
    public int roomId;
    /**
     * 可靠性消息配置
     * */
    public TinyReliableConfig reliableConfig;
    public int reportMark;

    /**
     * 消息Seq
     * */
    public String roomSeq;
    /**
     * 开始时间
     * */
    public int beginTimeStamp;

    /**
     * Copies each argument into its field with no checks or conversion.
     */
    public TinyPushMessageItem(String fromUser, int roomId, TinyReliableConfig reliableConfig, int reportMark, String roomSeq, int beginTimeStamp) {
        this.fromUser = fromUser;
        this.roomId = roomId;
        this.reliableConfig = reliableConfig;
        this.reportMark = reportMark;
        this.roomSeq = roomSeq;
        this.beginTimeStamp = beginTimeStamp;
    }
}
