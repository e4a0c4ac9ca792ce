/*
 * Holds the extension fields that come with one pushed packet, including the reliable-message data
 * as a TinyReliableMessage. A TinyRequest carries one of these as extInfo, and TinyRequest's
 * toString embeds this one's text.
 */
package com.tencent.tiny.push;

import com.tencent.tiny.base.CalledByNative;

/**
 * 消息推送的报文扩展字段
 * */
@CalledByNative
public class TinyExtInfo {
    /**
     * 链路id
     * */
    public String traceId;
    /**
     * Server下发的消息序列号
     * */
    public long   seq;
    /**
     * 房间号
     * */
    public String roomId;
    /**
     * 消息推送类型
     * */
    public int    pushType;
    /**
     * 开始时间
     * */
    public long   beginTimeStamp;
    /**
     * 房间内的消息序号
     * */
    public long   roomSeq;
    /**
     * 来源类型
     * */
    public int    fromType;
    /**
     * 可靠消息
     * */
    public TinyReliableMessage reliableConfig;

    /**
     * Stores all eight arguments unchanged in the fields of the same name, in parameter order;
     * nothing is checked, so traceId, roomId and reliableConfig may be null.
     */
    public TinyExtInfo(String traceId,
                       long seq,
                       String roomId,
                       int pushType,
                       long beginTimeStamp,
                       long roomSeq,
                       int fromType,
                       TinyReliableMessage reliableConfig) {
        this.traceId = traceId;
        this.seq = seq;
        this.roomId = roomId;
        this.pushType = pushType;
        this.beginTimeStamp = beginTimeStamp;
        this.roomSeq = roomSeq;
        this.fromType = fromType;
        this.reliableConfig = reliableConfig;
    }

    /**
     * Numeric fields after seq are also wrapped in single quotes, and reliableConfig is printed
     * through its own toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "TinyExtInfo{" +
                "traceId='" + traceId + '\'' +
                ", seq=" + seq +
                ", roomId='" + roomId + '\'' +
                ", pushType='" + pushType + '\'' +
                ", beginTimeStamp='" + beginTimeStamp + '\'' +
                ", roomSeq='" + roomSeq + '\'' +
                ", fromType='" + fromType + '\'' +
                ", reliableConfig='" + reliableConfig + '\'' +
                '}';
    }
}
