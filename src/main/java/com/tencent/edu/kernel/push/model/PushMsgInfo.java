/*
 * One pushed message keyed by room_seq, carrying a command, a flag, a body, a handled flag and an
 * optional local CSPush.PushInfo. Instances sort in ascending room_seq order.
 */
package com.tencent.edu.kernel.push.model;

import androidx.annotation.NonNull;

import com.tencent.edu.kernel.push.CSPush;

public class PushMsgInfo implements Comparable<PushMsgInfo> {
    /**
     * 消息平台唯一序列号
     */
    public long room_seq;
    public String room_seq_str;
    public boolean isHandled;
    public int msg_flag;
    /**
     * 消息子命令字
     */
    public int cmd;

    /**
     * 消息主体
     */
    public String body;

    /**
     * Leaves out room_seq_str and body.
     */
    @Override
    public String toString() {
        return "PushMsgInfo{" +
                "room_seq=" + room_seq +
                ", cmd=" + cmd +
                ", msg_flag=" + msg_flag +
                ", isHandled=" + isHandled +
                ", _local_pushInfo=" + _local_pushInfo +
                '}';
    }

    public CSPush.PushInfo _local_pushInfo;


    public PushMsgInfo() {

    }

    /**
     * @param room_seq push 消息唯一序列号
     * @param pushInfo push 消息实体
     */
    public PushMsgInfo(long room_seq, CSPush.PushInfo pushInfo) {
        this.room_seq = room_seq;
        this._local_pushInfo = pushInfo;
    }

    /**
     * Comparing seq 3 with seq 7 gives -1. Equal seqs give 0, but equals is not overridden, so two
     * distinct objects with the same seq compare as 0 yet are not equal.
     */
    @Override
    public int compareTo(@NonNull PushMsgInfo info) {
        return room_seq > info.room_seq ? 1 : room_seq == info.room_seq ? 0 : -1;
    }
}
