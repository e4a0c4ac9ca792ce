/*
 * Authenticates a user for an RTMP live lesson: auth builds a request from the fields of an
 * ILiveConfig and sends it through a new WnsProtocolAdapter. In the asynchronous reply it copies
 * stream URLs, teacher identity, room and stream ids, an auth token and a term bit flag back into
 * that same config. The caller learns the result only through AuthCallback, which may be null, in
 * which case outcomes are only logged. Success requires a zero reply code, a non-null reply body,
 * and a stored term bit flag with both bits of 0x60 set.
 */
package com.tencent.edu.module.audiovideo.rtmp;

import com.tencent.edu.module.audiovideo.wns.WnsProtocolAdapter;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.entity.LiveDetailRspInfo;
import com.tencent.edulivesdk.entity.LiveDetailsReqInfo;
import com.tencent.edulivesdk.internal.IWnsProtocol;

class EduRtmpAuth {
    private static final String TAG = "EduLive.EduRtmpAuth";

    public static final int AUTH_ERROR_CODE = -999;

    interface AuthCallback {
        void onSuccess();

        void onError(int errorCode, String errorInfo);
    }

    /**
     * Returns at once, and the config is changed and the callback invoked later from the reply
     * handler. Server error codes are passed through unchanged, while a missing reply body or a
     * failed flag check both report -1.
     */
    public static void auth(final ILiveConfig liveConfig, final AuthCallback callback) {
        WnsProtocolAdapter wnsProtocol = new WnsProtocolAdapter();
        LiveDetailsReqInfo reqInfo = new LiveDetailsReqInfo();
        reqInfo.setCid(liveConfig.getLongCourseId());
        reqInfo.setGroupRoomID(liveConfig.getGroupRoomID());
        reqInfo.setLessonId(liveConfig.getLessonId());
        reqInfo.setTermId(liveConfig.getTermId());
        reqInfo.setNickName(liveConfig.getNickName());
        reqInfo.setSpecStreamProto(4);

        wnsProtocol.getTlsPrivilegeKey(reqInfo, new IWnsProtocol.IGetLiveTlsPrivilegeKeyCallback() {
            @Override
            public void onComplete(int code, String message, LiveDetailRspInfo liveDetailRspInfo) {
                if (0 != code) {
                    EduLog.e(TAG, "auth fail code %d message %s", code, message);
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                    return;
                }

                if (liveDetailRspInfo == null) {
                    EduLog.e(TAG, "auth code = 0, but tlsPrivilegeKeyRsp = null");
                    if (callback != null) {
                        callback.onError(-1, message);
                    }
                    return;
                }
                EduLog.i(TAG, "auth success : " + liveDetailRspInfo.toString());
                // 后台返回的rtmp流地址
                liveConfig.setLiveDetailRoomStreamUrls(liveDetailRspInfo.streamsUrls);
                LiveDetailRspInfo.ClassStatus classStatus = liveDetailRspInfo.classStatus;
                if (classStatus != null) {
                    // The same roomUin is stored twice, once as a string teacher uin and once as
                    // the raw identity value.
                    liveConfig.setTeacherUin(String.valueOf(classStatus.roomUin));
                    liveConfig.setTeacherIdentity(classStatus.roomUin);
                } else {
                    EduLog.e(TAG, "auth ClassStatus null");
                }
                LiveDetailRspInfo.UserRoomInfo userRoomInfo = liveDetailRspInfo.roomInfo;
                if (userRoomInfo != null) {
                    // Overwrites the group room id that was sent in the request with the one the
                    // server returned.
                    liveConfig.setGroupRoomID(userRoomInfo.roomId);
                    liveConfig.setMainStreamId(userRoomInfo.streamIdMain);
                    liveConfig.setAuxStreamId(userRoomInfo.streamIdAux);
                } else {
                    EduLog.i(TAG, "auth UserUpStreams null");
                }
                LiveDetailRspInfo.LiveAuthToken liveAuthToken = liveDetailRspInfo.liveAuthToken;
                if (liveAuthToken != null) {
                    liveConfig.setAuthToken(liveAuthToken.authToken);
                    liveConfig.setAuthTokenTtl(liveAuthToken.tokenTtl);
                } else {
                    EduLog.i(TAG, "auth LiveAuthToken null");
                }
                LiveDetailRspInfo.LiveExtInfo liveExtInfo = liveDetailRspInfo.liveExtInfo;
                if (liveExtInfo != null) {
                    liveConfig.setTermBitFlag(liveExtInfo.termBitFlag);
                } else {
                    EduLog.i(TAG, "auth LiveExtInfo null");
                }

                // The check reads the config, so when liveExtInfo is null it uses whatever flag
                // was stored before. Example: 0x20 & 0x60 is 0x20, so onError(-1) fires; 0x7F &
                // 0x60 is 0x60, so onSuccess fires. All fields above are already written into
                // liveConfig even on this error path.
                if (((int)liveConfig.getTermBitFlag() & 0x60) != 0x60) {
                    if (callback != null) {
                        callback.onError(-1, "termBitFlag & 0x60 != 0x60");
                    }
                    return;
                }

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
