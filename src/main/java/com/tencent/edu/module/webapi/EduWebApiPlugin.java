/*
 * Bridges a web page in the app's WebView to native features. handleJsRequest picks a branch by
 * method name (toasts, dialogs, login, payment, sharing, file picking, title-bar buttons) and
 * answers through the JsBridgeListener. handleSchemaRequest intercepts URLs of the app's own
 * scheme that the page navigates to. Events a page dispatches are echoed back to it and broadcast
 * under a permission to other plugin instances, whose DispatchReceiver drops its own uniqueId and
 * non-matching domains. Payments finish asynchronously: the page's listener waits in
 * pendingBridgeListener until an "ev_pay_*_callback" EventMgr event answers it, and onCreate
 * registers the receiver and pay observers that onDestroy removes.
 */
package com.tencent.edu.module.webapi;

import com.tencent.edu.kernel.login.misc.LoginStatus;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.tencent.base.Global;
import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.kernel.pay.Payinfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.detail.operate.pay.PayControl;
import com.tencent.edu.module.course.detail.tag.description.CoursePunishDescDialogWrapper;
import com.tencent.edu.module.login.LoginProcessHelper;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;
import com.tencent.edu.module.webinfopages.data.CommonShare;
import com.tencent.edu.web.cookie.EduCookieMgr;
import com.tencent.edu.webview.JsBridgeListener;
import com.tencent.edu.webview.plugin.WebViewPlugin;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview 的插件类
 */
public class EduWebApiPlugin extends WebViewPlugin {
    private static final String TAG = "EduWebApiPlugin";
    /**
     * Request code that openFileChooser passes to startActivityForResult along with the chooser
     * intent.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 875;

    boolean needRefresh = false;

    /**
     * Listener of the page that started the latest course or package pay. startCoursePay and
     * startPackagePay set it, and onPayResult answers it once and then clears it. A second pay
     * started before the first is answered replaces the earlier listener, so only the latest page
     * hears back.
     */
    JsBridgeListener pendingBridgeListener = null;


    /**
     * Tags this plugin instance in dispatch broadcasts so its own receiver can skip them. onCreate
     * builds it from the current millis followed by the activity hash: millis 1000 and hash 42
     * give "100042".
     */
    String uniqueId;

    /**
     * Extra report fields. The course pay report is only sent while this map is non-null.
     */
    HashMap<String, String> reportParams;
    /**
     * Fields for the group-buy report. reportGroupBuyResult writes "type" into this map and does
     * nothing at all while it is null.
     */
    HashMap<String, String> groupBuyParams;

    /**
     * Action of the cross-page event broadcast. The same permission below is used both to register
     * the receiver and to send, so delivery is limited to components that hold it.
     */
    static final String DISPATCH_EVENT_ACTION = "com.tencent.edu.action.ACTION_WEBVIEW_DISPATCH_EVENT";
    static final String DISPATCH_EVENT_PERMISSION = "com.tencent.edu.permission.dispatchEvent";

    /**
     * Receives events that other plugin instances broadcast from dispatchEvent. It is registered
     * in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver dispatchReceiver = new DispatchReceiver();
    private class DispatchReceiver extends BroadcastReceiver {

        DispatchReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!DISPATCH_EVENT_ACTION.equals(intent.getAction())) {
                return;
            }
            // 忽略本页面发出的事件
            if (TextUtils.equals(uniqueId, intent.getStringExtra("unique"))) {
                return;
            }
            // The sender's target list. A missing or empty list delivers to every page. Otherwise
            // this page's current URL, or null when there is no WebView or no URL, must pass
            // matchesDomains of the other plugin class.
            ArrayList<String> domains = intent.getStringArrayListExtra("domains");
            WebView webView = mRuntime.getWebView();
            Uri page = webView == null || webView.getUrl() == null ? null : Uri.parse(webView.getUrl());
            if (domains != null && !domains.isEmpty()
                    && !com.tencent.edu.course.lapp.oldplugin.EduWebApiPlugin.matchesDomains(page, domains)) {
                return;
            }
            // A missing data extra stays null, while a missing source becomes an empty object.
            // Malformed JSON in either one drops the event with a stack trace.
            try {
                String eventName = intent.getStringExtra("event");

                JSONObject data = null;
                String dataStr = intent.getStringExtra("data");
                if (dataStr != null) {
                    data = new JSONObject(dataStr);
                }

                String sourceStr = intent.getStringExtra("source");
                JSONObject src = sourceStr == null ? new JSONObject() : new JSONObject(sourceStr);

                dispatchJsEvent(eventName, data, src);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only one chooser listener is registered at a time: openFileChooser removes the previous one
     * before adding a new one, and onDestroy removes whichever is left.
     */
    private LifeCycleListener fileChooserLifeListener;

    /**
     * Both observers act on pendingBridgeListener. onCreate subscribes them to the pay pages'
     * result events and onDestroy unsubscribes them.
     */
    private EventObserver courseCallbackObserver = new CourseBuyCallBack();
    private EventObserver packageCallbackObserver = new PackageBuyCallBack();

    /**
     * Pushes page visibility into the page. It is attached only when the hosting activity is a
     * BaseActivity.
     */
    private LifeCycleListener webActivityLifeListener = new WebActivityLifeCycle();
    /**
     * Maps a page URL to the timer id that Report.startReportElapse returned when its load began.
     * A second start for the same URL overwrites the earlier id.
     */
    private Map<String, Integer> elapseTimers = new HashMap<String, Integer>();

