/*
 * Builds and sends analytics events for the login flow. Each public report method fills a string
 * map of custom fields, often with a nested JSON string under the json key, and funnels it through
 * reportEvent, which stamps the platform code and hands a ReportExtraInfo to
 * Report.autoReportData. The nested constant interfaces supply the event, page, module and field
 * names these maps use. Two first-time flags live in one shared-preferences file, default to true
 * and are set to false after their success report, so the first success carries 1 and later ones
 * 0. reportOldPageView instead reuses the activity's report info from AutoReportMgr.
 */
package com.tencent.edu.module.login.mgr;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginReport {
    private static final String logPrefix = "LoginReport.";
    private static final String prefsName = "LoginReport";
    private static final String firstLoginKey = "key_is_first_official_login";
    private static final String firstGuestGetUinKey = "key_is_first_guest_get_uin";

    /**
     * Reads the flag with a default of true, so a missing preference means no official login has
     * been reported yet; reportLoginSuccess reads it before clearing it.
     */
    public static boolean isFirstLogin() {
        boolean isFirstLogin = SharedPrefsUtil.getBoolean(prefsName, firstLoginKey, true);
        LogUtils.d(logPrefix, "isFirstLogin value: " + isFirstLogin);
        return isFirstLogin;
    }

    public static boolean isFirstGuestGetUin() {
        boolean isFirstGetUin = SharedPrefsUtil.getBoolean(prefsName, firstGuestGetUinKey, true);
        LogUtils.d(logPrefix, "isFirstGuestGetUin value: " + isFirstGetUin);
        return isFirstGetUin;
    }

    /**
     * Persists false so later isFirstLogin calls return false; nothing in this class sets it back
     * to true.
     */
    public static void setNoMoreFirstLogin() {
        LogUtils.d(logPrefix,"setNoMoreFirstLogin");
        SharedPrefsUtil.putBoolean(prefsName,firstLoginKey,false);
    }

    /**
     * Same as setNoMoreFirstLogin but for the guest-uin flag read by isFirstGuestGetUin.
     */
    private static void setNoMoreFirstGuestGetUin() {
        LogUtils.d(logPrefix,"setNoMoreFirstGetUin");
        SharedPrefsUtil.putBoolean(prefsName,firstGuestGetUinKey,false);
    }

    /**
     * 类目相关说明
     */
    public interface Key {
        /**
         * Field names used either as map keys or inside the JSON stored under keyJson; reportEvent
         * adds keyPlatform to every event.
         */
        String keyPlatform = "platform"; // 平台相关
        String keyPosition = "position"; // 位置
        String keyJson = "json";// 特殊上报需求

        /**内容相关*/
        String keyCourseId = "courseid";
        String keyTaskId = "taskid";
        String keyContentId = "contentid";

        /**登录相关*/
        String keyHasVisitorEntry = "has_visitor_entry"; // exp |新登录 是否有游客入口 1 有 0 无
        String keyPattern = "pattern"; // exp || 升级为新登录（新页面UI）| 其余为 old

        //mob_login 上报相关
        String keyPageType = "page_type"; //mob_login 页面上报类型 1 快捷登陆 2 绑定手机号
        String keyTestId = "testid"; // 产品侧给入参数的面板类型类目下， testid:2表示登录框组合页面面板，testid:2_exp表示实验组

        //loginsuc
        String keyIsFirstLogin = "is_first_login"; //1是首次登陆，0不是首次登陆
        String keyIsFirstVisitorUin = "is_first_visitoruin"; //首次获取游客账号  1是首次获取，0不是首次获取
        String keyLoginPopupReason = "login_popup_reason";
    }

    /**
     * Field values; platformCode is the only one reportEvent writes by itself.
     */
    public interface Value {
        String platformCode = "3"; // mobile
        String loginTypeQq = "qq";
        String loginTypeWechat = "wechat";
        String loginTypePhone = "phone";
        String actionClose = "close"; // 关闭按钮
    }

    /**
     * Event codes passed as the action argument and set through ReportExtraInfo.setEventCode.
     */
    public interface Action {
        String actionExposure = "exposure";
        String actionClick = "click";
        String actionLoadCompleted = "loadcompleted";//页面区块信息加载完成
        String actionGetVisitorUinSuc = "get_visitoruin_suc";//成功获取游客账号nUin
        String actionLoginSuc = "login_suc";  //（微信，qq，手机）登陆成功
    }

    public interface Page {
        String pageStartAd = "startadpage"; // 启动广告页
        String pageStartLogin = "start_login"; // 登录入口页
        String pageMobLogin = "mob_login"; // 手机登录页（登录框）
        String pageIndex = "index"; // 首页
        String pageTraining = "training"; // 职业培训tab
        String pageCourse = "course"; // 小班课程tab
        String pageLivePlay = "live_play"; // 直播课
        String pageVideo = "video"; // 系列课
        String pageMiniCourse = "minicourse"; //微课（视频播放）
        String pageWebCenter = "web_center"; //webview中心(html容器)
    }

    public interface Module {
        /** 登录弹窗相关 */
        String modulePrivacyPopup = "privacy_popup";// 协议弹窗
        String moduleTeensPopup = "teens_popup";// 青少年弹窗

        /** ---------------------------- 快捷登录页 -------------------------- */
        /** 图标入口页 */
        String moduleQq = "qq";
        String moduleWechat = "wechat";
        String modulePhone = "phone";
        String moduleVisitor = "visitor";
        String moduleMore = "more";
        String moduleClose = "close"; //X 关闭按钮

        /** 其他方式登录 */
        String moduleQuickLogin = "quick_login"; // 手机号快捷登录
        String moduleOtherPhone = "otherphone"; // 其他手机号登录

        /** 绑定手机 */
        String moduleGetCode = "get_code"; // 获取验证码
        String moduleLogin = "login"; // 登录按钮

        // 登录提示
        String moduleLoginGuideTips = "login_guide_tips"; // 试听学习登录提示

        // 登录弹窗模块
        String moduleLoginPopup = "login_popup"; // 点击登录弹窗
    }

    /**
     * Numbered popup reasons; LoginReportExtra.callBy is an int that the dialog reports send
     * unchanged as login_popup_reason.
     */
    public interface Reason {
        int reason1 = 1; //体验页面调用
        int reason2 = 2; //退出登录调用
        int reason3 = 3; //nUin无效（token过期）调用
        int reason4 = 4; //insert接口错误码返回非0调用
        int reason5 = 5; //其他地方有登录入口的 调用
        int reason6 = 6; //其他画面下载时返回错误码的调用
        int reason7 = 7; //我的页面，登录态无效，弹出登录框
        int reason8 = 8; //首页，登录态无效，弹出登录框
        int reason9 = 9; //无效，不上报
    }

    public static void reportEvent(Context context, String action, String page, String module, Map<String, String>
            extraParam) {
        // The extra info is built from the application context and carries the QIMEI from
        // DevicePrivacyInfo.
        ReportExtraInfo extraInfo = new ReportExtraInfo.Builder(AppRunTime.getApplicationContext()).setA3(DevicePrivacyInfo.getInstance().getQIMEI()).build();
        // A null map is replaced by a new one; a non-null map is the caller's own and gains the
        // platform entry, so every event sent here has platform 3.
        if (extraParam == null)
            extraParam = new HashMap<>();
        extraParam.put(Key.keyPlatform, Value.platformCode);
        extraInfo.setEventCode(action);
        // Null or empty page and module leave those fields unset, which the login-success,
        // guest-uin and logout-free paths use by passing null.
        if (!TextUtils.isEmpty(page))
            extraInfo.setPage(page);
        if (!TextUtils.isEmpty(module))
            extraInfo.setModule(module);
        extraInfo.setCustomDatas(extraParam);
        Report.autoReportData(extraInfo);
    }

    // pageview 上报
    public static void reportOldPageView(Activity activity, String pageName) {
        // Reuses the info AutoReportMgr holds for this activity; when it returns null nothing is
        // reported. The json field here always reads old pattern with no visitor entry.
        ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(activity);
        if (extraInfo != null) {
            Map<String, String> params = new HashMap<>();
            appendPatternExp(false, false, params);
            extraInfo.setCustomDatas(params);
            extraInfo.setEventCode("pageview");
            extraInfo.setPage(pageName);
            Report.autoReportData(extraInfo);
        }
    }

    // 登录框点击 登录
    public static void reportLoginClick(Context context, String module, boolean isNewLogin, boolean hasKeKe) {
        // The json field takes has_visitor_entry from hasKeKe and pattern from isNewLogin; e.g.
        // (true, false) gives has_visitor_entry 0 and pattern new.
        HashMap<String, String> params = new HashMap<>();
        appendPatternExp(isNewLogin, hasKeKe, params); //全部实验内容都上报
        reportEvent(context, Action.actionClick, Page.pageStartLogin, module, params);
    }

    // 登录框手机号登录点击 点击“其他手机号”  点击“再次获取”/倒计时之后再次获取  点击快捷登录、点击获取验证码
    public static void reportMobileClick(Context context, String module, boolean isNewLogin) {
        // page_type 是 mob_login 页面上报类型 1 快捷登陆 2 绑定手机号
        Map<String, String> params = new HashMap<>();
        JSONObject jsonPageType = new JSONObject();
        try {
            int pageType;
            // quick_login and otherphone map to page_type 1; any other module, e.g. get_code or
            // login, maps to 2.
            if (TextUtils.equals(Module.moduleQuickLogin, module) || TextUtils.equals(Module.moduleOtherPhone, module)) {
                pageType = 1;
            } else {
                pageType = 2;
            }
            jsonPageType.put(Key.keyPageType, pageType);
            jsonPageType.put(Key.keyPattern, isNewLogin ? "new" : "old");
            params.put(Key.keyJson, jsonPageType.toString());
        } catch (JSONException e) {
            // A JSON failure is only printed; the event below is still sent, just without the json
            // field.
            e.printStackTrace();
        }
        reportEvent(context, Action.actionClick, Page.pageMobLogin, module, params);
    }

    // 手机号登录页的页面完成信息加载上报(选择一键登录/手机验证码-登录页）
    // loadcompleted 事件，这个事件上报的页面和 pageview 的页面是截然不同的
    public static void reportLoadComplete(Context context, boolean isOneClickLogin, boolean isNewLogin) {
        // 类型1为一键登录,类型2为手机验证码
        Map<String, String> params = new HashMap<>();
        JSONObject jsonPageType = new JSONObject();
        // e.g. isOneClickLogin true puts page_type 2 and false puts page_type 1.
        int pageType = isOneClickLogin ? 2 : 1; // 注意这个值是反的
        try {
            jsonPageType.put(Key.keyPageType, pageType);
            jsonPageType.put(Key.keyPattern, isNewLogin ? "new" : "old");
            params.put(Key.keyJson, jsonPageType.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No module is sent and the page is always mob_login.
        reportEvent(context, Action.actionLoadCompleted, Page.pageMobLogin, null, params);
    }

    // 根据登录类型获取上报的 page，未知类型返回 null
    public static String getPage(int type, boolean isOneClickLogin) {
        String page = null;
        // Types 1 to 4 pick a page and any other type leaves null, e.g. getPage(5, true) returns
        // null; isOneClickLogin only matters for type 4.
        switch (type) {
            case 1:
                page = Page.pageMobLogin;
                break;
            case 2:
                page = "qq_login";
                break;
            case 3:
                page = "wx_login";
                break;
            case 4: // 绑定流程中，区分一键绑定还是普通绑定
                if (isOneClickLogin) {
                    page = "mob_oneclickbind";
                } else {
                    page = "mob_bind";
                }
                break;
        }

        return page;
    }

    // loginDialog 页面点击
    public static void reportLoginDialogClick(Context context, String btName, LoginReportExtra extra) {
        Map<String, String> params = new HashMap<>();
        // extra must be non-null since it is read at once. The ids added depend on urlPage: course
        // adds courseid, live_play adds courseid and taskid, video adds contentid, any other page
        // adds none.
        if (TextUtils.equals(Page.pageCourse, extra.getUrlPage())) {
            // 小班课点击登录弹窗
            params.put(Key.keyCourseId, extra.getCourseId());
        } else if (TextUtils.equals(Page.pageLivePlay, extra.getUrlPage())) {
            // 直播课点击登录弹窗
            params.put(Key.keyCourseId, extra.getCourseId());
            params.put(Key.keyTaskId, extra.getTaskId());
        } else if (TextUtils.equals(Page.pageVideo, extra.getUrlPage())) {
            // 系列课点击登录弹窗
            params.put(Key.keyContentId, extra.getContentId());
        }
        // position holds the button name, separate from the event page, which comes from
        // extra.getUrlPage().
        params.put(Key.keyPosition, btName); // 注意和上面的 page 区分一下

        JSONObject jsonPageType = new JSONObject();
        try {
            // callBy is an int, so login_popup_reason goes into the JSON as a number, e.g.
            // {"login_popup_reason":7}.
            jsonPageType.put(Key.keyLoginPopupReason, extra.getCallBy());
            params.put(Key.keyJson, jsonPageType.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The event page is the popup's host page; a null urlPage leaves the page unset in
        // reportEvent.
        reportEvent(context, Action.actionClick, extra.getUrlPage(), Module.moduleLoginPopup, params);
    }

    // loginDialog 页面曝光
    public static void reportLoginDialogExposure(Context context, LoginReportExtra extra) {
        // Same id selection as reportLoginDialogClick but without a position field, so exposure
        // and click for one popup carry the same ids.
        Map<String, String> params = new HashMap<>();
        if (TextUtils.equals(Page.pageCourse, extra.getUrlPage())) {
            // 小班课登录弹窗
            params.put(Key.keyCourseId, extra.getCourseId());
        } else if (TextUtils.equals(Page.pageLivePlay, extra.getUrlPage())) {
            // 直播课登录弹窗
            params.put(Key.keyCourseId, extra.getCourseId());
            params.put(Key.keyTaskId, extra.getTaskId());
        } else if (TextUtils.equals(Page.pageVideo, extra.getUrlPage())) {
            // 系列课登录弹窗
            params.put(Key.keyContentId, extra.getContentId());
        }

        JSONObject jsonPageType = new JSONObject();
        try {
            jsonPageType.put(Key.keyLoginPopupReason, extra.getCallBy());
            params.put(Key.keyJson, jsonPageType.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        reportEvent(context, Action.actionExposure, extra.getUrlPage(), Module.moduleLoginPopup, params);
    }

    // 在登录入口页点击 关闭（X）图标按钮
    public static void reportCloseClick(Context context, boolean hasVisitorEntry) {
        HashMap<String, String> params = new HashMap<>();
        // Close reports always send the new pattern; only the visitor-entry flag varies.
        appendPatternExp(true, hasVisitorEntry, params); //全部实验内容都上报
        reportEvent(context, Action.actionClick, Page.pageStartLogin, Module.moduleClose, params);
    }

    // 登录页 X 关闭按钮曝光
    public static void reportCloseExposure(Context context, boolean hasVisitorEntry) {
        HashMap<String, String> params = new HashMap<>();
        appendPatternExp(true, hasVisitorEntry, params); //全部实验内容都上报
        reportEvent(context, Action.actionExposure, Page.pageStartLogin, Module.moduleClose, params);
    }

    /**
     * Passes null params, so the event carries only the platform field.
     */
    public static void reportClick(Context context, String page, String module) {
        reportEvent(context, Action.actionClick, page, module, null);
    }

    /**
     * position is written under the position key; other fields come only from reportEvent.
     */
    public static void reportClickWithPosition(Context context, String page, String module, @NonNull String position) {
        Map<String, String> params = new HashMap<>();
        params.put(Key.keyPosition, position);
        reportEvent(context, Action.actionClick, page, module, params);
    }

    public static void reportExposure(Context context, String page, String module) {
        reportEvent(context, Action.actionExposure, page, module, null);
    }

    /**
     * Stores the JSON string under json in params, replacing any earlier json entry; params must
     * be non-null.
     */
    public static void appendPatternExp(boolean isNewPattern, boolean hasVisitorEntry,
                                        Map<String, String> params) {
        JSONObject json = new JSONObject();
        try {
            json.put(Key.keyHasVisitorEntry, hasVisitorEntry ? 1 : 0);
            json.put(Key.keyPattern, isNewPattern ? "new" : "old");
            params.put(Key.keyJson, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 登录成功后调用
    * */
    public static void reportLoginSuccess() {
        Context context = AppRunTime.getApplicationContext();
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            // The flag is read before it is cleared, so the first call reports 1 and later calls
            // 0; if the JSON put throws, the flag stays true and the next success reports 1 again.
            json.put(Key.keyIsFirstLogin, isFirstLogin() ? 1 : 0);
            params.put(Key.keyJson, json.toString());
            setNoMoreFirstLogin();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, Action.actionLoginSuc, null, null, params);
    }

    /*
     * 获取游客账号成功
     * */
    public static void reportGetGuestUin() {
        Context context = AppRunTime.getApplicationContext();
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            // Same first-time logic as reportLoginSuccess, using the guest-uin flag instead.
            json.put(Key.keyIsFirstVisitorUin, isFirstGuestGetUin() ? 1 : 0);
            params.put(Key.keyJson, json.toString());
            setNoMoreFirstGuestGetUin();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(context, Action.actionGetVisitorUinSuc, null, null, params);
    }

    public static void reportLogout() {
        Context context = AppRunTime.getApplicationContext();
        // Logout is sent as a click on the setting page with module logout_btn and only the
        // platform field.
        reportEvent(context, Action.actionClick, "setting", "logout_btn", null);
    }
}
