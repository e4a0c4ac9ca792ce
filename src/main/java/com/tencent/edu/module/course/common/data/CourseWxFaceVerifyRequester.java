/*
 * Runs the face-verification steps for a course: querying the status of a verification uuid,
 * opening the WeChat mini program page that performs the check, and fetching the user's verified
 * info. Both network calls go through ProtocolManager as authenticated WNS requests and hand over
 * the UI handler for their callbacks. Each reports to its listener through onSuccess with the
 * response or through a bare onError. The mini program launch reports through a ResultCallback
 * whether the launch was attempted.
 */
package com.tencent.edu.module.course.common.data;

import android.util.Base64;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.ResultCallback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.wxapi.WXOpenApi;
import com.tencent.pbwxfaceverify.PbWXFaceVerify;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 课程相关的实名认证网络请求
 */
public class CourseWxFaceVerifyRequester {
    private static final String TAG = "CourseWxFaceVerifyRequester";

    // 获取实名认证相关状态
    public static void getWxFaceUuidStatusReq(String uuid, String busid, GetWxFaceUuidStatusRequesterListener listener) {
        // Sends the uuid and busid as GetWxFaceUuidStatus; the listener must be non-null because
        // both callbacks call it without a check.
        LogUtils.i(TAG, "getWxFaceUuidStatusReq");

        PbWXFaceVerify.GetWxFaceUuidStatusReq req = new PbWXFaceVerify.GetWxFaceUuidStatusReq();
        req.uuid.set(uuid);
        req.busid.set(busid);

        WnsRequest<PbWXFaceVerify.GetWxFaceUuidStatusReq, PbWXFaceVerify.GetWxFaceUuidStatusRsp> protocol = new WnsRequest<>(
                AuthType.WithAuth, "GetWxFaceUuidStatus", req, PbWXFaceVerify.GetWxFaceUuidStatusRsp.class);
        ProtocolManager.getInstance().execute(protocol, new ICSRequestListener<PbWXFaceVerify.GetWxFaceUuidStatusRsp>() {

            @Override
            public void onError(int code, String msg) {
                LogUtils.e(TAG, "GetWxFaceUuidStatusReq onError errorCode:" + code + ", errorMessage:" + msg);
                listener.onError();
            }

            @Override
            public void onReceived(int code, String msg, PbWXFaceVerify.GetWxFaceUuidStatusRsp rsp) {
                // A non-zero business code or a null body is handled like a transport error, so
                // onSuccess only ever sees a response with code 0.
                if (code != 0 || rsp == null) {
                    LogUtils.e(TAG, "GetWxFaceUuidStatusReq onReceived bizCode:" + code + ", bizMessage:" + msg);
                    listener.onError();
                    return;
                }
                listener.onSuccess(rsp);
            }
        }, EduFramework.getUiHandler());

    }

