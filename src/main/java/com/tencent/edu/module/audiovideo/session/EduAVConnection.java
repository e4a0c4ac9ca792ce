/*
 * Sends three kinds of attendance message for a room (enter, periodic heartbeat and exit) as
 * authenticated "AttendHeartbeat" requests. Each request is built from the session's RequestInfo
 * and sdkType. notifyEnterRoom sends the enter message, then sets inRoom under scheduleLock and
 * posts heartbeatTask to the sub-thread handler. Each run of heartbeatTask sends a heartbeat and
 * posts itself again while inRoom holds. notifyExitRoom clears inRoom and removes the pending task
 * under the same lock before sending the exit message, which ends the chain. Reply errors are only
 * logged.
 */
package com.tencent.edu.module.audiovideo.session;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.pbattendheartbeat.Pbattendheartbeat;

/**
 * EduAVConnection处理心跳包信息的发送
 * 在进房前调用notifyEnterRoom, 进房后定期发起心跳包, 退房前调用notifyExitRoom
 */

public class EduAVConnection {
    /**
     * Values meant for sdkType, which is copied into every request's uint32_sdk_type; nothing here
     * checks that a passed value is one of them.
     */
    public static final int SDK_TYPE_PRIMARY = 0;
    public static final int SDK_TYPE_SECONDARY = 1;

    private static final String LOG_TAG = "AVConnection";

    /**
     * 30 * 1000 = 30000 ms between heartbeats.
     */
    private static final int DEFAULT_HEARTBEAT_INTERVAL_MS = 30 * 1000; // 30s

    /**
     * Written into uint32_type to tell the three messages apart; all three otherwise carry the
     * same fields and command name.
     */
    private static final int HEARTBEAT_TYPE = 0;
    private static final int ENTER_ROOM_TYPE = 1;
    private static final int EXIT_ROOM_TYPE = 2;

    private EduSession.RequestInfo requestInfo;
    private int sdkType = 0;
    /**
     * Package-private and not final; scheduleHeartbeat reads it on every post, so a change takes
     * effect from the next scheduled heartbeat.
     */
    int heartbeatIntervalMs = DEFAULT_HEARTBEAT_INTERVAL_MS;

    /**
     * Guards inRoom together with posting and removing heartbeatTask, so a run that checks inRoom
     * after notifyExitRoom sees false and does not repost.
     */
    private final Object scheduleLock = new Object();
    private boolean inRoom = false;

    public EduAVConnection(EduSession.RequestInfo requestInfo, int sdkType) {
        this.requestInfo = requestInfo;
        this.sdkType = sdkType;
    }

    // 进房后定时调用
    private CSMessageImp.IReceivedListener heartbeatReceivedListener = new CSMessageImp.IReceivedListener() {
        // A heartbeat error is only logged; it neither stops the schedule nor changes inRoom.
        public void onReceived(CSMessageImp pbMsgHelper, int errcode, String errmsg) {
            if (errcode != 0) {
                LogUtils.e(LOG_TAG, "heartbeatErrorCode = %d", errcode);
            }
        }
    };

    /**
     * Runs on the sub-thread handler; it sends first, then schedules the next run only while
     * inRoom is true, so each run keeps the loop going by one more interval.
     */
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat();
            synchronized (scheduleLock) {
                if (inRoom) {
                    scheduleHeartbeat();
                }
            }
        }
    };

    // 进房前调用
    public void notifyEnterRoom(){
        LogUtils.e(LOG_TAG, "notifyEnterRoom: CourseId = %s, TermId = %s, SDKType = %d",
                requestInfo.courseId, requestInfo.termId, sdkType);

        // Same six fields as the heartbeat and exit requests; only uint32_type differs.
        Pbattendheartbeat.AttendHeartbeatReq req = new Pbattendheartbeat.AttendHeartbeatReq();
        req.string_course_id.set(requestInfo.courseId);
        req.string_term_id.set(requestInfo.termId);
        req.uint32_lesson_id.set(requestInfo.lessonId);
        req.uint32_type.set(ENTER_ROOM_TYPE);
        req.uint32_sdk_type.set(sdkType);
        req.string_task_id.set(requestInfo.taskId);

        PBMsgHelper msgHelper =
                new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth, "AttendHeartbeat",
                        req);

        msgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(CSMessageImp csHelper, int errCode, String errMsg) {
                if (errCode != 0) {
                    LogUtils.e(LOG_TAG, "notifyEnterRoom: received errCode != 0");
                }
            }
        });

        // The send is not awaited: heartbeats are scheduled right away whatever the server
        // replies.
        msgHelper.send();

        // The first heartbeat goes out heartbeatIntervalMs after entering, not at once.
        synchronized (scheduleLock) {
            inRoom = true;
            scheduleHeartbeat();
        }
    }

    // 退房前调用
    public void notifyExitRoom(){
        LogUtils.e(LOG_TAG, "notifyExitRoom: CourseId = %s, TermId = %s, SDKType = %d",
                requestInfo.courseId, requestInfo.termId, sdkType);
        // The flag is cleared and the queued task removed together, so a heartbeat run waiting on
        // the lock finds inRoom false and stops.
        synchronized (scheduleLock) {
            inRoom = false;
            ThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(heartbeatTask);
        }

        Pbattendheartbeat.AttendHeartbeatReq req = new Pbattendheartbeat.AttendHeartbeatReq();
        req.string_course_id.set(requestInfo.courseId);
        req.string_term_id.set(requestInfo.termId);
        req.uint32_lesson_id.set(requestInfo.lessonId);
        req.uint32_type.set(EXIT_ROOM_TYPE);
        req.uint32_sdk_type.set(sdkType);
        req.string_task_id.set(requestInfo.taskId);
        PBMsgHelper msgHelper =
                new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth, "AttendHeartbeat",
                        req);
        msgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(CSMessageImp csHelper, int errCode, String errMsg) {
                if (errCode != 0) {
                    LogUtils.e(LOG_TAG, "notifyExitRoom: received errCode != 0");
                }
            }
        });
        msgHelper.send();
    }

    /**
     * Called here only from heartbeatTask, so it runs on the sub-thread handler; its replies go to
     * the shared heartbeatReceivedListener.
     */
    final void sendHeartbeat() {
        LogUtils.e(LOG_TAG, "notifyHeartbeat: CourseId = %s, TermId = %s, SDKTYpe = %d",
                requestInfo.courseId, requestInfo.termId, sdkType);
        Pbattendheartbeat.AttendHeartbeatReq req = new Pbattendheartbeat.AttendHeartbeatReq();
        req.string_course_id.set(requestInfo.courseId);
        req.string_term_id.set(requestInfo.termId);
        req.uint32_lesson_id.set(requestInfo.lessonId);
        req.uint32_type.set(HEARTBEAT_TYPE);
        req.uint32_sdk_type.set(sdkType);
        req.string_task_id.set(requestInfo.taskId);
        PBMsgHelper msgHelper =
                new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth, "AttendHeartbeat",
                        req);
        msgHelper.setOnReceivedListener(heartbeatReceivedListener);
        msgHelper.send();
    }

    /**
     * Both callers hold scheduleLock while posting; the delay is read from heartbeatIntervalMs at
     * the moment of the call.
     */
    final void scheduleHeartbeat() {
        ThreadMgr.getInstance().getSubThreadHandler().postDelayed(heartbeatTask, heartbeatIntervalMs);
    }
}
