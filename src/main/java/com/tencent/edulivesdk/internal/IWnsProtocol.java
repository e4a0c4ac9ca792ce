/*
 * Declares the two network requests the SDK needs from its host: a live heartbeat and fetching a
 * TLS privilege key for a live room. Each is answered through a callback carrying an error code, a
 * message and a response. The host's implementation is registered through
 * InternalApplication.setWns.
 */
package com.tencent.edulivesdk.internal;

import com.tencent.edulivesdk.entity.LiveDetailRspInfo;
import com.tencent.edulivesdk.entity.LiveDetailsReqInfo;
import com.tencent.edulivesdk.entity.LiveHeartBeatRequestInfo;

public interface IWnsProtocol {
    class HeartbeatRsp {
        public int resultCode;
    }

    interface IHeartbeatCallback {
        void onComplete(int errCode, String errMsg, HeartbeatRsp rsp);
    }

    void doHeartbeat(LiveHeartBeatRequestInfo reqInfo, IHeartbeatCallback callback);

    interface IGetLiveTlsPrivilegeKeyCallback {
        void onComplete(int errCode, String errMsg, LiveDetailRspInfo rsp);
    }

    void getTlsPrivilegeKey(LiveDetailsReqInfo reqInfo, IGetLiveTlsPrivilegeKeyCallback callback);
}
