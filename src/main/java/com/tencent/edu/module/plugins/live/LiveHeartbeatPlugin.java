package com.tencent.edu.module.plugins.live;

import android.os.Handler;
import android.os.Looper;

import com.tencent.edu.module.plugins.IEduPluginBase;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.entity.LiveHeartBeatRequestInfo;
import com.tencent.edulivesdk.internal.IWnsProtocol;
import com.tencent.edulivesdk.internal.InternalApplication;

/**
 * Keeps the live room's heartbeat through IWnsProtocol.doHeartbeat: room entered (100, 126) sends
 * type 1 and starts the keep-alive, which repeats at the interval the server answers (type 0, sent
 * as 3); room left (104, 127) stops it and sends type 2. Going on stage (128, param: camera on) and
 * leaving it (129) change the speaking state of the following heartbeats.
 */
public class LiveHeartbeatPlugin implements IEduPluginBase {
    private static final String TAG = "EduLive.LiveHeartbeatPlugin";
    private static final int DEFAULT_INTERVAL_SECONDS = 30;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LiveHeartBeatRequestInfo requestInfo;
    private boolean running;
    private boolean speaking;
    private boolean cameraSpeaking;

    private final Runnable keepAlive = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat(0);
        }
    };

    public LiveHeartbeatPlugin(LiveHeartBeatRequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public void setLiveSDKRequestInfo(LiveHeartBeatRequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    @Override
    public void onEvent(int event, int nParam1, int nParam2, String szParam, Object param) {
        switch (event) {
            case 100:
            case 126:
                start();
                break;
            case 104:
            case 127:
                stop();
                break;
            case 128:
                speaking = true;
                cameraSpeaking = param instanceof Boolean && (Boolean) param;
                break;
            case 129:
                speaking = false;
                cameraSpeaking = false;
                break;
            default:
                break;
        }
    }

    private void start() {
        if (running) {
            return;
        }
        running = true;
        sendHeartbeat(LiveHeartBeatRequestInfo.TYPE_ONE);
    }

    private void stop() {
        handler.removeCallbacks(keepAlive);
        if (!running) {
            return;
        }
        running = false;
        sendHeartbeat(LiveHeartBeatRequestInfo.TYPE_TWO);
    }

    private void sendHeartbeat(final int heartbeatType) {
        IWnsProtocol wns = InternalApplication.get().getWns();
        LiveHeartBeatRequestInfo info = requestInfo;
        if (wns == null || info == null) {
            EduLog.e(TAG, "sendHeartbeat type " + heartbeatType + ": no wns or request info");
            scheduleNext(DEFAULT_INTERVAL_SECONDS);
            return;
        }
        info.heartbeatType = heartbeatType;
        info.isSpeaking = speaking;
        info.isCameraSpeaking = cameraSpeaking;
        wns.doHeartbeat(info, new IWnsProtocol.IHeartbeatCallback() {
            @Override
            public void onComplete(int errCode, String errMsg, IWnsProtocol.HeartbeatRsp rsp) {
                scheduleNext(rsp != null && rsp.resultCode > 0 ? rsp.resultCode : DEFAULT_INTERVAL_SECONDS);
            }
        });
    }

    private void scheduleNext(final int seconds) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(keepAlive);
                if (running) {
                    handler.postDelayed(keepAlive, seconds * 1000L);
                }
            }
        });
    }
}
