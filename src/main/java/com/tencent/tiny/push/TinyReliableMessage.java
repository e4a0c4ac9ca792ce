/*
 * Holds the reliable-delivery data for one message: the id, a reliable sequence number, send
 * timestamp, expiry and room id. TinyExtInfo and TinyReliableConfig each carry one.
 */
package com.tencent.tiny.push;

import androidx.annotation.NonNull;

import com.tencent.tiny.base.CalledByNative;

@CalledByNative
public class TinyReliableMessage {

    /**
     * ID
     * */
    public String     uid;
    /**
     * seq
     * */
    public int reliableSeq;
    /**
     * 消息发出的时间戳
     * */
    public int msgTimeStamp;
    /**
     * 消息过期时间
     * */
    public int msgExpire;

    /**
     * 房间ID
     * */
    public int  roomId;

    /**
     * Stores every argument as given; the timestamp and expiry are ints, so callers must pass
     * values that fit in 32 bits.
     */
    public TinyReliableMessage(String uid, int reliableSeq, int msgTimeStamp, int msgExpire, int roomId) {
        this.uid = uid;
        this.reliableSeq = reliableSeq;
        this.msgTimeStamp = msgTimeStamp;
        this.msgExpire = msgExpire;
        this.roomId = roomId;
    }

    /**
     * Only reliableSeq is printed without quotes; the other numeric fields are quoted like
     * strings.
     */
    @NonNull
    @Override
    public String toString() {
        return "TinyReliableMessage{" +
                "uid='" + uid + '\'' +
                ", reliableSeq=" + reliableSeq +
                ", msgTimeStamp='" + msgTimeStamp + '\'' +
                ", msgExpire='" + msgExpire + '\'' +
                ", roomId='" + roomId + '\'' +
                '}';
    }
}
