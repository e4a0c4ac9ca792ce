/*
 * Turns the lifecycle of many course-related CGI requests into report events: each request has a
 * start, a success and an error entry point that callers invoke around the network call. Most
 * entry points read a result code and message from the response head when both the response and
 * its head are non-null, fall back to 0 and null otherwise, and forward them with an optional JSON
 * extra string built by small Gson helpers or by string concatenation. Five request kinds send
 * their start and error events through reportAbnormal with paired numeric codes, and
 * reportAbnormal drops events while developer debugging is on. Their successes, and every event of
 * the other request kinds, go straight to ReportDcLogController.reportCgiRealTime. The class holds
 * no mutable state; every member is a static constant or a static method.
 */
package com.tencent.edu.module.report;

import com.google.gson.JsonObject;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.pbcoursecurrentlessonofterm.pbcoursecurrentlessonofterm;
import com.tencent.pbcoursediscountinfo.PbCourseDiscountInfo;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.pbcoursepackage.PbCoursePackage;
import com.tencent.pbcoursepricing.PbCoursePricing;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;
import com.tencent.pbhomework.PbGetA2Ticket;
import com.tencent.pbhomework.PbHomework;
import com.tencent.pbuserschedule.PbUserSchedule;
import com.tencent.pbuserstudystats.PbUserStudyStats;

/**
 * Reports start / success / error events of course related CGI requests.
 */

public class CourseMonitor {
    /**
     * Log tag shared by every LogUtils call in this class, so filtering on it shows all request
     * and failure traces together.
     */
    private static final String logTag = "edu_CourseMonitor";

    /**
     * Start and fail codes come in pairs, one pair per request kind that goes through
     * reportAbnormal; each is passed as reportAbnormal's first argument, so the start and failure
     * events of one CGI can be told apart.
     */
    private static final int scheduleListStartCode = 2782832;
    private static final int scheduleListFailCode = 2782833;

    private static final int courseDetailStartCode = 2782834;
    private static final int courseDetailFailCode = 2782835;

    private static final int courseTaskListStartCode = 2782836;
    private static final int courseTaskListFailCode = 2782837;

    private static final int courseTermStartCode = 2782838;
    private static final int courseTermFailCode = 2782839;

    /**
     * Unlike the four pairs above, this fail code is not the start code plus one, so never compute
     * one code from the other.
     */
    private static final int studyStatsStartCode = 2837454;
    private static final int studyStatsFailCode = 2837466;

    /**
     * Sent with every schedule list event; start, success and error must use the same name for the
     * three events to line up under one CGI.
     */
    private static final String scheduleListCgi = "GetUserScheduleList";
    /**
     * Start event: no response exists yet, so both codes are 0 and both messages null, "StudyPlan"
     * fills the userType slot and the value is "start".
     */
    public static void getUserScheduleListRequest() {
        reportAbnormal(scheduleListStartCode, scheduleListCgi, 0, null, 0, null, null, null, "StudyPlan", "start");
        LogUtils.v(logTag, "studyRecordReq");
    }

    /**
     * pageSize, count and pageType go only into the JSON extra; retCode and errMsg are the
     * caller's own result and are reported beside the head values.
     */
    public static void getUserScheduleListSuccess(int pageSize, int count, int pageType, int retCode, String errMsg,
                                                    PbUserSchedule.GetUserScheduleListRsp rsp) {
        int httpCode = 0;
        String httpMsg = null;
        // Both the response and its head must be non-null before reading; otherwise the event
        // carries code 0 and a null message, the same as a call with no response at all.
        if (rsp != null && rsp.head != null) {
            httpCode = rsp.head.uint32_result.get();
            httpMsg = rsp.head.string_err_msg.get();
        }

        // Success bypasses reportAbnormal, so it is sent even while developer debugging is on,
        // unlike this CGI's start and error events.
        ReportDcLogController.reportCgiRealTime("StudyPlan", scheduleListCgi, null,
                                                httpCode, httpMsg,
                                                retCode, errMsg,
                                                0, null, null, "success", buildScheduleListExtra(pageSize, count, pageType));
    }

