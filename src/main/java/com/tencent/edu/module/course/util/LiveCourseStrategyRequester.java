/*
 * Asks the live QoS service whether a live course should switch to an H5 room, and reports the
 * answer as a boolean plus a URL. fetchLiveDownGradeStrategy turns the string ids and the account
 * id into a CliQosCtlRequestModel. fetchQuickLiveCourseUrl then copies that model into the
 * protobuf request and runs it as an authenticated WNS command. A transport error, a nonzero
 * response code, a missing response or a nonzero head result all yield onResult(false, "").
 */
package com.tencent.edu.module.course.util;

import android.text.TextUtils;

import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.course.detail.CliQosCtlRequestModel;
import com.tencent.edu.pb.live_qos.LiveQosCli;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;

public class LiveCourseStrategyRequester {
    private static final String TAG = "LiveCourseStrategyRequester";

    public static void fetchLiveDownGradeStrategy(String aid, String cid, String tid, final OnFetchLiveDownGradeStrategyListener listener) {

        CliQosCtlRequestModel model = new CliQosCtlRequestModel();
        // An empty asset account id becomes 0. A non-numeric one makes Long.parseLong throw
        // NumberFormatException, as non-numeric aid, cid or tid do with Integer.parseInt below.
        model.uid = TextUtils.isEmpty(KernelUtil.getAssetAccountId()) ? 0 : Long.parseLong(KernelUtil.getAssetAccountId());
        if (!TextUtils.isEmpty(aid)) {
            model.aid = Integer.parseInt(aid);
        }
        if (!TextUtils.isEmpty(cid)) {
            model.cid = Integer.parseInt(cid);
        }
        if (!TextUtils.isEmpty(tid)) {
            model.tid = Integer.parseInt(tid);
        }
        // tid also fills roomId, so both fields carry the same number; an empty id leaves the
        // matching fields unset by this method.
        if (!TextUtils.isEmpty(tid)) {
            model.roomId = Integer.parseInt(tid);
        }

        // Fixed service, client and platform identifiers stored in the model for every call.
        model.srvAppId = 201;
        model.cliAppId = "ke";
        model.platform = 1;
        model.versionCode = VersionUtils.getVersionCode();
        model.versionString = VersionUtils.getVersionName();
        // Seconds since the epoch. fetchQuickLiveCourseUrl reads the clock again instead of
        // sending this field.
        model.logCliTime = System.currentTimeMillis() / 1000;

        EduLog.d(TAG, "fetchQuickLiveCourseUrl：" + model.toString());
        fetchQuickLiveCourseUrl(model, new ICSRequestListener<LiveQosCli.KeCliQosCtlRsp>() {
            @Override
            public void onError(int statusCode, String msg) {
                EduLog.e(TAG, "KeCliQosCtlRsp errorCode:" + statusCode + ", errorMessage:" + msg);
                listener.onResult(false, "");
            }

            @Override
            public void onReceived(int responseCode, String msg, LiveQosCli.KeCliQosCtlRsp response) {

                EduLog.e(TAG, "fetchQuickLiveCourseUrl: bizCode:" + responseCode + ",bizMessage:" + msg);
                // The listener can get true only when responseCode is 0 and a response exists. A
                // present head with a nonzero uint32_result still gives false, while a missing
                // head is treated as success.
                if (responseCode == 0 && response != null) {
                    if (response.head.has()) {
                        int resultCode = response.head.uint32_result.get();
                        EduLog.e(TAG, "KeCliQosCtlRsp head code:" + resultCode);
                        if (resultCode != 0) {
                            listener.onResult(false, "");
                            return;
                        }
                    }

                    final LiveQosCli.CliQosCtlRsp cliQosCtlRsp = response.CliQosCtlRsp;

                    int retcode = cliQosCtlRsp.rcode.get();
                    boolean camJumpH5Room = cliQosCtlRsp.jump_h5_room.get();
                    String h5RoomUrl = cliQosCtlRsp.h5_room_url.get();
                    String rmsg = cliQosCtlRsp.rmsg.get();

                    // The jump flag and the URL go to the listener as received; rcode and rmsg are
                    // only logged and do not change the outcome.
                    listener.onResult(camJumpH5Room, h5RoomUrl);
                    EduLog.d(TAG, "retcode:" + retcode + ", camJumpH5Room:" + camJumpH5Room + ", h5RoomUrl:" + h5RoomUrl + ", rmsg: " + rmsg);
                } else {
                    listener.onResult(false, "");
                }
            }
        });
    }

    /**
     * 获取直播参数
     *
     * @param model
     */
    public static void fetchQuickLiveCourseUrl(CliQosCtlRequestModel model, ICSRequestListener<LiveQosCli.KeCliQosCtlRsp> listener) {
        // Copies the model into the nested CliQosCtlReq, except platform, which is fixed at 1, and
        // log_cli_time, which is read from the clock again. The model's values for those two
        // fields are never sent.
        LiveQosCli.KeCliQosCtlReq req = new LiveQosCli.KeCliQosCtlReq();
        LiveQosCli.CliQosCtlReq cliQosCtlReq = new LiveQosCli.CliQosCtlReq();
        cliQosCtlReq.uid.set(model.uid);
        cliQosCtlReq.aid.set(model.aid);
        cliQosCtlReq.cid.set(model.cid);
        cliQosCtlReq.tid.set(model.tid);
        cliQosCtlReq.roomid.set(model.roomId);
        cliQosCtlReq.srv_appid.set(model.srvAppId);
        cliQosCtlReq.cli_appid.set(model.cliAppId);
        cliQosCtlReq.platform.set(1);
        cliQosCtlReq.version_code.set(model.versionCode);
        cliQosCtlReq.version_string.set(model.versionString);
        cliQosCtlReq.log_cli_time.set(System.currentTimeMillis() / 1000);
        req.CliQosCtlReq.set(cliQosCtlReq);
        WnsRequest wnsRequest = new WnsRequest<LiveQosCli.KeCliQosCtlReq, LiveQosCli.KeCliQosCtlRsp>(AuthType.WithAuth, "CliQosCtlRequest", req, LiveQosCli.KeCliQosCtlRsp.class);
        EduLog.e("WnsRequest", "Request CliQosCtlRequest：" + req.toString());
        // The UI handler is handed to ProtocolManager together with the listener for delivering
        // this request's callbacks.
        ProtocolManager.getInstance().execute(wnsRequest, listener, EduFramework.getUiHandler());
    }


    public interface OnFetchLiveDownGradeStrategyListener {
        void onResult(boolean camJumpH5Room, String h5RoomUrl);
    }
}
