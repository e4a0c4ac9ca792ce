/*
 * Routes in-app links and web URLs to screens, dialogs or a web page. jumpToEduUri and
 * jumpToEduUriWithAnimation send plain http links through checkUrl to WebOpenUrlActivity. Links
 * starting with SCHEME_PREFIX are split by authority: startactivity opens an exported activity
 * named by class, openpage maps the path to an activity class through an XML resource map, and
 * opendialog maps it to a UriDialog class built by reflection. Query parameters become Intent
 * extras, and an ftinyid extra can defer the launch behind a login or account-switch dialog whose
 * callbacks re-enter openActivityByName or openUriDialog. The two lazily filled maps, jumpHistory
 * and the magic-window flags are static state shared by every call, with no locking shown.
 */
package com.tencent.edu.common.misc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.TimeUtil;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.dialog.UriDialog;
import com.tencent.edu.flutter.route.EduFlutterDialog;
import com.tencent.edu.flutter.route.HWMagicWindowStateManager;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.EduEvent;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.LoginBindPhoneActivity;
import com.tencent.edu.module.audiovideo.widget.ClassroomStrategy;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.login.mgr.LoginRunnable;
import com.tencent.edu.module.ridewind.CreatorCenterWebActivity;
import com.tencent.edu.module.userinterest.UserInterestGuideActivity;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.module.webinfopages.CommonWebViewActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.webview.config.AuthorizeConfig;
import com.tencent.edu.webview.csc.OperationUrlBlacklistMgr;
import com.tencent.oedmobileverifyexample.URLDecodeUtils;
import com.tencent.rdelivery.RDelivery;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 对本地uri进行处理
 */
public class LocalUri {
    private static final String TAG = "LocalUri";
    /**
     * Links starting with this prefix, compared after lowercasing, are routed by authority;
     * anything else is handled as a web URL.
     */
    public static final String SCHEME_PREFIX = "tencentedu://";
    /**
     * These page prefixes, with HOME_PAGE_URL, are the ones updateMagicWindowState does not count
     * as other pages; matching there is a case-sensitive startsWith, while CLASSROOM_PAGE_URL sets
     * the extra classroom flag.
     */
    private static final String FLUTTER_PAGE_URL = "tencentedu://openpage/flutter";
    private static final String SEARCH_PAGE_URL = "tencentedu://openpage/search";
    private static final String COURSE_DETAIL_PAGE_URL = "tencentedu://openpage/coursedetail";
    private static final String MINI_COURSE_DETAIL_PAGE_URL = "tencentedu://openpage/minicoursedetail";
    private static final String HOME_PAGE_URL = "tencentedu://openpage/homepage";
    private static final String CLASSROOM_PAGE_URL = "tencentedu://openpage/classroom";

    /**
     * Page name to activity class name, created and filled from R.xml.uri_activity_config on the
     * first getPageActivityName call; null until then.
     */
    private static HashMap<String, String> pageActivityMap;
    /**
     * Dialog name to UriDialog class name, created and filled from R.xml.uri_dialog_config on the
     * first getUriDialogName call.
     */
    private static HashMap<String, String> uriDialogMap;

    /**
     * Grows by one timestamped line for each link that jumpToEduUri accepts past its prefix,
     * authority and path checks; nothing here trims it, and jumpToEduUriWithAnimation never adds
     * to it.
     */
    private static String jumpHistory = "";

    /**
     * Gate for web URLs. It decodes the string, then rejects, with a toast, any scheme other than
     * http or https. Next it starts login and rejects when must_login=1 appears while logged out.
     * Last it rejects a host matching any blacklist entry; a null blacklist lets the URL through.
     * Example: an https link with must_login=1 opened while logged out starts login and returns
     * false before the host is ever looked at.
     */
    private static boolean checkUrl(final String url) {
        String realUrl = URLDecodeUtils.decode(url);
        Uri uri = Uri.parse(realUrl);
        String scheme = uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            LogUtils.e(TAG, "%s is not in white list", realUrl);
            ToastUtil.showToast("域名被限制：" + realUrl);
            return false;
        }

        // 当must_login=1时，需要进行登录拦截
        boolean bIsLogin = LoginMgr.getInstance().isLogin();
        // A plain substring test on the decoded text, so must_login=1 inside a nested URL or a
        // fragment also counts, and so does must_login=10.
        boolean mustLogin = realUrl.contains("must_login=1");
        if (mustLogin && !bIsLogin) {
            LogUtils.i(TAG, "checkUrl must login intercept");
            LoginRouter.login(AppRunTime.getApplicationContext());
            return false;
        }

