/*
 * A web view for course pages that runs on a web LAppRuntime started over this view. Each
 * constructor initializes the X5 kernel and registers login, logout and session-id observers. When
 * the context is one of two activity types, it also hooks the activity's lifecycle into the
 * runtime and enables long-press image saving. Every loadUrl passes through handleUrl, which adds
 * a newsessionid parameter and, for some hosts, report parameters. onActivityDestroy removes the
 * observers and sets isDestroyed, which stops later session-id and resume notifications to the
 * page.
 */
package com.tencent.edu.module.webapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.BitmapUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NewSessionIdGenerator;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.flutter.route.EduFlutterActivity;
import com.tencent.edu.framework.app.AbstractBaseActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.lapp.pm.LAppPackageInfo;
import com.tencent.edu.lapp.runtime.LAppRuntime;
import com.tencent.edu.lapp.runtime.LAppRuntimeFactory;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.web.X5WebView;
import com.tencent.smtt.sdk.WebView;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseWebView extends X5WebView{
    /** Pages the hosting screen has opened, oldest first, for its own back handling. */
    public final java.util.ArrayList<String> urlHistory = new java.util.ArrayList<>();

    /**
     * The context given to the constructor. It decides which activity path initWebView takes,
     * supplies report info in addReportParams, and hosts the save dialog.
     */
    private Context mContext;

    private EventObserverHost mEventObserverHost = new EventObserverHost();

    private PermissionManager mPermissionManager;
    /**
     * Request code of the last image chooser, kept so the denied-permission observer can answer
     * that same request.
     */
    private int mChooseRequestCode;
    /**
     * True while a session-id notification is waiting for the page to become visible. Events
     * arriving in that time are dropped, and the flag is cleared only after the notification is
     * sent.
     */
    private boolean isCheckUpdatingNewSessionId = false;
    /**
     * Set once by onActivityDestroy. It stops the visibility poll, resume events and a second
     * doOnDestroy.
     */
    private boolean isDestroyed = false;

    /**
     * Removes itself before doing anything, so it reacts at most once per registration. On the
     * custom-permission-dialog event it replays the chooser's request to the runtime as RESULT_OK
     * with null data, through the current activity.
     */
    private EventObserver mDeniedPermissionObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            EduLog.e("CourseWebView", "deniedPermissionObserver : ev_show_custom_permission_dialog");
            unregisterDeniedPermissionObserver();
            if ("ev_show_custom_permission_dialog".equals(key)) {
                Activity currentActivity = AppRunTime.getInstance().getCurrentActivity();
                if (currentActivity == null) {
                    EduLog.e("CourseWebView", "openImageChooserActivity PERMISSION_DENIED: current activity is null");
                    return;
                }
                // The null intent reaches the runtime in place of a chosen image.
                onActivityResult(currentActivity, mChooseRequestCode, Activity.RESULT_OK, null);
            }
        }
    };

    public CourseWebView(Context context) {
        super(context);
        mContext = context;
        initWebView();
    }

    public CourseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initWebView();
    }

    public CourseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initWebView();
    }

    public void initRequestHandler() {
    }

    private void initLoginObserver() {
        EventMgr.getInstance().addEventObserver("ev_Login", mLoginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", mLogoutObserver);
        EventMgr.getInstance().addEventObserver("UpdateNewSessionId", mUpdateNewSessionIdObserver);
    }

    /**
     * The kernel setup and observer registration run even for a null context. The runtime is
     * started only for a BaseActivity or an EduFlutterActivity. The long-click listener is set
     * only when a runtime was obtained, because each failure or other context returns before
     * setOnLongClick.
     */
    private void initWebView() {

        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().initX5(true);
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureWebViewInited();

        initLoginObserver();

        if (mContext == null) {
            return;
        }

        // A package info with no source and the "web" engine protocol, used to ask the factory for
        // a web runtime.
        LAppPackageInfo appPackageInfo = new LAppPackageInfo(null);
        appPackageInfo.setEngineProtocol("web");
        // BaseActivity is tested first, so a context that matches both types takes this branch.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity)mContext).addLifeCycleListener(mLifeCycleListener);
            LAppRuntime appRuntime = LAppRuntimeFactory.getInstance().get(((BaseActivity)mContext).getApplication(), appPackageInfo);
            if (appRuntime == null) {
                EduLog.e("CourseWebView", "LAppRuntimeFactory get fail");
                return;
            }
            appRuntime.startApplication((Activity)mContext, this, null);
        } else if (mContext instanceof EduFlutterActivity) {
            ((EduFlutterActivity)mContext).addLifeCycleListener(mLifeCycleListener);
            LAppRuntime appRuntime = LAppRuntimeFactory.getInstance().get(((Activity)mContext).getApplication(), appPackageInfo);
            if (appRuntime == null) {
                EduLog.e("CourseWebView", "LAppRuntimeFactory get fail");
                return;
            }
            appRuntime.startApplication((Activity)mContext, this, null);
        } else {
            // Other contexts get no lifecycle forwarding, no runtime start and no long-press
            // saving.
            return;
        }

        setOnLongClick();
    }

    public void unregisterDeniedPermissionObserver() {
        if (mDeniedPermissionObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_show_custom_permission_dialog", mDeniedPermissionObserver);
        }
    }

    /**
     * Both this and the logout observer call plantCookie only on SUCCESS; failed results change
     * nothing.
     */
    private LoginObserver mLoginObserver = new LoginObserver(mEventObserverHost) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam) {
            if (resultCode == LoginDef.ResultCode.SUCCESS) {
                plantCookie();
            }
        }
    };

    private LogoutObserver mLogoutObserver = new LogoutObserver(mEventObserverHost) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam) {
            if (resultCode == LoginDef.ResultCode.SUCCESS) {
                plantCookie();
            }
        }
    };

    /**
     * Starts one visibility poll per burst of session-id events; the flag check drops repeats
     * until the poll has notified the page.
     */
    private final EventObserver mUpdateNewSessionIdObserver = new EventObserver(mEventObserverHost) {
        @Override
        public void onEvent(String key, Object value) {
            // 防止多次调用
            if (isCheckUpdatingNewSessionId) {
                return;
            }
            isCheckUpdatingNewSessionId = true;
            checkVisibleAndUpdateNewSessionId();
        }
    };

    /**
     * Adds a newsessionid query parameter holding the generator's current value; for example,
     * "p?a=1" becomes "p?a=1&newsessionid=" plus that value. Any exception while parsing or
     * building returns the input unchanged.
     */
    private String appendNewSessionId(String url) {
        try {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("newsessionid", NewSessionIdGenerator.instance.get());
            return builder.build().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    private String appendReportParams(String url) {
        // URLs matched by isWhiteUrl pass through untouched; all others go to addReportParams.
        url = isWhiteUrl(url) ? url : addReportParams(url);
        return url;
    }

    private boolean isWhiteUrl(String url){
        // The match is a case-sensitive substring test anywhere in the URL, and an empty or null
        // URL never matches.
        if (!TextUtils.isEmpty(url)
                && url.contains("jdPay")) { // 如果是jdpay跳转下单过程，不拼接参数
            return true;
        }
        return false;
    }

    /***
     * 当前打开的h5页面为Activity时，取当前Activity的AbstractBaseActivity.mReportInfo信息，以及h5页面的Url
     * 取到的值不为空则要拼接在h5的Url上
     * @param url
     * @return
     */
    private String addReportParams(String url) {
        if (mContext instanceof AbstractBaseActivity) {
            AbstractBaseActivity abstractBaseActivity = (AbstractBaseActivity)mContext;
            ReportExtraInfo reportExtraInfo = abstractBaseActivity.mReportInfos;
            if (reportExtraInfo != null) {
                try {
                    URI uri = new URI(url);
                    String host = uri.getHost();

                    // A relative URL has a null host, which equals none of these, so it comes back
                    // unchanged.
                    if (!"m.ke.qq.com".equals(host) && !"ke.qq.com".equals(host) && !"mobileapp.ke.qq.com".equals(host)) {
                        return url;
                    }
                    // 如果Activity的reportExtraInfo有值，且H5 Url没有，则拼接reportExtraInfo
                    if (needToAddReportParam(uri.getRawQuery())) {
                        Uri.Builder builder = Uri.parse(url).buildUpon();

                        if (!TextUtils.isEmpty(abstractBaseActivity.mReportInfos.getUrlPage())) {
                            builder.appendQueryParameter("url_page", abstractBaseActivity.mReportInfos.getUrlPage());
                        }
                        if (!TextUtils.isEmpty(abstractBaseActivity.mReportInfos.getUrlModule())) {
                            builder.appendQueryParameter("url_module", abstractBaseActivity.mReportInfos.getUrlModule());
                        }
                        if (!TextUtils.isEmpty(abstractBaseActivity.mReportInfos.getUrlPosition())) {
                            builder.appendQueryParameter("url_position", abstractBaseActivity.mReportInfos.getUrlPosition());
                        }
                        return builder.toString();
                    }
                } catch (URISyntaxException e) {
                    EduLog.e("CourseWebView", "syntax report params fail");
                }

            }
        }
        return url;
    }

    /**
     * A null query (no "?") means parameters are needed. Any one key found as a substring blocks
     * all three, so "url_page=a" alone stops url_module and url_position from being added.
     */
    private boolean needToAddReportParam(String uri) {
        if (uri == null) {
            return true;
        }
        return !uri.contains("url_page") && !uri.contains("url_module") && !uri.contains("url_position");
    }

    /**
     * Polls until the runtime reports the page visible, then sends the current session id and
     * clears the in-progress flag. After destroy it stops without clearing the flag; the observer
     * has been removed by then.
     */
    private void checkVisibleAndUpdateNewSessionId() {
        if (isDestroyed) { // 页面已经被销毁了
            return;
        }
        if (!getWebAppRuntime().isVisible()) {
            // Re-posts itself to the UI thread with a 200 delay and checks again.
            ThreadMgr.postToUIThread(() -> checkVisibleAndUpdateNewSessionId(), 200L);
        } else {
            // newSessionId变化后通知H5
            notifyUpdateNewSessionId(NewSessionIdGenerator.instance.get());
            isCheckUpdatingNewSessionId = false;
        }
    }

    /**
     * Sends an event to page scripts through the runtime; the caller chooses the event name and
     * payloads.
     */
    public void dispatchJsEvent(String event, JSONObject data, JSONObject extra) {
        getWebAppRuntime().dispatchJsEvent(event, data, extra);
    }

    /**
     * 处理url, 拼接自定义参数等
     *
     * @param url
     */
    public String handleUrl(String url) {
        url = appendNewSessionId(url);
        url = appendReportParams(url);
        return url;
    }

    @Override
    public void loadUrl(String url) {
        // Every load goes through handleUrl, including calls from loadUrlForLocal.
        super.loadUrl(handleUrl(url));
    }

    /**
     * Loads a page that may be served from the offline package; the web runtime's request
     * interception hands out the local copy where there is one.
     */
    public void loadUrlForLocal(String url) {
        loadUrl(url);
    }

    public void setPageStatusListener(LAppStatusListener listener) {
        getWebAppRuntime().setPageStatusListener(listener);
    }

    /**
     * newSessionId变化后通知H5
     */
    public void notifyUpdateNewSessionId(String newSessionId) {
        try {
            JSONObject json = new JSONObject();
            json.put("newSessionId", newSessionId);
            EduLog.i("CourseWebView", "H5 updateNewSessionId，" + json.toString());
            dispatchJsEvent("updateNewSessionId", json, new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands activity results, including the image chooser's, to the runtime.
     */
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        getWebAppRuntime().onHostResult(activity, requestCode, resultCode, data);
    }

    /**
     * Tells the page it is showing again, for a page shown inside a view (such as a home tab) whose
     * activity did not resume: the page gets the same "onWebPageResume" event as on a resume.
     */
    public void noticeActivityResume() {
        if (isDestroyed) {
            return;
        }
        // The event carries no data and no extra payload.
        dispatchJsEvent("onWebPageResume", null, null);
    }

    /**
     * Releases the page when the view that holds it goes away before its activity does: the same
     * clean-up as an activity destroy, with the activity the view runs in.
     */
    public void doOnDestroy() {
        if (isDestroyed) {
            return;
        }
        // The activity is looked up from the view's context, not from mContext.
        onActivityDestroy(AndroidUtil.findActivity(getContext()));
    }

    protected void onActivityResume(Activity activity) {
        getWebAppRuntime().onHostResume(activity);
    }

    protected void onActivityPause(Activity activity) {
        getWebAppRuntime().onHostPause(activity);
    }

    /**
     * Removes the three event observers and sets the flag before telling the runtime, so no
     * session-id or resume event reaches a runtime that is being destroyed.
     */
    protected void onActivityDestroy(Activity activity) {
        EventMgr.getInstance().delEventObserver("ev_Login", mLoginObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", mLogoutObserver);
        EventMgr.getInstance().delEventObserver("UpdateNewSessionId", mUpdateNewSessionIdObserver);
        isDestroyed = true;
        getWebAppRuntime().onHostDestroy(activity);
    }

    /**
     * After the base clean-up, drops the grant observer left by the last save attempt, if any.
     */
    @Override
    public void onHostDestroy(Activity activity) {
        super.onHostDestroy(activity);
        if (mPermissionManager != null) {
            mPermissionManager.unregisterGrantObserver();
        }
    }

    /**
     * Registered with the activity in initWebView; it forwards the result, destroy, pause and
     * resume callbacks to the matching methods here.
     */
    private LifeCycleListener mLifeCycleListener = new LifeCycleListener(null) {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            CourseWebView.this.onActivityResult(activity, requestCode, resultCode, data);
        }

        @Override
        public void onDestroy(Activity activity) {
           CourseWebView.this.onActivityDestroy(activity);
        }

        @Override
        public void onPause(Activity activity) {
            CourseWebView.this.onActivityPause(activity);
        }

        @Override
        public void onResume(Activity activity) {
            CourseWebView.this.onActivityResume(activity);
        }
    };

    /**
     * Asks for any openable image through a system chooser. The runtime starts it with
     * requestCode, and the result comes back through onActivityResult.
     */
    private void openImageChooser(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*"); // 设置所有图片格式
        mWebAppRuntime.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), requestCode);
    }

    @Override
    protected void openImageChooserActivity(int requestCode) {
        mChooseRequestCode = requestCode;
        openImageChooser(requestCode);
    }

    // webview 长按保存图片
    private void setOnLongClick() {
        final CourseWebView courseWebView = this;
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onLongClickEvent((WebView)courseWebView);
            }
        });
    }

    /**
     * Consumes the long press only for an image or an image inside a link, and both open the save
     * dialog. Any other target returns false, so the default long-press handling goes on.
     */
    private boolean onLongClickEvent(WebView webView) {
        boolean ret = false;
        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
            ret = true;
            showSavePictureDialog(hitTestResult);
        }else if (hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE){
            ret = true;
            showSavePictureDialog(hitTestResult);
        }
        return ret;
    }

    /**
     * 长按图片，弹出确定对话框
     *
     * @param hitTestResult Hit test result
     */
    private void showSavePictureDialog(final WebView.HitTestResult hitTestResult) {
        // The dialog title is empty. "不保存" just closes the dialog; only "保存" starts a save.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("");
        builder.setMessage("是否将图片保存到手机相册");
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onUserSave(hitTestResult);
            }
        });
        builder.setNegativeButton("不保存", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * With an Activity context, any earlier PermissionManager's observer is removed and a new
     * manager checks storage permission. The image is saved only when the grant callback reports
     * permission granted; otherwise a failure toast is shown. With any other context the image is
     * saved at once without a check.
     */
    private void onUserSave(final WebView.HitTestResult hitTestResult) {
        if (getContext() instanceof Activity) {
            if (mPermissionManager != null) {
                mPermissionManager.unregisterGrantObserver();
            }

            mPermissionManager = new PermissionManager();
            mPermissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                @Override
                public void onGrant(int requestCode, String[] permission, int[] grantResults) {
                    // Grant callbacks carrying any other request code are ignored.
                    if (requestCode == 0) {
                        if (PermissionsDispatcher.isGrant(grantResults)) {
                            saveImage(hitTestResult);
                        } else {
                            Tips.showShortToast(R.string.share_save_failed);
                        }
                    }
                }
            });
            mPermissionManager.checkStoragePermission((Activity)getContext(), getContext().getString(R.string.permission_detail_storage_save_image), 2001);

        } else {
            saveImage(hitTestResult);
        }
    }

    private void saveImage(WebView.HitTestResult hitTestResult) {
        // Passes the hit result's extra string to BitmapUtil.saveBitmap.
        BitmapUtil.saveBitmap(hitTestResult.getExtra());
    }

    @Override
    protected String replaceLoadUrl(String url) {
        String result = Local304Utils.getReplaceUrl(url);
        LogUtils.d("edu_H5WebView", "check if need replace url raw: " + url + " replace: " + result);
        return result;
    }
}
