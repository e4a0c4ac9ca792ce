/*
 * Chooses which login screen to open and starts it. login(Context, LoginParams) checks its inputs,
 * then picks LoginBindPhoneActivity for view type 4 or bindPhoneForSMS. Otherwise it picks
 * LoginMobileActivity for MOBILE style with view type 1, LoginDialogActivity for DIALOG style, and
 * LoginActivity in every other case. startLoginActivity builds the Intent with buildIntent,
 * copying the params into extras keyed by ChannelParamsKey. It starts the page for a result when
 * requestCode is not -1 and as a plain start otherwise. Other helpers read Flutter args, map a
 * uri's style to a page class name, and check whether a login page is on top.
 */
package com.tencent.edu.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.LoginBindPhoneActivity;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.login.mgr.LoginReportExtra;
import com.tencent.edu.module.login.opt.LoginMobileActivity;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉起登录页路由
 */
public class LoginRouter {

    private static final String TAG = "LoginRouter." ;

    /**
     * 路由类型
     */
    public interface Style {
        /**
         * 默认
         */
        int DEFAULT = 0;
        /**
         * 手机号导向的
         */
        int MOBILE = 1;
        /**
         * 弹窗
         */
        int DIALOG = 2;
    }

    /**
     * 路由参数对应的key
     */
    public interface ChannelParamsKey {
        String KEY_FROM_FLUTTER = "key_from_flutter";
        /**
         * Holds a JSON string that getFlutterArgs parses.
         */
        String ARGS = "args";
        /**
         * Read from a uri query by getPageByUri and compared with the Style values as strings, for
         * example "2" for DIALOG.
         */
        String KEY_STYLE = "key_style";
        String KEY_PAGE_TITLE = "key_page_title";
        String KEY_SHOW_GUEST= "key_show_guest";
        String KEY_HIDE_CLOSE = "key_hide_close";
        String KEY_DISABLE_BACK = "key_disable_back";
        String KEY_LOGIN_REASON_TIPS = "key_login_reason_tips";
        String URL_PAGE = "url_page";
        String COURSE_ID = "course_id";
        String TASK_ID = "task_id";
        String CONTENT_ID = "content_id";
        String CALL_BY = "call_by";
        String KEY_LOGIN_TRACE = "key_login_trace";
        String FROM_DIALOG = "from_dialog";
        String TO_HOME_PAGE = "to_home_page";
        String LOGIN_VIEW_TYPE = "login_view_type";
        String ASSET_UID_TYPE = "asset_uid_type";
        String BIND_PHONE_FOR_SMS = "bind_phone_for_sms";
        String EXTRA_URI = "extra_uri";
        String REQUEST_CODE = "request_code";
        String FROM = "from";
        String BIND_MOBILE = "bind mobile";
    }

