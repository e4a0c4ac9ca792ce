/*
 * Adapts the VOD SDK's recorded-video protocol to authenticated WNS requests, for one file or for
 * a batch of files. Each request gets a header from buildRequestHead and a business body
 * serialized to bytes inside an outer protobuf message, and is sent through ProtocolManager with a
 * listener posted to the UI handler. Responses pass three checks (transport code, outer head
 * result, inner body code) before the inner body is parsed and converted by toRecVideoInfo. Any
 * non-empty dk is saved in VideoHlsDKManager under the file id, and each listener branch reports
 * through a single onComplete call.
 */
package com.tencent.edu.module.audiovideo.wns;

import android.text.TextUtils;

import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.eduvodsdk.Internal.PatchRecVideoInfo;
import com.tencent.edu.eduvodsdk.Internal.RecVideoInfo;
import com.tencent.edu.eduvodsdk.Internal.RecVideoProtocol;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.develop.EnvMgr;
import com.tencent.edu.module.shortvideo.VideoHlsDKManager;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbrecvideo.PbRecVideo;
import com.tencent.pbvideocenterhead.PbVideoCenterHead;

import java.util.ArrayList;
import java.util.List;

public class VodSdkRecVideoProtocolAdapter implements RecVideoProtocol {

    private static final String LOG_TAG = "VodSdkWnsProtocolAdapter";
    /**
     * Used only when a successful single-video response has no transcode entries, so empty play
     * lists can be found apart from other errors in the log.
     */
    private static final String PLAY_URL_EMPTY_LOG_TAG = "VodSdkWnsProtocolPlayUrlEmpty";

    /**
     * Copies the file id, dk and every transcode entry into SDK types, keeping the server's order.
     * An empty video_infos list gives an empty list rather than null, which getSingleRecVideo
     * relies on when it checks the size.
     */
    private RecVideoInfo toRecVideoInfo(PbRecVideo.RecVideoInfo recVideoInfo) {
        RecVideoInfo info = new RecVideoInfo();
        info.setFileId(recVideoInfo.int64_file_id.get());
        info.setDk(recVideoInfo.string_dk.get());
        ArrayList<TranscodeItem> videoInfos = new ArrayList<>();
        List<PbRecVideo.TranscodeVideoInfo> transcodeInfos = recVideoInfo.video_infos.get();
        for (PbRecVideo.TranscodeVideoInfo transcodeInfo : transcodeInfos) {
            TranscodeItem videoItem = new TranscodeItem();
            videoItem.setAudioCodec(transcodeInfo.string_audio_codec.get());
            videoItem.setVideoCodec(transcodeInfo.string_video_codec.get());
            videoItem.setDuration(transcodeInfo.uint32_duration.get());
            videoItem.setExpire(transcodeInfo.uint32_expire.get());
            videoItem.setUrl(transcodeInfo.string_url.get());
            // Only the value 1 means speed HD; 0, 2 or any other value becomes false.
            videoItem.setIsSpeedHd(transcodeInfo.uint32_is_speed_hd.get() == 1);
            videoItem.setBitrate(transcodeInfo.uint32_video_bitrate.get());
            videoItem.setSize(transcodeInfo.uint32_size.get());
            videoItem.setHeight(transcodeInfo.uint32_height.get());
            videoItem.setWidth(transcodeInfo.uint32_width.get());
            // The template id is stored as the definition, so callers choose quality by template
            // id.
            videoItem.setDefinition(transcodeInfo.uint32_template_id.get());
            videoInfos.add(videoItem);
        }
        info.setVideoInfos(videoInfos);
        return info;
    }

