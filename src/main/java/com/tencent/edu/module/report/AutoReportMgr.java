/*
 * Builds and sends the automatic page-view report for an activity, and keeps that activity's
 * report info so later events can reuse it. autoPageReport reads the launching intent's extras.
 * Where they are missing, it fills them from the activity that AppRunTime currently reports: the
 * refer page, module, test ids and session flow id. It then builds a ReportExtraInfo, stores it on
 * the activity and sends it unless the page holds its report back. Other public methods merge
 * custom data into the stored info, return a cleaned copy of it for secondary events, and throttle
 * scroll-down events. Static state shared across calls is the published source type and source,
 * the home page name, and the last scroll time.
 */
package com.tencent.edu.module.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.common.AppSharedPreferences;
import com.tencent.edu.common.misc.LocalUriIntentStrategy;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.flutter.route.EduFlutterActivity;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.app.AbstractBaseActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.framework.data.TestId;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.categorydetail.CategoryDetailActivity;
import com.tencent.edu.module.homepage.newhome.HomeFragmentReport;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.personalcenter.PersonalCourseManageActivity;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.module.webinfopages.TeacherAgencyPageOriginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoReportMgr {

    /**
     * AutoReportMonitor writes these on every resume with the resumed page's values;
     * autoPageReport declares locals of the same names, which shadow them there.
     */
    public static String sourceType = "";
    public static String sourceFrom = "";

    /**
     * Pages whose computed pageName equals this are stored but not sent at once. The Flutter
     * branch of autoPageReport replaces it with LocalUriIntentStrategy's home page class name, so
     * later calls compare against that name, including calls for AbstractBaseActivity pages.
     */
    private static String homePageName = NewHomePageActivity.class.getSimpleName();

    public static final String TAG = "AutoReportMgr";

    /**
     * Called on a low-priority sub thread that AutoReportMonitor posts while the activity is being
     * created.
     */
    public static void autoPageReport(Activity activity) {
        if (activity == null) {
            return;
        }

        // Every value starts empty, so a missing or rejected intent still yields a report with
        // blank fields rather than nulls.
        String url_testid = "";
        String url_page = "";
        String url_module = "";
        String url_position = "";
        String pageName = "";
        String pagevar="";
        boolean bForceReport = false;
        String sourceType = "";
        String sourceFrom = "";
        String refer = "";
        String sessionId="";

        String url_hookid="";
        String url_materialid="";
        String hookid="";
        String materialid="";
        String pushid="";
        String impressionid="";

        Intent intent = activity.getIntent();

        // Extras are read only when IntentUtil accepts the bundle; otherwise refer, module and
        // every id stay empty.
        if (intent != null && IntentUtil.isSafeUnparcelBundle(intent)) {
            url_page = StringUtil.getStringNotNull(intent.getStringExtra("url_page"));
            url_module = StringUtil.getStringNotNull(intent.getStringExtra("url_module"));
            url_position = StringUtil.getStringNotNull(intent.getStringExtra("url_position"));
            pagevar = StringUtil.getStringNotNull(intent.getStringExtra("page"));

            bForceReport = intent.getBooleanExtra("force_report", false);
            // Unlike the other extras this is not normalised, so it may be null;
            // getSourceFromByType compares with constant.equals, which tolerates null.
            sourceType = intent.getStringExtra("sourcetype");
            sourceFrom = getSourceFromByType(sourceType, intent);

            // Refer is resolved from the original url_page before the fallback. So when url_page
            // is empty it becomes the report name of the referring page's class.
            refer = resolveReferPage(url_page);
            if (StringUtil.isEmpty(url_page)) {
                url_page = getReportNameFromClzName(refer);
            }

            if (StringUtil.isEmpty(url_module)) { // 对于没有设置Module的，设置成当前module
                url_module = getCurrentModule();
            }

            // Computed after url_page is settled, so the CategoryDetailActivity suffix uses the
            // fallback value when the intent had none.
            pageName = getActivityReportName(activity, url_page);
            // Collects test ids from this intent and from the current activity's stored AB test
            // info.
            url_testid = buildTestIdString(intent);
            sessionId =  StringUtil.getStringNotNull(intent.getStringExtra("sessionpath"));


            url_hookid=StringUtil.getStringNotNull(intent.getStringExtra("url_hookid"));
            url_materialid=StringUtil.getStringNotNull(intent.getStringExtra("url_materialid"));
            hookid=StringUtil.getStringNotNull(intent.getStringExtra("hookid"));
            materialid=StringUtil.getStringNotNull(intent.getStringExtra("materialid"));

            pushid=StringUtil.getStringNotNull(intent.getStringExtra("push_id"));
            impressionid=StringUtil.getStringNotNull(intent.getStringExtra("impressionid"));

        }

        // page falls back to the report name mapped from pageName when the intent has no "page"
        // extra.
        ReportExtraInfo.Builder builder = new ReportExtraInfo.Builder(activity)
                .setRefer(refer)
                .setPageName(pageName)
                .setPage(TextUtils.isEmpty(pagevar) ? getReportNameFromClzName(pageName) : pagevar)
                .setUrlModule(url_module)
                .setUrlPosition(url_position)
                .setUrlPage(url_page)
                .setSourceFrom(sourceFrom)
                .setSourceType(sourceType)
                .setA3(DevicePrivacyInfo.getInstance().getQIMEI())
                .setUinType(String.valueOf(EduFramework.getAccountManager().getLoginType()))
                .setUrlTestId(url_testid);
        ReportExtraInfo reportExtraInfo = builder.build();

        // The session flow map is merged into the activity's custom data with putAll, so
        // session_flow entries win on equal keys. The hook, material, push and impression ids are
        // then always written, even when empty.
        if(activity instanceof AbstractBaseActivity){
            AbstractBaseActivity nbActivity = (AbstractBaseActivity) activity;
            Map<String, String> session_flow = getSessionFlowMap(intent);
            Map<String, String> map = nbActivity.getCustomReportData();
            if (map != null) {
                map.putAll(session_flow);
                session_flow = map;
            }
            session_flow.put("url_hookid",url_hookid);
            session_flow.put("url_materialid",url_materialid);
            session_flow.put("hookid",hookid);
            session_flow.put("materialid",materialid);
            session_flow.put("pushid",pushid);
            session_flow.put("impressionid",impressionid);
            // A sessionid in the intent always forces an immediate report, bypassing the delay,
            // home-page and already-reported checks below. The id is also saved so later reports
            // carry it.
            if(!TextUtils.isEmpty(sessionId)){  //重置sessionid，后续上报带上重置的sessionid
                AppSharedPreferences.get().setSessionId(sessionId);
                session_flow.put("sessionid",sessionId);
                session_flow.put("timestamp", String.valueOf(System.currentTimeMillis()));
                reportExtraInfo.setCustomDatas(session_flow);
                nbActivity.mReportInfos = reportExtraInfo;
            }else{
                reportExtraInfo.setCustomDatas(session_flow);
                nbActivity.mReportInfos = reportExtraInfo;
                // Delayed pages are sent later by AutoReportMonitor.onAfterActivityPause, which
                // checks hasReport. The home page is not sent from here unless a sessionid was
                // given.
                if (nbActivity.isReportDelay() || pageName.equals(homePageName) || nbActivity.hasReport) {
                    return;
                }
            }
            // The flag is set before the blacklist check below, so blacklisted pages also count as
            // reported and are not resent on pause.
            nbActivity.hasReport = true;
        }else if(activity instanceof EduFlutterActivity){
            EduFlutterActivity eduFlutterActivity = (EduFlutterActivity) activity;
            Map<String, String> session_flow = getSessionFlowMap(intent);
            Map<String, String> map = eduFlutterActivity.getCustomReportData();
            if (map != null) {
                map.putAll(session_flow);
                session_flow = map;
            }
            session_flow.put("url_hookid",url_hookid);
            session_flow.put("url_materialid",url_materialid);
            session_flow.put("hookid",hookid);
            session_flow.put("materialid",materialid);
            session_flow.put("pushid",pushid);
            session_flow.put("impressionid",impressionid);
            if(!TextUtils.isEmpty(sessionId)){  //重置sessionid，后续上报带上重置的sessionid
                AppSharedPreferences.get().setSessionId(sessionId);
                session_flow.put("sessionid",sessionId);
                session_flow.put("timestamp", String.valueOf(System.currentTimeMillis()));
                reportExtraInfo.setCustomDatas(session_flow);
                eduFlutterActivity.reportExtraInfo = reportExtraInfo;
            }else{
                reportExtraInfo.setCustomDatas(session_flow);
                eduFlutterActivity.reportExtraInfo = reportExtraInfo;
                homePageName = LocalUriIntentStrategy.getHomePageClass().getSimpleName();
                if (eduFlutterActivity.isReportDelay() || pageName.equals(homePageName) || eduFlutterActivity.reportDelayed) {
                    return;
                }
            }
            eduFlutterActivity.reportDelayed = true;
        }

        // Activities of neither base type skip all the checks above and are sent on every call
        // unless blacklisted.
        if (bForceReport || !isNoReportActivity(activity)) { // 强制上报或没有黑名单内的activity
            Report.autoReportData(reportExtraInfo);
        }
    }

    // suffix为空返回Pagename, 不空以下划线拼接
    private static String appendSuffix(String pageName, String suffix) {
        return StringUtil.isEmpty(suffix) ? pageName : pageName + "_" + suffix;
    }

    /**
     * 判断是否不需要主动上报data_report的Activity
     */
    private static boolean isNoReportActivity(Activity activity) {
        return (activity instanceof WebOpenUrlActivity)
                || (activity instanceof PersonalCourseManageActivity);
    }

    /**
     * Only works after autoPageReport has stored mReportInfos on an AbstractBaseActivity;
     * otherwise it does nothing. The caller's entries overwrite existing keys, and when there is
     * no custom data the caller's map itself is stored.
     */
    public static void configCustom(Activity ac, Map<String, String> map) {
        if (ac instanceof AbstractBaseActivity) {
            AbstractBaseActivity activity = (AbstractBaseActivity) ac;
            ReportExtraInfo info = activity.mReportInfos;
            if (info != null) {
                if (info.getCustomDatas() != null) {
                    Map<String, String> m = info.getCustomDatas();
                    m.putAll(map);
                    info.setCustomDatas(m);
                } else {
                    info.setCustomDatas(map);
                }
            }
        }
    }

    /**
     * "agencyHome" is tested first, so a url containing both words gets "_agHome". For example,
     * pageName "TeacherAgencyPageOriginActivity" with such a url returns
     * "TeacherAgencyPageOriginActivity_agHome". A missing or empty url leaves the name unchanged.
     */
    public static String convertAgNameByParam(Activity activity, String pageName) {
        Intent intent =  activity.getIntent();
        if (intent != null) {
            String url = StringUtil.getStringNotNull(intent.getStringExtra("url"));
            if (!StringUtil.isEmpty(url)) {
                if (url.contains("agencyHome")) {
                    pageName = pageName + "_" + "agHome";
                } else if (url.contains("teacher")) {
                    pageName = pageName + "_" + "teacher";
                }
            }
        }
        return pageName;
    }

    /**
     * Starts from the activity's simple class name. CategoryDetailActivity gets the url page
     * appended, so url page "abc" gives "CategoryDetailActivity_abc", and an empty one keeps the
     * plain name.
     */
    private static String getActivityReportName(Activity activity, String urlPage) {
        String pageName = "";
        if (activity != null) {
            pageName  = activity.getClass().getSimpleName();
            if (CategoryDetailActivity.class.getSimpleName().equals(pageName)) {
                pageName = appendSuffix(pageName, urlPage);
            }

            if (TeacherAgencyPageOriginActivity.class.getSimpleName().equals(pageName)) {
                pageName = convertAgNameByParam(activity, pageName);
            }
        }
        return pageName;
    }

    /**
     * There are three sources, in order: the class name mapped from a non-empty url page; the home
     * fragment's current report page when homePageName is empty; or the page name stored on the
     * current activity.
     */
    private static String resolveReferPage(String urlPage) {
        String refer = "";
        if (!StringUtil.isEmpty(urlPage)) {
            refer = getClzNameFromReportName(urlPage);
        } else if (homePageName.equals("")) {
            refer = HomeFragmentReport.currentReportPage;
        } else {
            Activity prevAc = AppRunTime.getInstance().getAppLife().getCurActivity();
            if (prevAc != null) {
                if (prevAc instanceof AbstractBaseActivity) {
                    ReportExtraInfo info = ((AbstractBaseActivity) prevAc).mReportInfos;
                    if (info != null) {
                        // A current AbstractBaseActivity without stored info gives an empty refer,
                        // while any other activity type gives its class name.
                        refer = ((AbstractBaseActivity) prevAc).mReportInfos.getPageName();
                    }
                }  else {
                    refer = prevAc.getClass().getSimpleName();
                }
            }
        }
        return refer;
    }

    /**
     * Always returns a new mutable HashMap, which autoPageReport relies on when it puts entries.
     * The intent's url_session_flowid takes priority. Otherwise the current activity's
     * "session_flowid" custom value is copied under the key url_session_flowid, and if neither
     * exists the map is empty.
     */
    private static Map<String, String> getSessionFlowMap(Intent intent) {
        Map<String, String> map = new HashMap<>();
        if (intent != null) {
            String url_session_flowid = StringUtil.getStringNotNull(intent.getStringExtra("url_session_flowid"));
            if (!TextUtils.isEmpty(url_session_flowid)) {
                map.put("url_session_flowid", url_session_flowid);
                return map;
            }
        }
        // 查询上一个Activity是否有session_flowid
        Activity prevAc = AppRunTime.getInstance().getAppLife().getCurActivity();
        if (prevAc instanceof AbstractBaseActivity) {
            ReportExtraInfo info = ((AbstractBaseActivity) prevAc).mReportInfos;
            if (info != null && info.getCustomDatas() != null) {
                String str = info.getCustomDatas().get("session_flowid");
                if (str != null) {
                    map.put("url_session_flowid", str);
                }
            }
        }
        return map;
    }

    /**
     * Only push and app-link sources carry a source-from value, read from "from" and "sourcefrom"
     * respectively; every other type, including null, gives "".
     */
    private static String getSourceFromByType(String sourceType, Intent intent) {
        String sourceFrom = "";
        if (ReportExtraInfo.SourceType.APP_PUSH.equals(sourceType)) {
            sourceFrom = StringUtil.getStringNotNull(intent.getStringExtra("from"));
        } else if (ReportExtraInfo.SourceType.APP_LINK.equals(sourceType)) {
            sourceFrom = StringUtil.getStringNotNull(intent.getStringExtra("sourcefrom"));
        }
        return sourceFrom;
    }

    public static String getClzNameFromReportName(String reportName) {
        return ReportShiplyMgr.getClzNameFromReportName(reportName);
    }

    /**
     * Rebuilds the stored info through its builder rather than returning the stored object. When
     * nothing is stored, it uses a default built for the context. The result is then passed
     * through cleanExtraInfo.
     */
    @Nullable
    public static ReportExtraInfo getReportExtraInfo(Context context) {
        ReportExtraInfo reportExtraInfo = null;
        if (context instanceof AbstractBaseActivity) {
            ReportExtraInfo info = ((AbstractBaseActivity) context).mReportInfos;
            if (info != null) {
                reportExtraInfo = info.getBuilder().build();
            }
        }else if (context instanceof EduFlutterActivity) {
            ReportExtraInfo info = ((EduFlutterActivity) context).reportExtraInfo;
            if (info != null) {
                reportExtraInfo = info.getBuilder().build();
            }
        }
        if (reportExtraInfo == null) {
            reportExtraInfo = new ReportExtraInfo.Builder(context).build();
        }
        cleanExtraInfo(reportExtraInfo);
        return reportExtraInfo;
    }

    /**
     * Only AbstractBaseActivity is consulted; Flutter pages, other contexts and pages without
     * stored info give null.
     */
    public static String getReportInfoPage(Context context) {
        String page = null;
        if (context instanceof AbstractBaseActivity) {
            ReportExtraInfo info = ((AbstractBaseActivity) context).mReportInfos;
            if (info != null) {
                page = info.getPage();
            }
        }
        return page;
    }

    // 清除不需要带出的自定义字段和module
    private static void cleanExtraInfo(ReportExtraInfo info) {
        Map<String, String> map = info.getCustomDatas();
        map.remove("hookid");
        map.remove("materialid");
        map.remove("json");
        info.setModule("");
    }

    public static String getReportNameFromClzName(String clzName) {
        return ReportShiplyMgr.getReportNameFromClzName(clzName);
    }

    /**
     * Prefers the module set directly on the current activity's info, then the module of a rebuild
     * from its builder, and otherwise "".
     */
    private static String getCurrentModule() {
        Activity curActivity = AppRunTime.getInstance().getAppLife().getCurActivity();
        if (curActivity instanceof AbstractBaseActivity) {
            ReportExtraInfo info = ((AbstractBaseActivity) curActivity).mReportInfos;
            if (info != null) {
                if (!TextUtils.isEmpty(info.getModule())) {
                    return info.getModule();
                }
                if (info.getBuilder() != null) {
                    ReportExtraInfo eInfo = info.getBuilder().build();
                    return eInfo.getModule();
                }
            }
        }
        return "";
    }

    /**
     * Reached only inside the intent branch of autoPageReport, so the intent is non-null here. The
     * intent's own id, paired with its algorithm extra, comes first, followed by the ids attached
     * to the current activity's AB test info.
     */
    private static String buildTestIdString(Intent intent) {
        List<TestId> testIds = new ArrayList<>();
        String urlTestId = StringUtil.getStringNotNull(intent.getStringExtra("url_testid"));
        String algorithm = StringUtil.getStringNotNull(intent.getStringExtra("algorithm"));
        if (!TextUtils.isEmpty(urlTestId)) {
            testIds.add(new TestId(urlTestId, algorithm));
        }
        // 查询上一个Activity是否有testids
        Activity prevAc = AppRunTime.getInstance().getAppLife().getCurActivity();
        if (prevAc instanceof AbstractBaseActivity) {
            ReportExtraInfo info = ((AbstractBaseActivity) prevAc).mReportInfos;
            if (info != null && info.getABTestInfo() != null) {
                List<TestId> attachTestIds = info.getABTestInfo().getAttachTestId();
                if (attachTestIds != null) {
                    testIds.addAll(attachTestIds);
                }
            }
        }
        return TestId.toString(testIds);
    }

    /**
     * Shared by all callers; it holds the time of the last scroll event that was let through.
     */
    static long lastScrollTime = 0;
    /**
     * The window counts from the last accepted event, not the last call. The first call sees a
     * huge interval and is accepted. A call 1000 ms later is rejected and leaves the time
     * unchanged, and one 2500 ms after the first is accepted. A zero or negative interval counts
     * as not fast and resets the time.
     */
    public static boolean isFastScrollDown() { // 判断滑动上报是否过于频繁
        boolean bIsFastScrollDown = false;
        long time = System.currentTimeMillis();
        long lIntervalMillis = (time - lastScrollTime);
        if (lIntervalMillis > 0 && lIntervalMillis < 2000) {
            bIsFastScrollDown = true;
        } else {
            lastScrollTime = time;
        }
        return bIsFastScrollDown;
    }

    /**
     * Throttles first, then sends a cleaned copy of the page's report info as a scroll_down event
     * with the module cleared.
     */
    public static void reportScrollDownEvent(Context context) {
        if (AutoReportMgr.isFastScrollDown()) {
            return;
        }

        ReportExtraInfo mReportInfo = AutoReportMgr.getReportExtraInfo(context);
        if (mReportInfo == null) {
            return;
        }

        mReportInfo.setEventCode("scroll_down");
        mReportInfo.setModule("");
        Report.autoReportData(mReportInfo);
    }
}
