/*
 * Response to a message pull: a general msg_list and timing values, plus room and personal
 * reliable sections that each hold their own message list and the current maximum sequence.
 */
package com.tencent.edu.kernel.push.model;

import java.util.List;

public class PullMessageRsp {
    public int max_time_interval;
    public List<PushMsgInfo> msg_list;
    public int time_interval;

    /**
     * 房间可靠消息
     */
    public RoomReliableRsp room_reliable_rsp;

    /**
     * 个人通用可靠消息
     */
    public UserReliableRsp user_reliable_rsp;

    public static class RoomReliableRsp {
        public List<PushMsgInfo> msg_list;
        public long now_max_seq; // 当前房间最大消息序列
    }

    public static class UserReliableRsp {
        public List<PushMsgInfo> msg_list;
        public long now_max_seq; // 最大个人通用消息序列
    }

}
