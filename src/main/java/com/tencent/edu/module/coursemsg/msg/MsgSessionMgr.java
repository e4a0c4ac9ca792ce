/*
 * Keeps one MsgSession per room id and has every session share one push observer. The observer is
 * registered with CSPush under "5" when the first session is created, and unregistered when the
 * last session is deleted or the manager terminates. Each pass-through push the observer receives
 * is decoded as a course push body. Each entry in it is routed to the session whose key equals the
 * entry's course id written as a decimal string.
 */
package com.tencent.edu.module.coursemsg.msg;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.module.coursemsg.misc.S2CPassThroughPushObserver;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursepushmsg.PbCoursePushMsg;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息管理类
 * 可以创建多个 MsgSession
 */

public class MsgSessionMgr extends AppMgrBase {
    private final String logTag = MsgSessionMgr.class.getSimpleName();

    /**
     * Keyed by room id. Whether the map is empty decides when the shared observer is registered or
     * unregistered.
     */
    private Map<String, MsgSession> sessions = new HashMap<String, MsgSession>();

    public static MsgSessionMgr getInstance() {
        return (MsgSessionMgr) getAppCore().getAppMgr(MsgSessionMgr.class);
    }

    public void createSession(String roomId, String courseAbsId) {
        // This check runs before the duplicate check, so the observer is registered only on the
        // transition from no sessions to the first one.
        if (sessions.isEmpty()) {
            CSPush.register("5", pushObserver);
        }
        // A repeated room id keeps the existing session, and the new courseAbsId is ignored.
        if (!sessions.containsKey(roomId)) {
            MsgSession session = new MsgSession(roomId, courseAbsId);
            sessions.put(roomId, session);
        }
    }

    public void deleteSession(String roomId) {
        MsgSession session = sessions.remove(roomId);
        if (session != null) {
            // A removed session is stopped here, so callers must not keep using the instance they
            // got from getSession.
            session.stop();
        }

        if (sessions.isEmpty()) {
            CSPush.unregister("5", pushObserver);
        }
    }

    public MsgSession getSession(String roomId) {
        return sessions.get(roomId);
    }

    @Override
    protected void onTerminate() {
        // Sessions are stopped and the observer unregistered. The next createSession sees an empty map and
        // registers the observer again.
        if (!sessions.isEmpty()) {
            for (MsgSession session : sessions.values()) {
                session.stop();
            }
            CSPush.unregister("5", pushObserver);
        }
        sessions.clear();
    }

    /**
     * A single instance serves all sessions. Registration state therefore tracks the map rather
     * than any one session.
     */
    private S2CPassThroughPushObserver pushObserver = new S2CPassThroughPushObserver(null,
            "82") {

        @Override
        protected void onPassThroughMessage(String req, byte[] rsp) {
            PbCoursePushMsg.MsgBody msgBody = new PbCoursePushMsg.MsgBody();
            LogUtils.w(logTag, "mCSPushRecv...........");
            if (rsp != null) {
                try {
                    msgBody.mergeFrom(rsp);
                    // Entries are handled in order, and null entries are skipped.
                    for (int i = 0; i < msgBody.rpt_msg_entry.size(); ++i) {
                        PbCoursePushMsg.MsgEntry msgEntry = msgBody.rpt_msg_entry.get().get(i);

                        if (msgEntry != null) {
                            PbCoursePushMsg.MsgHead msgHead = msgEntry.msg_msg_head.get();
                            // For example, course id 12345 becomes the key "12345". An entry whose
                            // course id matches no room key is dropped.
                            String courseId =
                                    String.valueOf(msgHead.uint32_course_id.get());
                            MsgSession session = getSession(courseId);
                            if (session != null) {
                                session.onPushMsg(msgEntry);
                            }
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    LogUtils.e(logTag, "decode push msg err! msg:82");
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtils.e(logTag, "decode push msg err! msg:82");
                }
            }
        }
    };

    public static final String bizIdOneOneSeven = "117";

    public static final String bizIdFour = "4";
}
