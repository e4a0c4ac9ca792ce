package com.tencent.wns.heartbeat;

import android.os.Handler;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.config.Operator;
import com.tencent.wns.data.protocol.HeartBeatReqeust;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.service.AbstractBizServant;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.session.SessionManager;

/** Sends the heartbeat of a signed-in account through the session. */
public class HeartbeatManager {

    private static final String TAG = "HeartbeatManager";
    private static final HeartbeatManager INSTANCE = new HeartbeatManager();

    public static HeartbeatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sends one heartbeat for the servant's account; the result is only logged (pushes and
     * configuration in the reply are handled by the request itself).
     */
    public boolean sendHeartbeat(byte scene, Handler handler, AbstractBizServant servant) {
        if (servant == null) {
            return false;
        }
        final long uin = servant.getAccountUin();
        byte operator = Operator.Unknown.operatorCode();
        if (NetworkDash.isWifi()) {
            operator = Operator.WIFI.operatorCode();
        }
        HeartBeatReqeust request = new HeartBeatReqeust(uin, (byte) 4, operator,
                (byte) (WnsGlobal.isForeground() ? 0 : 1), false, scene);
        request.setCallback(new OnDataSendListener() {
            @Override
            public void onDataSendFailed(long u, int errCode, String errMsg) {
                WnsLog.w(TAG, "heartbeat failed uin=" + u + ", code=" + errCode);
            }

            @Override
            public void onDataSendProgress(long u, boolean sendDone, byte[] data) {
            }

            @Override
            public void onDataSendSuccess(long u, int resultCode, Object rspObj, boolean fromCache) {
                WnsLog.d(TAG, "heartbeat ok uin=" + u + ", code=" + resultCode);
            }
        });
        return SessionManager.Instance().executeRequest(request);
    }
}