    /**
     * Reports false through the callback when WeChat is not installed or the URL encoding throws,
     * and true once WXOpenApi.launchWxMiniProgram returns. True means the page was asked to open,
     * not that verification passed. A null callback is allowed.
     */
    public static void launchWxMiniProgramToFaceVerify(String uuid, String busid,
                                                       String name, String id, String platform,
                                                       ResultCallback<Boolean> callback) {
        // 判断微信是否安装，如果没安装则弹出提示，然后return
        if (MiscUtils.checkIsInstallWX() == false) {
            LogUtils.i(TAG, "wx not be installed and show toast");
            ToastUtil.showToast(R.string.action_wx_fail_in_app);
            if (null != callback) {
                callback.onResult(false);
            }
            return;
        }

        LogUtils.i(TAG, "launchWxMiniProgramToFaceVerify");

        try {
            // 页面参数为 base64 encode 之后的这五个参数，参数格式为 uuid=xxx&busid=xxx&name=xxx&id=xxx&platform=xxx
            final String FACE_VERIFY_PARAMS_FORMAT = "uuid=%s&busid=%s&name=%s&id=%s&platform=%s";
            String unencodePageParams = String.format(FACE_VERIFY_PARAMS_FORMAT, uuid, busid, name, id, platform);
            // Base64.DEFAULT pads with '=' and ends the output with a newline; URLEncoder below
            // percent-encodes these together with '+' and '/', so the whole URL can sit in the q
            // parameter.
            String encodedOptions = Base64.encodeToString(unencodePageParams.getBytes(), Base64.DEFAULT);
            final String FACE_VERIFY_URL_PREFIX = "https://m.course.example/facial-recognition?";
            String path = FACE_VERIFY_URL_PREFIX + encodedOptions;

            final String FACE_VERIFY_PAGE_PATH = "pages/facial-recognition/facial-recognition?q=";
            // The prefix URL plus the Base64 text is URL-encoded as a whole and appended after q=,
            // so the mini program receives it as one query value. URLEncoder.encode with a charset
            // name is the only call here that throws the checked UnsupportedEncodingException.
            String query = FACE_VERIFY_PAGE_PATH + URLEncoder.encode(path, "utf-8");
            WXOpenApi.launchWxMiniProgram(query);
            if (null != callback) {
                callback.onResult(true);
            }
        } catch (UnsupportedEncodingException e) {
            if (null != callback) {
                callback.onResult(false);
            }
            LogUtils.e(TAG, "launchWxMiniProgramToFaceVerify catch UnsupportedEncodingException" + e.getMessage());
        }
    }

    // 获取用户的实名认证信息
    public static void requestUserVerifiedInfo(long uid, String busid, int actType,
                                               String pic_url, UserVerifiedInfoRequesterListener listener) {
        // Sends the uid as GetUserVerifiedInfo, together with a GenerateWxFaceUUIDArgs holding the
        // busid, act type and picture URL; the error and success rules are the same as in
        // getWxFaceUuidStatusReq.
        LogUtils.i(TAG, "requestUserVerifiedInfo");

        PbWXFaceVerify.GetUserVerifiedInfoReq requestData = new PbWXFaceVerify.GetUserVerifiedInfoReq();
        PbWXFaceVerify.GenerateWxFaceUUIDArgs face_args = new PbWXFaceVerify.GenerateWxFaceUUIDArgs();

        requestData.uid.set(uid);
        face_args.busid.set(busid);
        face_args.act_type.set(actType);
        face_args.pic_url.set(pic_url);

        requestData.face_args.set(face_args);
        WnsRequest<PbWXFaceVerify.GetUserVerifiedInfoReq, PbWXFaceVerify.GetUserVerifiedInfoRsp> protocol = new WnsRequest<>(
                AuthType.WithAuth, "GetUserVerifiedInfo", requestData, PbWXFaceVerify.GetUserVerifiedInfoRsp.class);
        ProtocolManager.getInstance().execute(protocol, new ICSRequestListener<PbWXFaceVerify.GetUserVerifiedInfoRsp>() {

            @Override
            public void onError(int code, String msg) {
                LogUtils.e(TAG, "GetUserVerifiedInfo onError errorCode:" + code + ", errorMessage:" + msg);
                listener.onError();
            }

            @Override
            public void onReceived(int code, String msg, PbWXFaceVerify.GetUserVerifiedInfoRsp rsp) {
                if (code != 0 || rsp == null) {
                    LogUtils.e(TAG, "GetUserVerifiedInfo onReceived bizCode:" + code + ", bizMessage:" + msg);
                    listener.onError();
                    return;
                }
                listener.onSuccess(rsp);
            }
        }, EduFramework.getUiHandler());
    }

    // ------------------------------- 监听器 -------------------------------

    public interface UserVerifiedInfoRequesterListener {

        /**
         * Called only with a non-null response whose business code was 0.
         */
        void onSuccess(PbWXFaceVerify.GetUserVerifiedInfoRsp rsp);

        /**
         * Carries no code or message; those are only logged.
         */
        void onError();
    }

    public interface GetWxFaceUuidStatusRequesterListener {

        void onSuccess(PbWXFaceVerify.GetWxFaceUuidStatusRsp rsp);

        void onError();
    }
}
