/*
 * Static helpers that send links and images to QQ chat, Qzone and a web share page, through the
 * Tencent SDK or a plain Android intent. share2QQ, share2Qzone and shareImage2Qzone each fill a
 * parameter Bundle and hand it to shareToQQ or shareToQzone. Those two methods raise a landscape
 * event, call the SDK, and on each SDK callback tell the caller's listener, report a monitor
 * event, post a ShareRet on "ev_share_ret" and pass type and retCode to Flutter. One Tencent
 * instance, created when the class loads, is shared by every SDK call.
 */
package com.tencent.edu.module.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.EduToast;
import com.tencent.edu.common.utils.FileProviderUtil;
import com.tencent.edu.flutter.global.FlutterBroadcastUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.report.ShareMonitor;
import com.tencent.edu.module.share.ShareRet;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

public class Share2QQ {

    // QQ分享结果回调
    public interface OnResultListener {
        void onComplete();

        void onCancel();

        void onError();
    }

    private static final String APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Passed to Tencent.createInstance as the FileProvider authority used with the SDK.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.tencent.edu.fileprovider";

    /**
     * Built during class initialisation, so AppRunTime must already hold its Application before
     * any member of this class is first touched.
     */
    private static Tencent tencent = Tencent.createInstance(APP_ID,
            AppRunTime.getInstance().getApplication().getApplicationContext(), FILE_PROVIDER_AUTHORITY);

    /**
     * Holds the listener given to the latest login call until a later login replaces it.
     */
    public static IUiListener loginListener = null;

    /**
     * Maps retCode to one callback: 0 goes to onComplete, 1 to onCancel, and any other value to
     * onError, so the 2 passed by the Qzone error path lands in the default branch. The call is
     * posted to the UI thread handler, so the listener runs on the main thread whatever thread the
     * SDK used.
     */
    private static void notifyResult(final OnResultListener resultListener, final int retCode) {

        Runnable runnale = new Runnable() {
            @Override
            public void run() {

                switch (retCode) {
                    case 0:
                        resultListener.onComplete();
                        break;
                    case 1:
                        resultListener.onCancel();
                        break;
                    default:
                        resultListener.onError();
                }
            }
        };

        ThreadMgr.getInstance().getUIThreadHandler().post(runnale);
    }

    private static void shareToQQ(Activity activity, final OnResultListener resultListener, Bundle params) {

        // 通知QQ分享的横屏问题
        EventMgr.getInstance().notify("ev_shared_qq_landscape_bug", null);
        // Each callback runs the same four steps: caller listener, monitor report, ShareRet event
        // and Flutter notice. The caller listener is called directly on the SDK's callback thread
        // here, unlike the Qzone path.
        tencent.shareToQQ(activity, params, new IUiListener() {

            @Override
            public void onCancel() {
                if (resultListener != null) {
                    resultListener.onCancel();
                }
                ShareMonitor.reportShareEvent("qq", "qqshare_cancel", null, null);
                ShareRet ret = new ShareRet();
                // Type 3 marks a QQ chat share, and retCode 1 marks a cancel in both the event and
                // the Flutter notice.
                ret.type = 3;
                ret.retCode = 1;
                EventMgr.getInstance().notify("ev_share_ret", ret);
                FlutterBroadcastUtils.notifyFlutterResult(ret.type, ret.retCode);
            }

            @Override
            public void onComplete(Object response) {
                if (resultListener != null) {
                    resultListener.onComplete();
                }
                ShareMonitor.reportShareEvent("qq", "qqshare_succ", null, null);

                ShareRet ret = new ShareRet();
                ret.type = 3;
                // retCode 0 reports success.
                ret.retCode = 0;
                EventMgr.getInstance().notify("ev_share_ret", ret);
                FlutterBroadcastUtils.notifyFlutterResult(ret.type, ret.retCode);
            }

            @Override
            public void onError(UiError e) {
                if (resultListener != null) {
                    resultListener.onError();
                }
                ShareMonitor.reportShareEvent("qq", "qqshare_error", null, null);
                ShareRet ret = new ShareRet();
                ret.type = 3;
                // retCode -1 reports failure. The UiError details are not forwarded.
                ret.retCode = -1;
                EventMgr.getInstance().notify("ev_share_ret", ret);
                FlutterBroadcastUtils.notifyFlutterResult(ret.type, ret.retCode);
            }

            // Warnings send no listener call, no report and no ShareRet.
            @Override
            public void onWarning(int code) {
            }
        });
    }