    /**
     * 构建登录页Intent
     *
     * @param context
     */
    private static Intent buildIntent(Context context, Class<?> clazz, @NonNull LoginParams loginParams) {
        // Some extras are always written, but requestCode, pageTitle and the report ids are
        // written only when set, so readers must supply defaults for missing keys.
        Intent intent = new Intent(context, clazz);
        intent.putExtra(ChannelParamsKey.KEY_LOGIN_TRACE, loginParams.trace);
        intent.putExtra(ChannelParamsKey.KEY_SHOW_GUEST, loginParams.showGuest);
        intent.putExtra(ChannelParamsKey.KEY_HIDE_CLOSE, loginParams.hideClose);
        intent.putExtra(ChannelParamsKey.KEY_DISABLE_BACK, loginParams.disableBack);
        intent.putExtra(ChannelParamsKey.KEY_LOGIN_REASON_TIPS, loginParams.loginReasonTips);
        intent.putExtra(ChannelParamsKey.TO_HOME_PAGE, loginParams.isLoginToHomePage);
        intent.putExtra(ChannelParamsKey.LOGIN_VIEW_TYPE, loginParams.loginViewType);
        intent.putExtra(ChannelParamsKey.ASSET_UID_TYPE, loginParams.assetUidType);
        intent.putExtra(ChannelParamsKey.FROM_DIALOG, loginParams.isFromDialog);
        intent.putExtra(ChannelParamsKey.BIND_PHONE_FOR_SMS,loginParams.bindPhoneForSMS);
        // Uses the literal "jump_uri", not a ChannelParamsKey constant, so the reading side must
        // use the same literal.
        intent.putExtra("jump_uri",loginParams.uri);
        if (loginParams.requestCode != -1) {
            intent.putExtra(ChannelParamsKey.REQUEST_CODE,loginParams.requestCode);
        }
        if (!TextUtils.isEmpty(loginParams.pageTitle)) {
            intent.putExtra(ChannelParamsKey.KEY_PAGE_TITLE, loginParams.pageTitle);
        }

        LoginReportExtra reportExtra = loginParams.reportExtra;

        // A null reportExtra skips every report extra, including CALL_BY, which is otherwise
        // written even when empty.
        if (reportExtra != null) {

            if (!TextUtils.isEmpty(reportExtra.getCourseId())) {
                intent.putExtra(ChannelParamsKey.COURSE_ID, loginParams.reportExtra.getCourseId());
            }
            if (!TextUtils.isEmpty(loginParams.reportExtra.getTaskId())) {
                intent.putExtra(ChannelParamsKey.TASK_ID, loginParams.reportExtra.getTaskId());
            }
            if (!TextUtils.isEmpty(loginParams.reportExtra.getContentId())) {
                intent.putExtra(ChannelParamsKey.CONTENT_ID, loginParams.reportExtra.getContentId());
            }
            intent.putExtra(ChannelParamsKey.CALL_BY, loginParams.reportExtra.getCallBy());
            if (!TextUtils.isEmpty(loginParams.reportExtra.getUrlPage())) {
                intent.putExtra(ChannelParamsKey.URL_PAGE, loginParams.reportExtra.getUrlPage());
            }
        }

        return intent;
    }

    /**
     * 获取登录页loginActivityName
     *
     * @return
     */
    @NotNull private static String getLoginActivityName() {
        return LoginActivity.class.getName();
    }


    /**
     * 绑定手机
     * @param context
     */
    public static void bindPhone(Context context) {
        // The bind-phone params carry view type 4, so login sends them to LoginBindPhoneActivity,
        // started for result with request code 259.
        login(context,getBindPhoneParams());
    }

