/*
 * Builds and sends analytics events for the course detail screen in two styles. Direct events put
 * course, term and other ids into a map and send it through Report under a fixed event name.
 * Auto-report events take the ReportExtraInfo that AutoReportMgr holds for a Context, set an event
 * code ("exposure" or "click") and a module, optionally add custom data, and pass it to
 * Report.autoReportData. Two static caches, exposedIds for button texts and catalogExposureCache
 * for catalog items, stop repeat exposure reports. They are shared by every caller and stay filled
 * until clearCatalogCache empties both.
 */
package com.tencent.edu.module.course.detail.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseDetailReport {

    public static final String courseWatchEvent = "coursewatch";
    public static final String courseDialogEvent = "coursedialog";

    /**
     * Button texts already recorded by checkExposureOnce. It is static, so a text exposed on one
     * screen blocks its exposure report on every later screen until clearCatalogCache runs.
     */
    private static List<String> exposedIds = new ArrayList<>();

    /**
     * Keys of catalog items whose exposure was already sent. Only the keys are read; every value
     * stored is an empty string.
     */
    private static Map<String, String> catalogExposureCache = new LinkedHashMap<>();

    // 购买链路上报事件名
    public static final String signClickEvent = "course_on_detail_sign_clk";
    public static final String signSuccessEvent = "course_on_detail_sign_success";
    public static final String signFailEvent = "course_on_detail_sign_fail";
    public static final String payClickEvent =  "course_on_detail_pay_clk";
    public static final String paySuccessEvent =  "course_on_detail_pay_success";

    public static final String platformKey = "platform";
    public static final String courseFeeKey = "course_fee";
    public static final String lastDisplayKey =  "lastdisplay";
    public static final String deepScreenKey =  "deepscreen";
    public static final String courseDisplayEvent = "course_display";
    public static final String prePathKey = "pre_path"; // 之前的action命名
    public static final String courseTypeKey = "coursetype";
    public static final String liveKey = "live";
    public static final String videoKey = "video";
    public static final String positionKey = "position";
    public static final String courseDetailPosition = "coursedetail";

    /**
     * Sends "free_access_clk" through the builder chain with the course and term ids, whatever
     * their values.
     */
    public static void clickFreeAccess(String courseId, String termId){
        Report.customDataBulider()
                .addParam("course_id", courseId)
                .addParam("term_id", termId)
                .submit("free_access_clk");
    }

    /**
     * Sends the matching "free_access_expo" event through reportExposed with the same two ids as
     * the click.
     */
    public static void expoFreeAccess(String courseId, String termId){
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("course_id", courseId);
        customDatas.put("term_id", termId);
        Report.reportExposed("free_access_expo", customDatas, true);
    }


    /**
     * Only non-empty arguments are added, so a missing id leaves its key out instead of sending an
     * empty value. For example, exposurePV("1", "", null, "push") sends just course_id and from
     * under "course_display".
     */
    public static void exposurePV(String courseId, String termId, String source, String from) {
        Map<String, String> customDatas = new HashMap<>();
        if (!TextUtils.isEmpty(courseId)) {
            customDatas.put("course_id", courseId);
        }
        if (!TextUtils.isEmpty(termId)) {
            customDatas.put("term_id", termId);
        }
        if (!TextUtils.isEmpty(source)) {
            customDatas.put("source", source);
        }

        if (!TextUtils.isEmpty(from)) {
            customDatas.put("from", from);
        }

        Report.reportCustomData(courseDisplayEvent, true, -1, customDatas, false);
    }

    /**
     * * 课程签到相关上报
     * @param courseId  课程id
     * @param termId 期课id
     * @param lastPage  上一个页面信息，直接是页面类型
     * @param pos 埋点位置
     * @param bSignSuc 签到结果，true表示签到成功，false 表示签到失败
     */
    public static void reportSignCourse(String courseId, String termId, String lastPage, String pos, boolean bSignSuc) {

        // Unlike exposurePV, all four values are stored even when null or empty.
        Map<String, String> customData = new HashMap<>();
        customData.put("term_id", termId);
        customData.put("course_id", courseId);
        customData.put("pre_path", lastPage);
        customData.put("position", pos);
        // The result picks both the event name and the entry pushed onto UserActionPathReport:
        // "signok" with the success event, "signfaile" with the fail event.
        if (bSignSuc) {
            Report.reportCustomData(signSuccessEvent, true, -1, customData, false);
            UserActionPathReport.pushPath("signok");
        } else {
            Report.reportCustomData(signFailEvent, true, -1, customData, false);
            UserActionPathReport.pushPath("signfaile");
        }

        LogUtils.i("UserActionPathReport", "course last page :" + lastPage);
    }

    /**
     * 点击签到报名上报
     */
    public static void reportClickEvent(Context mContext, String eventName, CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        // Any missing input stops the report, so nothing is sent.
        if (mContext == null || courseInfo == null || termInfo == null) {
            return;
        }

        // The cast requires an Activity; any other Context throws ClassCastException here. The
        // launching Intent's "source" and "from" extras are read from it.
        Intent intent = ((Activity)mContext).getIntent();
        String source = intent.getStringExtra("source");
        String from = intent.getStringExtra("from");

        Map<String, String> customData = new HashMap<>();
        customData.put("course_id", courseInfo.mCourseId);
        customData.put("term_id", termInfo.mTermId);

        // mPrice is divided by 100 as a float, so a price of 1990 is sent as "19.9".
        customData.put("course_fee", String.valueOf(courseInfo.mPrice / 100.0f));

        // Only the sign and pay click events carry pre_path, from and source. Any other event name
        // goes out with just ids and fee. A null eventName throws NullPointerException at this
        // comparison.
        if(eventName.equals(signClickEvent) || eventName.equals(payClickEvent)) {
            String lastPage = UserActionPathReport.getCurrentPathAndAction();
            if(!TextUtils.isEmpty(lastPage)) {
                customData.put(prePathKey, lastPage);
            }
            if (!TextUtils.isEmpty(from)) {
                customData.put("from", from);
            }
            if(!TextUtils.isEmpty(source)) {
                customData.put("source", source);
            }
        }
        Report.reportCustomData(eventName, true, -1, customData, false);
    }

    /**
     * Reports a catalog tree click under the caller's event name. course_fee is divided by 100, so
     * 500 becomes "5.0", and lessonId is sent as its decimal string.
     */
    public static void reportClickTreeNode(String clickEvent, String courseId, String termId, int lessonId, int course_fee) {
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("course_id", courseId);
        customDatas.put("term_id", termId);
        customDatas.put("lesson_id", String.valueOf(lessonId));
        customDatas.put("course_fee", String.valueOf(course_fee / 100.0f));
        Report.reportCustomData(clickEvent, true, -1, customDatas, false);
    }

    /**
     * cancel is sent as "true" or "false".
     */
    public static void reportFavClick(String course_id, String term_id, boolean cancel) {
        Report.customDataBulider()
                .addParam("course_id", course_id)
                .addParam("term_id", term_id)
                .addParam("cancel", String.valueOf(cancel))
                .submit("coursedetail_favor_clk");
    }

    /**
     * Shares position "course" with reportSwitchAccountSuccess. Only the event name tells the two
     * apart.
     */
    public static void reportSwitchAccount(){
        Report.customDataBulider()
                .addParam("position", "course")
                .submit("switch_account");
    }

    public static void reportSwitchAccountSuccess(){
        Report.customDataBulider()
                .addParam("position", "course")
                .submit("switch_account_success");

    }

    /**
     * true maps to appoint_type "apply" and false to "unapply".
     */
    public static void reportBook(boolean bBook){
        Report.customDataBulider()
                .addParam("appoint_type", bBook ? "apply" : "unapply")
                .submit("appointment");
    }

    /**
     * A null taskInfo sends nothing. taskInfo.taskCourseInfo is read without a check, so it must
     * be non-null.
     */
    public static void reportWatchWithoutSign(String position, String course_type, TaskItemInfo taskInfo) {
        if (taskInfo == null) {
            return;
        }
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("position", position);
        customDatas.put("course_type", course_type);
        // Only paystatus 5 gives "yes" and only paytype 1 gives "free"; any other value gives "no"
        // or "pay".
        customDatas.put("sign_or_not", taskInfo.taskCourseInfo.paystatus == 5 ? "yes" : "no");
        customDatas.put("pay_type", taskInfo.taskCourseInfo.paytype == 1 ? "free" : "pay");
        customDatas.put("course_id", taskInfo.courseId);
        customDatas.put("term_id", taskInfo.termID);
        customDatas.put("task_id", taskInfo.taskId);
        Report.reportCustomData("watch_without_sign", true, -1, customDatas, false);
    }


    //#####################自动化上报##################

    //节点kv
    public static final String navMoreEvent = "nav_more";
    public static final String moreShareEvent = "more_share";
    public static final String moreComplaintEvent = "more_complaint";


    /**
     * Reuses the custom data map already on the ReportExtraInfo, or creates one when it is null.
     * It always overwrites platform with "3" and sets testid, then stores the map back so a new
     * map is attached.
     */
    private static void putGuideCustomData(ReportExtraInfo reportExtraInfo, String testId) {
        Map<String, String> customDatas = reportExtraInfo.getCustomDatas();
        if (customDatas == null) {
            customDatas = new HashMap<>();
        }
        customDatas.put("platform", "3");
        customDatas.put("testid", testId);
        reportExtraInfo.setCustomDatas(customDatas);
    }

    /**
     * Nothing is sent when AutoReportMgr has no ReportExtraInfo for this context. Otherwise it
     * sends an "exposure" event for the module, with the guide's platform and testid added.
     */
    public static void reportGuideViewExposureEvent(Context context, String module, String testid) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("exposure");
        reportExtraInfo.setModule(module);
        putGuideCustomData(reportExtraInfo, testid);
        Report.autoReportData(reportExtraInfo);
    }

    /**
     * Same as the guide exposure report, but with the "click" event code.
     */
    public static void reportGuideViewClickEvent(Context context, String module, String testid) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("click");
        reportExtraInfo.setModule(module);
        putGuideCustomData(reportExtraInfo, testid);
        Report.autoReportData(reportExtraInfo);
    }

    /**
     * Plain exposure for a module. Unlike the guide variant, it adds no custom data of its own.
     */
    public static void reportExposureEvent(Context context, String module) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("exposure");
        reportExtraInfo.setModule(module);
        Report.autoReportData(reportExtraInfo);
    }


    /**
     * Overloads the sign-up reportClickEvent but takes a different path: it sends an auto-report
     * "click" for the module instead of a custom-data event.
     */
    public static void reportClickEvent(Context context, String module) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("click");
        reportExtraInfo.setModule(module);
        Report.autoReportData(reportExtraInfo);
    }

    public static final String playlistPlayEvent = "playlist_play";
    public static final String playlistContinueEvent = "playlist_continue";
    public static final String playlistApplyEvent = "playlist_apply";
    public static final String subscribePopEvent = "subscribe_pop";
    public static final String playlistTryEvent = "playlist_try";
    public static final String playlistReplayEvent = "playlist_replay";
    public static final String playlistNextEvent = "playlist_next";

    public static final String listUnfoldEvent = "list_unfold";
    public static final String listFoldEvent = "list_fold";
    public static final String listTaskModule = "list_task";


    public static final String ver2Key = "ver2";
    public static final String ver3Key = "ver3";

    public static final String detailShareEvent = "coursedetail_share";
    public static final String detailImageClickEvent = "coursedetail_imgclk";

    /**
     * Returns true only for an "exposure" whose text was already recorded, and records the text
     * each time it checks. Clicks always return false and are never recorded. For example, the
     * first exposure of "Buy" returns false and the second returns true.
     */
    private static boolean checkExposureOnce(String eventCode, String ver3) {
        boolean result = false;
        if ("exposure".equals(eventCode)) {
            result = exposedIds.contains(ver3);
            exposedIds.add(ver3);
        }
        return result;
    }

    /**
     * Keeps the text after the last newline, or after the last space when there is no newline. For
     * example, "Free\nSign up" gives "Sign up", "Sign up now" gives "now", "Buy" stays "Buy", and
     * null or empty gives "". Text ending in the separator also gives "".
     */
    private static String extractLastSegment(String text) {
        String operateBtn = "";
        if (!TextUtils.isEmpty(text)) {
            int nextSegmentStart = text.lastIndexOf("\n");
            if (nextSegmentStart == -1) {
                nextSegmentStart = text.lastIndexOf(" ");
            }
            if (nextSegmentStart >= 0) {
                operateBtn = text.substring(nextSegmentStart + 1);
            } else {
                operateBtn = text;
            }
        }
        return operateBtn;
    }

    /**
     * Reports a button by the last segment of its label. A null or empty label, a missing
     * ReportExtraInfo, an empty segment, or a repeated exposure each end the call before anything
     * is sent.
     */
    private static void reportOperaBtn(Context context, String eventCode, CharSequence operate, String courseId,
                                       String termId, Boolean ver2) {
        if (operate == null) {
            return;
        }
        String strOperate = operate.toString();

        if (TextUtils.isEmpty(strOperate)) {
            return;
        }

        // The ReportExtraInfo is looked up before the dedupe check. A context with no info
        // therefore returns without recording the text, so a later exposure can still be reported.
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }

        String operateBtn = extractLastSegment(strOperate);

        if (TextUtils.isEmpty(operateBtn)) {
            return;
        }
        // 曝光只做一次上报
        if (checkExposureOnce(eventCode, operateBtn)) {
            return;
        }

        reportExtraInfo.setEventCode(eventCode);
        reportExtraInfo.setModule("btn");
        Map<String, String> customDatas = reportExtraInfo.getCustomDatas();
        if (customDatas == null) {
            customDatas = new HashMap<>();
            reportExtraInfo.setCustomDatas(customDatas);
        }
        // The label segment is sent as ver3; it is also the key used for exposure dedupe.
        customDatas.put("ver3", operateBtn);// 上报具体btn的文本

        if (!TextUtils.isEmpty(courseId)) {
            customDatas.put("courseid", courseId);
        }
        if (!TextUtils.isEmpty(termId)) {
            customDatas.put("agencyid", termId);
        }
        // ver2 has three states: null leaves the key out, true sends "1" and false sends "2".
        if (ver2 != null) {
            customDatas.put("ver2", ver2 ? "1" : "2");
        }

        Report.autoReportData(reportExtraInfo);
    }

    /**
     * Exposure without ids or ver2. It is sent once per distinct label segment until
     * clearCatalogCache runs.
     */
    public static void reportOperaBtnExposureEvent(Context context, CharSequence operate) {
        reportOperaBtn(context, "exposure", operate, null, null, null);
    }

    /**
     * Click without ids or ver2. Clicks are never deduplicated, so every call can send.
     */
    public static void reportOperaBtnClickEvent(Context context, CharSequence operate) {
        reportOperaBtn(context, "click", operate, null, null, null);
    }

    /**
     * Click variant that also sends courseid, agencyid (from termId) and ver2 when they are
     * present.
     */
    public static void reportOperaBtnClickEvent(Context context, CharSequence operate, String courseId, String termId,
                                                Boolean ver2) {
        reportOperaBtn(context, "click", operate, courseId, termId, ver2);
    }


    public static final String viewTaskEvent = "coursedetail_viewtask";
    public static final String catalogTaskOpenEvent = "coursedetail_catalog_taskopen";
    public static final String catalogTaskFoldEvent = "coursedetail_catalog_taskfold";
    public static final String catalogPageDownEvent = "coursedetail_catalog_pagedown";
    public static final String catalogChangeClassEvent = "coursedetail_catalog_changeclass";


    /**
     * Empties both exposure caches, so catalog items and button labels can be exposed again after
     * this call.
     */
    public static void clearCatalogCache() {
        catalogExposureCache.clear();
        exposedIds.clear();
    }

    /**
     * Exposure reports are deduplicated by exposureKey, and an empty key sends nothing. Click
     * reports skip the key entirely.
     */
    private static void reportCatalogEvent(Context context, String module, String exposureKey, String impressionId,
                                           boolean exposure) {

        if (exposure) {
            // 曝光只上报一次
            if (TextUtils.isEmpty(exposureKey)) {
                return;
            }
            if (catalogExposureCache.containsKey(exposureKey)) {
                return;
            }
        }

        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }
        // The key is recorded only after the ReportExtraInfo lookup succeeds, so a failed lookup
        // does not block a later retry for the same item.
        if (exposure) {
            catalogExposureCache.put(exposureKey, "");
        }

        reportExtraInfo.setEventCode(exposure ? "exposure" : "click");
        reportExtraInfo.setModule(module);

        Map<String, String> customDatas = reportExtraInfo.getCustomDatas();
        if (customDatas == null) {
            customDatas = new HashMap<>();
            reportExtraInfo.setCustomDatas(customDatas);
        }

        // impressionid is added only when non-empty. Otherwise the map is attached as it was.
        if (!TextUtils.isEmpty(impressionId)) {
            customDatas.put("impressionid", impressionId);
        }

        Report.autoReportData(reportExtraInfo);
    }

    /**
     * Exposure for one catalog task row under module "list_task", sent at most once per
     * exposureKey.
     */
    public static void reportCatalogItemExposureEvent(Context context, String exposureKey, String impressionId) {
        reportCatalogEvent(context, listTaskModule, exposureKey, impressionId, true);
    }

    /**
     * Click rows pass a null key because dedupe applies only to exposure.
     */
    public static void reportCatalogItemClickEvent(Context context, String impressionId) {
        reportCatalogEvent(context, listTaskModule, null, impressionId, false);
    }

    public static final String navBackEvent = "nav_back";

    /**
     * Here course_fee is sent without dividing by 100, so 1990 is sent as "1990".
     */
    public static void reportRefreshNextPage(String course_id, String term_id, int course_fee) {
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("course_id", course_id);
        customDatas.put("term_id", term_id);
        customDatas.put("course_fee", String.valueOf(course_fee));
        Report.reportCustomData(catalogPageDownEvent, true, -1, customDatas, false);
    }

    /**
     * The fee is divided by 100 for the image click event, so 1990 becomes "19.9".
     */
    public static void reportCoverLayoutClick(String course_id, String term_id, int course_fee) {
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("course_id", course_id);
        customDatas.put("term_id", term_id);
        customDatas.put("course_fee", String.valueOf(course_fee / 100.0f));
        Report.reportCustomData(detailImageClickEvent, true, -1, customDatas, false);
    }

    /**
     * Sent through reportExposed rather than reportCustomData, with the fee divided by 100.
     */
    public static void reportCoursePayLayerDisplay(String course_id, String term_id, int course_fee) {
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("course_id", course_id);
        customDatas.put("term_id", term_id);
        customDatas.put("course_fee", String.valueOf(course_fee / 100.0f));
        Report.reportExposed("coursepay_layer_display", customDatas, true);
    }

    /**
     * The fee is sent undivided, and couponId is stored even when the coupon is null.
     */
    public static void reportCoursePayBuyNow(String course_id, String term_id, String coupon, int course_fee) {
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("course_id", course_id);
        customDatas.put("term_id", term_id);
        customDatas.put("course_fee", String.valueOf(course_fee));
        customDatas.put("couponId", coupon);
        Report.reportCustomData("coursepay_layer_buynow", true, -1, customDatas, false);
    }

    /**
     * Unlike the other reportCustomData calls here, this one passes true as its last argument.
     * position is set to "coursedetail".
     */
    public static void reportCoursePaySuccess(String course_id, String term_id) {
        Map<String, String> customData = new HashMap<>();
        customData.put("term_id", term_id);
        customData.put("course_id", course_id);
        customData.put(positionKey, courseDetailPosition);
        Report.reportCustomData(paySuccessEvent, true, -1, customData, true);
    }

    /**
     * Sent under the generic event name "click". The page and module fields ("course",
     * "screenshot") identify the action, and platform is "3", the same value the guide reports
     * use.
     */
    public static void reportScreenshot(String course_id, String term_id, String task_id) {
        Map<String, String> customData = new HashMap<>();
        customData.put("courseid", course_id);
        customData.put("termid", term_id);
        customData.put("taskid", task_id);
        customData.put("page", "course");
        customData.put("module", "screenshot");
        customData.put("platform", "3");
        Report.reportCustomData("click", true, -1, customData, false);
    }
}