    /**
     * 初始化插件
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        Activity activity = mRuntime.getActivity();
        if (activity instanceof BaseActivity) {
            // 必须在activity里才能监听生命周期
            ((BaseActivity) activity).addLifeCycleListener(webActivityLifeListener);
        }
        // The activity is needed here for its hash, so the id differs between two pages created in
        // the same millisecond.
        uniqueId = Long.toString(System.currentTimeMillis()) + Integer.toString(activity.hashCode());
        IntentFilter filter = new IntentFilter();
        filter.addAction(DISPATCH_EVENT_ACTION);
        // From API 33 a receiver registered at runtime must state whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app. Older versions take the
        // four-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mRuntime.getAppContext().registerReceiver(dispatchReceiver, filter, DISPATCH_EVENT_PERMISSION, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mRuntime.getAppContext().registerReceiver(dispatchReceiver, filter, DISPATCH_EVENT_PERMISSION, null);
        }

        // The pay pages report their results through these EventMgr events, which go to
        // CourseBuyCallBack and PackageBuyCallBack.
        EventMgr.getInstance().addEventObserver("ev_pay_course_callback", courseCallbackObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_package_callback", packageCallbackObserver);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseDialogs();
        // This must pair with the registration in onCreate. Unregistering a receiver that was
        // never registered throws.
        mRuntime.getAppContext().unregisterReceiver(dispatchReceiver);

        EventMgr.getInstance().delEventObserver("ev_pay_course_callback", courseCallbackObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_package_callback", packageCallbackObserver);

        // Drops a chooser listener that is still armed, so it can't call into this plugin after
        // destruction.
        if (fileChooserLifeListener != null) {
            AppRunTime.getInstance().getAppLife().delLifeCycleListener(fileChooserLifeListener);
        }

    }

    /**
     * Returns true when the method name was claimed. Unknown names, and several known ones
     * (refreshSkey, refreshAccountInfo, the title-bar buttons, showSoftInput, verifyPhoneFinish,
     * showPunishDesDialog, openQQConsult), leave ret false even when they act. Branches answer the
     * listener themselves, except getNetworkType.
     */
    @Override
    protected boolean handleJsRequest(final JsBridgeListener listener, String jsModule,
                                     String jsMethod, String methodName, String... args) {
        boolean ret = false;
        // Only getNetworkType sets this. It is sent through the listener after the chain.
        Integer resutlCode = null;

        // The lower-case "showtips" with one argument is claimed and does nothing else. "showTips"
        // below is the branch that shows a toast.
        if ("showtips".equals(methodName) && args.length == 1) {
            ret = true;
        } else if ("openLinkInNewWebView".equals(methodName)) {
            ret = true;
            openUrlInNewPage(args[0]);
        } else if ("getNetworkType".equals(methodName)) {
            ret = true;
            resutlCode = NetworkUtil.getNetworkType();
        } else if ("getUserInfo".equals(methodName)) {
            ret = true;

        } else if ("showTips".equals(methodName)) {
            // Expects JSON with a "text" field. Bad JSON or a missing field is swallowed after ret
            // is set, so the call still counts as handled.
            try {
                ret = true;
                JSONObject info = new JSONObject(args[0]);
                Toast.makeText(mRuntime.getActivity(), info.getString("text"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
            }

        } else if ("showDialog".equals(methodName)) {
            try {
                ret = true;
                JSONObject info = new JSONObject(args[0]);

                // Each button appears only when its need flag is present and true. Its label falls
                // back to the app's OK or Cancel string when no label field is given.
                boolean needOkBtn = false;
                String okStr = null;
                if (info.has("needOkBtn")) {
                    needOkBtn = info.getBoolean("needOkBtn");
                    if (info.has("okBtnStr")) {
                        okStr = info.getString("okBtnStr");
                    } else {
                        okStr = MiscUtils.getString(R.string.ok);
                    }
                }

                boolean needCancel = false;
                String cancelStr = null;
                if (info.has("needCancelBtn")) {
                    needCancel = info.getBoolean("needCancelBtn");
                    if (info.has("cancelBtnStr")) {
                        cancelStr = info.getString("cancelBtnStr");
                    } else {
                        cancelStr = MiscUtils.getString(R.string.cancel);
                    }
                }

                // OK plus Cancel gives a two-button dialog, and OK alone gives a one-button
                // dialog. A cancel-only or no-button request shows nothing, and a missing "title"
                // or "text" throws before anything is shown.
                if (needOkBtn && needCancel) {
                    EduCustomizedDialog dialog = DialogUtil.createDialog(mRuntime.getActivity(),
                            info.getString("title"), info.getString("text"),
                            okStr, cancelStr,
                            new EduCustomizedDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, EduCustomizedDialog.DialogBtn btn) {
                                    // Dismisses the dialog before answering, so the page's
                                    // callback runs after the dialog is gone.
                                    dialogInterface.dismiss();
                                    if (listener != null) {
                                        JSONObject object = new JSONObject();
                                        try {
                                            object.put("retcode", "0");
                                            listener.onComplete(null);
                                        } catch (JSONException e) {
                                        }
                                    }

                                }
                            },
                            new EduCustomizedDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, EduCustomizedDialog.DialogBtn btn) {
                                    dialogInterface.dismiss();
                                    if (listener != null) {
                                        JSONObject object = new JSONObject();
                                        try {
                                            object.put("retcode", "-1");
                                            listener.onComplete(null);
                                        } catch (JSONException e) {
                                        }
                                    }
                                }
                            });

                    dialog.show();
                } else if (needOkBtn) {
                    Dialog dialog = DialogUtil.createOneBtnDialog(mRuntime.getActivity(),
                            info.getString("title"), info.getString("text"),
                            okStr, new EduCustomizedDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                                    dialog.dismiss();
                                    if (listener != null) {
                                        JSONObject object = new JSONObject();
                                        try {
                                            object.put("retcode", "-1");
                                            listener.onComplete(null);
                                        } catch (JSONException e) {
                                        }
                                    }
                                }
                            });

