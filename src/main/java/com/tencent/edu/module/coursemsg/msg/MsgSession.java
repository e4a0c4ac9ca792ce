/*
 * Runs one course's chat session. Pushed messages enter through onPushMsg, are dropped if their
 * key was seen in the last 30 seconds, and are otherwise inserted into pairQueue in key order. A
 * UI-thread timer started in the constructor drains up to 10 queued pairs every 1400 ms and posts
 * each as an event under msgEventKey 140 ms later, where MsgComeEventListener turns it into a
 * MsgPack. A second timer every 15000 ms forgets keys older than 30 seconds. sendMsg builds and
 * posts a ChatMsg request and reports the result through OnMsgEventListener, and stop ends both
 * self-reposting timers.
 */
package com.tencent.edu.module.coursemsg.msg;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.coursemsg.CourseUserInfo.CourseUserInfo;
import com.tencent.edu.module.coursemsg.misc.UserRole;
import com.tencent.edu.module.coursemsg.misc.UtilMsg;
import com.tencent.edu.module.report.ClassroomMonitor;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursemsg.PbCourseMsg;
import com.tencent.pbcoursepushmsg.PbCoursePushMsg;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class MsgSession {
    /**
     * Age in milliseconds after which expireSeenSeqs drops a seen key, so the same key is accepted
     * again after that.
     */
    private final int timeoutMillis = 30 * 1000;
    /**
     * Queue length at which trimQueue starts dropping messages from non-org senders.
     */
    private final int maxQueueSize = 20;
    /**
     * Upper bound on pairs dispatchPending removes per timer tick.
     */
    private final int maxDispatchPerTick = 10;
    private String courseId;
    private final String roomId;
    private final String msgEventKey;
    private final String selfMsgEventKey;
    private final String logTag = MsgSession.class.getSimpleName();

    public MsgSession(String id, String roomId) {
        this.courseId = id;
        this.roomId = roomId;
        // These prefixes equal EVENT_PREFIX and SELF_EVENT_PREFIX. The debug check in
        // MsgComeEventListener.onEvent rebuilds the key from the message's course id and compares
        // it with the key it was notified under.
        msgEventKey = "ev_MsgSession_" + courseId;
        selfMsgEventKey = "ev_SlefMsgSession_" + courseId;

        // Timers start as soon as the session is built; both repost themselves, so only stop ends
        // them.
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(dispatchTask, 1400);
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(cleanupTask, 15000);
    }

    public abstract static class OnMsgEventListener {
        public abstract void onSendMsgResult(int code, String codeMsg);
    }

    // 服务器推送消息
    public static abstract class MsgComeEventListener extends EventObserver {
        protected static final String EVENT_PREFIX = "ev_MsgSession_";

        public MsgComeEventListener(EventObserverHost host) {
            super(host);

        }

        public abstract void onRecvMsgCome(String courseId, MsgItemDef.MsgPack msgPack);

        /**
         * Receives a MsgPair posted by dispatchPending, converts its body with UtilMsg and copies
         * the head fields onto the pack. msgSeq and remarkId come from the dedupe key, so a remark
         * that failed to parse arrives as 0. A null payload or null entry is ignored.
         */
        @Override
        public void onEvent(String key, Object o) {
            if (o == null) {
                return;
            }

            MsgPair pair = (MsgPair) o;
            PbCoursePushMsg.MsgEntry msg = pair.entry;
            if (msg != null) {
                MsgItemDef.MsgPack msgPack = UtilMsg.transPbMsgToMsgPack(msg.msg_body.get());
                msgPack.courseId = String.valueOf(pair.entry.msg_msg_head.get().uint32_course_id.get());
                msgPack.roomId = pair.entry.msg_msg_head.get().uint32_room_id.get();
                msgPack.toUin = pair.entry.msg_msg_head.get().uint64_to_uin.get();
                msgPack.fromUin = pair.entry.msg_msg_head.get().uint64_from_uin.get();
                msgPack.msgTime = pair.entry.msg_msg_head.get().uint32_msg_time.get();
                msgPack.uidType = pair.entry.msg_msg_head.get().uint32_uid_type.get();
                msgPack.role = pair.entry.msg_msg_head.uint32_role.get();
                msgPack.msgSeq = pair.key.seq;
                msgPack.remarkId = pair.key.remarkValue;
                msgPack.msgType = pair.entry.msg_msg_head.get().uint32_msg_type.get();
                msgPack.replyMsgId = pair.entry.msg_msg_head.get().str_reply_msg_id.get();
                msgPack.notifyUinList = pair.entry.msg_msg_head.get().str_notify_uin_list.get();
                msgPack.explainType = pair.entry.msg_msg_head.get().uint32_explain_type.get();

                // In debug builds a pair delivered under another course's key throws; for example,
                // a message for course 42 has to arrive under ev_MsgSession_42.
                if (BuildDef.debugMode) {
                    String expectKey = MsgComeEventListener.EVENT_PREFIX + msgPack.courseId;
                    int ret = expectKey.compareTo(key);
                    if (ret != 0) {
                        LogUtils.w("MsgComeEvent", "recv err msg come event course_id:" + msgPack.courseId);
                        throw new RuntimeException();
                    }
                }

                onRecvMsgCome(msgPack.courseId, msgPack);
            }
        }
    }


    /**
     * Dedupe and ordering key. compare takes the first non-zero field of this object among seq,
     * uid and remarkValue and compares only that field with rhs; for example, a key with seq 0 and
     * uid 7 compares by uid alone, even when rhs has a seq.
     */
    protected class SeqPair {
        public long seq;
        public long uid;
        public long remarkValue;

        public int compare(SeqPair rhs) {
            if (seq != 0) {
                // The difference is computed in long and only its sign is returned.
                long diff = seq - rhs.seq;
                if (diff == 0) {
                    return 0;
                }

                if (diff < 0) {
                    return -1;
                }

                if (diff > 0) {
                    return 1;
                }

                return 0;
            }

            if (uid != 0) {
                long diff = uid - rhs.uid;
                if (diff == 0) {
                    return 0;
                }

                if (diff < 0) {
                    return -1;
                }

                if (diff > 0) {
                    return 1;
                }

                return 0;
            }

            long diff = remarkValue - rhs.remarkValue;
            if (diff == 0) {
                return 0;
            }

            if (diff < 0) {
                return -1;
            }

            if (diff > 0) {
                return 1;
            }

            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SeqPair) {
                return compare((SeqPair) obj) == 0;
            }

            return false;

        }

        // 与compare使用同一个关键字段，保证HashMap中去重有效
        @Override
        public int hashCode() {
            long value = seq != 0 ? seq : (uid != 0 ? uid : remarkValue);
            return (int) (value ^ (value >>> 32));
        }
    }

    /**
     * Couples a received entry with the key built for it in onPushMsg; it is the payload notified
     * under msgEventKey.
     */
    protected class MsgPair {
        public SeqPair key;
        public PbCoursePushMsg.MsgEntry entry;
    }

    // 自己发送的消息，本地回显
    public static abstract class SelfMsgComeEventListener extends EventObserver {
        public static final String SELF_EVENT_PREFIX = "ev_SlefMsgSession_";

        public SelfMsgComeEventListener(EventObserverHost host) {
            super(host);
        }

        public abstract void onRecvMsgCome(String courseId, MsgItemDef.MsgPack msgPack);

        @Override
        public void onEvent(String key, Object o) {
            if (o == null) {
                return;
            }

            // Self events carry a ready MsgPack rather than a MsgPair, so no conversion or course
            // check is done.
            MsgItemDef.MsgPack msgPack = (MsgItemDef.MsgPack) o;
            onRecvMsgCome(msgPack.courseId, msgPack);
        }
    }

    /**
     * Sequence number for outgoing requests; it starts at 1 and increments on every sendMsg call,
     * whatever the outcome.
     */
    private int msgSeq = 1;

    /**
     * Pending received messages in ascending key order, drained from the head by dispatchPending.
     */
    private List<MsgPair> pairQueue = new LinkedList<MsgPair>();
    /**
     * Maps each key to the time in milliseconds it was first seen; onPushMsg rejects repeats with
     * it and expireSeenSeqs prunes it.
     */
    private Map<SeqPair, Long> seenSeqs = new HashMap<SeqPair, Long>();

    private void trimQueue() {
        // Nothing is dropped below 20 entries. At 20 or more, the loop removes non-org senders'
        // messages from the front while more than 20 remain, and org users' messages are never
        // removed. For example, with 22 entries the first two non-org messages found are removed;
        // with too few such messages the queue stays above 20.
        if (pairQueue.size() < maxQueueSize) {
            return;
        } else {
            // 去掉普通用户消息
            for (int i = 0; i < pairQueue.size(); i++) {
                MsgPair msgPair = pairQueue.get(i);
                if (msgPair == null) {
                    continue;
                }

                long userId = msgPair.entry.msg_msg_head.get().uint64_from_uin.get();
                boolean isCommonUser = !UserRole.isOrgUser(courseId, userId);

                // 是普通消息，要丢掉
                if (isCommonUser) {
                    if (pairQueue.size() > 20) {
                        pairQueue.remove(i);
                        // Step back so the element shifted into slot i is not skipped.
                        i--;
                    }
                }
            }
        }
    }

    private void expireSeenSeqs() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<SeqPair, Long>> iter = seenSeqs.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<SeqPair, Long> entry = iter.next();
            if (entry != null) {
                long time = entry.getValue();
                // An entry exactly 30000 ms old is kept until the next pass, which runs 15000 ms
                // later.
                if (now - time > timeoutMillis) {
                    iter.remove();
                }
            }
        }
    }

    private void dispatchPending() {
        for (int i = 0; i < maxDispatchPerTick; i++) {
            if (pairQueue.size() <= 0) {
                break;
            }

            // Taking from the head delivers messages in ascending key order, each one 140 ms after
            // this tick rather than at once.
            final MsgPair pair = (MsgPair) pairQueue.remove(0);

            Runnable dispatchNotifyRunable = new Runnable() {
                @Override
                public void run() {
                    EventMgr.getInstance().notify(msgEventKey, pair);
                }
            };
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(dispatchNotifyRunable, 140);
        }
    }

    private Runnable dispatchTask = new Runnable() {
        @Override
        public void run() {
            dispatchPending();

            // Reposting after the work keeps the tick running every 1400 ms until stop removes it.
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(this, 1400);
        }
    };

    private Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            expireSeenSeqs();

            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(this, 15000);
        }
    };


    /**
     * Walks back from the tail and drops a pair whose key equals an existing one. Example: with
     * keys [3,5], inserting 4 compares 5 (greater), steps back to 3 (smaller), moves past 3 and
     * adds 4, giving [3,4,5]; inserting 1 reaches the head without finding a smaller key and is
     * added at index 0.
     */
    private void insertSorted(MsgPair pair) {
        if (pairQueue.size() == 0) {
            pairQueue.add(pair);
            return;
        }

        // 游标始终位于temp之前
        ListIterator<MsgPair> it = pairQueue.listIterator(pairQueue.size() - 1);
        MsgPair temp = pairQueue.get(pairQueue.size() - 1);

        while (true) {
            int ret = temp.key.compare(pair.key);
            if (ret == 0) {
                return;
            } else if (ret < 0) {
                // 越过temp，插入到它后面
                it.next();
                it.add(pair);
                break;
            } else {
                if (!it.hasPrevious()) {
                    // Reached the head: the cursor sits at index 0 and the add below puts the pair
                    // first.
                    break;
                }

                temp = it.previous();
                continue;
            }
        }

        // After an add inside the loop the cursor has a previous element, so this adds only in the
        // head case.
        if (!it.hasPrevious())
            it.add(pair);
    }

    public void addOnMsgComeListener(MsgComeEventListener listener) {
        EventMgr.getInstance().addEventObserver(msgEventKey, listener);
    }

    public void addOnSelfMsgComeListener(SelfMsgComeEventListener listener) {
        EventMgr.getInstance().addEventObserver(selfMsgEventKey, listener);
    }

    public void delOnMsgComeListener(MsgComeEventListener listener) {
        EventMgr.getInstance().delEventObserver(msgEventKey, listener);
    }

    public void delOnSelfMsgComeListener(SelfMsgComeEventListener listener) {
        EventMgr.getInstance().delEventObserver(selfMsgEventKey, listener);
    }


    public void onPushMsg(PbCoursePushMsg.MsgEntry msg) {
        SeqPair key = new SeqPair();
        // Key fields come from the head; a missing or non-numeric str_remark leaves remarkValue at
        // 0 because the exception is ignored.
        key.seq = msg.msg_msg_head.uint32_msg_seq.get();
        key.uid = msg.msg_msg_head.uint64_msg_uid.get();
        try {
            key.remarkValue = Long.parseLong(msg.msg_msg_head.str_remark.get());
        } catch (Exception e) {
        }

        // Rejects a key seen within the last 30 seconds; the HashMap lookup relies on
        // SeqPair.hashCode using the same field as compare.
        if (seenSeqs.containsKey(key)) {
            return;
        }

        seenSeqs.put(key, System.currentTimeMillis());
        MsgPair pair = new MsgPair();
        pair.key = key;
        pair.entry = msg;
        insertSorted(pair);

        // Trimming runs after insertion, so a new message from a non-org sender can itself be
        // dropped when the queue is over 20.
        trimQueue();
    }

    /**
     * Builds the request in layers: the body from the pack via UtilMsg, a routing head with
     * course, target and room, a single-package content head, then the ReqBody with sequence,
     * random value, remark, label, login type and message type.
     */
    public void sendMsg(final MsgItemDef.MsgPack msg, CourseUserInfo courseUserInfo, final OnMsgEventListener listener) {
        PbCourseMsg.MsgBody msgBody = UtilMsg.translateMsgPackToPbMsg(msg);

        PbCourseMsg.Education edu = new PbCourseMsg.Education();
        // courseId has to be a decimal integer string, otherwise Integer.parseInt throws before
        // anything is sent.
        edu.uint32_course_id.set(Integer.parseInt(courseId));
        edu.uint64_to_uin.set(msg.toUin);
        edu.uint32_room_id.set((int) msg.roomId);

        PbCourseMsg.RoutingHead routingHead = new PbCourseMsg.RoutingHead();
        routingHead.msg_edu.set(edu);

        PbCourseMsg.ContentHead contentHead = new PbCourseMsg.ContentHead();
        contentHead.uint32_pkg_num.set(1);
        contentHead.uint32_pkg_index.set(0);
        contentHead.uint32_auto_reply.set(0);
        contentHead.uint32_div_seq.set(0);

        PbCourseMsg.ReqBody reqBody = new PbCourseMsg.ReqBody();
        reqBody.msg_routing_head.set(routingHead);
        reqBody.msg_content_head.set(contentHead);
        reqBody.msg_body.set(msgBody);
        // Post-increment, so the first request carries 1.
        reqBody.uint32_msg_seq.set(msgSeq++);
        // Random value from 0 to 9999999.
        reqBody.uint32_msg_rand.set((int) (Math.random() * 1E7));

        // remarkId goes out as a decimal string; onPushMsg parses str_remark back into remarkValue
        // for deduplication.
        reqBody.str_remark.set(String.valueOf(msg.remarkId));
        reqBody.uint32_label.set(courseUserInfo.getLabel());
        reqBody.uint32_uid_type.set(KernelUtil.getAssetLoginType());
        reqBody.uint32_msg_type.set(msg.msgType);

        LogUtils.w(logTag, "send course msg");

        // The ReqBody is serialized and carried as raw bytes inside ChatMsgReq rather than nested
        // as a message.
        byte[] reqBodyData = reqBody.toByteArray();

        PbCourseMsg.ChatMsgReq chatMsgReq = new PbCourseMsg.ChatMsgReq();
        chatMsgReq.req_body.set(ByteStringMicro.copyFrom(reqBodyData));

        ClassroomMonitor.chatMsgRequest(courseId, roomId);
        final PBMsgHelper requestor = new PBMsgHelper();
        requestor.getPBData(PBMsgHelper.MsgType.withAuthType, "ChatMsg", chatMsgReq, new ListDataCacheCallBack.IDataCacheResultCallBack() {
            @Override
            public void onCompleted(ListDataCacheCallBack.ErrorCode errorCode, ResultParam param) {
                // A transport failure reports code -1 with no message; listener may be null on
                // every branch.
                if (errorCode != ListDataCacheCallBack.ErrorCode.SUCCESS) {
                    if (listener != null) {
                        listener.onSendMsgResult(-1, null);
                    }
                    ClassroomMonitor.chatMsgError(courseId, roomId, param, null);
                    return;
                }

                PbCourseMsg.ChatMsgRsp rsp = new PbCourseMsg.ChatMsgRsp();
                try {
                    rsp.mergeFrom(param.rspBody);

                    // The server's result code and error text are forwarded unchanged from the
                    // inner RspBody, which is parsed from the bytes in rsp_body.
                    if(rsp.rsp_body.get() != null) {
                        PbCourseMsg.RspBody realRsp = new PbCourseMsg.RspBody();
                        realRsp.mergeFrom(rsp.rsp_body.get().toByteArray());

                        if (listener != null) {
                            listener.onSendMsgResult(realRsp.uint32_result.get(), realRsp.str_errmsg.get());
                        }
                        ClassroomMonitor.chatMsgSuccess(courseId, roomId, param, realRsp);
                    } else {
                        if (listener != null) {
                            listener.onSendMsgResult(-1, null);
                        }
                        ClassroomMonitor.chatMsgError(courseId, roomId, param, null);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // A malformed response is reported like a transport failure, with -1, and the
                    // exception text goes to the monitor.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onSendMsgResult(-1, null);
                    }
                    ClassroomMonitor.chatMsgError(courseId, roomId, param, e.toString());
                }
            }
        });
    }

    /**
     * Removes only the two repeating timers; queued pairs stay in memory and listeners stay
     * registered until the del methods remove them.
     */
    public void stop() {
        // 停掉定时器
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(dispatchTask);
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(cleanupTask);
    }

}
