/*
 * Receives the reply to a GetClientLiveDetails request and either turns it into a
 * LiveDetailRspInfo for the IGetLiveTlsPrivilegeKeyCallback or passes an error code to that same
 * callback. A transport error instead resends the request after 500 ms through RetryRunnable,
 * which calls WnsProtocolAdapter.getClientLiveDetails with the reqSeq, request info and callback
 * held here. The attempt count lives in the adapter's retryCounts map under that reqSeq, so every
 * attempt of one request shares it. Each path through this listener either schedules one retry or
 * calls onComplete once.
 */
package com.tencent.edu.module.audiovideo.wns;

import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.entity.LiveDetailRspInfo;
import com.tencent.edulivesdk.entity.LiveDetailsReqInfo;
import com.tencent.edulivesdk.internal.IWnsProtocol;
import com.tencent.pblivegateway.PbLiveGateway;

import java.util.ArrayList;

class ClientLiveDetailsListener implements ICSRequestListener<PbLiveGateway.GetClientLiveDetailsRsp> {
    /**
     * These four values are kept so RetryRunnable can rebuild the same request: adapter to resend
     * it and to reach retryCounts, reqSeq as the key of the attempt count, and info and callback
     * passed unchanged to the next attempt.
     */
    final WnsProtocolAdapter adapter;
    final IWnsProtocol.IGetLiveTlsPrivilegeKeyCallback callback;
    final int reqSeq;
    final LiveDetailsReqInfo info;

    ClientLiveDetailsListener(WnsProtocolAdapter adapter, IWnsProtocol.IGetLiveTlsPrivilegeKeyCallback callback, int reqSeq, LiveDetailsReqInfo info) {
        this.adapter = adapter;
        this.callback = callback;
        this.reqSeq = reqSeq;
        this.info = info;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // The entry must exist for this reqSeq (getTlsPrivilegeKey puts it), because unboxing it
        // below would fail on a missing one.
        Integer retryCount = this.adapter.retryCounts.get(this.reqSeq);
        EduLog.e("EduLive.WnsProtocolAdapter", "reqAuthError, reqSeq:%s, retryCount:%s, errorCode:%s errorMsg:%s", this.reqSeq, retryCount, errorCode, errorMsg);
        // Retry up to 2 times with a 500 ms delay before reporting the error
        if (retryCount < 2) {
            // The incremented count is stored before the retry is scheduled so the next failure
            // sees it. Counts 0 and 1 retry and count 2 reports, so one request gets at most three
            // attempts.
            this.adapter.retryCounts.put(this.reqSeq, retryCount + 1);
            // The retry runs on the UI thread after 500 ms and creates a fresh listener with the
            // same reqSeq, so the count carries over.
            ThreadMgr.postToUIThread(new RetryRunnable(this), 500L);
        } else {
            // On the third failure the transport error code and message go straight to the caller
            // with no data.
            this.callback.onComplete(errorCode, errorMsg, null);
        }
    }

