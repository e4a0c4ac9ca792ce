/*
 * Holds the options that configure a login page and what happens after it, built either from an
 * Intent's extras by getFromIntent or in code by starting from getDefault and chaining the
 * setters, each of which returns the same object. getFromIntent reads plain string extras directly
 * and reads typed flags and numbers through FlutterIntentUtils, passing along whether the caller
 * is Flutter and a default for each key. setLoginRunnable also registers its callback in
 * LoginPendingIntent under the trace, which is how a later login result reaches it.
 */
package com.tencent.edu.module.login.mgr;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.login.LoginRouter;

import java.io.Serializable;

import org.json.JSONObject;

public class LoginParams implements Serializable {
    private static final String TAG = "LoginParams";

    // 页面样式
    public int style;

    // 是否加载游客按钮
    public boolean showGuest = false;

    // 是否隐藏关闭按钮
    public boolean hideClose = false;

    // 登录提示
    public String loginReasonTips;

    // 是否禁用返回键
    public boolean disableBack = false;

    // 登录上报埋点字段
    public LoginReportExtra reportExtra;

    // 跳转页标题
    // 若有，使用此 title 作为登录页面 title
    public String pageTitle;

    // 登录轨迹, 借助此 trace 添加登录后执行
    public String trace;

    // 登录完成后回调
    public LoginRunnable loginRunnable;

    // 登录成功后跳转home tab
    public boolean isLoginToHomePage;

    // 登录 view 类型
    public int loginViewType;

    // 资产 uid 类型
    public int assetUidType;

    // 是否从dialog浮层跳转而来
    public boolean isFromDialog;

    // 是否从短信转化页完成手机号码绑定
    public boolean bindPhoneForSMS = false;
    // 请求码
    public int requestCode;

    // 自定义登录成功后跳转的 uri
    public String uri;

    /**
     * Private so instances come only from getFromIntent or getDefault; fields neither of them sets
     * keep Java defaults, such as style 0 and requestCode 0 after getFromIntent.
     */
    private LoginParams() {
    }

    @NonNull
    public static LoginParams getFromIntent(Intent intent) {
        // Created before the null check so the method never returns null; on a null intent every
        // field keeps its Java or initializer default.
        LoginParams paras = new LoginParams();
        if (intent == null) {
            return paras;
        }
        try {
            paras.trace = intent.getStringExtra("key_login_trace");
            // Only the exact string "true" counts; a missing extra or any other text, including
            // "TRUE", gives false.
            boolean fromFlutter = TextUtils.equals("true", intent.getStringExtra("key_from_flutter"));
            paras.pageTitle = intent.getStringExtra("key_page_title");
            // A missing or empty title falls back to the Flutter argument JSON; org.json's
            // optString gives an empty string when the key is absent, so the title can end up
            // empty rather than null.
            if (TextUtils.isEmpty(paras.pageTitle)) {
                JSONObject json = LoginRouter.getFlutterArgs(intent);
                if (json != null) {
                    paras.pageTitle = json.optString("key_page_title");
                }
            }
            String urlPage = intent.getStringExtra("url_page");
            String courseId = intent.getStringExtra("course_id");
            String taskId = intent.getStringExtra("task_id");
            String contentId = intent.getStringExtra("content_id");
            int callBy = FlutterIntentUtils.getIntExtra(fromFlutter, intent, "call_by", -1);
            // A fresh report object is attached here, so after a parse that gets past this point
            // reportExtra is non-null, with callBy -1 when the caller gave none.
            LoginReportExtra extra = new LoginReportExtra();
            extra.setUrlPage(urlPage);
            extra.setCourseId(courseId);
            extra.setTaskId(taskId);
            extra.setContentId(contentId);
            extra.setCallBy(callBy);
            paras.setReportExtra(extra);
            // Unlike the other boolean flags here, going to the home page defaults to true, so
            // callers must pass false explicitly to skip opening the home page after login.
            paras.isLoginToHomePage = FlutterIntentUtils.getBooleanExtra(fromFlutter, intent, "to_home_page", true);
            paras.isFromDialog = FlutterIntentUtils.getBooleanExtra(fromFlutter, intent, "from_dialog", false);
            // 绑定手机号参数
            paras.bindPhoneForSMS = FlutterIntentUtils.getBooleanExtra(fromFlutter, intent, "bind_phone_for_sms", false);
            paras.showGuest = FlutterIntentUtils.getBooleanExtra(fromFlutter, intent, "key_show_guest", false);
            paras.hideClose = FlutterIntentUtils.getBooleanExtra(fromFlutter, intent, "key_hide_close", false);
            paras.disableBack = FlutterIntentUtils.getBooleanExtra(fromFlutter, intent, "key_disable_back", false);
            paras.loginReasonTips = intent.getStringExtra("key_login_reason_tips");
            paras.loginViewType = FlutterIntentUtils.getIntExtra(fromFlutter, intent, "login_view_type", 0);
            // Defaults to -1, the same value getDefault uses.
            paras.assetUidType = FlutterIntentUtils.getIntExtra(fromFlutter, intent, "asset_uid_type", -1);
            paras.uri = intent.getStringExtra("jump_uri");
        } catch (Exception e) {
            LogUtils.e(TAG, "parseIntent err: " + e.getMessage());
        }
        return paras;
    }

