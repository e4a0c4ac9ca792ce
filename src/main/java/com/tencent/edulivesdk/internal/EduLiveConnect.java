/*
 * Sends heartbeats for a live session on the sub-thread handler. notifyEnterRoom sends an
 * enter-room heartbeat and starts a repeating task that sends type 3 for K12 requests and type 0
 * otherwise. notifyExitRoom cancels the pending task and then sends an exit-room heartbeat. The
 * interval starts at 30 s and is updated from each heartbeat response, taking the server's
 * nextLatency in seconds but never going below 30 s.
 */
package com.tencent.edulivesdk.internal;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.base.LiveSdkThreadMgr;
import com.tencent.edulivesdk.session.RequestInfo;

/**
 * 进房后定时发送心跳
 */
public class EduLiveConnect {

    private static final String LOG_TAG = "EduLive.EduLiveConnect";

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_ENTER_ROOM = 1;
    private static final int TYPE_EXIT_ROOM = 2;
    private static final int TYPE_SPECIAL = 3;

    private static final int DEFAULT_INTERVAL_MS = 30000;

    public static final int STATE_IDLE = 0;
    public static final int STATE_ENTERED = 1;
    public static final int STATE_EXITED = 2;
    private final RequestInfo requestInfo;
    private final int sdkType;
    /**
     * Written in the heartbeat callback; scheduleHeartbeat reads whatever value is current, which
     * may come from an earlier heartbeat's response.
     */
    private int heartbeatIntervalMs = DEFAULT_INTERVAL_MS;
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat(requestInfo.isK12 ? TYPE_SPECIAL : TYPE_NORMAL);
            // 重新注册
            scheduleHeartbeat();
        }
    };

    public EduLiveConnect(RequestInfo requestInfo, int sdkType) {
        this.requestInfo = requestInfo;
        this.sdkType = sdkType;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    /**
     * 可多次调用，中间会去掉已经注册的
     */
    public void notifyEnterRoom() {
        EduLog.w(LOG_TAG, "notifyEnterRoom: courseId:%s, termId:%s, sdkType:%d", requestInfo.courseId,
                requestInfo.strTermId, sdkType);
        LiveSdkThreadMgr.getInstance().getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                sendHeartbeat(TYPE_ENTER_ROOM);
                scheduleHeartbeat();
            }
        });
    }

    public void notifyExitRoom() {
        EduLog.w(LOG_TAG, "notifyExitRoom: courseId:%s, termId:%s, sdkType:%d", requestInfo.courseId, requestInfo.strTermId, sdkType);
        LiveSdkThreadMgr.getInstance().getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // 利用重新放入队列尾消除未执行的心跳task
                LiveSdkThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(heartbeatTask);
                sendHeartbeat(TYPE_EXIT_ROOM);
            }
        });
    }

    /**
     * 把上个延时去掉
     */
    private void scheduleHeartbeat() {
        // Removing first keeps at most one pending heartbeat, even when enter-room and the
        // periodic task both schedule.
        LiveSdkThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(heartbeatTask);
        LiveSdkThreadMgr.getInstance().getSubThreadHandler().postDelayed(heartbeatTask, heartbeatIntervalMs);
    }

    private void sendHeartbeat(int autoJudgeIdentity) {
        IWnsProtocol wns = InternalApplication.get().getWns();
        // Without the protocol object nothing is sent and the interval keeps its last value, but
        // the periodic task still reschedules itself.
        if (wns == null) {
            EduLog.w(LOG_TAG, "IWnsProtocol null");
            return;
        }

        wns.doHeartbeat(autoJudgeIdentity, sdkType, requestInfo, new IWnsProtocol.IHeartbeatCallback() {
            @Override
            public void onComplete(int result, String msg, IWnsProtocol.HeartbeatRsp rsp) {
                if (result == 0) {
                    int delay = rsp.nextLatency;
                    EduLog.i(LOG_TAG, "rsp nextLatency is %d", delay);
                    // Example: nextLatency 45 gives 45000 ms, while nextLatency 10 gives 10000,
                    // which is raised to 30000.
                    heartbeatIntervalMs = Math.max(delay * 1000, DEFAULT_INTERVAL_MS);
                } else {
                    // Any error result falls back to the 30 s default.
                    heartbeatIntervalMs = DEFAULT_INTERVAL_MS;
                }
            }
        });
    }
}
