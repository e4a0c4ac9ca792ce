/*
 * Groups the requests delivered by one push under a single pushId and an ack flag; TinylogPb's
 * listener walks pushMsgList and picks out the entries whose url it handles.
 */
package com.tencent.tiny.push;

import com.tencent.tiny.base.CalledByNative;

import java.util.List;

@CalledByNative
public class TinyPushMessages {

    /**
     * PushID
     * */
    public long pushId;
    /**
     * 是否需要ACK
     * */
    public int needAck;

    /**
     * 推送消息列表
     * */
    public List<TinyRequest> pushMsgList;

    public TinyPushMessages(List<TinyRequest> pushMsgList, long pushId, int needAck) {
        this.pushMsgList = pushMsgList;
        this.pushId = pushId;
        this.needAck = needAck;
    }

    /**
     * Expects pushMsgList to be non-null. Example: pushId 7 with needAck 1 prints "pushId:7,
     * needAck:1;" and then each request's own text, with no separator between requests.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("pushId:" + pushId + ", needAck:" + needAck + ";");
        for (TinyRequest tinyRequest : pushMsgList) {
            stringBuilder.append(tinyRequest.toString());
        }
        return stringBuilder.toString();
    }
}