    /**
     * Unlike getFromIntent, this sets style to 1 and requestCode to -1, and leaves reportExtra,
     * trace and the runnable null.
     */
    public static LoginParams getDefault() {
        return new LoginParams()
            .style(1)
            .setLoginToHomePage(true)
            .setLoginViewType(0)
            .setAssetUidType(-1)
            .setFromDialog(false)
            .setBindPhoneForSMS(false)
            .setRequestCode(-1);
    }

    public LoginParams addPageTitle(String title) {
        this.pageTitle = title;
        return this;
    }

    public LoginRunnable getLoginRunnable() {
        return loginRunnable;
    }

    public LoginReportExtra getReportExtra() {
        return reportExtra;
    }

    public LoginParams hideClose() {
        this.hideClose = true;
        return this;
    }

    public LoginParams setAssetUidType(int assetUidType) {
        this.assetUidType = assetUidType;
        return this;
    }

    public LoginParams setBindPhoneForSMS(boolean binddPhoneForSms) {
        this.bindPhoneForSMS = binddPhoneForSms;
        return this;
    }

    public LoginParams setDisableBack(boolean disableBack) {
        this.disableBack = disableBack;
        return this;
    }

    public LoginParams setFromDialog(boolean fromDialog) {
        this.isFromDialog = fromDialog;
        return this;
    }

    public LoginParams setLoginReasonTips(String loginReasonTips) {
        this.loginReasonTips = loginReasonTips;
        return this;
    }

    /**
     * Keeps the callback locally and registers it in LoginPendingIntent under loginTrace;
     * LoginPresenter parses its trace from the key_login_trace extra and executes by that value,
     * so the extra must carry the same key for this callback to run.
     */
    public LoginParams setLoginRunnable(String loginTrace, LoginRunnable loginRunnable) {
        this.trace = loginTrace;
        this.loginRunnable = loginRunnable;
        LoginPendingIntent.setLoginRunnable(loginTrace, loginRunnable);
        return this;
    }

    public LoginParams setLoginToHomePage(boolean loginToHomePage) {
        this.isLoginToHomePage = loginToHomePage;
        return this;
    }

    public LoginParams setLoginViewType(int loginViewType) {
        this.loginViewType = loginViewType;
        return this;
    }

    public LoginParams setReportExtra(LoginReportExtra reportExtra) {
        this.reportExtra = reportExtra;
        return this;
    }

    public LoginParams setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LoginParams setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public LoginParams showGuest() {
        this.showGuest = true;
        return this;
    }

    public LoginParams style(int style) {
        this.style = style;
        return this;
    }

    /**
     * Used for login logging; reportExtra and the runnable print through their own toString.
     */
    @Override
    public String toString() {
        return "LoginParams{" +
                "style=" + style + ", " +
                "pageTitle='" + pageTitle + "', " +
                "showGuest=" + showGuest + ", " +
                "hideClose=" + hideClose + ", " +
                "loginReasonTips='" + loginReasonTips + "', " +
                "disableBack=" + disableBack + ", " +
                "reportExtra=" + reportExtra + ", " +
                "trace='" + trace + "', " +
                "loginRunnable=" + loginRunnable + ", " +
                "isLoginToHomePage=" + isLoginToHomePage + ", " +
                "loginViewType=" + loginViewType + ", " +
                "assetUidType=" + assetUidType + ", " +
                "isFromDialog=" + isFromDialog + ", " +
                "bindPhoneForSMS=" + bindPhoneForSMS + ", " +
                "requestCode=" + requestCode + ", " +
                "uri='" + uri + "'}";
    }
}
