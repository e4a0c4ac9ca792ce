/*
 * Builds analytics events for the live classroom screen and sends them through three channels.
 * Plain key-value events go through Report.reportCustomData or Report.reportExposed. Events built
 * on the per-Context ReportExtraInfo from AutoReportMgr go through Report.autoReportData. Beacon
 * click and exposure events go through SimpleBeaconReportUtil. The string constants are shared as
 * event codes, module names, page names and parameter keys. Most methods copy the course, term,
 * lesson and task ids from a RequestInfo into a fresh map. reportPageV2 packs extra parameters
 * into one JSON field, and buildCommonParams adds identity, network and timing fields. Every
 * method is static and the class keeps no state between calls.
 */
package com.tencent.edu.module.audiovideo.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.SimpleBeaconReportUtil;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.audiovideo.widget.ClassroomUtils;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EduAVActionReport {

    /**
     * Event codes and module names for the contact entries, page views, exposure and bubbles.
     * reportConsult chooses between the top pair and the bottom pair.
     */
    public final static String topContact = "topcontact";
    public final static String clickTopContact = "click_topcontact";
    public final static String bottomContact = "bottomcontact";
    public final static String clickBottomContact = "click_bottomcontact";
    public final static String pageView = "pageview";
    public final static String exposure = "exposure";
    public final static String bubble = "bubble";
    public final static String clickBubble = "click_bubble";

    /**
     * livePlay is the page name set on every reportPageV2 event, and it is also the fixed page
     * field in reportScreenshot.
     */
    public final static String livePlay = "live_play"; // 直播页面
    public static final String click = "click";
    public static final String introduce = "introduce";
    public static final String closeIntro = "close_intro";
    public static final String lottery = "lottery";
    public static final String closeLottery = "close_lottery";
    public static final String popCard = "popcard";
    public static final String clickPopCard = "click_popcard";
    public static final String fullScreen = "fullscreen";
    public static final String videoLink = "video_link";
    public static final String clickFullScreen = "click_fullscreen";
    public static final String imOnVideo = "im";
    public static final String clickIm = "click_im";
    public static final String clickSend = "click_send";
    public static final String middleContact = "middlecontact";
    public static final String clickMiddleContact = "click_middlecontact";
    public static final String quickChat = "quickchat";
    public static final String clickQuickChat = "click_quickchat";
    public static final String liveShelf = "liveshelf";
    public static final String clickMaterial = "click_material";
    public static final String screenshot = "screenshot";
    public static final String stage = "stage";
    public static final String finish = "finish";
    public static final String quiet = "quiet";
    public static final String minimize = "minimize";
    public static final String oversize = "oversize";
    public static final String previewClose = "preview-close";
    /**
     * Key under which reportPageV2 stores its serialized extra parameters.
     */
    public static final String json = "json";
    public static final String messageTime = "messagetime";
    public static final String messageNumber = "messagenumber";

    // kv 参数
    public static final String preview = "preview";  // 课程预览
    /**
     * Parameter key names. Many methods below write these keys as string literals such as
     * "course_id" rather than through these constants, so changing a constant does not change
     * those payloads.
     */
    public static final String courseId = "course_id";
    public static final String termId = "term_id";
    public static final String taskId = "task_id";
    public static final String lessonId = "lesson_id";

    /**
     * Keys that appear inside the JSON extras of the pop-card and bubble reports.
     */
    public static final String cardType = "cardtype";
    public static final String bubbleType = "bubbletype";
    // 购物车相关参数
    public static final String itemId = "itemid";
    public static final String couponId = "couponid";
    public static final String quickChatBody = "quickchat_body";
    // 横竖屏
    public static final String pageVersion = "pageversion";
    public static final String version2 = "v2";
    public static final String landscape = "landscape";
    public static final String portrait = "portrait";
    public static final String screenZoom = "screenzoom";
    // 竖屏 / 横屏页面
    public static final String livecourseVerticalPlay = "livecourse_vertical_play";
    public static final String livecourseHorizenPlay = "livecourse_horizen_play";
    /**
     * sequence is the key for the phrase index in reportQuickChatClick.
     */
    public static final String sequence = "sequence";
    public static final String success = "success";

    /**
     * 课程报名提交成功后触发
     *
     * @param cId 课程ID
     * @param tId 课程期次ID
     * @param impressionId 有则传
     */
    public static void applyCourse(String cId, String tId, String impressionId) {
        // EVENT_CODE = 'course_on_detail_sign_success'
        Map<String, String> customDatas = new HashMap<>();
        // pre_path is the current action path taken from UserActionPathReport. position and
        // coursetype are fixed values.
        customDatas.put("term_id", tId);
        customDatas.put("course_id", cId);
        customDatas.put("pre_path", UserActionPathReport.getCurrentPathAndAction());
        customDatas.put("position", "coursewatch"); // 固定"coursewatch"
        customDatas.put("coursetype", "live"); // 固定"live"
        // impressionid is added only when it is non-empty, so a null or empty id leaves the key
        // out instead of sending an empty value.
        if (!TextUtils.isEmpty(impressionId)) {
            customDatas.put("impressionid", impressionId);
        }
        // Every reportCustomData call in this class passes the same true, -1L and false arguments
        // around its map.
        Report.reportCustomData("course_on_detail_sign_success", true, -1L, customDatas, false);
    }

    /**
     * Drops the event when request is null. lessonId goes through String.valueOf, while the other
     * ids are copied as they are, so a null courseId, termId or taskId becomes a null value in the
     * map.
     */
    public static void clickReport(String eventCode, RequestInfo request) {
        if (request == null) {
            return;
        }
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("course_id", request.courseId);
        customDatas.put("term_id", request.termId);
        customDatas.put("lesson_id", String.valueOf(request.lessonId));
        customDatas.put("task_id", request.taskId);
        Report.reportCustomData(eventCode, true, -1L, customDatas, false);
    }

    /**
     * Same payload as the RequestInfo clickReport, but sent through Report.reportExposed instead
     * of as a custom event.
     */
    public static void exposedReport(String eventCode, RequestInfo request) {
        if (request == null) {
            return;
        }
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("course_id", request.courseId);
        customDatas.put("term_id", request.termId);
        customDatas.put("lesson_id", String.valueOf(request.lessonId));
        customDatas.put("task_id", request.taskId);
        Report.reportExposed(eventCode, customDatas, true);
    }

    /**
     * Overload that takes the ids directly. Unlike the RequestInfo overloads it has no null guard
     * and always sends.
     */
    public static void clickReport(String eventCode, String courseId, String termId, int lessonId,
            String taskId) {
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("course_id", courseId);
        customDatas.put("term_id", termId);
        customDatas.put("lesson_id", String.valueOf(lessonId));
        customDatas.put("task_id", taskId);
        Report.reportCustomData(eventCode, true, -1L, customDatas, false);
    }

    /**
     * Exposure counterpart of the direct-id clickReport, built from the same four keys.
     */
    public static void exposedReport(String eventCode, String courseId, String termId, int lessonId, String taskId) {
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("course_id", courseId);
        customDatas.put("term_id", termId);
        customDatas.put("lesson_id", String.valueOf(lessonId));
        customDatas.put("task_id", taskId);
        Report.reportExposed(eventCode, customDatas, true);
    }

    // 时间统计,弹层进入退出，点击次数等
    public static void reportCustomData(RequestInfo request, String eventCode) {
        if (request == null) {
            return;
        }
        Report.reportCustomData(eventCode, true, -1L, buildCommonParams(request), false);
    }

    /**
     * Reuses the Context's ReportExtraInfo from AutoReportMgr and overwrites its event code, page
     * and module. If AutoReportMgr has no info for this Context, nothing is reported. The page is
     * always the vertical play page, whatever the orientation.
     */
    public static void reportChangeName(Context context, String eventCode) {
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(context);
        if (info == null) {
            return;
        }
        info.setEventCode(eventCode);
        info.setPage(livecourseVerticalPlay);
        info.setModule("input_name_entry");
        Report.autoReportData(info);
    }

    /**
     * Shortcut that reports with the click event code; the action argument ends up as ver1.
     */
    public static void report(Context context, String module, boolean portrait, String action) {
        report(context, click, module, portrait, action);
    }

    /**
     * The page follows the orientation: portrait true gives "livecourse_vertical_play" and false
     * gives "livecourse_horizen_play". ver1 is written into the info's existing custom map, which
     * is created and attached when absent, so keys already on the info are kept. An empty ver1
     * adds nothing.
     */
    public static void report(Context context, String eventCode, String module, boolean portrait, String ver1) {
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(context);
        if (info == null) {
            return;
        }
        info.setPage(portrait ? livecourseVerticalPlay : livecourseHorizenPlay);
        info.setEventCode(eventCode);
        info.setModule(module);
        if (!TextUtils.isEmpty(ver1)) {
            Map<String, String> customDatas = info.getCustomDatas();
            if (customDatas == null) {
                customDatas = new HashMap<>();
                info.setCustomDatas(customDatas);
            }
            customDatas.put("ver1", ver1);
        }
        Report.autoReportData(info);
    }

    /**
     * Always records a click in the horizontal page's right button group. The action is stored as
     * the info's position, not as a custom key.
     */
    public static void reportHorizen(Context context, String action) {
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(context);
        if (info == null) {
            return;
        }
        info.setEventCode(click);
        info.setPage(livecourseHorizenPlay);
        info.setModule("buttongroup_right");
        info.setPosition(action);
        Report.autoReportData(info);
    }

    /**
     * Orientation picks the page. Module and position are set as given, and the custom data stays
     * whatever the info already carries.
     */
    public static void reportVideoLink(Context context, String eventCode, boolean isLandscape, String module,
                                       String position) {
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(context);
        if (info == null) {
            return;
        }
        info.setEventCode(eventCode);
        if (isLandscape) {
            info.setPage(livecourseHorizenPlay);
        } else {
            info.setPage(livecourseVerticalPlay);
        }
        info.setModule(module);
        info.setPosition(position);
        Report.autoReportData(info);
    }

    /**
     * Unlike the position overload, this replaces the info's custom data with a new map holding
     * only course_id and term_id. request is read directly, so it must be non-null.
     */
    public static void reportVideoLink(Context context, String eventCode, boolean isLandscape, String module,
            RequestInfo request) {
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(context);
        if (info == null) {
            return;
        }
        info.setEventCode(eventCode);
        if (isLandscape) {
            info.setPage(livecourseHorizenPlay);
        } else {
            info.setPage(livecourseVerticalPlay);
        }
        info.setModule(module);
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("course_id", request.courseId);
        customDatas.put("term_id", request.termId);
        info.setCustomDatas(customDatas);
        Report.autoReportData(info);
    }

    /**
     * The module is fixed to "call-invite". position is set only when non-null, so a null keeps
     * the info's previous position.
     */
    public static void reportVideoLinkDialog(Context context, String eventCode, boolean isLandscape, String position,
            boolean yujingEnable, boolean suixingEnable) {
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(context);
        if (info == null) {
            return;
        }
        info.setEventCode(eventCode);
        if (isLandscape) {
            info.setPage(livecourseHorizenPlay);
        } else {
            info.setPage(livecourseVerticalPlay);
        }
        info.setModule("call-invite");
        if (position != null) {
            info.setPosition(position);
        }

        Map<String, String> customDatas = new HashMap<>();

        // Each switch is sent as "2" when enabled and "1" when disabled. For example, yujingEnable
        // true and suixingEnable false send ver1=2 and ver2=1. This map replaces any custom data
        // the info already had.
        customDatas.put("ver1", yujingEnable ? "2" : "1"); // 预警开关
        customDatas.put("ver2", suixingEnable ? "2" : "1"); // 随行开关

        info.setCustomDatas(customDatas);
        Report.autoReportData(info);
    }

    /**
     * displaycourse_id is info.marketCid, the course being shown, while the other keys describe
     * the current classroom; both info and request must be non-null. Because courseId goes through
     * String.valueOf, a null courseId is sent as the text "null" rather than as a null value.
     */
    public static void reportClassMarketClick(ClassroomUtils.MarketCourseInfo info, RequestInfo request) {
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("displaycourse_id", String.valueOf(info.marketCid));
        customDatas.put("course_id", String.valueOf(request.courseId));
        customDatas.put("term_id", request.termId); // 当前课程的期次ID
        customDatas.put("lesson_id", String.valueOf(request.lessonId)); // 当前课节ID
        customDatas.put("task_id", request.taskId); // 当前任务ID

        Report.reportCustomData("course_clk", true, -1L, customDatas, false);
    }

    /**
     * Same payload as reportClassMarketClick, sent under the exposure event code and preceded by
     * an error-level log line.
     */
    public static void reportClassMarketPlay(ClassroomUtils.MarketCourseInfo info, RequestInfo request) {
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("displaycourse_id", String.valueOf(info.marketCid));
        customDatas.put("course_id", String.valueOf(request.courseId));
        customDatas.put("term_id", request.termId); // 当前课程的期次ID
        customDatas.put("lesson_id", String.valueOf(request.lessonId)); // 当前课节ID
        customDatas.put("task_id", request.taskId); // 当前任务ID
        Log.e("reportClassMarket", "reportClassMarket");
        Report.reportCustomData("courseplay_vertical_course_explosure", true, -1L, customDatas, false);
    }

    /**
     * Same market-course payload, reported as the fold event.
     */
    public static void reportCollapse(ClassroomUtils.MarketCourseInfo info, RequestInfo request) {
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("displaycourse_id", String.valueOf(info.marketCid));
        customDatas.put("course_id", String.valueOf(request.courseId));
        customDatas.put("term_id", request.termId); // 当前课程的期次ID
        customDatas.put("lesson_id", String.valueOf(request.lessonId)); // 当前课节ID
        customDatas.put("task_id", request.taskId); // 当前任务ID

        Report.reportCustomData("course_explosure_course_fold", true, -1L, customDatas, false);
    }

    /**
     * Same market-course payload, reported as the unfold event.
     */
    public static void reportExpand(ClassroomUtils.MarketCourseInfo info, RequestInfo request) {
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("displaycourse_id", String.valueOf(info.marketCid));
        customDatas.put("course_id", String.valueOf(request.courseId));
        customDatas.put("term_id", request.termId); // 当前课程的期次ID
        customDatas.put("lesson_id", String.valueOf(request.lessonId)); // 当前课节ID
        customDatas.put("task_id", request.taskId); // 当前任务ID

        Report.reportCustomData("course_explosure_course_unfold", true, -1L, customDatas, false);
    }

    public static void reportInfoDisplay(ClassroomUtils.MarketCourseInfo info, int last, RequestInfo request) {
        Map<String, String> customDatas = new HashMap<>();
        // lastdisplay records which card was shown last: 0 gives "teacher", and any other value,
        // negatives included, gives "course".
        if (last == 0) {
            customDatas.put("lastdisplay", "teacher");
        } else {
            customDatas.put("lastdisplay", "course");
        }
        customDatas.put("displaycourse_id", String.valueOf(info.marketCid));
        customDatas.put("course_id", String.valueOf(request.courseId));
        customDatas.put("term_id", request.termId); // 当前课程的期次ID
        customDatas.put("lesson_id", String.valueOf(request.lessonId)); // 当前课节ID
        customDatas.put("task_id", request.taskId); // 当前任务ID

        Report.reportCustomData("course_explosure_info_swipe", true, -1L, customDatas, false);

    }

    /**
     * Picks the top or bottom names, then sends through reportPageV2 with no extra parameters.
     * isDisplay true sends the "exposure" code; otherwise the matching click code is sent. For
     * example, isTop false with isDisplay false gives event "click_bottomcontact" in module
     * "bottomcontact".
     */
    public static void reportConsult(Context context, boolean isDisplay, RequestInfo info, boolean isTop) {
        String actionStr = clickTopContact;
        String moduleStr = topContact;
        if (!isTop) {
            actionStr = clickBottomContact;
            moduleStr = bottomContact;
        }

        if (isDisplay) {
            reportPageV2(context, EduAVActionReport.exposure, moduleStr, info, null);
        } else {
            reportPageV2(context, actionStr, moduleStr, info, null);
        }
    }

    /**
     * Goes through SimpleBeaconReportUtil instead of Report. portrait selects the page name as in
     * report.
     */
    public static void reportClick(Context context, String action, boolean portrait, String module) {
        SimpleBeaconReportUtil.reportClickEvent(context, action, portrait ? livecourseVerticalPlay :
                livecourseHorizenPlay, module);
    }

    public static void reportExposure(Context context, String action, boolean portrait, String module) {
        SimpleBeaconReportUtil.reportExposureEvent(context, action, portrait ? livecourseVerticalPlay :
                livecourseHorizenPlay, module);
    }

    /**
     * The event code is the action argument. The account id is read at call time and written
     * twice, as uin and obj2. module and action are sent as empty strings. The room, course and
     * term ids go into obj3, ver1 and ver2.
     */
    public static void reportSendMsg(RequestInfo request, String action) {
        if (request == null) {
            return;
        }
        Map<String, String> customDatas = new HashMap<String, String>();
        customDatas.put("uin", AppRunTime.getInstance().getCurrentAccountData().getAssetAccountId()); // 账号id
        customDatas.put("ts", String.valueOf(KernelUtil.currentTimeMillis())); // 时间戳 ms
        customDatas.put("opername", "Edu"); // 固定值
        customDatas.put("module", ""); // 预留字段
        customDatas.put("action", ""); // 预留字段
        customDatas.put("obj1", EduRequestInfoMgr.getInstance().getIpAddress()); // 用户ip
        customDatas.put("obj2", AppRunTime.getInstance().getCurrentAccountData().getAssetAccountId()); // 账号id
        customDatas.put("obj3", String.valueOf(request.roomId)); // 教室id
        customDatas.put("ver1", request.courseId); // 课程id
        customDatas.put("ver2", request.termId); // 课程期次id

        Report.reportCustomData(action, true, -1L, customDatas, false);
    }

    /**
     * Uses the compact keys courseid, termid and taskid instead of the underscored ones, and sends
     * under the generic click code with page, module and platform fixed.
     */
    public static void reportScreenshot(RequestInfo request) {
        if (request == null) {
            return;
        }
        Map<String, String> customDatas = new HashMap<String, String>();
        customDatas.put("courseid", request.courseId); // 课程id
        customDatas.put("termid", request.termId); // 期次id
        customDatas.put("taskid", request.taskId); // taskid
        customDatas.put("page", livePlay); // 固定live_play
        customDatas.put("module", screenshot); // 模块
        customDatas.put("platform", "3"); // 平台

        Report.reportCustomData(click, true, -1L, customDatas, false);
    }

    public static void reportElapse(RequestInfo request, String eventCode, long logTime) {
        if (request == null) {
            return;
        }
        // Hands the common fields and logTime to Report.reportElapse instead of sending a custom
        // event.
        Report.reportElapse(eventCode, buildCommonParams(request), logTime);
    }

    /**
     * 用户停留时长
     */
    public static void reportUserClassTime(RequestInfo request, String event_code, String apply_type, String
            pay_type, long logTime) {
        if (request == null) {
            return;
        }
        // Starts from buildCommonParams, and the four id puts that follow write the same values
        // over the same keys. cost_time is logTime as a decimal string. The caller's apply_type
        // replaces the one that buildCommonParams derived from payStatus.
        Map<String, String> customDatas = buildCommonParams(request);
        customDatas.put("cost_time", String.valueOf(logTime));
        customDatas.put("course_id", request.courseId); // 当前课程ID
        customDatas.put("term_id", request.termId); // 当前课程的期次ID
        customDatas.put("lesson_id", String.valueOf(request.lessonId)); // 当前课节ID
        customDatas.put("task_id", request.taskId); // 当前任务ID
        customDatas.put("apply_type", apply_type);
        customDatas.put("pay_type", pay_type);
        Report.reportCustomData(event_code, true, -1L, customDatas, false);
    }

    /**
     * Same as reportUserClassTime without pay_type, so the payStatus-based apply_type from
     * buildCommonParams is kept.
     */
    public static void reportScreenOrientationElapse(RequestInfo request, String event_code, long logTime) {
        if (request == null) {
            return;
        }
        Map<String, String> customDatas = buildCommonParams(request);
        customDatas.put("cost_time", String.valueOf(logTime));
        customDatas.put("course_id", request.courseId); // 当前课程ID
        customDatas.put("term_id", request.termId); // 当前课程的期次ID
        customDatas.put("lesson_id", String.valueOf(request.lessonId)); // 当前课节ID
        customDatas.put("task_id", request.taskId); // 当前任务ID
        Report.reportCustomData(event_code, true, -1L, customDatas, false);
    }

    public static void reportTeacherOnly(RequestInfo request, String event_code, boolean show_teacher) {
        if (request == null) {
            return;
        }
        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("course_id", request.courseId); // 当前课程ID
        customDatas.put("term_id", request.termId); // 当前课程的期次ID
        customDatas.put("lesson_id", String.valueOf(request.lessonId)); // 当前课节ID
        customDatas.put("task_id", request.taskId); // 当前任务ID
        // String.valueOf turns the flag into "true" or "false".
        customDatas.put("see_teacher", String.valueOf(show_teacher));
        Report.reportCustomData(event_code, true, -1L, customDatas, false);
    }

    public static void reportEnterRoomError(RequestInfo request, String eventCode, int ret_code, String error_form) {
        if (request == null) {
            return;
        }
        // Adds the numeric return code and the error source to the common fields.
        Map<String, String> para = buildCommonParams(request);
        para.put("ret_code", String.valueOf(ret_code));
        para.put("error_from", error_form);
        Report.reportCustomData(eventCode, true, -1L, para, false);
    }

    /**
     * The bubble type number travels inside reportPageV2's JSON extras under bubbletype, not as a
     * top-level key.
     */
    public static void reportBubbleExposure(Context context, RequestInfo requestInfo, int type) {
        Map<String, String> map = new HashMap<>();
        map.put(bubbleType, String.valueOf(type));
        reportPageV2(context, exposure, bubble, requestInfo, map);
    }

    public static void reportBubbleClick(Context context, RequestInfo requestInfo, int type) {
        Map<String, String> map = new HashMap<>();
        map.put(bubbleType, String.valueOf(type));
        reportPageV2(context, clickBubble, bubble, requestInfo, map);
    }

    /**
     * Card type, item id and coupon id travel in the JSON extras. reportMarketConnectClick differs
     * only in its event code.
     */
    public static void reportMarketConnectExposure(Context context, RequestInfo requestInfo, int actionId,
            String couponId, String itemId) {
        Map<String, String> map = new HashMap<>();
        map.put(cardType, String.valueOf(actionId));
        map.put(EduAVActionReport.itemId, itemId);
        map.put(EduAVActionReport.couponId, couponId);
        reportPageV2(context, exposure, EduAVActionReport.popCard, requestInfo, map);
    }

    public static void reportMarketConnectClick(Context context, RequestInfo requestInfo, int actionId,
            String couponId, String itemId) {
        Map<String, String> map = new HashMap<>();
        map.put(cardType, String.valueOf(actionId));
        map.put(EduAVActionReport.itemId, itemId);
        map.put(EduAVActionReport.couponId, couponId);
        reportPageV2(context, clickPopCard, popCard, requestInfo, map);
    }

    /**
     * Page-view event with a null module, so reportPageV2 leaves the info's module as it was.
     * screenzoom records the orientation.
     */
    public static void reportExposureLivePage(Context context, RequestInfo requestInfo, boolean isLandscape) {
        Map<String, String> map = new HashMap<>();
        if (isLandscape) {
            map.put(screenZoom, landscape); // 屏幕横屏
        } else {
            map.put(screenZoom, portrait); // 屏幕竖直
        }
        reportPageV2(context, pageView, null, requestInfo, map);
    }

    public static void reportQuickChatExposure(Context context, RequestInfo requestInfo) {
        reportPageV2(context, exposure, quickChat, requestInfo, null);
    }

    /**
     * The phrase text and its sequence number, as a decimal string, go into the JSON extras.
     */
    public static void reportQuickChatClick(Context context, RequestInfo requestInfo, int sequence,
                                            String quickChatBody) {
        Map<String, String> map = new HashMap<>();
        map.put(EduAVActionReport.quickChatBody, quickChatBody); // 短语内容
        map.put(EduAVActionReport.sequence, String.valueOf(sequence)); //短语序号
        reportPageV2(context, clickQuickChat, quickChat, requestInfo, map);
    }

    /**
     * The cart material click and the introduce, full-screen and middle-contact reports below are
     * thin reportPageV2 calls with no extra parameters.
     */
    public static void reportCartMaterialClick(Context context, RequestInfo requestInfo) {
        reportPageV2(context, clickMaterial, liveShelf, requestInfo, null);
    }

    public static void reportIntroduceExposure(Context context, RequestInfo requestInfo) {
        reportPageV2(context, exposure, introduce, requestInfo, null);
    }

    public static void reportIntroduceCloseClick(Context context, RequestInfo requestInfo) {
        reportPageV2(context, closeIntro, introduce, requestInfo, null);
    }

    public static void reportFullScreenClick(Context context, RequestInfo requestInfo) {
        reportPageV2(context, clickFullScreen, fullScreen, requestInfo, null);
    }

    public static void reportMiddleExposure(Context context, RequestInfo requestInfo) {
        reportPageV2(context, exposure, middleContact, requestInfo, null);
    }

    public static void reportMiddleClick(Context context, RequestInfo requestInfo) {
        reportPageV2(context, clickMiddleContact, middleContact, requestInfo, null);
    }

    /**
     * @param context       上下文
     * @param action        事件code
     * @param module        模块
     * @param customParams 自定义参数
     */
    public static void reportPageV2(Context context, String action, String module, RequestInfo requestInfo,
            Map<String, String> customParams) {
        // Without a ReportExtraInfo from AutoReportMgr for this Context, the event is dropped.
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(context);
        if (info == null) {
            return;
        }
        info.setEventCode(action);
        // The page is always live_play, whatever the orientation. module is set only when
        // non-empty; otherwise the info keeps its previous module.
        info.setPage(livePlay);
        if (!TextUtils.isEmpty(module)) {
            info.setModule(module);
        }
        // A null map is replaced so that pageversion can still be added. A map passed in by the
        // caller is modified in place and gains pageversion=v2 unless it already holds a
        // pageversion.
        if (customParams == null) {
            customParams = new HashMap<>();
        }
        if (!customParams.containsKey(pageVersion)) {
            customParams.put(pageVersion, version2);
        }
        // All extras are serialized into one JSON string. For example, a map holding bubbletype
        // "3" becomes an object such as {"bubbletype":"3","pageversion":"v2"} and is stored under
        // the json key.
        JSONObject jsonObject = new JSONObject(customParams);

        // The outgoing custom map is new and replaces the info's previous custom data. course_id
        // is the empty string when requestInfo is null.
        Map<String, String> map = new HashMap<>();
        map.put("course_id", requestInfo == null ? "" : requestInfo.courseId);
        map.put(json, jsonObject.toString()); // json 结构，用来放置新增参数
        // impressionid is sent only when the request carries a non-empty one.
        if (requestInfo != null && !TextUtils.isEmpty(requestInfo.impressionId)) {
            map.put("impressionid", requestInfo.impressionId);
        }
        info.setCustomDatas(map);
        Report.autoReportData(info);
    }

    /**
     * 构造上报的公共字段
     */
    private static Map<String, String> buildCommonParams(RequestInfo requestInfo) {
        Map<String, String> customDatas = new HashMap<>();
        // A null input returns an empty map, so callers can still add keys to it.
        if (requestInfo == null) {
            return customDatas;
        }
        // uid, ip, network type and timestamp are read at call time, so two reports built at
        // different moments can differ in these fields.
        customDatas.put("uid", MiscUtils.getSelfUin());
        customDatas.put("ip", EduRequestInfoMgr.getInstance().getIpAddress());
        customDatas.put("network", String.valueOf(NetworkUtil.getNetworkType()));
        customDatas.put("timestamp", String.valueOf(KernelUtil.currentTimeMillis()));

        customDatas.put("course_id", requestInfo.courseId); // 当前课程的课程ID
        customDatas.put("term_id", requestInfo.termId); // 当前课程的期次ID
        customDatas.put("lesson_id", String.valueOf(requestInfo.lessonId)); // 当前课节ID
        customDatas.put("task_id", requestInfo.taskId); // 当前任务ID

        // apply_type is "1" when payStatus equals 5 and "0" for every other value.
        customDatas.put("apply_type", String.valueOf(requestInfo.payStatus == 5 ? 1 :
                0)); // 学习类型

        // wns_code takes the last WNS error code from CSMessageImp, and net_break_time takes the
        // last network change time from NetworkState, both as decimal strings.
        customDatas.put("wns_code", String.valueOf(CSMessageImp.getLastWNSErrorCodeinLast5S())); // 最近有没有遇到wns错误码
        customDatas.put("net_break_time", String.valueOf(NetworkState.getLastTimeNetChangeSec()));  // 网络切换时间
        return customDatas;
    }

}