    @Override
    public void onReceived(int bizCode, String bizMessage, PbLiveGateway.GetClientLiveDetailsRsp rsp) {
        // A non-zero bizCode is reported as is, and the response body is not read.
        if (bizCode != 0) {
            EduLog.e("EduLive.WnsProtocolAdapter", "GetClientLiveDetails bizCode: " + bizCode + " ,bizMessage: " + bizMessage);
            this.callback.onComplete(bizCode, bizMessage, null);
            return;
        }
        // The service's own head code is checked only once bizCode is 0. A non-zero head code ends
        // the call with that code and the head's error message.
        int code = rsp.head.int32_code.get();
        if (code != 0) {
            this.callback.onComplete(code, rsp.head.string_err_msg.get(), null);
            EduLog.e("EduLive.WnsProtocolAdapter", ("GetClientLiveDetails rspBody errorCode: " + code) + " errorMessage: " + rsp.head.string_err_msg.get());
            return;
        }
        // Each section below is copied only if the response carries it, so any part the server
        // left out stays unset in detailRspInfo.
        LiveDetailRspInfo detailRspInfo = new LiveDetailRspInfo();
        if (rsp.class_status != null) {
            LiveDetailRspInfo.ClassStatus classStatus = new LiveDetailRspInfo.ClassStatus();
            classStatus.classOn = rsp.class_status.class_on.get();
            classStatus.attendTime = rsp.class_status.attend_time.get();
            classStatus.roomUin = rsp.class_status.room_uin.get();
            classStatus.srvTime = rsp.class_status.srv_time.get();
            detailRspInfo.classStatus = classStatus;
        }
        // The QoS section counts as absent when stream_proto is 0, so a 0 value is never passed
        // on.
        if (rsp.qos_ctrl != null && rsp.qos_ctrl.stream_proto.get() != 0) {
            LiveDetailRspInfo.ClientQosCtrl qosCtrl = new LiveDetailRspInfo.ClientQosCtrl();
            qosCtrl.ctrlType = rsp.qos_ctrl.stream_proto.get();
            detailRspInfo.qosCtrl = qosCtrl;
        }
        if (rsp.user_sig != null) {
            String sig = rsp.user_sig.sign.get();
            // A signature is passed on only when sign or private_map_key is non-empty. If both are
            // empty, userSig stays unset even when the other signature fields hold values.
            if (!TextUtils.isEmpty(rsp.user_sig.private_map_key.get()) || !TextUtils.isEmpty(sig)) {
                LiveDetailRspInfo.UserSig userSig = new LiveDetailRspInfo.UserSig();
                userSig.sdkType = rsp.user_sig.sdk_type.get();
                userSig.sdkAppid = rsp.user_sig.sdk_appid.get();
                userSig.roleType = rsp.user_sig.role_type.get();
                userSig.sign = rsp.user_sig.sign.get();
                userSig.privateMap = rsp.user_sig.private_map.get();
                userSig.privateMapKey = rsp.user_sig.private_map_key.get();
                userSig.accountType = rsp.user_sig.account_type.get();
                userSig.expireTime = rsp.user_sig.expire_time.get();
                detailRspInfo.userSig = userSig;
            }
        }
        if (rsp.room_info != null) {
            LiveDetailRspInfo.UserRoomInfo roomInfo = new LiveDetailRspInfo.UserRoomInfo();
            roomInfo.roomId = rsp.room_info.room_id.get();
            roomInfo.streamIdMain = rsp.room_info.stream_id_main.get();
            roomInfo.streamIdAux = rsp.room_info.stream_id_aux.get();
            detailRspInfo.roomInfo = roomInfo;
        }
        // streamsUrls is attached whenever the section exists, even if every URL group below is
        // dropped. Only streamNtpMs is copied unconditionally.
        if (rsp.streams_urls != null) {
            LiveDetailRspInfo.RoomStreamsUrls roomStreamsUrls = new LiveDetailRspInfo.RoomStreamsUrls();
            roomStreamsUrls.streamNtpMs = rsp.streams_urls.stream_ntp_ms.get();
            if (rsp.streams_urls.room_live_urls != null) {
                String flv = rsp.streams_urls.room_live_urls.url_flv.get();
                String hls = rsp.streams_urls.room_live_urls.url_hls.get();
                String qwebrtc = rsp.streams_urls.room_live_urls.url_qwebrtc.get();
                String rtmp = rsp.streams_urls.room_live_urls.url_rtmp.get();
                // A URL group is kept when at least one of its four URLs (flv, hls, qwebrtc, rtmp)
                // is non-empty. For example, only rtmp set keeps the group, while all four empty
                // drops it along with its uin.
                if (!TextUtils.isEmpty(flv) || !TextUtils.isEmpty(hls) || !TextUtils.isEmpty(qwebrtc) || !TextUtils.isEmpty(rtmp)) {
                    LiveDetailRspInfo.StreamUrls roomLiveUrls = new LiveDetailRspInfo.StreamUrls();
                    roomLiveUrls.uin = rsp.streams_urls.room_live_urls.uin.get();
                    roomLiveUrls.urlFlv = rsp.streams_urls.room_live_urls.url_flv.get();
                    roomLiveUrls.urlHls = rsp.streams_urls.room_live_urls.url_hls.get();
                    roomLiveUrls.urlQwebrtc = rsp.streams_urls.room_live_urls.url_qwebrtc.get();
                    roomLiveUrls.urlRtmp = rsp.streams_urls.room_live_urls.url_rtmp.get();
                    roomStreamsUrls.roomLiveUrls = roomLiveUrls;
                }
            }
            // The same all-empty rule applies here to tea_main_urls and below to tea_aux_urls.
            if (rsp.streams_urls.tea_main_urls != null) {
                String flv = rsp.streams_urls.tea_main_urls.url_flv.get();
                String hls = rsp.streams_urls.tea_main_urls.url_hls.get();
                String qwebrtc = rsp.streams_urls.tea_main_urls.url_qwebrtc.get();
                String rtmp = rsp.streams_urls.tea_main_urls.url_rtmp.get();
                if (!TextUtils.isEmpty(flv) || !TextUtils.isEmpty(hls) || !TextUtils.isEmpty(qwebrtc) || !TextUtils.isEmpty(rtmp)) {
                    LiveDetailRspInfo.StreamUrls toUrls = new LiveDetailRspInfo.StreamUrls();
                    toUrls.uin = rsp.streams_urls.tea_main_urls.uin.get();
                    toUrls.urlFlv = rsp.streams_urls.tea_main_urls.url_flv.get();
                    toUrls.urlHls = rsp.streams_urls.tea_main_urls.url_hls.get();
                    toUrls.urlQwebrtc = rsp.streams_urls.tea_main_urls.url_qwebrtc.get();
                    toUrls.urlRtmp = rsp.streams_urls.tea_main_urls.url_rtmp.get();
                    roomStreamsUrls.teaMainUrls = toUrls;
                }
            }
            if (rsp.streams_urls.tea_aux_urls != null) {
                String flv = rsp.streams_urls.tea_aux_urls.url_flv.get();
                String hls = rsp.streams_urls.tea_aux_urls.url_hls.get();
                String qwebrtc = rsp.streams_urls.tea_aux_urls.url_qwebrtc.get();
                String rtmp = rsp.streams_urls.tea_aux_urls.url_rtmp.get();
                if (!TextUtils.isEmpty(flv) || !TextUtils.isEmpty(hls) || !TextUtils.isEmpty(qwebrtc) || !TextUtils.isEmpty(rtmp)) {
                    LiveDetailRspInfo.StreamUrls aux = new LiveDetailRspInfo.StreamUrls();
                    aux.uin = rsp.streams_urls.tea_aux_urls.uin.get();
                    aux.urlFlv = rsp.streams_urls.tea_aux_urls.url_flv.get();
                    aux.urlHls = rsp.streams_urls.tea_aux_urls.url_hls.get();
                    aux.urlQwebrtc = rsp.streams_urls.tea_aux_urls.url_qwebrtc.get();
                    aux.urlRtmp = rsp.streams_urls.tea_aux_urls.url_rtmp.get();
                    roomStreamsUrls.teaAuxUrls = aux;
                }
            }
            // Each stu_main_urls entry is filtered with the same rule, and response order is kept.
            // The list is set only when the response list is non-empty, but it can still end up
            // empty if every entry is dropped.
            if (rsp.streams_urls.stu_main_urls.size() > 0) {
                ArrayList<LiveDetailRspInfo.StreamUrls> stuUrlse = new ArrayList<>();
                for (PbLiveGateway.StreamUrls i : rsp.streams_urls.stu_main_urls.get()) {
                    String flv = i.url_flv.get();
                    String hls = i.url_hls.get();
                    String qwebrtc = i.url_qwebrtc.get();
                    String rtmp = i.url_rtmp.get();
                    if (!TextUtils.isEmpty(flv) || !TextUtils.isEmpty(hls) || !TextUtils.isEmpty(qwebrtc) || !TextUtils.isEmpty(rtmp)) {
                        LiveDetailRspInfo.StreamUrls stuUrls = new LiveDetailRspInfo.StreamUrls();
                        stuUrls.uin = i.uin.get();
                        stuUrls.urlFlv = i.url_flv.get();
                        stuUrls.urlHls = i.url_hls.get();
                        stuUrls.urlQwebrtc = i.url_qwebrtc.get();
                        stuUrls.urlRtmp = i.url_rtmp.get();
                        stuUrlse.add(stuUrls);
                    }
                }
                roomStreamsUrls.stuMainUrls = stuUrlse;
            }
            detailRspInfo.streamsUrls = roomStreamsUrls;
        }
        if (rsp.live_auth_token != null) {
            String authToken = rsp.live_auth_token.auth_token.get();
            // A token counts as present when it is non-empty or the TTL is non-zero. So a TTL
            // alone still produces a LiveAuthToken, carrying whatever token string the response
            // held.
            if (!TextUtils.isEmpty(authToken) || rsp.live_auth_token.token_ttl.get() != 0) {
                LiveDetailRspInfo.LiveAuthToken liveAuthToken = new LiveDetailRspInfo.LiveAuthToken();
                liveAuthToken.authToken = rsp.live_auth_token.auth_token.get();
                liveAuthToken.tokenTtl = rsp.live_auth_token.token_ttl.get();
                detailRspInfo.liveAuthToken = liveAuthToken;
            }
        }
        // termBitFlag is compared as a long, and 0 is treated as absent.
        if (rsp.live_ext_info != null && rsp.live_ext_info.term_bit_flag.get() != 0L) {
            LiveDetailRspInfo.LiveExtInfo extInfo = new LiveDetailRspInfo.LiveExtInfo();
            extInfo.termBitFlag = rsp.live_ext_info.term_bit_flag.get();
            detailRspInfo.liveExtInfo = extInfo;
        }
        EduLog.i("EduLive.WnsProtocolAdapter", "GetClientLiveDetails : " + detailRspInfo.toString());
        // Success always reports code 0 with a null message.
        this.callback.onComplete(0, null, detailRspInfo);
    }
}
