/*
 * Builds key/value maps from a request's course, term, lesson and task identifiers and passes them
 * to EduLiveReportUtil as named custom events or elapsed-time reports. getReportCustomData
 * supplies a shared base map holding the user id, local IP, network type, a timestamp and two
 * fixed zero fields. Most reporters take this map and add their own fields, while the click and
 * teacher-only reporters build a smaller map with just the four ids. Every reporter that takes a
 * RequestInfo does nothing when it is null.
 */
package com.tencent.edulivesdk.report;

import com.tencent.edulivesdk.base.SDKNetworkUtil;
import com.tencent.edulivesdk.internal.InternalApplication;
import com.tencent.edulivesdk.session.RequestInfo;
import com.tencent.edulivesdk.util.EduLiveReportUtil;

import java.util.HashMap;
import java.util.Map;

/**********************************用户行为上报******************************************************************/
public class EduAVActionReport {
    /**
     * Key names shared by the short id-only maps; the base map writes the same four names as
     * literals.
     */
    public static String courseIdKey = "course_id";
    public static String termIdKey = "term_id";
    public static String lessonIdKey = "lesson_id";
    public static String taskIdKey = "task_id";

    //用户操作上报
    public static void clickReport(String eventName, RequestInfo requestInfo) {
        // A null request produces no event at all.
        if (requestInfo == null) {
            return;
        }

        // The lesson id is numeric, so it is stringified, while the other three ids go in as
        // given.
        Map<String, String> str = new HashMap<>();
        str.put(courseIdKey, requestInfo.courseId);
        str.put(termIdKey, requestInfo.strTermId);
        str.put(lessonIdKey, String.valueOf(requestInfo.lessonId));
        str.put(taskIdKey, requestInfo.requestKey);
        EduLiveReportUtil.reportCustomData(eventName, true, -1L, str, false);
    }

    /**
     * Builds a new mutable map on each call, so callers can add fields without affecting other
     * reports.
     */
    public static Map<String, String> getReportCustomData(RequestInfo requestInfo) {
        Map<String, String> map = new HashMap<>();
        if (requestInfo == null) {
            // A null request yields an empty map, not null.
            return map;
        }
        // Device and network context is read at call time from the application and network
        // helpers.
        map.put("uid", InternalApplication.get().getSelfUin());
        map.put("ip", SDKNetworkUtil.getLocalIPAddress());
        map.put("network", String.valueOf(SDKNetworkUtil.getNetworkType(InternalApplication.get().getContext())));
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("course_id", requestInfo.courseId);
        map.put("term_id", requestInfo.strTermId);
        map.put("lesson_id", String.valueOf(requestInfo.lessonId));
        map.put("task_id", requestInfo.requestKey);
        // Both fields are sent as the fixed string "0" in every report built from this map.
        map.put("wns_code", "0");
        map.put("net_break_time", "0");
        return map;
    }

    //数据上报
    public static void reportCustomData(RequestInfo requestInfo, String reportPos) {
        if (requestInfo == null) {
            return;
        }
        // Sends the base map unchanged under the caller's event name.
        EduLiveReportUtil.reportCustomData(reportPos, true, -1L, getReportCustomData(requestInfo), false);
    }

    //耗时上报
    public static void reportElapse(RequestInfo requestInfo, String reportPos, long consumeTimeMS) {
        if (requestInfo == null) {
            return;
        }
        // The elapsed time goes as a separate argument, not as a map field.
        EduLiveReportUtil.reportElapse(reportPos, getReportCustomData(requestInfo), consumeTimeMS);
    }

    // 横竖屏切换耗时
    public static void reportScreenOrientationElapse(RequestInfo requestInfo, String reportPos, long consumeTime) {
        if (requestInfo == null) {
            return;
        }
        Map<String, String> map = getReportCustomData(requestInfo);
        // The four id puts that follow write the same values the base map already holds, so only
        // consume_time is new.
        map.put("consume_time", String.valueOf(consumeTime));
        map.put("course_id", requestInfo.courseId);
        map.put("term_id", requestInfo.strTermId);
        map.put("lesson_id", String.valueOf(requestInfo.lessonId));
        map.put("task_id", requestInfo.requestKey);
        EduLiveReportUtil.reportCustomData(reportPos, true, -1L, map, false);
    }

    // 用户停留时间上报
    public static void reportUserClassTime(RequestInfo requestInfo, String reportPos, String tagA, String tagB, long consumeTimeMS) {
        if (requestInfo == null) {
            return;
        }
        Map<String, String> map = getReportCustomData(requestInfo);
        // Adds the stay duration and stores the two caller tags as apply_type and pay_type.
        map.put("consume_time", String.valueOf(consumeTimeMS));
        map.put("course_id", requestInfo.courseId);
        map.put("term_id", requestInfo.strTermId);
        map.put("lesson_id", String.valueOf(requestInfo.lessonId));
        map.put("task_id", requestInfo.requestKey);
        map.put("apply_type", tagA);
        map.put("pay_type", tagB);
        EduLiveReportUtil.reportCustomData(reportPos, true, -1L, map, false);
    }


    // 进教室失败上报
    public static void reportEnterRoomError(RequestInfo requestInfo, String reportPos, int retCode, String errCode) {
        if (requestInfo == null) {
            return;
        }
        Map<String, String> map = getReportCustomData(requestInfo);
        // The numeric return code is stringified, and the error origin is stored under error_from.
        map.put("ret_code", String.valueOf(retCode));
        map.put("error_from", errCode);
        EduLiveReportUtil.reportCustomData(reportPos, true, -1L, map, false);
    }

    //用户操作上报
    public static void clickReport(String eventName, String courseId, String termId, int lessonId, String taskId) {
        // This overload takes raw ids, so it has no null guard and reports whatever values it
        // receives.
        Map<String, String> str = new HashMap<>();
        str.put(courseIdKey, courseId);
        str.put(termIdKey, termId);
        str.put(lessonIdKey, String.valueOf(lessonId));
        str.put(taskIdKey, taskId);
        EduLiveReportUtil.reportCustomData(eventName, true, -1L, str, false);
    }

    /**
     * Sends the id-only map with the teacher-only flag, stringified as "true" or "false", under
     * see_teacher.
     */
    public static void reportTeacherOnly(RequestInfo requestInfo, String eventName, boolean teacherOnly) {
        if (requestInfo == null) {
            return;
        }
        Map<String, String> str = new HashMap<>();
        str.put(courseIdKey, requestInfo.courseId);
        str.put(termIdKey, requestInfo.strTermId);
        str.put(lessonIdKey, String.valueOf(requestInfo.lessonId));
        str.put(taskIdKey, requestInfo.requestKey);
        str.put("see_teacher", String.valueOf(teacherOnly));

        EduLiveReportUtil.reportCustomData(eventName, true, -1L, str, false);
    }

}
