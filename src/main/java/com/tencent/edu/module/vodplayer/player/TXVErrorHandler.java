/*
 * Resolves a playback error by asking the VideoAuth service about the video, then reports an error
 * triple through ErrorListener. handleError builds the request from the course, term, vid and
 * action and sends it through ProtocolManager, with callbacks posted on the UI handler. Each
 * callback path calls the listener once. When the service answers with a nonzero ret code, the
 * listener gets that auth code and message. Otherwise it gets the caller's original code, subCode
 * and message.
 */
package com.tencent.edu.module.vodplayer.player;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbvideoauth.PbVideoAuth;

/**
 * 播放出错时向后台查询视频鉴权结果，鉴权失败时回调鉴权返回的错误码和信息，否则回调原始错误
 */

public class TXVErrorHandler {

    public void handleError(final int code, final int subCode,
                            final String message, String courseId,
                            String termId, String vid, int action, final ErrorListener listener) {
        PbVideoAuth.VideoAuthReq req = new PbVideoAuth.VideoAuthReq();
        req.string_course_id.set(courseId);
        req.string_term_id.set(termId);
        req.string_vid.set(vid);
        req.uint32_type.set(2);
        req.uint32_action.set(action);
        WnsRequest<PbVideoAuth.VideoAuthReq, PbVideoAuth.VideoAuthRsp> request = new WnsRequest<>(AuthType.EitherAuth, "VideoAuth", req, PbVideoAuth.VideoAuthRsp.class);

        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbVideoAuth.VideoAuthRsp>() {
            @Override
            public void onReceived(int responseCode, String msg, PbVideoAuth.VideoAuthRsp data) {
                // A transport or protocol failure gives no auth verdict, so the original player
                // error is passed through unchanged.
                if (responseCode != 0) {
                    LogUtils.d("VideoAuth", "fetch VideoAuth error:%s(%d) ", msg, responseCode);
                    listener.onErrorInfoFetch(code, subCode, message);
                    return;
                }
                int retCode = data.uint32_ret_code.get();
                String msg2 = data.string_msg.get();
                LogUtils.d("VideoAuth", "fetch VideoAuth success, code:" + retCode + " message:" + msg2);
                // A nonzero ret code replaces the player error: errorCode becomes 0 and the auth
                // code moves into subCode, so ret code 5 yields (0, 5, msg2).
                if (retCode != 0) {
                    listener.onErrorInfoFetch(0, retCode, msg2);
                    return;
                }
                listener.onErrorInfoFetch(code, subCode, message);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Request errors also fall back to the original error.
                listener.onErrorInfoFetch(code, subCode, message);
            }
        }, EduFramework.getUiHandler());
    }

    public interface ErrorListener {
        void onErrorInfoFetch(int errorCode, int subCode, String message);
    }
}