        String host = Uri.parse(realUrl).getHost();
        // Each entry is compared with the host through AuthorizeConfig.isDomainMatch, and the
        // first match ends the loop with false.
        List<String> listUrl = OperationUrlBlacklistMgr.getInstance().getMatchUrls();
        if (listUrl == null) {
            LogUtils.e(TAG, "matchUrls is null");
            return true;
        }
        for (int i = 0; i < listUrl.size(); i++) {
            String externalUrl = listUrl.get(i);
            if (AuthorizeConfig.isDomainMatch(externalUrl, host)) {
                LogUtils.e(TAG, "%s is in black list", realUrl);
                ToastUtil.showToast("域名被限制：" + realUrl);
                return false;
            }
        }
        return true;
    }

    private static String extractRealUrl(Uri uri) {
        String url = uri.getQueryParameter("url");
        // 从uri字符串中重新截取url参数
        if (uri.getPath() != null) {
            // Only the piece after the first ?url= or &url= is kept; any later parameters of the
            // outer link stay attached to it.
            String[] strArrays = uri.toString().split("[?&]url=");
            if (strArrays.length >= 2) {
                url = strArrays[1];
            }

            if (url != null) {
                // lower_url holds the upper-cased text, so the encoded forms %3F and %26 are found
                // whatever the case of their hex letters.
                String lower_url = url.toUpperCase();
                // An inner URL that already has a query marker, raw or encoded, keeps its
                // separators as they are.
                if (url.contains("?") || lower_url.contains("%3F")) {
                    //不处理
                } else {
                    int index = url.indexOf("&");
                    int index_upper = lower_url.indexOf("%26");
                    // The first branch runs when & comes before %26, or when only %26 appears
                    // (index is -1). The else branch runs when %26 comes first, when only &
                    // appears, or when neither appears, in which case nothing changes.
                    if (index < index_upper) {
                        if (index != -1) {
                            url = url.replaceFirst("&", "?");
                        } else {
                            url = url.replaceFirst("%26", "%3F");
                        }
                    } else {
                        if (index_upper != -1) {
                            url = url.replaceFirst("%26", "%3F");
                        } else {
                            if (index != -1) {
                                url = url.replaceFirst("&", "?");
                            }
                        }
                    }
                }
            }
            LogUtils.d(TAG, "real url:" + url);
        }

        try {
            // Decoding after the swap turns an inserted %3F into a real ?; utf-8 is a charset
            // every Java runtime must support, so the catch is not expected to run.
            url = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Last step of a launch, shared by the direct path and the login and dialog callbacks. A url
     * extra that is not itself an in-app link must pass checkUrl. Classroom paths go to
     * ClassroomStrategy and skip every transition override. Other links use startActivity and get
     * the caller's animation only when both ids are non-zero. Returns false only when checkUrl
     * rejects the url.
     */
    private static boolean goToActivity(Intent intent, Uri uri, Activity currentActivity, int inAnimation, int outAnimation, String activityClassName) {
        LogUtils.w(TAG, "goToActivity internal" + uri.toString());
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().startsWith(SCHEME_PREFIX)) {
            if (!checkUrl(url)) {
                return false;
            }
        }
        if (ClassroomStrategy.isEnterClassRoom(uri.getPath())) {
            ClassroomStrategy.startClassRoom(currentActivity, intent);
        } else {
            currentActivity.startActivity(intent);

            if (inAnimation != 0 && outAnimation != 0) {
                currentActivity.overridePendingTransition(inAnimation, outAnimation);
            }
            // EduFlutterDialog gets its own entry animation, applied after any caller animation.
            if (EduFlutterDialog.class.getName().equals(activityClassName)) {
                currentActivity.overridePendingTransition(R.anim.alpha_in_bottom, 0);
            }
        }
        return true;
    }

    /**
     * Resolves the class by reflection and copies the link's query parameters into a new Intent.
     * It may hand off to handleJumpToQQ, reports push clicks, and applies the ftinyid account
     * rules before calling goToActivity. A false result also covers launches deferred to a login
     * or dialog callback, so callers cannot tell deferral from failure.
     */
    private static boolean openActivityByName(Uri uri, String activityClassName, int inAnimation, int outAnimation) {
        Class classType;
        try {
            classType = Class.forName(activityClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "reflect exception");
            return false;
        }
        // The event is posted before the current-activity check below, so it still goes out when
        // that check then stops the launch.
        if (classType == EduFlutterDialog.class) {
            EventBus.getDefault().post(new EduEvent("ev_flutter_dialog_show", null));
        }

        Activity currentActivity = AppRunTime.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.e(TAG, "currentActivity is NULL!");
            return false;
        }

        LogUtils.w(TAG, "执行tencent串命令:" + uri.toString());

        Intent intent = new Intent();
        intent.setClass(currentActivity, classType);
        // Set before the query parameters are copied, so a backtoprepage parameter in the link
        // replaces it with its string value.
        if (classType == UserInterestGuideActivity.class) {
            intent.putExtra("backtoprepage", 1);
        }
        extractExtraToIntent(intent, uri);

        if (handleJumpToQQ(intent, activityClassName)) {
            return true;
        }
        String title = uri.getQueryParameter("from_push_title");
        if (!TextUtils.isEmpty(title)) {
            Report.customDataBulider().addParam("title", title).submit("push_clicked");
            UserActionPathReport.pushPath("push");
        }
        String ftinyid = intent.getStringExtra("ftinyid");
        // Substring matches on the whole link text; each needs the ? right after the page name.
        boolean judgeClassRoomPattern = uri.toString().contains("openpage/classroom?");
        boolean judgeCourseDetailPattern = uri.toString().contains("openpage/coursedetail?");
        boolean judgeShortVideoPattern = uri.toString().contains("openpage/shortvideo?");

        // Forcing ftinyid to 0 makes short-video links skip the account-match check, and the guest
        // test below lets them pass because judgeShortVideoPattern is true.
        if (judgeShortVideoPattern) {
            ftinyid = "0";
        }

        if (!TextUtils.isEmpty(ftinyid)) {
            Activity tempActivity = currentActivity;
            // Login and switch dialogs attach to the home activity when one exists, otherwise to
            // the current one.
            if (AppRunTime.getInstance().isHasHomeActivity()) {
                tempActivity = AppRunTime.getInstance().getHomeActivity();
            }
            AccountMgr.AccountData data = AccountMgr.getInstance().getCurrentAccountData();
            // An ftinyid of 0 accepts any logged-in account: a guest is sent to login, and the
            // launch resumes in the callback only on SUCCESS.
            if (ftinyid.equals("0")) {
                if (LoginMgr.getInstance().isLogin() || judgeShortVideoPattern) {
                    // 非游客态 or 短视频
                } else {
                    // 游客态
                    final Activity activity = tempActivity;
                    // The callback calls goToActivity, not openActivityByName, so it reuses the
                    // Intent built here and does not run the account checks again.
                    LoginRouter.login(tempActivity, LoginParams.getDefault().setLoginRunnable("fTinyId", new LoginRunnable() {
                        @Override
                        public void run(LoginDef.ResultCode code) {
                            if (code == LoginDef.ResultCode.SUCCESS) {
                                goToActivity(intent, uri, activity, inAnimation, outAnimation, activityClassName);
                            }
                        }
                    }));
                    return false;
                }
            } else {
                // A non-zero ftinyid blocks only when the user is logged in with account data
                // whose asset account id differs. Logged-out users and users with no account data
                // go straight on to goToActivity.
                if (!LoginMgr.getInstance().isLogin() || data == null || TextUtils.equals(ftinyid, data.getAssetAccountId())) {
                    // 未登录 或 与当前账号匹配
                } else {
                    // 已登录 但 与当前账号不匹配
                    LogUtils.w(TAG, "tencent需要登录,现在弹出登录框 " + uri.toString());
                    final boolean finalJudgeClassRoomPattern = judgeClassRoomPattern;
                    final Activity activity = tempActivity;
                    // The first listener opens course-detail links through goToActivity and
                    // classroom links through ClassroomStrategy under the current account, and
                    // only dismisses for other links. The second listener logs out and hands off
                    // to loginThenOpenActivity, which rebuilds the launch from the link.
                    DialogUtil.createDialog(tempActivity, "切换帐号", "当前帐号和预期帐号不一致, 是否切换?", "取消", "切换", (dialog, buttonName) -> {
                        if (judgeCourseDetailPattern) {
                            goToActivity(intent, uri, activity, inAnimation, outAnimation, activityClassName);
                        }
                        if (finalJudgeClassRoomPattern) {
                            ClassroomStrategy.startClassRoom(activity, intent, true);
                        }
                        dialog.dismiss();
                    }, (dialog, buttonName) -> {
                        dialog.dismiss();
                        LogUtils.i(TAG, "call logout for accountId error");

                        // Logout comes before loginThenOpenActivity, so the login it opens starts
                        // from a logged-out state.
                        LoginMgr.getInstance().logout();
                        loginThenOpenActivity(activity, uri, activityClassName, inAnimation, outAnimation);
                    }).show();
                    return false;
                }
            }
        }

        return goToActivity(intent, uri, currentActivity, inAnimation, outAnimation, activityClassName);
    }

    public static void extractExtraToIntent(Intent intent, Uri uri) {
        if (intent == null || uri == null) {
            return;
        }
        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            String value = uri.getQueryParameter(key);
            intent.putExtra(key.toLowerCase(), value);
            LogUtils.d(TAG, "key:" + key + ",value:" + value);
            if ("url".equals(key.toLowerCase())) {
                intent.putExtra(key.toLowerCase(), extractRealUrl(uri));

                Uri subUri = Uri.parse(value);
                LogUtils.d(TAG, "subUri:" + subUri);
                extractExtraToIntent(intent, subUri);
            }
        }
    }

    /**
     * Acts only for WebOpenUrlActivity launches whose url extra contains the path tested below. It
     * reads the open_qq_app_by_url_scheme JSON from the remote config. If isAllowed is true, a uin
     * parameter exists and the package checked below is installed, it opens the formatted android
     * template with ACTION_VIEW. Returns true only when that intent was started; every other case
     * returns false, and the normal web launch goes on.
     */
    private static boolean handleJumpToQQ(Intent intent, String activityClassName) {
        Activity currentActivity = AppRunTime.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.e(TAG, "currentActivity is NULL!");
            return false;
        }
        if (TextUtils.equals(activityClassName, WebOpenUrlActivity.class.getName())) {
            if (intent.hasExtra("url")) {
                String url = intent.getStringExtra("url");
                if (TextUtils.isEmpty(url)) {
                    return false;
                }

                if (!url.contains("wpa.qq.com/msgrd")) {
                    return false;
                }
                RDelivery delivery = ShiplyServerConfig.Companion.getInstance().getDelivery();
                if (delivery == null) {
                    return false;
                }
                try {
                    JSONObject remoteConfig = delivery.getJSONObjectByKey("open_qq_app_by_url_scheme");
                    if (remoteConfig == null) {
                        return false;
                    }
                    EduLog.d(TAG, "open_qq_app_by_url_scheme value is " + remoteConfig.toString());
                    if (!remoteConfig.getBoolean("isAllowed")) {
                        return false;
                    }
                    String scheme = remoteConfig.getString("android");
                    Uri uri = Uri.parse(url);
                    String uin = uri.getQueryParameter("uin");
                    if (TextUtils.isEmpty(uin)) {
                        return false;
                    }
                    // String.format fills the template's specifier with the uin; a template whose
                    // specifier cannot take a String throws, and the catch below returns false.
                    String realSchemeUrl = String.format(scheme, uin);
                    // With the package absent, control falls through to false.
                    if (AndroidUtil.isPackageInstalled("com.tencent.mobileqq")) {
                        Intent intentQQ = new Intent();
                        intentQQ.setAction(Intent.ACTION_VIEW);
                        intentQQ.setData(Uri.parse(realSchemeUrl));
                        currentActivity.startActivity(intentQQ);
                        return true;
                    }
                } catch (Exception e) {
                    EduLog.d(TAG, "handleShiplyJumpToQQ exception :" + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Sets HWMagicWindowStateManager.otherPageOpened for any string outside the five listed
     * prefixes, and also classroomOpened for classroom links. Because the match is case-sensitive
     * and jumpToEduUri calls this before its scheme check, web URLs and differently-cased links
     * count as other pages as well. This method only ever sets the flags to true.
     */
    private static void updateMagicWindowState(String url) {
        if (!url.startsWith(FLUTTER_PAGE_URL) && !url.startsWith(SEARCH_PAGE_URL)
                && !url.startsWith(COURSE_DETAIL_PAGE_URL) && !url.startsWith(MINI_COURSE_DETAIL_PAGE_URL) && !url.startsWith(HOME_PAGE_URL)) {
            HWMagicWindowStateManager.otherPageOpened = true;
            if (url.startsWith(CLASSROOM_PAGE_URL)) {
                HWMagicWindowStateManager.classroomOpened = true;
            }
        }
    }

    /**
     * On first use, parses R.xml.uri_activity_config and stores each page element's name attribute
     * against its text. LocalUriIntentStrategy.interceptActivity is asked first on every lookup,
     * and the map is used only when it returns empty, giving null for unknown pages. The map is
     * assigned before parsing, so a parse error leaves it partly filled and no later call parses
     * again. Callers pass the lowercased path, so only lowercase names in the XML can match.
     */
    public static String getPageActivityName(String uriPage, @Nullable Uri uri) {
        if (pageActivityMap == null) {
            pageActivityMap = new HashMap<>();
            Resources res = AppRunTime.getInstance().getApplication().getResources();
            XmlResourceParser xrp = res.getXml(R.xml.uri_activity_config);

            if (xrp != null) {
                String keyname = null;
                String value = null;
                try {
                    while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
                        if (xrp.getEventType() == XmlResourceParser.START_TAG) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the next() below steps past it.
                            if (xrp.getName().equalsIgnoreCase("page")) {
                                keyname = xrp.getAttributeValue(null, "name");
                                value = xrp.nextText();
                                pageActivityMap.put(keyname, value);
                            }
                        }
                        xrp.next();
                    }
                } catch (XmlPullParserException e) {
                    LogUtils.e("xml", e.getMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    xrp.close();
                }
            }
        }

        String intercepted = LocalUriIntentStrategy.interceptActivity(uriPage, uri);
        if (!TextUtils.isEmpty(intercepted)) {
            LogUtils.i(TAG, "intercept activity:" + intercepted);
            return intercepted;
        }
        return pageActivityMap != null ? pageActivityMap.get(uriPage) : intercepted;
    }

    /**
     * Same one-time load as getPageActivityName for R.xml.uri_dialog_config, keyed by each dialog
     * element's name attribute. Unknown names give null, and since callers pass the lowercased
     * path, only lowercase names in the XML can match.
     */
    public static String getUriDialogName(String uriDialog) {
        String dialogName = null;
        if (uriDialogMap == null) {
            uriDialogMap = new HashMap<>();
            Resources res = AppRunTime.getInstance().getApplication().getResources();
            XmlResourceParser xrp = res.getXml(R.xml.uri_dialog_config);

            if (xrp != null) {
                String keyname = null;
                String value = null;
                try {
                    while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
                        if (xrp.getEventType() == XmlResourceParser.START_TAG) {
                            if (xrp.getName().equalsIgnoreCase("dialog")) {
                                keyname = xrp.getAttributeValue(null, "name");
                                value = xrp.nextText();
                                uriDialogMap.put(keyname, value);
                            }
                        }
                        xrp.next();
                    }
                } catch (XmlPullParserException e) {
                    LogUtils.e("xml", e.getMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    xrp.close();
                }
            }
        }

        return uriDialogMap != null ? uriDialogMap.get(uriDialog) : dialogName;
    }

    /**
     * Maps each query name to its decoded value. For a repeated name, getQueryParameter returns
     * the first value. A string with no query gives an empty map, and an opaque URI makes
     * getQueryParameterNames throw UnsupportedOperationException.
     */
    public static Map<String, String> getUriParamsMap(String uri) {
        Map<String, String> uriParamsMap = new HashMap<>();
        Uri uriTemp = Uri.parse(uri);
        for (String key : uriTemp.getQueryParameterNames()) {
            String value = uriTemp.getQueryParameter(key);
            uriParamsMap.put(key, value);
        }
        return uriParamsMap;
    }

    /**
     * Joins key=value pairs with &, using the counter i to avoid a trailing &. Values come back
     * decoded and are not encoded again. Example: the query a=1&b=x%26y gives a=1&b=x&y.
     */
    public static String getUriParamsString(String uri) {
        String paramsStr = "";
        Uri uriTemp = Uri.parse(uri);
        Set<String> set = uriTemp.getQueryParameterNames();
        int i = 0;
        for (String key : set) {
            String value = uriTemp.getQueryParameter(key);
            paramsStr += key + "=" + value;
            i++;
            if (i != set.size()) {
                paramsStr += "&";
            }
        }
        return paramsStr;
    }

    /**
     * Returns the text built up by jumpToEduUri; it is empty before the first accepted link.
     */
    public static String getmUriJumpHistory() {
        return jumpHistory;
    }

    public static final String FEEDBACK_URL = "https://support.example/chat";

    /**
     * Opens FEEDBACK_URL in CommonWebViewActivity on top of the current activity.
     */
    public static void gotoFeedback() {
        CommonWebViewActivity.start(AppRunTime.getInstance().getCurrentActivity(), FEEDBACK_URL, 1, false, true, false, false);
    }

    /**
     * Starts WebOpenUrlActivity from the application context, which is why FLAG_ACTIVITY_NEW_TASK
     * is needed. The extras set its title and a right-side button whose event URL is an
     * openpage/webview link.
     */
    public static void gotoMyBalance() {
        Context context = AppRunTime.getApplicationContext();
        Intent intent = new Intent(context, WebOpenUrlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String balanceUrl = "https://m.edu.example/m-core/myBalance.html?_bid=167";
        // The inner page's # is encoded as %23 so that it stays inside the nested url value
        // instead of starting a fragment of the outer link.
        String rightTextUrl = "tencentedu://openpage/webview?url=https://m.edu.example/balanceDetail.html?_bid=167%23from=myBalance&navigationbartitlecolor=0xff000000&navigationbarcolor=0xffffffff&navigationbarbackbuttonstyle=1";
        intent.putExtra("url", balanceUrl);
        intent.putExtra("title", "我的余额");
        intent.putExtra("navigationbarrighttitle", "余额明细");
        intent.putExtra("navigationbarrighttitlecolor", "#ff000000");
        intent.putExtra("navigationbarrighteventurl", rightTextUrl);
        context.startActivity(intent);
    }

    /**
     * Dialog counterpart of openActivityByName. After copying extras, updateUrlWithExtraInIntent
     * appends the outer link's other parameters to the url extra. For ftinyid 0, a guest goes to
     * login and the whole method retries on success. A non-zero id checks only account data, not
     * login state; on a mismatch, the switch dialog's first listener just dismisses, while the
     * second logs out, logs in and retries. Then the url extra is checked, and the mapped class is
     * built through its (Context, Intent) constructor and shown.
     */
    private static boolean openUriDialog(String uriDialogName, Uri inputUri) {
        if (TextUtils.isEmpty(uriDialogName)) {
            return false;
        }
        final Activity currentActivity = AppRunTime.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.e(TAG, "currentActivity is NULL!");
            return false;
        }
        Intent intent = new Intent();
        extractExtraToIntent(intent, inputUri);
        updateUrlWithExtraInIntent(intent, inputUri);
        String title = inputUri.getQueryParameter("from_push_title");
        if (!TextUtils.isEmpty(title)) {
            Report.customDataBulider().addParam("title", title).submit("push_clicked");
            UserActionPathReport.pushPath("push");
        }

        String ftinyid = intent.getStringExtra("ftinyid");
        if (!TextUtils.isEmpty(ftinyid)) {
            AccountMgr.AccountData data = AccountMgr.getInstance().getCurrentAccountData();
            if (ftinyid.equals("0")) {
                if (!LoginMgr.getInstance().isLogin()) {
                    LoginRouter.login(currentActivity, LoginParams.getDefault().setLoginRunnable("fTinyId", new LoginRunnable() {
                        @Override
                        public void run(LoginDef.ResultCode code) {
                            if (code == LoginDef.ResultCode.SUCCESS) {
                                openUriDialog(uriDialogName, inputUri);
                            }
                        }
                    }));
                    return false;
                }
            } else {
                // Passes when there is no current account data or the asset account id matches
                // ftinyid.
                if (data == null || TextUtils.equals(ftinyid, data.getAssetAccountId())) {
                } else {
                    LogUtils.w(TAG, "tencent需要登录,现在弹出登录框 " + inputUri.toString());
                    final Uri uri = inputUri;
                    final String activityClassName = uriDialogName;
                    DialogUtil.createDialog(currentActivity, "切换帐号", "当前帐号和预期帐号不一致, 是否切换?", "取消", "切换", new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn buttonName) {
                            dialog.dismiss();
                        }
                    }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn buttonName) {
                            dialog.dismiss();
                            LogUtils.i(TAG, "call logout for accountId error");

                            LoginMgr.getInstance().logout();
                            // Taken when login opens. The retry runs only if login succeeds less
                            // than 2 * 60 * 1000 ms (two minutes) later; otherwise the link is
                            // logged and dropped.
                            final long loginDlgShowTime = KernelUtil.currentTimeMillis();
                            LoginRouter.login(currentActivity, LoginParams.getDefault().setLoginRunnable("LocalUri", new LoginRunnable() {
                                @Override
                                public void run(LoginDef.ResultCode code) {
                                    if (code == LoginDef.ResultCode.SUCCESS) {
                                        long curTime = KernelUtil.currentTimeMillis();
                                        if (curTime - loginDlgShowTime < 2 * 60 * 1000) {
                                            openUriDialog(activityClassName, uri);
                                        } else {
                                            LogUtils.w(TAG, "检测到登录，但是tencent串命令过期,放弃执行:" + uri.toString());
                                        }
                                    }
                                }
                            }));
                        }
                    }).show();
                    return false;
                }
            }
        }

        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().startsWith(SCHEME_PREFIX)) {
            if (!checkUrl(url)) {
                return false;
            }
        }

        UriDialog dialog = null;
        Constructor con;
        Class classType;
        try {
            classType = Class.forName(uriDialogName);
            // (1)得到构造函数
            con = classType.getDeclaredConstructor(new Class[]{Context.class, Intent.class});
            Object obj = con.newInstance(currentActivity, intent);
            // An object that is not a UriDialog leaves dialog null, which leads to false below.
            if (obj instanceof UriDialog) {
                dialog = (UriDialog) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "reflect exception");
            return false;
        }

        if (dialog == null) {
            return false;
        }

        dialog.show();
        return true;

    }

    /**
     * Main entry. Every non-empty input first updates the magic-window state. Links without the
     * scheme prefix open in WebOpenUrlActivity only if they start with http, pass checkUrl, and a
     * current activity exists. In-app links need an authority and a path, are appended to
     * jumpHistory, and are routed by lowercased authority; unknown authorities return false.
     * Example: authority openpage with path /FeedbackPage lowercases to feedbackpage, calls
     * gotoFeedback and returns true.
     */
    @SuppressLint("DefaultLocale")
    public static boolean jumpToEduUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }

        EduLog.w(TAG, "url:" + uri);

        updateMagicWindowState(uri);

        boolean bTencentApiCommand = uri.toLowerCase().startsWith(SCHEME_PREFIX);
        if (!bTencentApiCommand) {
            // startsWith("http") is case-sensitive and also admits other schemes starting with
            // those letters; checkUrl then rejects any scheme other than http or https.
            if (uri.startsWith("http") && checkUrl(uri) && AppRunTime.getInstance().getCurrentActivity() != null) {
                WebOpenUrlActivity.startActivity(AppRunTime.getInstance().getCurrentActivity(), uri);
                return true;
            }
            return false;
        }

        final Uri inputUri = Uri.parse(uri);
        String authority = inputUri.getAuthority();
        String strPath = inputUri.getPath();
        // For a link with an authority, getPath is either empty or starts with /, so the
        // substring(1) below always drops exactly that slash.
        if (TextUtils.isEmpty(authority) || TextUtils.isEmpty(strPath)) {
            return false;
        }

        String activityClassName = null;
        String uriCmd = null;
        // Appended before routing, so links that then fail to open are recorded too.
        String history = TimeUtil.covertDateFormat("yyyy年MM月dd日 HH:mm:ss", System.currentTimeMillis()) + ": " + uri + "\n";
        jumpHistory += history;
        // 先去掉"/"
        strPath = strPath.substring(1);

        // startActivity命令
        if (TextUtils.equals(authority.toLowerCase(), "startactivity")) {
            // The path is taken as a full class name, and isExportedActivity must approve it;
            // openpage mapping is not involved.
            uriCmd = strPath;
            if (!isExportedActivity(uriCmd)) {
                return false;
            }
            return startActivityNoAnimation(uriCmd, inputUri);
        } else if (TextUtils.equals(authority.toLowerCase(), "openpage")) {

            try {
                // These four pages bypass the XML map and return true directly.
                switch (strPath.toLowerCase()) {
                    case "feedbackpage":
                        gotoFeedback();
                        return true;
                    case "accountmanage":
                        gotoMyBalance();
                        return true;
                    case "distribution":
                        // Recursion with an https URL, which takes the web branch; its result is
                        // ignored, and this case returns true regardless.
                        jumpToEduUri(DISTRIBUTION_URL);
                        return true;
                    case "creator_center":
                        CreatorCenterWebActivity.startCreatorCenterWebActivity(AppRunTime.getApplicationContext());
                        return true;
                    default:
                        break;
                }
                // An unknown page gives null, and startActivityNoAnimation then returns false.
                activityClassName = getPageActivityName(strPath.toLowerCase(), inputUri);
                return startActivityNoAnimation(activityClassName, inputUri);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else if (TextUtils.equals(authority.toLowerCase(), "opendialog")) {
            try {
                String uriDialogName = getUriDialogName(strPath.toLowerCase());
                return openUriDialog(uriDialogName, inputUri);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }

        return false;
    }

    /**
     * Same routing as jumpToEduUri, with the caller's transition ids passed down. It skips
     * updateMagicWindowState, jumpHistory and the four built-in openpage cases, so those pages
     * resolve only through getPageActivityName. opendialog links ignore the animation ids.
     */
    @SuppressLint("DefaultLocale")
    public static boolean jumpToEduUriWithAnimation(String uri, int animationEnterId, int animationExitId) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }

        EduLog.w(TAG, "jumpToEduUriWithAnimation url:" + uri);

        boolean bTencentApiCommand = uri.toLowerCase().startsWith(SCHEME_PREFIX);
        if (!bTencentApiCommand) {
            if (uri.startsWith("http") && checkUrl(uri) && AppRunTime.getInstance().getCurrentActivity() != null) {
                WebOpenUrlActivity.startActivity(AppRunTime.getInstance().getCurrentActivity(), uri);
                return true;
            }
            return false;
        }

        final Uri inputUri = Uri.parse(uri);
        String authority = inputUri.getAuthority();
        String strPath = inputUri.getPath();
        if (TextUtils.isEmpty(authority) || TextUtils.isEmpty(strPath)) {
            return false;
        }

        String activityClassName = null;
        String uriCmd = null;

        // 先去掉"/"
        strPath = strPath.substring(1);

        // startActivity命令
        if (TextUtils.equals(authority.toLowerCase(), "startactivity")) {
            uriCmd = strPath;
            if (!isExportedActivity(uriCmd)) {
                return false;
            }
            return startActivityWithAnimation(uriCmd, inputUri, animationEnterId, animationExitId);
        } else if (TextUtils.equals(authority.toLowerCase(), "openpage")) {

            try {
                activityClassName = getPageActivityName(strPath.toLowerCase(), inputUri);
                return startActivityWithAnimation(activityClassName, inputUri, animationEnterId, animationExitId);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else if (TextUtils.equals(authority.toLowerCase(), "opendialog")) {
            try {
                String uriDialogName = getUriDialogName(strPath.toLowerCase());
                return openUriDialog(uriDialogName, inputUri);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }

        return false;
    }

    public static final String DISTRIBUTION_URL = "https://m.edu.example/m-core/distribution.html";

    /**
     * A startactivity link names its activity by class; only one the manifest exports is opened.
     */
    private static boolean isExportedActivity(String activityClassName) {
        Context context = AppRunTime.getApplicationContext();
        try {
            // ComponentName(context, name) ties the lookup to this app's package. A name the
            // package does not declare throws NameNotFoundException and counts as not exported.
            return context.getPackageManager().getActivityInfo(new ComponentName(context, activityClassName), 0).exported;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @SuppressLint("DefaultLocale")
    private static boolean startActivityNoAnimation(String activityClassName, Uri inputUri) {
        if (activityClassName == null || TextUtils.isEmpty(activityClassName)) {
            return false;
        }

        // Zero ids make goToActivity skip the caller's overridePendingTransition.
        return openActivityByName(inputUri, activityClassName, 0, 0);
    }

    @SuppressLint("DefaultLocale")
    private static boolean startActivityWithAnimation(String activityClassName, Uri inputUri, int animationEnterId, int animationExitId) {
        if (activityClassName == null || TextUtils.isEmpty(activityClassName)) {
            return false;
        }
        // goToActivity applies these ids only when both are non-zero.
        return openActivityByName(inputUri, activityClassName, animationEnterId, animationExitId);
    }

    /**
     * Closes any open login screens, then opens a fresh login. If that login succeeds within two
     * minutes of this call, its callback reruns openActivityByName from the start, ftinyid checks
     * included; a later success only logs and drops the link.
     */
    private static void loginThenOpenActivity(Activity activity, final Uri uri, final String activityClassName, final int inAnimation, final int outAnimation) {

        LoginBindPhoneActivity.finishAllLoginActivities();

        final long loginDlgShowTime = KernelUtil.currentTimeMillis();
        LoginRunnable loginRunnable = new LoginRunnable() {
            @Override
            public void run(LoginDef.ResultCode code) {
                if (code == LoginDef.ResultCode.SUCCESS) {
                    long curTime = KernelUtil.currentTimeMillis();
                    if (curTime - loginDlgShowTime < 2 * 60 * 1000) {
                        openActivityByName(uri, activityClassName, inAnimation, outAnimation);
                    } else {
                        LogUtils.w(TAG, "检测到登录，但是tencent串命令过期,放弃执行:" + uri.toString());
                    }
                }
            }
        };

        LoginRouter.login(activity, LoginParams.getDefault().setLoginRunnable("LocalUri", loginRunnable));
    }

    public static void updateUrlWithExtraInIntent(Intent intent, Uri uri) {
        if (intent == null || uri == null) {
            return;
        }
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri subUri = Uri.parse(url);
        Uri.Builder builder = subUri.buildUpon();
        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            if ("url".equals(key.toLowerCase())) {
                continue;
            }
            String value = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(value)) {
                builder.appendQueryParameter(key, value);
            }
        }
        intent.putExtra("url", builder.toString());
    }
}
