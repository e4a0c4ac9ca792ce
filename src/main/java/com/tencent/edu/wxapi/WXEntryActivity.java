/*
 * Receives callbacks from the WeChat Open SDK. Each launch or new intent goes to
 * IWXAPI.handleIntent, which calls back onReq or onResp, and the activity then finishes. Login
 * responses go to the static responseCallback when it is set and to LoginMgr otherwise. Share
 * responses become a ShareRet, which is posted as an event, sent to Flutter and shown as a toast.
 * The share result is tagged through the static shareChannel, which is reset to NONE after each
 * share response. Mini-program responses open a local page URI.
 */
package com.tencent.edu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.misc.LocalUriIntentStrategy;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.flutter.global.FlutterBroadcastUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.report.LoginMonitor;
import com.tencent.edu.module.report.ShareMonitor;
import com.tencent.edu.module.share.ShareRet;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static and public, so any caller can set it. When set, it takes over every login response
     * from the default LoginMgr path.
     */
    public static Callback<BaseResp> responseCallback; // 登录结果回调
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Read to tag the share result with a scene, then reset to NONE after each share response.
     */
    public static Channel shareChannel = Channel.NONE;
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created before the intent check, so onNewIntent can reuse it.
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // An intent whose extras fail the unparcel check is dropped, and the activity closes
        // without calling the SDK.
        if (!IntentUtil.isSafeUnparcelBundle(getIntent())) {
            finish();
            return;
        }
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            // 兜底解析 intent 时的异常
            e.printStackTrace();
            // On a parse failure the activity closes itself, because no SDK callback will come to
            // finish it.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent for the checks below.
        setIntent(intent);
        try {
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
            }
            if (!IntentUtil.isSafeUnparcelBundle(getIntent())) {
                // Unlike onCreate, an intent that fails the check here does not finish the
                // activity.
                return;
            }
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            // 兜底解析 intent 时的异常
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            case 4: // 微信展示消息请求
                handleShowMessage((ShowMessageFromWX.Req) baseReq);
                break;
            case 1: // 登录请求
                EventMgr.getInstance().notify("ev_login_cancel_wx_flag", null);
                break;
            default: // 不识别的命令
                break;
        }
        // Every request, recognised or not, finishes the activity.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Mini-program responses are matched by class before the type switch, so they never reach
        // the login or share cases.
        if (baseResp instanceof WXLaunchMiniProgram.Resp) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            LogUtils.i("WXLaunchMiniProgram", "Resp.extMsg=" + launchMiniProResp.extMsg);
            // With no activity open, only the home page is started, and the returned extMsg is not
            // used.
            if (AppRunTime.getInstance().getCurrentActivity() == null) {
                // 没有当前页面，拉起首页
                Intent startIntent = new Intent();
                startIntent.setClass(AppRunTime.getApplicationContext(), LocalUriIntentStrategy.getHomePageClass());
                // NEW_TASK is needed because the application context, not an activity, starts the
                // page.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppRunTime.getApplicationContext().startActivity(startIntent);
                finish();
                return;
            }
            if (TextUtils.isEmpty(launchMiniProResp.extMsg)) {
                // 默认协议
                LocalUri.jumpToEduUri("tencentedu://openpage/transparent_page?auto_close=1&delay=1000");
            } else {
                // 小程序返回的协议
                LocalUri.jumpToEduUri(launchMiniProResp.extMsg);
            }
        } else {
            switch (baseResp.getType()) {
                case 1: // 登录请求的返回
                    if (responseCallback != null) {
                        // The callback takes precedence, and handleAuthResponse is skipped
                        // entirely, including login and failure reporting.
                        responseCallback.onSucc(baseResp);
                    } else {
                        // The cast relies on type 1 responses being SendAuth.Resp.
                        handleAuthResponse(baseResp.errCode, (SendAuth.Resp)baseResp);
                    }
                    break;
                case 2: // 微信分享的返回
                    handleShareResponse(baseResp.errCode);
                    // The reset means a later share response that arrives without a channel set
                    // maps to scene -1.
                    shareChannel = Channel.NONE;
                    break;
                default:
                    break;
            }
        }

        // Every response ends here except the mini-program path with no activity, which finishes
        // earlier.
        finish();
    }

    private void handleShareResponse(int errCode) {
        int resId;
        // retCode is 0 for success, 1 for cancel and -1 for denial or any other error. Only
        // success, cancel and denial are reported to ShareMonitor.
        ShareRet shareRet = new ShareRet();
        shareRet.type = channelToScene(shareChannel);
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                resId = R.string.wx_sharesuccess;
                ShareMonitor.reportShareEvent("wx", "wxshare_succ", null, null);
                shareRet.retCode = 0;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                resId = R.string.wx_sharecancel;
                ShareMonitor.reportShareEvent("wx", "wxshare_cancel", null, null);
                shareRet.retCode = 1;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                resId = R.string.wx_sharedenied;
                ShareMonitor.reportShareEvent("wx", "wxshare_denied", null, null);
                shareRet.retCode = -1;
                break;
            default:
                resId = R.string.wx_sharefail;
                shareRet.retCode = -1;
                break;
        }
        // The same ShareRet goes to in-app event listeners and to Flutter before the toast is
        // shown.
        EventMgr.getInstance().notify("ev_share_ret", shareRet);
        FlutterBroadcastUtils.notifyFlutterResult(shareRet.type, shareRet.retCode);
        Tips.showShortToast(resId);
    }

    private void handleAuthResponse(int errCode, SendAuth.Resp authResp) {
        LogUtils.i("Login", "wechat.errorCode=" + errCode + ",msg=" + authResp.errStr);
        if (errCode == 0) {
            // A zero code means authorised, so the auth code and the app id go to LoginMgr to
            // complete the login.
            LoginMgr.getInstance().weChatLogin(authResp.code, APP_ID);
        } else {
            // LoginMgr is told of every failure, cancel included.
            LoginMgr.getInstance().weChatLoginFail(authResp.code, errCode, authResp.errStr);
            // 用户取消时不上报登录失败
            if (errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
                LoginMonitor.loginFail(2, "auth", errCode, authResp.errStr, "");
            }
        }
    }

    private int channelToScene(Channel channel) {
        // SESSION maps to scene 1 and TIMELINE to 2; NONE gives -1.
        switch (channel) {
            case SESSION:
                return 1;
            case TIMELINE:
                return 2;
            default:
                return -1;
        }
    }

    private void handleShowMessage(ShowMessageFromWX.Req showMessageReq) {
        if (showMessageReq == null) {
            return;
        }
        WXMediaMessage wxMediaMessage = showMessageReq.message;
        // instanceof is false for null, so this also rejects a missing media object.
        if (wxMediaMessage == null || !(wxMediaMessage.mediaObject instanceof WXAppExtendObject)) {
            return;
        }
        WXAppExtendObject extendObject = (WXAppExtendObject) wxMediaMessage.mediaObject;
        if (extendObject == null || extendObject.fileData == null) {
            return;
        }
        byte[] buffer = extendObject.fileData;
        new String(buffer);
        finish();
    }

    public enum Channel {
        NONE,
        SESSION,
        TIMELINE,
    }
}
