/*
 * Sends two authenticated WnsRequest calls to the gateway: GetClientLiveDetails for room details
 * and LiveHeartbeat for keep-alive. It also caches an sdkAppId in memory and in UserDB.
 * getTlsPrivilegeKey starts a details request: it assigns a sequence number, seeds that number's
 * retry count at 0 in retryCounts, and calls getClientLiveDetails. ClientLiveDetailsListener then
 * reads and raises that count and reschedules failures through RetryRunnable. doHeartbeat builds
 * its request from LiveHeartBeatRequestInfo and the current live type, and maps each reply to the
 * IHeartbeatCallback with the returned interval floored at 30.
 */
package com.tencent.edu.module.audiovideo.wns;

import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NewSessionIdGenerator;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.develop.EnvMgr;
import com.tencent.edu.module.report.ClassroomMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.entity.LiveDetailsReqInfo;
import com.tencent.edulivesdk.entity.LiveHeartBeatRequestInfo;
import com.tencent.edulivesdk.internal.IWnsProtocol;
import com.tencent.pblivegateway.PbLiveGateway;
import com.tencent.pbroomagent.RoomAgent;
import com.tencent.pbvideocenterhead.PbVideoCenterHead;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("rawtypes") public class WnsProtocolAdapter implements IWnsProtocol {
    /**
     * This is the starting retry count for each new request sequence.
     */
    private static final int DEFAULT_VALUE = 0;
    /**
     * This equals the limit of 2 that ClientLiveDetailsListener compares against as a literal, so
     * the two must change together.
     */
    private static final int MAX_RETRY_COUNT = 2;
    private static final String LOG_TAG = "EduLive.WnsProtocolAdapter";
    /**
     * The counter starts at 1 and is read with getAndIncrement, so the first request gets 1 and
     * each call gets a distinct number.
     */
    private AtomicInteger requestSeq = new AtomicInteger(1);
    /**
     * The map is keyed by reqSeq and is package-visible because the listener reads and updates the
     * count in it.
     */
    Map<Integer, Integer> retryCounts = new ConcurrentHashMap<>();


    /**
     * Builds the head for GetClientLiveDetails: the server app id from EnvMgr, client id "ke", a
     * trace id generated per call, platform 1 and the app's version code.
     */
    private PbVideoCenterHead.PbReqMsgHead buildRequestHead() {
        PbVideoCenterHead.PbReqMsgHead requestHead = new PbVideoCenterHead.PbReqMsgHead();

        int srvAppId = EnvMgr.getSrvAppId();
        requestHead.int32_srv_appid.set(srvAppId);
        requestHead.string_cli_appid.set("ke");
        String assetAccountId = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
        // The uin is set only for a non-empty asset account id, with 0L passed as parseLong's
        // fallback. Otherwise the field stays unset.
        if (!TextUtils.isEmpty(assetAccountId)) {
            requestHead.uint64_uin.set(StringUtil.parseLong(assetAccountId, 0L));
        }
        requestHead.string_trace_id.set(MiscUtils.generateTraceId());

        PbVideoCenterHead.ClientInfo clientInfo = new PbVideoCenterHead.ClientInfo();
        clientInfo.uint32_cli_platform.set(1);
        clientInfo.uint32_cli_version.set(VersionUtils.getVersionCode());
        requestHead.cli_info.set(clientInfo);

        return requestHead;
    }

    /*获取课堂信息*/
    final void getClientLiveDetails(final int reqSeq, final LiveDetailsReqInfo reqInfo, final IGetLiveTlsPrivilegeKeyCallback callback) {
        // This is called for the first attempt by getTlsPrivilegeKey and for each retry by
        // RetryRunnable. Every call builds a new head, so each retry also gets a new trace id.
        PbVideoCenterHead.PbReqMsgHead requestHead = buildRequestHead();

        PbLiveGateway.GetClientLiveDetailsReq req = new PbLiveGateway.GetClientLiveDetailsReq();
        req.head.set(requestHead);
        req.cid.set(reqInfo.getCid());
        req.tid.set(reqInfo.getTermId());
        req.cs_id.set(reqInfo.getLessonId());
        req.private_map.set(reqInfo.getPrivateMap());
        req.spec_stream_proto.set(reqInfo.getSpecStreamProto());
        req.stream_url_fmt_map.set(reqInfo.getStreamUrlFmtMap());

        EduLog.i(LOG_TAG, "GetClientLiveDetails: reqInfo : " + reqInfo.toString());
        WnsRequest<PbLiveGateway.GetClientLiveDetailsReq, PbLiveGateway.GetClientLiveDetailsRsp> request = new WnsRequest<>(
                AuthType.WithAuth, "GetClientLiveDetails", req, PbLiveGateway.GetClientLiveDetailsRsp.class);
        // A new listener per attempt carries reqSeq forward so that its retry count is found
        // again.
        ProtocolManager.getInstance().execute(request, new ClientLiveDetailsListener(this, callback, reqSeq, reqInfo),
                EduFramework.getUiHandler());
    }

    /**
     * -1 marks a value not loaded yet, and getSdkAppId fills it from UserDB on first read.
     */
    private static int cachedSdkAppId = -1;

    /**
     * The memory cache is updated at once and UserDB is written on a sub thread, so getSdkAppId
     * returns the new value before the write finishes.
     */
    private void saveSdkAppId(final int sdkAppId) {
        cachedSdkAppId = sdkAppId;
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                UserDB.writeValue("sdkAppId", sdkAppId);
            }
        });
    }

    public static int getSdkAppId() {
        if (cachedSdkAppId == -1) {
            cachedSdkAppId = UserDB.readIntValue("sdkAppId");
        }
        return cachedSdkAppId;
    }

    /**
     * Builds and sends one LiveHeartbeat: a header with the auth token and ids, a stream list, the
     * heartbeat type and a report entry. It then maps the reply onto callback.
     */
    @Override
    public void doHeartbeat(final LiveHeartBeatRequestInfo requestInfo, final IHeartbeatCallback callback) {
        RoomAgent.LiveHeartbeatReq liveHeartbeatReq = new RoomAgent.LiveHeartbeatReq();

        RoomAgent.ReqHeader reqHeader = new RoomAgent.ReqHeader();
        reqHeader.auth_token.set(requestInfo.authToken); // TOKEN字段
        reqHeader.cli_appid.set("ke");

        int srvAppId = EnvMgr.getSrvAppId();
        reqHeader.srv_appid.set(srvAppId);

        RoomAgent.ClientInfo clientInfo = new RoomAgent.ClientInfo();
        clientInfo.cli_platform.set(1);
        clientInfo.cli_version.set(VersionUtils.getVersionCode());
        reqHeader.cli_info.set(clientInfo);

        // termId and the asset account id must parse as numbers. A parse failure is only logged,
        // and the field stays unset.
        try {
            liveHeartbeatReq.term_id.set(Long.parseLong(requestInfo.termId));
            reqHeader.uin.set(Long.parseLong(KernelUtil.getAssetAccountId()));
        } catch (NumberFormatException e) {
            EduLog.e(LOG_TAG, "uin parse error:" + KernelUtil.getAssetAccountId());
        }

        RoomAgent.UserStreamInfo userStreamInfo = new RoomAgent.UserStreamInfo();
        List<RoomAgent.StreamInfo> streamInfos = new ArrayList<>();
        // While speaking, an extra stream is listed ahead of the type-1 stream: type 2 when the
        // camera is on, otherwise type 3.
        if (requestInfo.isSpeaking) {
            RoomAgent.StreamInfo streamInfo = new RoomAgent.StreamInfo();
            try {
                streamInfo.room_id.set(Long.parseLong(requestInfo.termId));
            } catch (NumberFormatException e) {
                EduLog.w(LOG_TAG, "term_id parse error:" + requestInfo.termId);
            }
            int streamType = requestInfo.isCameraSpeaking ? 2 : 3;
            streamInfo.stream_type.set(streamType);

            // The protocol is chosen by live type: 3 uses requestInfo.liveSdkType, 2 gives 101 and
            // 1 gives 6. Any other live type gives 4 in meeting mode.
            int liveType = EduLiveManager.getInstance().getLiveType();
            if (liveType == 3) {
                streamInfo.stream_proto.set(requestInfo.liveSdkType);
            } else if (liveType == 1 || liveType == 2) {
                streamInfo.stream_proto.set(liveType == 2 ? 101 : 6);
            } else if (requestInfo.isMeetingMode) {
                streamInfo.stream_proto.set(4);
            } else {
                EduLog.e(LOG_TAG, "doHeartbeat isSpeaking unKnow Live Type return");
                // An unknown live type outside meeting mode drops the heartbeat without calling
                // callback, so the caller gets no reply for this beat.
                return;
            }

            streamInfo.stream_num.set(1);
            streamInfos.add(streamInfo);
        }

        // The type-1 stream is always listed, with the same protocol choice as above.
        RoomAgent.StreamInfo streamInfo = new RoomAgent.StreamInfo();
        streamInfo.stream_type.set(1);

        int liveType = EduLiveManager.getInstance().getLiveType();
        if (liveType == 3) {
            streamInfo.stream_proto.set(requestInfo.liveSdkType);
        } else if (liveType == 1 || liveType == 2) {
            streamInfo.stream_proto.set(liveType == 2 ? 101 : 6);
        } else if (requestInfo.isMeetingMode) {
            streamInfo.stream_proto.set(4);
            EduLog.i(LOG_TAG, "doHeartbeat current is Meeting Mode");
        } else {
            EduLog.e(LOG_TAG, "doHeartbeat dl unKnow Live Type");
            // This is the same early return without a callback.
            return;
        }

        streamInfo.stream_num.set(1);
        try {
            streamInfo.room_id.set(Long.parseLong(requestInfo.termId));
        } catch (NumberFormatException e) {
            EduLog.w(LOG_TAG, "term_id parse error:" + requestInfo.termId);
        }
        streamInfos.add(streamInfo);

        // term_id is set again here, and the header's room_id takes the same termId.
        try {
            liveHeartbeatReq.term_id.set(Long.parseLong(requestInfo.termId));
            reqHeader.room_id.set(Long.parseLong(requestInfo.termId));
        } catch (NumberFormatException e) {
            EduLog.w(LOG_TAG, "term_id parse error:" + requestInfo.termId);
        }


        userStreamInfo.stream_info.set(streamInfos); // 房间的流类型信息
        liveHeartbeatReq.user_stream_info.set(userStreamInfo);
        // A heartbeatType of 0 is sent as 3, and any other value is sent as is.
        liveHeartbeatReq.user_opt.set(requestInfo.heartbeatType == 0 ? 3 : requestInfo.heartbeatType); // 上报的心跳类型
        List<RoomAgent.KeyValuePair> extInfo = new ArrayList<>();
        RoomAgent.KeyValuePair kayValue = new RoomAgent.KeyValuePair();
        kayValue.key.set("report");
        // The report JSON carries the task id and the current session id, with an empty
        // impressionid.
        kayValue.value.set(String.format("{\"task_id\":\"%s\",\"newsessionid\":\"%s\",\"impressionid\":\"%s\"}",
                requestInfo.taskId, NewSessionIdGenerator.INSTANCE.get(), ""));
        extInfo.add(kayValue);
        liveHeartbeatReq.ext_info.set(extInfo);
        liveHeartbeatReq.head_info.set(reqHeader);
        EduLog.i(LOG_TAG, "doHeartbeat LiveHeartBeatRequestInfo: %s", requestInfo);
        // Monitoring records the request before it is sent.
        ClassroomMonitor.heartBeatRequest(requestInfo.termId, requestInfo.courseId, requestInfo.heartbeatType);
        WnsRequest<RoomAgent.LiveHeartbeatReq, RoomAgent.LiveHeartbeatRsp> request =
                new WnsRequest<>(AuthType.WithAuth, "LiveHeartbeat", liveHeartbeatReq, RoomAgent.LiveHeartbeatRsp.class);

        ProtocolManager.getInstance().execute(request, new ICSRequestListener<RoomAgent.LiveHeartbeatRsp>() {
            @Override
            public void onReceived(int bizCode, String bizMessage, RoomAgent.LiveHeartbeatRsp liveHeartbeatRsp) {
                // A non-zero bizCode goes to callback before the body is read.
                if (bizCode != 0) {
                    callback.onComplete(bizCode, bizMessage, null);
                    EduLog.e(LOG_TAG, "LiveHeartbeat onError: bizCode = %d, bizMessage = %s", bizCode, bizMessage);
                    ClassroomMonitor.heartBeatError(requestInfo.termId, requestInfo.courseId, bizCode, bizMessage, requestInfo.heartbeatType);
                    return;
                }
                HeartbeatRsp heartbeatRsp = new HeartbeatRsp();
                int errorCode = liveHeartbeatRsp.header.code.get();
                if (errorCode != 0) {
                    String errorMsg = liveHeartbeatRsp.header.msg.get();
                    callback.onComplete(errorCode, liveHeartbeatRsp.header.msg.get(), null);
                    EduLog.e(LOG_TAG, "LiveHeartbeat onError: code = %d, msg = %s", errorCode, errorMsg);
                    ClassroomMonitor.heartBeatError(requestInfo.termId, requestInfo.courseId, errorCode, errorMsg, requestInfo.heartbeatType);
                } else { // errorCode = 0 的回包header
                    int nextLatency = liveHeartbeatRsp.next_latency.get(); // 下个心跳保活时间
                    EduLog.i(LOG_TAG, "LiveHeartbeat:%d onComplete:%d, interval:%d", requestInfo.heartbeatType, bizCode, nextLatency);
                    // The server's interval is floored at 30: for example, a next_latency of 10
                    // gives 30 and 45 gives 45.
                    heartbeatRsp.resultCode = Math.max(nextLatency, 30); // 设置一个最小心跳间隔
                    // The header code is 0 on this branch, so success is reported as code 0.
                    callback.onComplete(liveHeartbeatRsp.header.code.get(), null, heartbeatRsp);
                    ClassroomMonitor.heartBeatSuccess(requestInfo.termId, requestInfo.courseId, bizCode, bizMessage, requestInfo.heartbeatType,
                            liveHeartbeatRsp);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                EduLog.e(LOG_TAG, "LiveHeartbeat:%d onError:%d, errorMsg:%s", requestInfo.heartbeatType, errorCode, errorMsg);
                // A transport error with code 0 is passed on as 999, so callback does not get the
                // success code for a failure. Monitoring still receives the raw code.
                callback.onComplete(errorCode == 0 ? 999 : errorCode, errorMsg, null);
                ClassroomMonitor.heartBeatError(requestInfo.termId, requestInfo.courseId, errorCode, errorMsg, requestInfo.heartbeatType);
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Entry point for live details. A null reqInfo is rejected with code -1, and the callback is
     * skipped if it is null too; otherwise the first attempt starts.
     */
    @Override
    public void getTlsPrivilegeKey(final LiveDetailsReqInfo reqInfo, final IGetLiveTlsPrivilegeKeyCallback callback) {
        if (null == reqInfo) {
            if (callback != null) {
                callback.onComplete(-1, "reqInfo empty", null);
            }
            EduLog.e(LOG_TAG, "getTlsPrivilegeKey: reqInfo == null");
            return;
        }
        int reqSeq = requestSeq.getAndIncrement();
        // The count must be stored before the first send, because the listener's onError unboxes
        // it for this reqSeq.
        retryCounts.put(reqSeq, DEFAULT_VALUE);
        getClientLiveDetails(reqSeq, reqInfo, callback);
    }

}