    public static void getUserScheduleListError(int retCode, String errMsg, PbUserSchedule.GetUserScheduleListRsp rsp) {
        int httpCode = 0;
        String httpMsg = null;
        if (rsp != null && rsp.head != null) {
            httpCode = rsp.head.uint32_result.get();
            httpMsg = rsp.head.string_err_msg.get();
        }

        // The caller's errMsg is passed unchanged; this CGI has no course, so there is no courseId
        // prefix as in the course failure messages below.
        reportAbnormal(scheduleListFailCode, scheduleListCgi,
                       retCode, errMsg,
                       httpCode, httpMsg,
                       null, null, "StudyPlan", "error");
    }

    /**
     * Example: pageSize 20, count 5, pageType 1 gives {"page":20,"count":5,"tab":1}; the page size
     * is stored under the key "page" and the page type under "tab".
     */
    private static String buildScheduleListExtra(int pageSize, int count, int pageType) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", pageSize);
        jsonObject.addProperty("count", count);
        jsonObject.addProperty("tab", pageType);
        return jsonObject.toString();
    }

    /**
     * CGI name shared by the three course detail events below.
     */
    private static final String mixSingleCourseCgi = "MixSingleCourseInfo";

    public static void courseDetailReq(String dataFrom, String courseId, String userType) {
        // The errorMsg slot carries courseId, code and message joined by underscores; at start the
        // code is 0 and the message null, so course "1001" gives "1001_0_null", because string
        // concatenation writes null literally.
        reportAbnormal(courseDetailStartCode, mixSingleCourseCgi, 0, courseId + "_" + 0 + "_" + null, 0, null,
                       dataFrom, courseId, userType, "start");
        LogUtils.v(logTag, "courseDetailReq");
    }

    /**
     * Two results are reported side by side: the head result code and message from rsp, and the
     * errorCode and errorMsg the caller supplies.
     */
    public static void courseDetailFail(String dataFrom, String courseId, int errorCode, String errorMsg,
                                        PbCourseInfo.MixSingleCourseInfoRsp rsp, String userType) {
        int httpCode = 0;
        String httpMsg = null;
        if (rsp != null && rsp.head != null) {
            httpCode = rsp.head.uint32_result.get();
            httpMsg = rsp.head.string_err_msg.get();
        }
        // Worked case: courseId "1001", errorCode 500, errorMsg "timeout" gives
        // "1001_500_timeout"; errorCode is also passed on its own in the code slot.
        reportAbnormal(courseDetailFailCode, mixSingleCourseCgi, errorCode, courseId + "_" + errorCode + "_" + errorMsg,
                       httpCode, httpMsg, dataFrom, courseId, userType, "error");
        LogUtils.v(logTag, "courseDetailFail.courseId:" + courseId + ",errorCode:" + httpCode + ",errorMsg:"
                + httpMsg);
    }


    /**
     * userType fills the leading slot that other success calls fill with a fixed label such as
     * "StudyPlan"; dataFrom and courseId get their own slots, and no extra is sent.
     */
    public static void courseDetailSuccess(String dataFrom, String courseId, int errorCode, String errorMsg,
                                           PbCourseInfo.MixSingleCourseInfoRsp response, String userType) {
        int httpCode = 0;
        String httpMsg = null;
        if (response != null && response.head != null) {
            httpCode = response.head.uint32_result.get();
            httpMsg = response.head.string_err_msg.get();
        }

        ReportDcLogController.reportCgiRealTime(userType, mixSingleCourseCgi, null,
                                                httpCode, httpMsg, errorCode, errorMsg,
                                                0, dataFrom, courseId, "success", null);
    }

    /**
     * CGI name shared by the three task list events below.
     */
    private static final String courseTaskListCgi = "CourseTaskList";

    /**
     * Uses the same courseId_code_message scheme as the course detail start, so course "1001"
     * again yields "1001_0_null" in the message slot.
     */
    public static void courseTaskListReq(String dataFrom, String courseId, String userType) {
        reportAbnormal(courseTaskListStartCode, courseTaskListCgi, 0, courseId + "_" + 0 + "_" + null, 0, null,
                       dataFrom, courseId, userType, "start");
        LogUtils.v(logTag, "courseTaskListReq.courseId:" + courseId + ",termId:" + dataFrom);
    }

    /**
     * Same shape as courseDetailFail: head values come from rsp when it and its head exist, and
     * errorCode and errorMsg come from the caller.
     */
    public static void courseTaskListFail(String dataFrom, String courseId, int errorCode, String errorMsg,
                                          Pbcoursetasklist.CourseTaskListRsp rsp, String userType) {
        int httpCode = 0;
        String httpMsg = null;
        if (rsp != null && rsp.head != null) {
            httpCode = rsp.head.uint32_result.get();
            httpMsg = rsp.head.string_err_msg.get();
        }
        // Keeps the courseId_errorCode_errorMsg format of course detail failures, so both CGIs put
        // the same kind of text in the message slot.
        reportAbnormal(courseTaskListFailCode, courseTaskListCgi, errorCode, courseId + "_" + errorCode + "_" + errorMsg,
                       httpCode, httpMsg, dataFrom, courseId, userType, "error");
        LogUtils.v(logTag, "courseTaskListFail.courseId:" + courseId + ",termId:" + dataFrom + ",errorCode:" + errorCode + ",errorMsg:" + errorMsg);
    }


    /**
     * Sent through reportCgiRealTime, with userType as the leading label and no extra, matching
     * courseDetailSuccess.
     */
    public static void courseTaskListSuccess(String dataFrom, String courseId, int errorCode, String errorMsg,
                                             Pbcoursetasklist.CourseTaskListRsp response, String userType) {
        int httpCode = 0;
        String httpMsg = null;
        if (response != null && response.head != null) {
            httpCode = response.head.uint32_result.get();
            httpMsg = response.head.string_err_msg.get();
        }

        ReportDcLogController.reportCgiRealTime(userType, courseTaskListCgi, null,
                                                httpCode, httpMsg, errorCode, errorMsg,
                                                0, dataFrom, courseId, "success", null);
    }

    /**
     * CGI name shared by the three term lesson events below.
     */
    private static final String courseTermCgi = "MixCourseCurrentLessonOfTerm";
    public static void courseTermReq(String dataFrom, String courseId, String userType) {
        reportAbnormal(courseTermStartCode, courseTermCgi, 0, courseId + "_" + 0 + "_" + null, 0, null,
                       dataFrom, courseId, userType, "start");
        // Logs at debug level through LogUtils.d, where the other request methods log at verbose
        // level through LogUtils.v.
        LogUtils.d(logTag, "courseTermReq.courseId:" + courseId + ",termId:" + dataFrom);
    }

    /**
     * Here userType comes before the response, unlike courseDetailFail and courseTaskListFail, so
     * check the argument order at each call site when changing this signature.
     */
    public static void courseTermFail(String dataFrom, String courseId, int errorCode, String errorMsg,
                                      String userType, pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp rsp) {
        int httpCode = 0;
        String httpMsg = null;
        if (rsp != null && rsp.head != null) {
            httpCode = rsp.head.uint32_result.get();
            httpMsg = rsp.head.string_err_msg.get();
        }
        // Message slot example: course "1001", errorCode 2, errorMsg "busy" gives "1001_2_busy".
        reportAbnormal(courseTermFailCode, courseTermCgi, errorCode, courseId + "_" + errorCode + "_" + errorMsg,
                       httpCode, httpMsg,
                       dataFrom, courseId, userType, "error");
        LogUtils.d(logTag, "courseTermFail.courseId:" + courseId + ",termId:" + dataFrom + ",errorCode:" + errorCode + ",errorMsg:" + errorMsg);
    }


    /**
     * Same argument order as courseTermFail, with userType before the response; the event is a
     * success with no extra.
     */
    public static void courseTermSuccess(String dataFrom, String courseId, int errorCode, String errorMsg,
                                         String userType, pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp response) {
        int httpCode = 0;
        String httpMsg = null;
        if (response != null && response.head != null) {
            httpCode = response.head.uint32_result.get();
            httpMsg = response.head.string_err_msg.get();
        }
        ReportDcLogController.reportCgiRealTime(userType, courseTermCgi, null,
                                                httpCode, httpMsg, errorCode, errorMsg,
                                                0, dataFrom, courseId, "success", null);
    }

    /**
     * CGI name shared by the three study stats events below.
     */
    private static final String studyStatsCgi = "GetUserStudyStats";

    /**
     * There is no course context, so dataFrom, courseId and the message slot are all null; only
     * userType and the start code identify the event.
     */
    public static void studyStatsReq(String userType) {
        reportAbnormal(studyStatsStartCode, studyStatsCgi, 0, null, 0, null,
                       null, null, userType, "start");
        LogUtils.v(logTag, "studyStatsReq");
    }

    public static void studyStatsFail(int errorCode, String errorMsg, String userType,
                                      PbUserStudyStats.GetUserStudyStatsRsp rsp) {
        int httpCode = 0;
        String httpMsg = null;
        if (rsp != null && rsp.head != null) {
            httpCode = rsp.head.uint32_result.get();
            httpMsg = rsp.head.string_err_msg.get();
        }
        // Unlike the course failures, errorMsg is passed as given, with no courseId prefix.
        reportAbnormal(studyStatsFailCode, studyStatsCgi, errorCode, errorMsg,
                       httpCode, httpMsg,
                       null, null, userType, "error");
        LogUtils.v(logTag, "studyStatsFail.errorCode:" + errorCode + ",errorMsg:" + errorMsg);
    }


    /**
     * Takes no userType and always reports the fixed "StudyPlan" label, while the start and fail
     * events report the caller's userType.
     */
    public static void studyStatsSuccess(int errorCode, String errorMsg, PbUserStudyStats.GetUserStudyStatsRsp response) {
        int httpCode = 0;
        String httpMsg = null;
        if (response != null && response.head != null) {
            httpCode = response.head.uint32_result.get();
            httpMsg = response.head.string_err_msg.get();
        }
        ReportDcLogController.reportCgiRealTime("StudyPlan", studyStatsCgi, null,
                                                httpCode, httpMsg, errorCode, errorMsg,
                                                0, null, null, "success", null);
    }

    public static final String loginTypeWx = "WX";
    public static final String loginTypeQq = "QQ";
    private static final String getA2TicketCgi = "GetA2Ticket";

    /**
     * Every A2 ticket event goes through reportCgiRealTime, so none is dropped during developer
     * debugging; userType is sent in the third slot, which the other CGIs leave null, under the
     * "CourseTask" label.
     */
    public static void fetchA2TicketRequest(String userType) {
        ReportDcLogController.reportCgiRealTime("CourseTask", getA2TicketCgi, userType,
                                                0, null, 0, null, 0, null, null, "start", null);
    }


    /**
     * Head code and message come from response when it and its head exist, otherwise 0 and null.
     */
    public static void fetchA2TicketSuccess(String userType, int errorCode, String errorMsg,
                                            PbGetA2Ticket.GetA2TicketRsp response) {
        int httpCode = 0;
        String httpMsg = null;
        if (response != null && response.head != null) {
            httpCode = response.head.uint32_result.get();
            httpMsg = response.head.string_err_msg.get();
        }
        ReportDcLogController.reportCgiRealTime("CourseTask", getA2TicketCgi, userType,
                                                httpCode, httpMsg, errorCode, errorMsg,
                                                0, null, null, "success", null);
    }

    /**
     * Identical to fetchA2TicketSuccess except that the reported value is "error".
     */
    public static void fetchA2TicketError(String userType, int errorCode, String errorMsg,
                                          PbGetA2Ticket.GetA2TicketRsp response) {
        int httpCode = 0;
        String httpMsg = null;
        if (response != null && response.head != null) {
            httpCode = response.head.uint32_result.get();
            httpMsg = response.head.string_err_msg.get();
        }
        ReportDcLogController.reportCgiRealTime("CourseTask", getA2TicketCgi, userType,
                                                httpCode, httpMsg, errorCode, errorMsg,
                                                0, null, null, "error", null);
    }

    private static final String updateApplyStatsCgi = "UpdateUsrApplyStats2Redis";
    /**
     * The extra is built by concatenation, so the pkgId text is written unquoted: "12" gives
     * {"pkgId":12}; success and error build it the same way, so all three events carry the same
     * extra.
     */
    public static void updateUserApplyStatsRequest(String dataFrom, String courseId, String pkgId) {
        ReportDcLogController.reportCgiRealTime("StudyPlan", updateApplyStatsCgi, null,
                                                0, null, 0, null, 0, dataFrom, courseId, "start",
                                                "{\"pkgId\":" + pkgId + "}");
    }
    /**
     * Both the head result and the caller's errorCode and errorMsg are reported, together with
     * dataFrom and courseId.
     */
    public static void updateUserApplyStatsSuccess(String dataFrom, String courseId, String pkgId, int errorCode, String errorMsg,
                                                   PbUserSchedule.UpdateUsrApplyStats2RedisRsp rsp) {
        int httpCode = 0;
        String httpMsg = null;
        if (rsp != null && rsp.head != null) {
            httpCode = rsp.head.uint32_result.get();
            httpMsg = rsp.head.string_err_msg.get();
        }
        ReportDcLogController.reportCgiRealTime("StudyPlan", updateApplyStatsCgi, null,
                                                httpCode, httpMsg, errorCode, errorMsg,
                                                0, dataFrom, courseId, "success",
                                                "{\"pkgId\":" + pkgId + "}");
    }

    /**
     * Differs from the success method only in the value "error".
     */
    public static void updateUserApplyStatsError(String dataFrom, String courseId, String pkgId, int errorCode, String errorMsg,
                                                 PbUserSchedule.UpdateUsrApplyStats2RedisRsp rsp) {
        int httpCode = 0;
        String httpMsg = null;
        if (rsp != null && rsp.head != null) {
            httpCode = rsp.head.uint32_result.get();
            httpMsg = rsp.head.string_err_msg.get();
        }
        ReportDcLogController.reportCgiRealTime("StudyPlan", updateApplyStatsCgi, null,
                                                httpCode, httpMsg, errorCode, errorMsg,
                                                0, dataFrom, courseId, "error",
                                                "{\"pkgId\":" + pkgId + "}");
    }

    private static final String getAllDiscountCgi = "GetAllDiscount";
    /**
     * pkgId is a long here, so 42 gives the extra {"pkgId":42}.
     */
    public static void getAllDiscountRequest(String dataFrom, String courseId, long pkgId) {
        ReportDcLogController.reportCgiRealTime("CourseDetail", getAllDiscountCgi, null,
                                                0, null, 0, null, 0, dataFrom, courseId, "start", "{\"pkgId\":" + pkgId + "}");

    }
    /**
     * Reads head code and message only when rsp and its head exist; otherwise 0 and null go out.
     */
    public static void getAllDiscountSuccess(String dataFrom, String courseId, long pkgId, int errorCode, String errorMsg,
                                             PbCourseDiscountInfo.GetALlDiscountRsp rsp) {
        int httpCode = 0;
        String httpMsg = null;
        if (rsp != null && rsp.head != null) {
            httpCode = rsp.head.uint32_result.get();
            httpMsg = rsp.head.string_err_msg.get();
        }

        ReportDcLogController.reportCgiRealTime("CourseDetail", getAllDiscountCgi, null,
                                                httpCode, httpMsg, errorCode, errorMsg,
                                                0, dataFrom, courseId, "success", "{\"pkgId\":" + pkgId + "}");
    }

    /**
     * Same fields as the success event, with value "error".
     */
    public static void getAllDiscountError(String dataFrom, String courseId, long pkgId, int errorCode, String errorMsg,
                                           PbCourseDiscountInfo.GetALlDiscountRsp rsp) {
        int httpCode = 0;
        String httpMsg = null;
        if (rsp != null && rsp.head != null) {
            httpCode = rsp.head.uint32_result.get();
            httpMsg = rsp.head.string_err_msg.get();
        }

        ReportDcLogController.reportCgiRealTime("CourseDetail", getAllDiscountCgi, null,
                                                httpCode, httpMsg, errorCode, errorMsg,
                                                0, dataFrom, courseId, "error", "{\"pkgId\":" + pkgId + "}");
    }

    private static final String initBargainCgi = "UserInitiateBargain";
    /**
     * actId is concatenated into the extra: 5 gives {"actId":5}.
     */
    public static void initBargainRequest(String dataFrom, String courseId, long actId) {
        ReportDcLogController.reportCgiRealTime("CourseDetail", initBargainCgi, null,
                                                0, null, 0, null, 0, dataFrom, courseId, "start", "{\"actId\":" + actId + "}");
    }

    /**
     * There is no response object; the caller's errorCode and errorMsg fill the head code and
     * message slots, and the business code slot stays 0.
     */
    public static void initBargainSuccess(String dataFrom, String courseId, long actId, int errorCode, String errorMsg) {
        ReportDcLogController.reportCgiRealTime("CourseDetail", initBargainCgi, null,
                                                errorCode, errorMsg, 0, null, 0, dataFrom, courseId, "success", "{\"actId\":" + actId + "}");
    }

    /**
     * errorMsg comes before errorCode in this signature; errorCode and retMsg fill the head code
     * and message slots, and errorMsg goes to the business message slot with code 0.
     */
    public static void initBargainError(String dataFrom, String courseId, long actId, String errorMsg, int errorCode, String retMsg) {
        ReportDcLogController.reportCgiRealTime("CourseDetail", initBargainCgi, null,
                                                errorCode, retMsg, 0, errorMsg, 0, dataFrom, courseId, "error", "{\"actId\":" + actId + "}");
    }

    private static final String multiPricingCgi = "MultiPricing";
    /**
     * The extra comes from buildMultiPricingExtra, and the success and error events rebuild it the
     * same way.
     */
    public static void multiPricingRequest(String dataFrom, String courseId, String pkgId, String agencyId) {
        ReportDcLogController.reportCgiRealTime("CourseDetail", multiPricingCgi, null,
                                                0, null, 0, null, 0, dataFrom, courseId, "start",
                                                buildMultiPricingExtra(pkgId, agencyId));
    }

    /**
     * Head values come from rsp when it and its head exist; caller codes are reported beside them.
     */
    public static void multiPricingSuccess(String dataFrom, String courseId, String pkgId, String agencyId, int errorCode,
                                           String errorMsg, PbCoursePricing.PricingRsp rsp) {
        int httpCode = 0;
        String httpMsg = null;
        if (rsp != null && rsp.head != null) {
            httpCode = rsp.head.uint32_result.get();
            httpMsg = rsp.head.string_err_msg.get();
        }
        ReportDcLogController.reportCgiRealTime("CourseDetail", multiPricingCgi, null,
                                                httpCode, httpMsg, errorCode, errorMsg,
                                                0, dataFrom, courseId, "success",
                                                buildMultiPricingExtra(pkgId, agencyId));
    }

    public static void multiPricingError(String dataFrom, String courseId, String pkgId, String agencyId, int errorCode,
                                         String errorMsg, PbCoursePricing.PricingRsp rsp) {
        int httpCode = 0;
        String httpMsg = null;
        if (rsp != null && rsp.head != null) {
            httpCode = rsp.head.uint32_result.get();
            httpMsg = rsp.head.string_err_msg.get();
        }
        ReportDcLogController.reportCgiRealTime("CourseDetail", multiPricingCgi, null,
                                                httpCode, httpMsg, errorCode, errorMsg,
                                                0, dataFrom, courseId, "error",
                                                buildMultiPricingExtra(pkgId, agencyId));
    }

    /**
     * Gson quotes string properties: pkgId "12" and agencyId "34" give
     * {"pkgId":"12","agencyId":"34"}, whereas the concatenated pkgId extras above leave the value
     * unquoted.
     */
    private static String buildMultiPricingExtra(String pkgId, String agencyId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pkgId", pkgId);
        jsonObject.addProperty("agencyId", agencyId);

        return jsonObject.toString();
    }

    private static final String coursePackageDetailCgi = "GetCoursePackageDetailExtInfo";
    /**
     * pkgId is an int and fills the courseId slot as its decimal text, with dataFrom null: 7 gives
     * courseId "7" and extra {"pkgId":7}.
     */
    public static void getCoursePackageDetailRequest(int pkgId) {
        ReportDcLogController.reportCgiRealTime("CourseDetail", coursePackageDetailCgi, null,
                                                0, null, 0, null, 0, null,
                                                pkgId + "", "start", "{\"pkgId\":" + pkgId + "}");
    }

    /**
     * This response keeps its code and message at top level, not in a head, so only rsp itself is
     * null-checked; the business message slot is null because no message is passed in.
     */
    public static void getCoursePackageDetailSuccess(int pkgId, int errorCode, PbCoursePackage.GetCoursePackageDetailExtInfoRsp rsp) {
        int httpCode = 0;
        String httpMsg = null;
        if (rsp != null) {
            httpCode = rsp.uint32_retCode.get();
            httpMsg = rsp.string_errMsg.get();
        }
        ReportDcLogController.reportCgiRealTime("CourseDetail", coursePackageDetailCgi, null,
                                                httpCode, httpMsg, errorCode, null,
                                                0, null, pkgId + "", "success", "{\"pkgId\":" + pkgId + "}");
    }

    /**
     * Reads the same top-level fields as the success method and adds the caller's errorMsg.
     */
    public static void getCoursePackageDetailError(int pkgId, int errorCode, String errorMsg,
                                                   PbCoursePackage.GetCoursePackageDetailExtInfoRsp rsp) {
        int httpCode = 0;
        String httpMsg = null;
        if (rsp != null) {
            httpCode = rsp.uint32_retCode.get();
            httpMsg = rsp.string_errMsg.get();
        }
        ReportDcLogController.reportCgiRealTime("CourseDetail", coursePackageDetailCgi, null,
                                                httpCode, httpMsg, errorCode, errorMsg,
                                                0, null, pkgId + "",
                                                "error", "{\"pkgId\":" + pkgId + "}");
    }

    private static final String generateUrlCgi = "GenerateUrl";
    /**
     * The long courseId is turned into text with + "", so 1001 becomes "1001" in the courseId
     * slot.
     */
    public static void generateUrlRequest(String dataFrom, long courseId, long pkgId, long agencyId, int distributeType) {
        ReportDcLogController.reportCgiRealTime("CourseDetail", generateUrlCgi, null,
                                                0, null, 0, null, 0, dataFrom,
                                                courseId + "", "start", buildGenerateUrlExtra(pkgId, agencyId, distributeType));
    }

    /**
     * GenerateUrlRsp carries retCode and errMsg directly, so only a null rsp leads to code 0 and a
     * null message.
     */
    public static void generateUrlSuccess(String dataFrom, long courseId, long pkgId, long agencyId, int distributeType, int errorCode,
                                          String errorMsg, PbCourseInfo.GenerateUrlRsp rsp) {
        int httpCode = 0;
        String httpMsg = null;
        if (rsp != null) {
            httpCode = rsp.retCode.get();
            httpMsg = rsp.errMsg.get();
        }
        ReportDcLogController.reportCgiRealTime("CourseDetail", generateUrlCgi, null,
                                                httpCode, httpMsg, errorCode, errorMsg,
                                                0, dataFrom, courseId + "", "success",
                                                buildGenerateUrlExtra(pkgId, agencyId, distributeType));
    }

    /**
     * Same fields as generateUrlSuccess, with value "error".
     */
    public static void generateUrlError(String dataFrom, long courseId, long pkgId, long agencyId, int distributeType, int errorCode,
                                        String errorMsg, PbCourseInfo.GenerateUrlRsp rsp) {
        int httpCode = 0;
        String httpMsg = null;
        if (rsp != null) {
            httpCode = rsp.retCode.get();
            httpMsg = rsp.errMsg.get();
        }
        ReportDcLogController.reportCgiRealTime("CourseDetail", generateUrlCgi, null,
                                                httpCode, httpMsg, errorCode, errorMsg,
                                                0, dataFrom, courseId + "", "error",
                                                buildGenerateUrlExtra(pkgId, agencyId, distributeType));
    }

    /**
     * Example: pkgId 42, agencyId 7, distributeType 1 gives
     * {"pkgId":42,"agencyId":7,"distributeType":1}, with numbers unquoted.
     */
    private static String buildGenerateUrlExtra(long pkgId, long agencyId, int distributeType) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pkgId", pkgId);
        jsonObject.addProperty("agencyId", agencyId);
        jsonObject.addProperty("distributeType", distributeType);

        return jsonObject.toString();
    }

    private static final String workListCgi = "GetWorkList";
    /**
     * termId, as text, fills the dataFrom slot and userType fills the courseId slot; the request
     * takes a long termId while success and error take an int, and all three render it as decimal
     * text.
     */
    public static void getHomeworkListRequest(long termId, String userType, int pageIndex, int count, String ticket) {
        ReportDcLogController.reportCgiRealTime("CourseTask", workListCgi, null,
                                                0, null, 0, null, 0, termId + "",
                                                userType, "start", buildWorkListExtra(pageIndex, count, ticket));
    }

    /**
     * Head values are read only when rsp and its head exist; the extra is rebuilt from the same
     * paging inputs as the request.
     */
    public static void getHomeworkListSuccess(int termId, String userType, int pageIndex, int count,
                                              String ticket, int errorCode, String errorMsg, PbHomework.GetWorkListRsp rsp) {
        int httpCode = 0;
        String httpMsg = null;
        if (rsp != null && rsp.head != null) {
            httpCode = rsp.head.uint32_result.get();
            httpMsg = rsp.head.string_err_msg.get();
        }
        ReportDcLogController.reportCgiRealTime("CourseTask", workListCgi, null,
                                                httpCode, httpMsg, errorCode, errorMsg,
                                                0, termId + "", userType, "success",
                                                buildWorkListExtra(pageIndex, count, ticket));
    }

    /**
     * Same slots and extra as the success event, with value "error".
     */
    public static void getHomeworkListError(int termId, String userType, int pageIndex, int count,
                                            String ticket, int errorCode, String errorMsg, PbHomework.GetWorkListRsp rsp) {
        int httpCode = 0;
        String httpMsg = null;
        if (rsp != null && rsp.head != null) {
            httpCode = rsp.head.uint32_result.get();
            httpMsg = rsp.head.string_err_msg.get();
        }
        ReportDcLogController.reportCgiRealTime("CourseTask", workListCgi, null,
                                                httpCode, httpMsg, errorCode, errorMsg,
                                                0, termId + "", userType, "error",
                                                buildWorkListExtra(pageIndex, count, ticket));
    }

    /**
     * Example: pageIndex 2, count 10, ticket "t1" gives {"page":2,"size":10,"ticket":"t1"}; count
     * is stored under the key "size".
     */
    private static String buildWorkListExtra(int pageIndex, int count, String ticket) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", pageIndex);
        jsonObject.addProperty("size", count);
        jsonObject.addProperty("ticket", ticket);

        return jsonObject.toString();
    }

    // Skipped while a developer is debugging.
    private static void reportAbnormal(int retCode, String cgiName, int errorCode, String errorMsg,
                                       int httpCode, String httpMsg, String dataFrom, String courseId, String userType, String value) {
        // When this returns true, nothing is reported for start or fail events, while successes
        // sent straight to reportCgiRealTime are unaffected.
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }

        // The start or fail constant arrives as retCode and goes first; the network type is read
        // at the moment of reporting, and the fixed null, -1 and null fill arguments this class
        // never supplies.
        RealTimeReport.abnormalReport(retCode, cgiName, errorCode, errorMsg,
                                      httpCode, httpMsg, NetworkUtil.getNetworkType(),
                                      dataFrom, courseId, null, -1, userType, null, value);
    }
}