    /**
     * Builds the header shared by both requests: server app id from EnvMgr, user id, a new trace
     * id on each call and client info. Calling it once per request gives each request its own
     * trace id, which the log line below prints for matching with server logs.
     */
    private PbVideoCenterHead.PbReqMsgHead buildRequestHead() {
        PbVideoCenterHead.PbReqMsgHead header = new PbVideoCenterHead.PbReqMsgHead();

        int appid = EnvMgr.getSrvAppId();
        header.int32_srv_appid.set(appid);
        String uin = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
        // An empty asset account id leaves uin unset rather than writing a parsed value.
        if (!TextUtils.isEmpty(uin)) {
            header.uint64_uin.set(StringUtil.parseLong(uin, 0L));
        }
        header.string_trace_id.set(MiscUtils.generateTraceId());
        PbVideoCenterHead.ClientInfo clientInfo = new PbVideoCenterHead.ClientInfo();
        // Platform 1 is the same constant that getPlatform returns, so the header and the SDK
        // getter agree.
        clientInfo.uint32_cli_platform.set(1);
        int versionCode = VersionUtils.getVersionCode();
        clientInfo.uint32_cli_version.set(versionCode);
        header.cli_info.set(clientInfo);
        EduLog.i(LOG_TAG, "getSingleRecVideo.tricId : " + header.string_trace_id.get()
                + "  uin : " + header.uint64_uin.get() + " srv_appid " + appid);
        return header;
    }