                    dialog.show();
                }
            } catch (JSONException e) {
            }

        } else if ("showLoginView".equals(methodName)) {
            // If already logged in, the cookies are planted and the page is answered at once.
            // Otherwise LoginProcessHelper runs the login flow and the callback answers when it
            // ends.
            if(LoginMgr.getInstance().isLogin()) {
                ret = true;
                // the login state reaches the page through the cookies
                EduCookieMgr.plantCookie();

                JSONObject object = new JSONObject();
                if (listener != null) {
                    try {
                        object.put("retcode", "0");
                        listener.onComplete(null);
                    } catch (JSONException e) {
                    }
                }
            } else {
                ret = true;
                LoginProcessHelper helper = new LoginProcessHelper(this);
                helper.setLoginProcessCallBack(new LoginProcessHelper.LoginProcessCallBack() {
                    @Override
                    public void onLoginComplete(LoginDef.ResultCode retCode, LoginDef.LoginParam param) {
                        // Any result other than SUCCESS answers the page without planting cookies,
                        // so the page keeps its logged-out state.
                        if (retCode != LoginDef.ResultCode.SUCCESS) {
                            if (listener != null) {
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("retcode", "-1");
                                    listener.onComplete(null);
                                } catch (JSONException e) {
                                }
                            }
                            return;
                        }
                        EduCookieMgr.plantCookie();
                        if (listener != null) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("retcode", "0");
                                listener.onComplete(null);
                            } catch (JSONException e) {
                            }
                        }
                    }
                });
                LogUtils.v(TAG, "start show login dialog");
                helper.login();
            }

        } else if ("refreshSkey".equals(methodName)) {
            // Acts only when logged in. A logged-out user gets no answer, and ret stays false.
            if (LoginMgr.getInstance().isLogin()) {
                // the login state reaches the page through the cookies
                EduCookieMgr.plantCookie();

                JSONObject object = new JSONObject();
                if (listener != null) {

                    try {
                        object.put("retcode", "0");
                        listener.onComplete(null);
                    } catch (JSONException e) {
                    }

                }
            }
        } else if ("getVersionCode".equals(methodName)) {
            // Answers with the code and the name together. Any exception is swallowed, including
            // one thrown from a null listener.
            try {
                ret = true;
                JSONObject object = new JSONObject();
                object.put("versionCode", VersionUtils.getVersionCode());
                object.put("versionName", VersionUtils.getVersionName());
                listener.onComplete(object);
            } catch (Exception e) {
            }

        } else if ("dispatchEvent".equals(methodName) && args.length == 1) {
            try {
                WebView WebView = mRuntime.getWebView();
                if (WebView == null) {
                    // Without a WebView or an event name, the call counts as handled but does
                    // nothing.
                    return true;
                }
                JSONObject obj = new JSONObject(args[0]);
                String eventName = obj.optString("event");
                if (TextUtils.isEmpty(eventName)) {
                    return true;
                }
                // if there's data, get it.
                JSONObject data = obj.optJSONObject("data");
                JSONObject options = obj.optJSONObject("options");
                boolean echoEnabled = true;
                boolean isBroadcast = true;
                // Explicit target domains. Empty strings in the array are skipped.
                ArrayList<String> targets = new ArrayList<String>();
                String url = WebView.getUrl();
                if (options != null) { // if there's options, parse it.
                    echoEnabled = options.optBoolean("echo", true);
                    isBroadcast = options.optBoolean("broadcast", true);
                    JSONArray arr = options.optJSONArray("domains");
                    if (arr != null) { // get the domains
                        int count = arr.length();
                        for (int i = 0; i < count; ++i) {
                            String value = arr.optString(i);
                            if (!TextUtils.isEmpty(value)) {
                                targets.add(value);
                            }
                        }
                    }
                }
                JSONObject source = new JSONObject();
                source.put("url", url);
                if (isBroadcast) {
                    // With no explicit domains, the broadcast targets the current page's host: a
                    // page on host h sends ["h"]. A non-hierarchical URL adds nothing, and
                    // receivers treat the resulting empty list as "no filter".
                    if (targets.size() == 0 && url != null) {
                        // targets should include the host of current url.
                        Uri current = Uri.parse(url);
                        if (current.isHierarchical()) {
                            targets.add(current.getHost());
                        }
                    }

                    // try to bundle the event
                    Intent send = new Intent(DISPATCH_EVENT_ACTION);
                    // Carries this instance's id so its own DispatchReceiver ignores the copy it
                    // is also sent.
                    send.putExtra("unique", uniqueId);
                    send.putExtra("event", eventName);
                    if (data != null) {
                        send.putExtra("data", data.toString());
                    }
                    send.putStringArrayListExtra("domains", targets);
                    send.putExtra("source", source.toString());
                    // Sent with the permission, so only receivers holding it get the event.
                    mRuntime.getAppContext().sendBroadcast(send, DISPATCH_EVENT_PERMISSION);
                }
                // The local echo uses the same source object as the broadcast, so this page and
                // other pages see identical source data.
                if (echoEnabled) {
                    dispatchJsEvent(eventName, data, source);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Set even after a JSON error, so a malformed dispatch still counts as handled.
            ret = true;
        } else if ("closePage".equals(methodName)) {
            ret = true;
            Activity activity = mRuntime.getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if ("getBuildModel".equals(methodName)) {
            try {
                ret = true;
                JSONObject object = new JSONObject();
                object.put("buildModel", Build.MODEL);
                listener.onComplete(object);
            } catch (Exception e) {
            }

        } else if ("payCourse".equals(methodName)) {
            ret = startCoursePay(args[0], listener);
        } else if ("payCallback".equals(methodName)) {
            ret = handlePayCallback(args[0], listener);
        } else if ("payCoursePackage".equals(methodName)) {
            ret = startPackagePay(args[0], listener);
        } else if ("refreshAccountInfo".equals(methodName)) {
            // Asks the personal center to reload its data. Nothing answers the page.
            EventMgr.getInstance().notify("ev_refresh_personal_center", null);
        }
        else if ("showShareSelectDlg".equals(methodName)) {
            // Only a WebOpenUrlActivity can show the share panel. All six fields are read with
            // getString, so one missing field drops the request after printing the error.
            Activity activity = mRuntime.getActivity();
            if (activity instanceof WebOpenUrlActivity) {
                WebOpenUrlActivity webOpenUrlActivity = (WebOpenUrlActivity) activity;
                ret = true;
                try {
                    JSONObject object = new JSONObject(args[0]);

                    CommonShare.ShareInfo shareInfo = new CommonShare.ShareInfo();
                    shareInfo.title = object.getString("title");
                    shareInfo.summary = object.getString("summary");
                    shareInfo.url = object.getString("url");
                    shareInfo.coverImageUrl = object.getString("coverImageUrl");
                    shareInfo.agencyName = object.getString("agencyName");
                    shareInfo.tencentUrl = object.getString("tencentUrl");

                    webOpenUrlActivity.showShare(shareInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        else if ("isWebActivityOnTop".equals(methodName)) {
            // True only while the app is in the foreground and the current activity has the same
            // local class name as this plugin's activity. Because class names are compared,
            // another instance of the same activity also counts. The answer is the string "true"
            // or "false".
            boolean ret2 = false;
            if (AppRunTime.getInstance().isAppForeGround()) {
                Activity activityTop = mRuntime.getActivity();
                Activity activityCur = AppRunTime.getInstance().getCurrentActivity();
                if (activityTop != null && activityCur != null &&
                        activityCur.getLocalClassName().equals(activityTop.getLocalClassName())) {
                    ret2 = true;
                }
            }
            LogUtils.i(TAG, "isWebActivityOnTop " + ret2);
            listener.onComplete(ret2 == true ? "true" : "false");
            ret = true;
        }
        else if ("getAndroidApiLevel".equals(methodName)) {
            listener.onComplete(Build.VERSION.SDK_INT);
            ret = true;
        } else if ("getUserSelectFileBase64Content".equals(methodName)) {
            // Expects one JSON argument with callbackFunctionName, maxFileSize and fileType. Any
            // parsing failure trips a debug assertion and leaves ret false.
            if (args.length == 1) {
                try {
                    JSONObject object = new JSONObject(args[0]);
                    String callbackFunctionName = object.getString("callbackFunctionName");
                    int maxFileSize = object.getInt("maxFileSize");
                    ret = openFileChooser(object.getString("fileType"), callbackFunctionName, maxFileSize);
                } catch (Exception e) {
                    LogUtils.assertCondition(false, TAG, "getUserSelectFileBase64Content 参数不合法" + args[0]);
                    e.printStackTrace();
                }
            } else {
                LogUtils.assertCondition(false, "", "getUserSelectFileBase64Content 的参数个数不为1");
            }
        } else if ("showTitleBarSearchBtn".equals(methodName)) {
            Activity activity = mRuntime.getActivity();
            if (activity instanceof WebOpenUrlActivity) {
                WebOpenUrlActivity webOpenUrlActivity = (WebOpenUrlActivity) activity;
                // The button is hidden only when "false" occurs after the first character of the
                // single argument, as in a JSON value like {"show":false}. Any other argument, or
                // an argument count other than one, shows it.
                if (args.length == 1) {
                    if (args[0].indexOf("false") > 0) {
                        webOpenUrlActivity.showSearchBtn(false);
                    } else {
                        webOpenUrlActivity.showSearchBtn(true);
                    }
                } else {
                    webOpenUrlActivity.showSearchBtn(true);
                }
            } else {
                LogUtils.assertCondition(false, TAG, "当前activity不支持showTitleBarSearchBtn");
            }
        } else if ("showTitleBarShareBtn".equals(methodName)) {
            Activity activity = mRuntime.getActivity();
            if (activity instanceof WebOpenUrlActivity) {
                WebOpenUrlActivity webOpenUrlActivity = (WebOpenUrlActivity) activity;
                if (args.length == 1) {
                    // Same rule as the search button: "false" after the first character hides the
                    // share button, and anything else shows it.
                    if (args[0].indexOf("false") > 0) {
                        webOpenUrlActivity.showShareButton(false);
                    } else {
                        webOpenUrlActivity.showShareButton(true);
                    }
                } else {
                    webOpenUrlActivity.showShareButton(true);
                }
            } else {
                LogUtils.assertCondition(false, TAG, "当前activity不支持showTitleBarSearchBtn");
            }
        }
        else if ("showSoftInput".equals(methodName)) {
            toggleSoftInput(args[0]);
        } else if ("verifyPhoneFinish".equals(methodName)) {
            finishWithVerifyResult();
        } else if ("showPunishDesDialog".equals(methodName)) {
            showPunishDescDialog(args[0]);
        } else if ("openQQConsult".equals(methodName)) {
            openQQCard(args[0]);
        }

        // Only getNetworkType reaches this point with a code. The other branches answer the
        // listener themselves or not at all.
        if (listener != null && resutlCode != null) {
            listener.onComplete(resutlCode);
        }
        return ret;
    }

    /**
     * Reads "id" and "type". Type 0 opens a chat and type 1 a group card for that id; other types
     * and an empty id do nothing. A missing key prints the error.
     */
    private void openQQCard(String param) {
        try {
            JSONObject object = new JSONObject(param);
            String uin = object.getString("id");
            final int type = object.getInt("type");
            if (!TextUtils.isEmpty(uin)) {
                if (type == 0) {
                    MiscUtils.openQQChat(uin, mRuntime.getActivity());
                } else if (type == 1) {
                    MiscUtils.openQQGroupCard(uin, mRuntime.getActivity());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a "word" field, which the dialog wrapper shows. Bad JSON shows nothing.
     */
    private void showPunishDescDialog(String param) {
        try {
            JSONObject object = new JSONObject(param);
            final String word = object.getString("word");
            new CoursePunishDescDialogWrapper(mRuntime.getActivity(), word).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * "isShow" true shows the soft keyboard and false hides it. Without the key nothing happens.
     */
    private void toggleSoftInput(String param) {
        try {
            JSONObject object = new JSONObject(param);
            if (object.has("isShow")) {
                boolean bool = object.getBoolean("isShow");
                if (bool) {
                    AndroidUtil.showInput(mRuntime.getActivity());
                } else {
                    AndroidUtil.hideInput(mRuntime.getActivity());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns RESULT_OK with a "verify" true extra to whichever activity started this one, then
     * closes it. The call is skipped when the activity is gone or already finishing, so a repeated
     * call can't set the result again.
     */
    private void finishWithVerifyResult() {
        Activity activity = mRuntime.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Intent data = new Intent();
        data.putExtra("verify", true);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * Opens a system chooser for the given MIME type, or any type when the type is null, and arms
     * a SelectFileLifeCycleListener that later calls the page's named window function. The payload
     * is built from errData (errorcode -1) plus type and maxSize. Returns false only when there is
     * no activity, and the activity is cast to BaseActivity.
     */
    final private boolean openFileChooser(String type, final String callbackFunctionName, final int maxSize)
    {
        LogUtils.i(TAG, "[select file] requsted, type:" + type);
        BaseActivity activity = (BaseActivity)mRuntime.getActivity();
        if (activity == null) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (type == null) {
            intent.setType("*/*");
        } else {
            intent.setType(type);
        }

        // Built once here and handed to the listener. The listener copies it before adding fields,
        // so this object keeps only errorcode.
        final JSONObject errData = new JSONObject();
        try {
            errData.put("errorcode", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Replaces any chooser still waiting from an earlier request, so only the newest callback
        // name is answered.
        if (fileChooserLifeListener != null) {
            AppRunTime.getInstance().getAppLife().delLifeCycleListener(fileChooserLifeListener);
        }
        fileChooserLifeListener = new SelectFileLifeCycleListener(this, null, callbackFunctionName, errData, type, maxSize);
        AppRunTime.getInstance().getAppLife().addLifeCycleListener(fileChooserLifeListener);
        // createChooser makes the system list the apps able to return content every time, using
        // "File Chooser" as its title.
        activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
        return true;
    }

    /**
     * hook url, 在此处理tencentedu://协议的url
     */
    @Override
    protected boolean handleSchemaRequest(String currentUrl, String eduParam) {
        boolean bHandled = false;
        if (currentUrl.toLowerCase().startsWith("tencentedu://")) {
            if (mRuntime.getActivity() instanceof BaseActivity) {
                if (currentUrl.toLowerCase().startsWith("tencentedu://dispatchjsevent")) {
                    Uri uri = Uri.parse(currentUrl);
                    try {
                        // Missing data or source parameters default to "{}", and a missing
                        // eventName passes null on. A malformed value drops the event, but the URL
                        // still counts as handled.
                        String dataStr = uri.getQueryParameter("data");
                        if (dataStr == null)
                            dataStr = "{}";

                        String sourceStr = uri.getQueryParameter("source");
                        if (sourceStr == null)
                            sourceStr = "{}";

                        JSONObject data = new JSONObject(dataStr);
                        JSONObject source = new JSONObject(sourceStr);

                        String eventName = uri.getQueryParameter("eventName");

                        dispatchJsEvent(eventName, data, source);
                    } catch (JSONException e) {

                    }
                    bHandled = true;
                }
                else if (currentUrl.toLowerCase().startsWith("tencentedu://openpage")) {
                    LocalUri.jumpToEduUri(currentUrl);
                    bHandled = true;
                }

            }

            // This check is independent of the one above, so an activity of both types runs both
            // blocks.
            if (mRuntime.getActivity() instanceof CommonActionBarActivity) {
                CommonActionBarActivity commonActionBarActivity = (CommonActionBarActivity) mRuntime.getActivity();
                if (currentUrl.toLowerCase().startsWith("tencentedu://settitle")) {
                    Uri uri = Uri.parse(currentUrl);
                    LogUtils.d("SetWebTitlePlugin", "settitle, url=%s", currentUrl);

                    String title = uri.getQueryParameter("title");
                    // Titles that contain "http", name one of the listed payment hosts, or equal
                    // the 404 text are skipped, yet true is returned, so the URL still counts as
                    // handled. An empty or missing title passes this check and is set.
                    if(!TextUtils.isEmpty(title) && (title.contains("http")
                            || title.contains("sandbox.pay.qq.com")
                            || title.contains("pay.qq.com") || "404 Not Found".equals(title))) {
                        // 标题是网址或错误页标题时不设置
                        return true;
                    }

                    commonActionBarActivity.setTitle(title);
                    bHandled = true;
                }
            }
        }
        return bHandled;
    }

    /**
     * open url in a new page
     */
    private void openUrlInNewPage(String url) {
        // Needs both an activity and a WebView; otherwise the request is dropped silently.
        if (mRuntime.getActivity() == null || mRuntime.getWebView() == null) {
            return;
        }
        // The target is percent-encoded as a query value, so "a b?c=1" travels as "a+b%3Fc%3D1"
        // and LocalUri opens it in a new page.
        LocalUri.jumpToEduUri("tencentedu://openpage/openurl?url=" + URLEncoder.encode(url));
    }

    /**
     * 通知页面可见性
     */
    private void notifyPageVisibility(boolean isVisible) {
        // The leading ~ turns the function into an expression so it runs at once. The script fires
        // a DOM Event named pageVisibilityChange on document, with hidden set to the inverse of
        // isVisible, and swallows its own errors.
        String jsVisible = "~function(d,e){try{e=d.createEvent('Event');e.initEvent('pageVisibilityChange');e.hidden=false;d.dispatchEvent(e)}catch(err){}}(document);";
        String jsInvisible = "~function(d,e){try{e=d.createEvent('Event');e.initEvent('pageVisibilityChange');e.hidden=true;d.dispatchEvent(e)}catch(err){}}(document);";
        if (isVisible) {
            callJs(jsVisible);
        } else {
            callJs(jsInvisible);
        }
    }

    /**
     * hook webview 事件, 在此统计页面加载耗时
     */
    @Override
    protected boolean handleEvent(String url, int what, Map<String, Object> extra) {
        // The load timer is keyed by URL, so start and end must carry the same URL string. Every
        // event still reaches the superclass afterwards.
        switch (what) {
            case 0: // 开始加载
                elapseTimers.put(url, Report.startReportElapse("webview_load_time"));
                break;
            case 1: // 加载成功
                reportElapsedTime(url, true);
                break;
            case 2: // 加载失败
                reportElapsedTime(url, false);
                break;
            default:
                break;
        }

        return super.handleEvent(url, what, extra);
    }


    /**
     * A payload with "cid" asks Payinfo to check that course's result, then reports it and shows
     * the success dialog or a failure toast. A "pid" payload fetches a red envelope, posts the
     * package event and closes the page. "cid" wins when both keys exist, and bad JSON answers
     * failure and closes. The call always counts as handled.
     */
    private boolean handlePayCallback(final String payInfo, final JsBridgeListener listener) {

        LogUtils.d("paylog", "info=" + payInfo);
        try {
            JSONObject object = new JSONObject(payInfo);
            if (object.has("cid")) {
                String cid = object.getString("cid");
                if (!TextUtils.isEmpty(cid)) {
                    new Payinfo().checkPayResult(cid, new Payinfo.PayCheckCallback() {
                        @Override
                        public void onPayCallback(int code, String msg) {
                            reportCoursePayResult(code == 0);
                            if (code == 0) {
                                // 付款成功, 并弹出提示
                                showPaySuccessDialog();

                            } else {
                                Toast.makeText(AppRunTime.getInstance().getApplication(),
                                        "支付失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } else if (object.has("pid")) {
                String pid = object.getString("pid");
                if (!TextUtils.isEmpty(pid)) {
                    //获取红包码接口
                    RedEnvelopeFetcherMgr.fetchRedEnvelope();
                    // Integer 1 makes PackageBuyCallBack skip onPayResult, since it answers only
                    // PayResult objects. It still triggers report_direct_exit, because
                    // payResultOf(1) is 1.
                    EventMgr.getInstance().notify("ev_pay_package_callback", Integer.valueOf(1));
                    finishActivity();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callbackFailure(listener);
            finishActivity();
        }
        return true;
    }

    final void finishActivity() {
        Activity activity = mRuntime.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private boolean startCoursePay(String payInfo, final JsBridgeListener listener) {
        // With no network the page is answered with failure at once, and nothing is parked.
        if (!MiscUtils.isNetworkAvailable(mRuntime.getActivity())) {
            Toast.makeText(mRuntime.getActivity(), mRuntime.getActivity().getString(R.string.network_error_msg), Toast.LENGTH_SHORT).show();
            callbackFailure(listener);
            return true;
        }
        String courseId = null;
        String termId = null;
        try {
            JSONObject object = new JSONObject(payInfo);
            // optString with a null default gives null for a missing key, so a missing term_id
            // reaches payCourse as null. A missing courseId, or bad JSON, answers failure.
            courseId = object.optString("courseId", null);
            termId = object.optString("term_id", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(courseId)) {
            callbackFailure(listener);
            return true;
        }
        // The call returns before the pay finishes. The parked listener waits for the course
        // event.
        pendingBridgeListener = listener;
        // the pay page answers through the "ev_pay_course_callback" event (see CourseBuyCallBack)
        PayControl.payCourse(mRuntime.getActivity(), courseId, termId, null, false, false);
        return true;
    }

    private boolean startPackagePay(String payInfo, final JsBridgeListener listener) {
        boolean ret = true;
        if (!MiscUtils.isNetworkAvailable(mRuntime.getActivity())) {
            Toast.makeText(mRuntime.getActivity(), mRuntime.getActivity().getString(R.string.network_error_msg), Toast.LENGTH_SHORT).show();
            callbackFailure(listener);
        } else {
            try {
                JSONObject object = new JSONObject(payInfo);
                // Unlike the course path, getString throws for a missing key, so a missing pkgId
                // answers failure through the catch below.
                String pkgId = object.getString("pkgId");
                if (TextUtils.isEmpty(pkgId)) {
                    callbackFailure(listener);
                    return ret;
                }
                pendingBridgeListener = listener;
                // the pay page answers through the "ev_pay_package_callback" event (see PackageBuyCallBack)
                PayControl.payPackage(mRuntime.getActivity(), pkgId, null);
            } catch (JSONException e) {
                e.printStackTrace();
                callbackFailure(listener);
            }
        }
        return ret;
    }

    /**
     * Answers retcode -1 as a number. The listener must be non-null.
     */
    private void callbackFailure(JsBridgeListener listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("retcode", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onComplete(obj);
    }

    /**
     * Answers retcode 0 as a number. The listener must be non-null.
     */
    private void callbackSuccess(JsBridgeListener listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("retcode", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onComplete(obj);
    }

    /**
     * Answers the page that started a pay and shows the success dialog.
     */
    private void onPayResult(boolean isSuccess, boolean isPackage) {
        // The report depends on the pay kind. The parked page is answered once and cleared, so a
        // later event can't answer it a second time.
        if (isPackage) {
            reportGroupBuyResult(isSuccess);
        } else {
            reportCoursePayResult(isSuccess);
        }
        if (pendingBridgeListener != null) {
            if (isSuccess) {
                callbackSuccess(pendingBridgeListener);
            } else {
                callbackFailure(pendingBridgeListener);
            }
            pendingBridgeListener = null;
        }
        if (isSuccess) {
            showPaySuccessDialog();
        }
    }

    /**
     * Pushes "signok" or "signfaile" onto the user path report. The custom report is sent only
     * while reportParams is non-null.
     */
    private void reportCoursePayResult(boolean isSuccess) {
        if (isSuccess) {
            UserActionPathReport.pushPath("signok");
        } else {
            UserActionPathReport.pushPath("signfaile");
        }
        if (reportParams != null) {
            Report.reportCustomData("course_on_detail_pay_success", true, -1, reportParams,
                    true);
        }
    }

    /**
     * "type" is 1 for success and 2 for failure. While groupBuyParams is null, not even the path
     * push happens.
     */
    private void reportGroupBuyResult(boolean isSuccess) {
        if (groupBuyParams != null) {
            if (isSuccess) {
                groupBuyParams.put("type", "1");
                UserActionPathReport.pushPath("signok");
            } else {
                groupBuyParams.put("type", "2");
                UserActionPathReport.pushPath("signfaile");
            }
            Report.reportCustomData("Android_coursegroup_buy_result", true, -1, groupBuyParams,
                    true);
        }

    }

    final void showPaySuccessDialog() {
        // A dialog built from pay_success_view, with a transparent background and no cancel by
        // touch or back key, so only the timed dismiss below closes it.
        final EduCustomizedDialog dialog = DialogUtil.createFullyCustomizedDialog(mRuntime.getActivity(), R.layout.pay_success_view);
        // 旋转动画
        View imageView = dialog.findViewById(R.id.iv_pay_success);
        // The animation may fail to load, in which case the icon stays still. The linear
        // interpolator makes the spin run at an even speed.
        Animation animation = AnimationUtils.loadAnimation(mRuntime.getActivity(), R.anim.progress_round);
        if (animation != null) {
            animation.setInterpolator(new LinearInterpolator());
            imageView.setAnimation(animation);
            animation.start();
        }
        dialog.setCustomizedBackground(new ColorDrawable(Global.getResources().getColor(android.R.color.transparent)));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // Closes the dialog on the UI thread after 3000 ms. The isShowing check and the catch
        // cover a dialog that is already closed or whose window is gone.
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 3000L);
        // 通知会员中心更新数据
        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
    }

    private void releaseDialogs() {
        // the pay dialogs belong to the pay pages now
    }

    /**
     * Ends the timer that handleEvent started for the same URL. A URL that was never started, or a
     * zero timer id, reports nothing. The report carries the URL and the current network type.
     */
    private void reportElapsedTime(String url, boolean isSuccess) {
        if (url != null && elapseTimers != null) {
            Integer timer = elapseTimers.get(url);
            if (timer != null && timer != 0) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("url", url);
                map.put("network", String.valueOf(NetworkUtil.getNetworkType()));
                Report.endReportElapse(timer, isSuccess, map);
            }
        }
    }

    // 课程购买回调
    private class CourseBuyCallBack extends EventObserver<Object> {

        CourseBuyCallBack() {
            super(null);
        }

        /**
         * Answers the parked page only for PayResult events from the pay pages. Integer events
         * skip it, including the 1 that handlePayCallback posts. The personal center refreshes on
         * every event.
         */
        @Override
        public void onEvent(String name, Object param) {

            int result = payResultOf(param);
            // The result code is derived first, so Integer and PayResult events both reach the
            // report_direct_exit check below.
            if (pendingBridgeListener != null && !(param instanceof Integer)) {
                onPayResult(result == PayCourses.PayResult.RESULT_SUCCESS_CODE, false);
            }

            //无论购买是否成功，都刷新个人中心列表
            EventMgr.getInstance().notify("ev_refresh_personal_center", null);

            // 1 表示购买成功
            if (result == 1) {
                EventMgr.getInstance().notify("report_direct_exit", null);
            }
        }
    }

    /** The pay result an "ev_pay_*_callback" event carries: a PayResult from the pay pages, or 1/0. */
    static int payResultOf(Object param) {
        if (param instanceof PayCourses.PayResult) {
            return ((PayCourses.PayResult) param).result;
        }
        if (param instanceof Integer) {
            return (Integer) param;
        }
        // Anything else, including null, counts as a failure: Integer 1 gives 1, and a String
        // gives RESULT_FAILED_CODE.
        return PayCourses.PayResult.RESULT_FAILED_CODE;
    }

    /**
     * Shows a two-button prompt with the class id in its message. Only the second listener calls
     * MiscUtils.addQunTip; the first just dismisses. Nothing is shown for an empty id, a null
     * context, or when LoginStatus.isOriginWXLogin() is true.
     */
    public void paySuccessAddQun(final Context context, final String classId) {
        boolean isLogin = !LoginStatus.isOriginWXLogin();

        if (TextUtils.isEmpty(classId) || context == null || !isLogin) {
            return;
        }
        DialogUtil.createDialog(context,"",
                MiscUtils.getString(R.string.sub_course_pay_callback_dialog_tip_desc) + "(" + classId + ")",
                MiscUtils.getString(R.string.join_qq_group), MiscUtils.getString(R.string.str_ok_not_join),
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                        dialog.dismiss();

                    }
                },
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                        dialog.dismiss();
                        MiscUtils.addQunTip(context, classId);

                    }
                }).setMsgMaxLines(2).setMsgPosition(Gravity.CENTER).show();
    }

    // 班级包购买回调
    private class PackageBuyCallBack extends EventObserver<Object> {

        PackageBuyCallBack() {
            super(null);
        }

        /**
         * Works like CourseBuyCallBack, except that any result other than 1 also drops the parked
         * listener. A failed or unreadable package event therefore leaves no page waiting, even
         * one that got no answer, such as when an Integer event skipped onPayResult.
         */
        @Override
        public void onEvent(String name, Object param) {

            int result = payResultOf(param);
            if (pendingBridgeListener != null && !(param instanceof Integer)) {
                onPayResult(result == PayCourses.PayResult.RESULT_SUCCESS_CODE, true);
            }

            //无论购买是否成功，都刷新个人中心列表
            EventMgr.getInstance().notify("ev_refresh_personal_center", null);
            // 1 表示购买成功
            if (result == 1) {
                EventMgr.getInstance().notify("report_direct_exit", null);
            } else {
                pendingBridgeListener = null;
            }
        }
    }

    /**
     * 选择文件期间的生命周期监听，用于把选择结果回调给网页
     */
    static class SelectFileLifeCycleListener extends LifeCycleListener {
        private String callbackFunctionName;
        private JSONObject errData;
        /**
         * Held weakly so a pending chooser doesn't keep a destroyed plugin alive. If the plugin
         * has been collected, no script runs, but the listener still removes itself.
         */
        private WeakReference<EduWebApiPlugin> weakWebApiPlugin;
        /**
         * The first onPause after registration is skipped. The page is answered on the second one.
         */
        private boolean isFirstTimesCreate = true;
        private String type;
        private int maxSize;

        public SelectFileLifeCycleListener(EduWebApiPlugin eduWebApiPlugin, JsBridgeListener listener,
                                           String callbackFunctionName, JSONObject errData, String type, int maxSize) {
            this.callbackFunctionName = callbackFunctionName;
            this.errData = errData;
            this.weakWebApiPlugin = new WeakReference<EduWebApiPlugin>(eduWebApiPlugin);
            this.type = type;
            this.maxSize = maxSize;
        }

        /** The script that hands the file choice result to the page's callback. */
        static String buildFileResultJs(String callbackFunctionName, JSONObject errData, String type, int maxSize) {
            JSONObject data = new JSONObject();
            try {
                // Copies errData through its string form, so adding type and maxSize leaves the
                // shared object unchanged; a null errData starts from an empty object.
                data = errData == null ? new JSONObject() : new JSONObject(errData.toString());
                data.put("type", type);
                data.put("maxSize", maxSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Calls the window function only if the page defined it. A callback name cb gives
            // "window.cb && window.cb(<data>);".
            return "window." + callbackFunctionName + " && window." + callbackFunctionName + "(" + data + ");";
        }

        @Override
        public void onPause() {
            super.onPause();
            // On the second pause the payload goes to the page, and the listener unregisters
            // itself, so later pauses send nothing.
            if (!isFirstTimesCreate) {
                EduWebApiPlugin plugin = weakWebApiPlugin.get();
                if (plugin != null) {
                    String msg = buildFileResultJs(callbackFunctionName, errData, type, maxSize);
                    plugin.callJs(msg);
                }
                // 只回调一次, 之后的 onPause 不再回调网页
                AppRunTime.getInstance().getAppLife().delLifeCycleListener(this);
            }
            isFirstTimesCreate = false;
        }

    }
    /**
     * webActivity 的生命周期, 用于通知页面可见性
     */
    private class WebActivityLifeCycle extends LifeCycleListener {

        /**
         * Tells the page it is visible each time the hosting activity resumes.
         */
        @Override
        public void onResume() {
            super.onResume();
            notifyPageVisibility(true);
        }

        /**
         * Tells the page it is hidden each time the hosting activity pauses, using the same
         * pageVisibilityChange DOM event.
         */
        @Override
        public void onPause() {
            super.onPause();
            notifyPageVisibility(false);
        }
    }
}