    /**
     * bPub picks the SDK entry point: true publishes a post, false shares a link. Both use one
     * listener that reports type 4.
     */
    private static void shareToQzone(Activity activity, final OnResultListener resultListener, Bundle params,
                                     boolean bPub) {

        // 通知QQ分享的横屏问题
        EventMgr.getInstance().notify("ev_shared_qq_landscape_bug", null);

        IUiListener uiListener = new IUiListener() {
            @Override
            public void onCancel() {
                // Goes through notifyResult, so the caller is called back on the UI thread.
                notifyResult(resultListener, 1);
                ShareMonitor.reportShareEvent("qzone", "qzoneshare_cancel", null, null);
                ShareRet ret = new ShareRet();
                // Type 4 marks a Qzone share, as opposed to 3 for QQ chat.
                ret.type = 4;
                ret.retCode = 1;
                EventMgr.getInstance().notify("ev_share_ret", ret);
                FlutterBroadcastUtils.notifyFlutterResult(ret.type, ret.retCode);

            }

            @Override
            public void onComplete(Object response) {
                notifyResult(resultListener, 0);
                ShareMonitor.reportShareEvent("qzone", "qzoneshare_succ", null, null);
                ShareRet ret = new ShareRet();
                ret.type = 4;
                ret.retCode = 0;
                EventMgr.getInstance().notify("ev_share_ret", ret);
                FlutterBroadcastUtils.notifyFlutterResult(ret.type, ret.retCode);
            }

            @Override
            public void onError(UiError e) {
                // Passes 2 so notifyResult falls through to onError, while the posted ShareRet
                // still carries -1.
                notifyResult(resultListener, 2);
                ShareMonitor.reportShareEvent("qzone", "qzoneshare_error", null, null);
                ShareRet ret = new ShareRet();
                ret.type = 4;
                ret.retCode = -1;
                EventMgr.getInstance().notify("ev_share_ret", ret);
                FlutterBroadcastUtils.notifyFlutterResult(ret.type, ret.retCode);
            }

            @Override
            public void onWarning(int code) {
            }
        };
        if (bPub) { // 发表说说
            tencent.publishToQzone(activity, params, uiListener);
        } else { // 分享说说
            tencent.shareToQzone(activity, params, uiListener);
        }
    }

    /**
     * Returns null when no SDK instance exists; otherwise returns the SDK's current token.
     */
    public static String getAccessToken() {
        if (tencent == null) {
            return null;
        }

        return tencent.getAccessToken();

    }

    /**
     * Stores the listener in loginListener before starting the SDK login with the "get_user_info"
     * scope. When there is no SDK instance, it returns without storing the listener.
     */
    public static void login(Activity activity, IUiListener uiListener) {
        if (tencent == null) {
            return;
        }
        loginListener = uiListener;
        tencent.login(activity, "get_user_info", uiListener);
    }

    public static void share2QQ(Activity activity, String title, String summary, String targetUrl, String iconUrl,
                                OnResultListener resultListener) {
        Bundle params = new Bundle();
        // req_type 1 sends a link card with a single image URL string. appName is the installed
        // application's label.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", iconUrl);
        params.putString("appName",
                AppRunTime.getInstance().getApplication().getApplicationContext().getApplicationInfo()
                        .loadLabel(AppRunTime.getInstance().getApplication().getPackageManager()).toString());
        shareToQQ(activity, resultListener, params);
    }

    public static void share2Qzone(Activity activity, String title, String summary, String targetUrl, String iconUrl,
                                   OnResultListener resultListener) {
        // Qzone takes the image as a list under the same "imageUrl" key. An empty iconUrl still
        // puts an empty list in the Bundle rather than leaving the key out.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (!TextUtils.isEmpty(iconUrl)) {
            imageUrls.add(iconUrl);
        }
        params.putStringArrayList("imageUrl", imageUrls);
        shareToQzone(activity, resultListener, params, false);
    }

    public static void share2Wblog(Activity activity, String title, String url, String iconUrl,
                                   OnResultListener resultListener) {
        // Fills the template's three placeholders with URL-encoded values and opens the result in
        // WebOpenUrlActivity. url, iconUrl and title must be non-null, because URLEncoder.encode
        // throws on null.
        String wbUrl = "https://share.v.t.qq.com/index.php?c=share&a=index&cs=1&bm=110&appkey=YOUR_WEIBO_APP_KEY&"
                + "url=$URL$&" + "pic=$PIC$&" + "title=$TITLE$";
        wbUrl = wbUrl.replace("$URL$", URLEncoder.encode(url));
        wbUrl = wbUrl.replace("$PIC$", URLEncoder.encode(iconUrl));
        wbUrl = wbUrl.replace("$TITLE$", URLEncoder.encode(title));

        Intent intent = new Intent();
        intent.setClass(activity, WebOpenUrlActivity.class);
        intent.putExtra("url", wbUrl);
        activity.startActivity(intent);
    }

    public static void shareImage2QQ(final Activity activity, String imgAbsPath, OnResultListener resultListener) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        // Targets QQ's JumpActivity by explicit component instead of letting the system choose a
        // share target.
        intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");

        // Callers hand in a file path or a content Uri string; the stream goes out as a Uri.
        Uri imgUri = Uri.parse(imgAbsPath);
        intent.putExtra(Intent.EXTRA_STREAM, imgUri.getScheme() == null
                ? FileProviderUtil.getUriFromFile(activity, new File(imgAbsPath)) : imgUri);
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // resolveActivity returns null when the QQ component cannot be found, for example when QQ
        // is not installed. In that case a toast asking the user to install QQ is shown instead of
        // starting the activity.
        if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
            activity.startActivity(intent);
        } else {
            EduToast.show("请下载QQ客户端");
        }
    }

    public static void shareImage2Qzone(Activity activity, String imageUrl, OnResultListener resultListener) {
        Bundle params = new Bundle();
        // req_type 3 with an empty summary pairs with bPub true below, so the image goes out
        // through publishToQzone.
        params.putInt("req_type", 3);
        params.putString("summary", "");
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrls.add(imageUrl);
        }
        params.putStringArrayList("imageUrl", imageUrls);
        shareToQzone(activity, resultListener, params, true);
    }
}