    /**
     * 开启登录页
     *
     * @param context
     * @param clazz
     */
    private static void startLoginActivity(@NonNull Context context, Class<?> clazz, @NonNull LoginParams loginParams) {
        Intent intent = buildIntent(context, clazz, loginParams);
        try {
            // -1 means no result is wanted. startActivityForResult needs an Activity, so a
            // non-Activity context falls back to the current activity. When there is none, the
            // method logs and returns without starting anything.
            if (loginParams.requestCode != -1) {
                Activity activity;
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else {
                    activity = AppRunTime.getInstance().getCurrentActivity();
                }
                if (activity == null) {
                    LogUtils.e(TAG,"jumpLogin err by cur activity is null!");
                    return;
                }
                activity.startActivityForResult(intent,loginParams.requestCode);
            } else {
                // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or Android
                // throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }catch (Exception e){
            // Any exception from starting the page is only logged, and the caller is not told that
            // nothing opened.
            LogUtils.e(TAG,"jumpLogin err: "+e.getMessage());
        }
    }

    /**
     * 获取BindPhoneParams作为参数跳转
     * @return
     */
    public static LoginParams getBindPhoneParams() {
        LoginParams loginParams = LoginParams.getDefault()
                .setLoginViewType(4)
                .setRequestCode(259);
        return loginParams;
    }

    /**
     * 获取Flutter 携带的参数
     * @param intent
     * @return
     */
    public static JSONObject getFlutterArgs(Intent intent) {
        // Returns null both when args is missing or empty and when it is not valid JSON, so
        // callers cannot tell these cases apart.
        String args = intent.getStringExtra(ChannelParamsKey.ARGS);
        if (TextUtils.isEmpty(args)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(args);
        } catch (JSONException e) {
            LogUtils.e(TAG,"getFlutterArgs err: "+e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Maps a uri to a page class name. A null uri gives LoginBindPhoneActivity, an empty style
     * gives LoginActivity, and "2" gives LoginDialogActivity. Any other value, including "1" for
     * MOBILE, gives LoginActivity.
     */
    public static String getPageByUri(Uri uri) {
        LogUtils.d(TAG,"jumpLoginPage callFrom Flutter uri: " + uri);

        String defaultPage = LoginBindPhoneActivity.class.getName();

        if (uri == null) {
            return defaultPage;
        }
        String style = uri.getQueryParameter(ChannelParamsKey.KEY_STYLE);
        if (TextUtils.isEmpty(style)) {
            return getLoginActivityName();
        }
        return TextUtils.equals(style,String.valueOf(Style.DIALOG))
                ? LoginDialogActivity.class.getName() : getLoginActivityName();
    }

    public static boolean isCurrentLoginPage() {
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        if (activity == null) {
            return false;
        }

        // LoginDialogActivity is not in this list, so the dialog being on top returns false.
        return activity instanceof LoginBindPhoneActivity
                || activity instanceof LoginActivity
                || activity instanceof LoginMobileActivity;
    }

    public static void login(Context context) {
        login(context, LoginParams.getDefault());
    }

    public static boolean loginHalfIntercept(Context context, String pageTitle , LoginReportExtra reportExtra) {
        // Returns true when the user is not logged in and the dialog-style page was requested,
        // telling the caller to stop. Returns false when already logged in.
        if (!LoginMgr.getInstance().isLogin()) {
            LoginRouter.login(context,LoginParams.getDefault().style(2)
                    .setLoginToHomePage(false)
                    .addPageTitle(pageTitle)
                    .setReportExtra(reportExtra)
            );
            return true;
        }
        return false;
    }

    /**
     * 拉起登录页
     *
     * @param context
     */
    public static void login(Context context, LoginParams loginParams) {
        if (context == null) {
            LogUtils.e(TAG,"jumpLoginPage err by context null!");
            return;
        }
        // A non-Activity context is only warned about. startLoginActivity then adds
        // FLAG_ACTIVITY_NEW_TASK or falls back to the current activity.
        if (!(context instanceof Activity)) {
            LogUtils.w(TAG,"jumpLoginPage bad context type may cause problem");
        }

        if(loginParams == null){
            LogUtils.e(TAG,"jumpLoginPage err by login params null!");
            return;
        }
        LogUtils.d(TAG,"jumpLoginPage params : "+loginParams.toString());

        Class<?> clazz = LoginActivity.class;

        int loginViewType = loginParams.loginViewType;
        // The bind-phone check takes priority over style: style 2 with view type 4 still opens
        // LoginBindPhoneActivity.
        if (4 == loginViewType || loginParams.bindPhoneForSMS) {
            LogUtils.d(TAG,"jumpLoginPage hit bind phone, route to old login page.");
            // 去到绑手机页面
            startLoginActivity(context,LoginBindPhoneActivity.class,loginParams);

        } else {

            // MOBILE style needs view type 1 as well; style 1 with any other view type falls
            // through to LoginActivity.
            if (loginParams.style == Style.MOBILE &&
                    1 == loginViewType) {
                clazz = LoginMobileActivity.class;
            } else if (loginParams.style == Style.DIALOG) {
                clazz = LoginDialogActivity.class;
            }
            startLoginActivity(context, clazz, loginParams);
        }
    }

}