    /**
     * Batch lookup: appId goes into term_id, vod_type is fixed at 0 and the file id list is passed
     * as given.
     */
    @Override
    public void getPatchRecVideo(int appId, List<Long> fileIds,
                                 final IGetPatchRecVideoCallback callback) {
        PbRecVideo.PatchDescribeRecVideoReq reqBody = new PbRecVideo.PatchDescribeRecVideoReq();
        PbRecVideo.PatchDescribeRecVideoReqBody buzBody = new PbRecVideo.PatchDescribeRecVideoReqBody();
        {
            buzBody.req_head.set(buildRequestHead());
            buzBody.int32_term_id.set(appId);
            buzBody.vod_type.set(0);
            buzBody.int64_file_ids.set(fileIds);
        }
        // The business body travels as opaque bytes in the outer message. The response mirrors
        // this, which is why its buz_boy bytes are parsed again with mergeFrom.
        reqBody.buz_boy.set(ByteStringMicro.copyFrom(buzBody.toByteArray()));
        WnsRequest<PbRecVideo.PatchDescribeRecVideoReq,
                PbRecVideo.PatchDescribeRecVideoRsp> request =
                new WnsRequest<>(AuthType.WithAuth, "PatchDescribeRecVideo", reqBody, PbRecVideo.PatchDescribeRecVideoRsp.class);
        // Passing the UI handler makes the listener, and so the caller's callback, run on that
        // handler's thread.
        ProtocolManager.getInstance().execute(request,
                new ICSRequestListener<PbRecVideo.PatchDescribeRecVideoRsp>() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        EduLog.e(LOG_TAG, "getPatchRecVideo onError errorCode: " + errCode + " ,errorMessage: " + errMsg);
                        // Transport failures pass the framework's code and message through with
                        // null data.
                        callback.onComplete(errCode, errMsg, null);
                    }

                    @Override
                    public void onReceived(int code, String msg, PbRecVideo.PatchDescribeRecVideoRsp rspBody) {
                        // The first non-zero code wins. For example, a transport code of 0 with a
                        // head result of 5 reports 5 and the head's message, and the inner body is
                        // never parsed.
                        if (code != 0) {
                            EduLog.e(LOG_TAG, "getPatchRecVideo bizCode: " + code + " ,bizMessage: " + msg);
                            callback.onComplete(code, msg, null);
                            return;
                        }
                        int resultCode = rspBody.head.uint32_result.get();
                        if (resultCode != 0) {
                            callback.onComplete(resultCode, rspBody.head.string_err_msg.get(), null);
                            EduLog.e(LOG_TAG, "getPatchRecVideo onReceived rsp header " +
                                    "errorCode: " + resultCode +
                                    " errorMessage: " + rspBody.head.string_err_msg.get());
                            return;
                        }
                        PbRecVideo.PatchDescribeRecVideoRspBody buzBody = new PbRecVideo.PatchDescribeRecVideoRspBody();
                        try {
                            // A malformed inner body jumps to the catch and is reported as -1.
                            buzBody.mergeFrom(rspBody.buz_boy.get().toByteArray());
                            resultCode = buzBody.rsp_head.int32_code.get();
                            if (resultCode != 0) {
                                callback.onComplete(resultCode, buzBody.rsp_head.string_err_msg.get(), null);
                                EduLog.e(LOG_TAG, "getPatchRecVideo process rspBody errorCode: " + resultCode
                                        + " errorMessage: " + buzBody.rsp_head.string_err_msg.get());
                                return;
                            }
                            // When the list field is absent, the outer code (0 here) is reported
                            // with null data, so callers must treat null as no result even on
                            // success.
                            if (buzBody.rec_video_infos.has()) {
                                List<PbRecVideo.RecVideoInfo> recVideoInfos = buzBody.rec_video_infos.get();
                                PatchRecVideoInfo patchRecVideoInfo = new PatchRecVideoInfo();
                                ArrayList<RecVideoInfo> recVideoInfoList = new ArrayList<>();
                                for (PbRecVideo.RecVideoInfo recVideoInfo : recVideoInfos) {
                                    RecVideoInfo info = toRecVideoInfo(recVideoInfo);
                                    recVideoInfoList.add(info);
                                    // The key is stored under the decimal form of the file id; for
                                    // example, file id 123 is stored as "123". In this batch path
                                    // every key is stored before onComplete runs.
                                    if (!TextUtils.isEmpty(info.getDk())) {
                                        // 说明是hls加密流，存起来
                                        VideoHlsDKManager.getInstance().put(String.valueOf(info.getFileId()), info.getDk());
                                    }
                                }
                                patchRecVideoInfo.setRecVideoInfoList(recVideoInfoList);
                                // These are the outer code and message; both inner checks have
                                // already passed, so the code is 0.
                                callback.onComplete(code, msg, patchRecVideoInfo);
                            } else {
                                callback.onComplete(code, msg, null);
                                EduLog.e(LOG_TAG, "getPatchRecVideo Does not had rec_video_infos");
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            EduLog.e(LOG_TAG, "getPatchRecVideo " + "InvalidProtocolBufferMicroException");
                            // -1 is a local code that marks a parse failure, not a server code.
                            callback.onComplete(-1, "getPatchRecVideo Exception", null);
                        }
                    }
                }, EduFramework.getUiHandler());
    }


    /**
     * Single-file lookup that also sends an operate type. The listener follows the same three
     * checks as the batch path.
     */
    @Override
    public void getSingleRecVideo(int appId, String fileId, int operateType, final IGetSingleRecVideoCallback callback) {
        EduLog.i(LOG_TAG, "getSingleRecVideo.appId: " + appId + " fileId " + fileId + " operate: " + operateType);
        PbRecVideo.DescribeRecVideoReq reqBody = new PbRecVideo.DescribeRecVideoReq();
        PbRecVideo.DescribeRecVideoReqBody buzBody = new PbRecVideo.DescribeRecVideoReqBody();
        {
            buzBody.req_head.set(buildRequestHead());
            buzBody.int32_term_id.set(appId);
            buzBody.vod_type.set(0);
            // Long.parseLong throws NumberFormatException on a non-numeric or null fileId. This
            // happens on the caller's thread before any request is sent, and the callback is not
            // invoked.
            buzBody.int64_file_id.set(Long.parseLong(fileId));
            buzBody.operate_type.set(operateType);
        }
        // The business body is wrapped the same way as in the batch request, but this request
        // message names its field buz_body.
        reqBody.buz_body.set(ByteStringMicro.copyFrom(buzBody.toByteArray()));
        WnsRequest<PbRecVideo.DescribeRecVideoReq,
                PbRecVideo.DescribeRecVideoRsp> request =
                new WnsRequest<>(AuthType.WithAuth, "DescribeRecVideo", reqBody, PbRecVideo.DescribeRecVideoRsp.class);
        ProtocolManager.getInstance().execute(request,
                new ICSRequestListener<PbRecVideo.DescribeRecVideoRsp>() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        EduLog.e(LOG_TAG, "rspBody onError errorCode:" + errCode + ",errorMessage:" + errMsg);
                        callback.onComplete(errCode, errMsg, null);
                    }

                    @Override
                    public void onReceived(int code, String msg, PbRecVideo.DescribeRecVideoRsp rspBody) {
                        if (code != 0) {
                            EduLog.e(LOG_TAG, "getSingleRecVideo bizCode: " + code + " ,bizMessage: " + msg);
                            callback.onComplete(code, msg, null);
                            return;
                        }
                        int resultCode = rspBody.head.uint32_result.get();
                        if (resultCode != 0) {
                            callback.onComplete(resultCode, rspBody.head.string_err_msg.get(), null);
                            EduLog.e(LOG_TAG, "getSingleRecVideo errorCode: " + resultCode + " errorMessage: " + rspBody.head.string_err_msg.get());
                            return;
                        }
                        PbRecVideo.DescribeRecVideoRspBody buzBody = new PbRecVideo.DescribeRecVideoRspBody();
                        try {
                            // The response's inner bytes are parsed here; failure goes to the
                            // catch and is reported as -1.
                            buzBody.mergeFrom(rspBody.buz_boy.get().toByteArray());
                            resultCode = buzBody.rsp_head.int32_code.get();
                            if (resultCode != 0) {
                                callback.onComplete(resultCode, buzBody.rsp_head.string_err_msg.get(), null);
                                EduLog.e(LOG_TAG, "getSingleRecVideo rspBody errorCode: " + resultCode
                                        + " errorMessage: " + buzBody.rsp_head.string_err_msg.get());
                                return;
                            }
                            if (buzBody.rec_video_info.has()) {
                                PbRecVideo.RecVideoInfo recVideoInfo = buzBody.rec_video_info.get();
                                RecVideoInfo info = toRecVideoInfo(recVideoInfo);
                                // A result with zero transcode entries has nothing to play, so it
                                // is reported as code 0 with null data and its dk is never stored.
                                if (info.getVideoInfos().size() == 0) {
                                    EduLog.e(PLAY_URL_EMPTY_LOG_TAG, "getSingleRecVideo " +
                                            " success but mVideoInfos size == 0 return ");
                                    callback.onComplete(code, msg, null);
                                    return;
                                }
                                // The callback runs before the dk is stored, unlike the batch
                                // path. Code inside the callback that looks up this file's key in
                                // VideoHlsDKManager will not yet see a key from this response.
                                callback.onComplete(code, msg, info);

                                if (!TextUtils.isEmpty(info.getDk())) {
                                    // hls加密流，存起来
                                    VideoHlsDKManager.getInstance().put(String.valueOf(info.getFileId()), info.getDk());
                                }
                            } else {
                                // resultCode is 0 here because a non-zero value returned earlier,
                                // so this matches the batch path's success-with-null report.
                                callback.onComplete(resultCode, msg, null);
                                EduLog.e(LOG_TAG, "getSingleRecVideo Does not had rec_video_info ");
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            EduLog.e(LOG_TAG, "rspBody " + "InvalidProtocolBufferMicroException");
                            callback.onComplete(-1, "rspBody InvalidProtocolBufferMicroException", null);
                        }
                    }
                }, EduFramework.getUiHandler());
    }

    /**
     * Same source as the cli_version sent in every request header.
     */
    @Override
    public int getVersionCode() {
        return VersionUtils.getVersionCode();
    }

    /**
     * Matches the cli_platform value of 1 written by buildRequestHead.
     */
    @Override
    public int getPlatform() {
        return 1;
    }
}
