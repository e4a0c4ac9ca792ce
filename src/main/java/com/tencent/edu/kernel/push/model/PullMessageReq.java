/*
 * Serializable request for pulling push messages. It carries room and user identification plus
 * optional room and personal reliability sections. Each section holds a list of lost sequence
 * numbers, a request type and a reliable sequence value.
 */
package com.tencent.edu.kernel.push.model;

import java.io.Serializable;
import java.util.List;

public class PullMessageReq implements Serializable {
    public String biz_id;
    public long last_time_interval;
    public int platform;
    public long room_id;
    public int version;

    /**
     * 房间消息可靠性
     */
    public RoomReliableReq room_reliable_req;

    /**
     * 个人通用消息可靠性
     */
    public UserReliableReq user_reliable_req;

    // 上报不连续序列
    public static class RoomReliableReq implements Serializable {
        /**
         * A List<Long> of the same shape that findMissingMsgSeqs returns.
         */
        public List<Long> lost_seq_arr;
        public int req_type;
        public long room_reliable_seq;
    }

    // 个人通用消息
    public static class UserReliableReq implements Serializable {
        public List<Long> lost_seq_arr;
        public int req_type;
        public long user_reliable_seq;
    }

    public long room_seq;
    public String room_seq_str;
    public long uid;
}
