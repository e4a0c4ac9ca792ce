/*
 * Sends study plan analytics events through Report.autoReportData. Most public methods build a map
 * of string extras, sometimes with a JSON object serialized under the "json" key, and hand it to
 * reportCommonEvent, which creates a fresh ReportExtraInfo and adds the fixed platform value.
 * reportEvent instead starts from the ReportExtraInfo that AutoReportMgr holds for a Context, sets
 * the "plan" page, and fills course extras through addCourseExtras. Positions arrive zero-based
 * and are always reported one-based.
 */
package com.tencent.edu.module.homepage.newhome.studyplan;

import android.content.Context;

import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanCourseEntity;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanVideoEntity;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyPlanReport {
    private static final String TAG = "StudyPlanReport";
    /**
     * Page name read only by reportEvent; in reportCommonEvent the page parameter shadows it.
     */
    private static String page = "plan";

    public static final String PERSONAL_CENTER_PAGE = "personalcenter";
    private static final String EVENT_CLICK = "click";
    private static final String EVENT_EXPOSURE = "exposure";
    private static final String MODULE_VIDEO_TAB = "video_tab";
    private static final String MODULE_COURSE_TAB = "course_tab";
    public static final String MODULE_VIDEO_TAB_VIDEO = "video_tab_video";
    private static final String MODULE_REMOVE_VIDEO = "remove_video";
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_JSON = "json";

    /**
     * Writes the course fields into the extras already on reportExtraInfo, or into a new map when
     * there are none, then stores the map back so a new map gets attached too. ver1 is "1" when
     * liveType is 1 and "2" for any other value; position 0 is sent as "1".
     */
    private static void addCourseExtras(ReportExtraInfo reportExtraInfo, StudyPlanCourseEntity courseEntity, int position) {

        Map<String, String> data = reportExtraInfo.getCustomDatas();
        if (data == null) {
            data = new HashMap<>();
        }
        data.put("courseid", courseEntity.courseId);
        data.put(KEY_PLATFORM, String.valueOf(3));
        data.put("ver1", String.valueOf(courseEntity.liveType == 1 ? 1 : 2));
        data.put("impressionid", courseEntity.impressionId);
        data.put("position", String.valueOf(position + 1));
        reportExtraInfo.setCustomDatas(data);
    }

    /**
     * Callers must pass a non-null, mutable map, because the platform entry is written into it and
     * that same map is then attached. The caller's map is therefore changed. The ReportExtraInfo
     * is built from the application context, with A3 set from DevicePrivacyInfo's QIMEI.
     */
    public static void reportCommonEvent(String event, String page, String module, Map<String, String> extras) {
        ReportExtraInfo reportExtraInfo = new ReportExtraInfo.Builder(AppRunTime.getApplicationContext())
                .setA3(DevicePrivacyInfo.getInstance().getQIMEI()).build();
        extras.put(KEY_PLATFORM, String.valueOf(3));
        reportExtraInfo.setEventCode(event);
        reportExtraInfo.setPage(page);
        reportExtraInfo.setModule(module);
        reportExtraInfo.setCustomDatas(extras);
        Report.autoReportData(reportExtraInfo);
    }

    public static void reportCourseTabExposure() {
        // The extras carry only the platform entry that reportCommonEvent adds.
        reportCommonEvent(EVENT_EXPOSURE, PERSONAL_CENTER_PAGE, MODULE_COURSE_TAB, new HashMap<String, String>());
    }

    /**
     * Returns without reporting when AutoReportMgr has no ReportExtraInfo for this context. That
     * object is modified in place, so the event code, module, page and course extras stay on it
     * afterwards. courseKind 1 selects the free_course module, and every other value, including 0,
     * selects paid_course.
     */
    public static void reportEvent(Context context, String event, StudyPlanCourseEntity courseEntity, int position) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode(event);
        if (courseEntity.courseKind == 1) {
            reportExtraInfo.setModule("free_course");
        } else {
            reportExtraInfo.setModule("paid_course");
        }
        reportExtraInfo.setPage(page);
        addCourseExtras(reportExtraInfo, courseEntity, position);
        Report.autoReportData(reportExtraInfo);
    }

    /**
     * removeType 0 and 2 send the id as courseid. removeType 1 sends it as contentid together with
     * a content type: contentType 0 gives single_video and any other value gives series_video. Any
     * other removeType adds no id and an empty JSON object, so json becomes "{}".
     */
    public static void reportRemoveVideoClick(int removeType, String contentid, int contentType) {
        Map<String, String> extras = new HashMap<>();
        if (removeType == 0) {
            extras.put("courseid", contentid);
        } else if (removeType == 1) {
            extras.put("contentid", contentid);
            if (contentType == 0) {
                extras.put("contenttype", "single_video");
            } else {
                extras.put("contenttype", "series_video");
            }
        } else if (removeType == 2) {
            extras.put("courseid", contentid);
        }
        JSONObject jsonObject = new JSONObject();
        // If put throws, the json extra is skipped but the click is still reported.
        try {
            if (removeType == 0) {
                jsonObject.put("remove_type", "free_course");
            } else if (removeType == 1) {
                jsonObject.put("remove_type", "video");
            } else if (removeType == 2) {
                jsonObject.put("remove_type", "pay_course");
            }
            extras.put("json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportCommonEvent(EVENT_CLICK, PERSONAL_CENTER_PAGE, MODULE_REMOVE_VIDEO, extras);
    }

    /**
     * study_type is "begin" when learnProgress is above 0 and "continue" otherwise. workType 0
     * maps to single_video and any other value to series_video. For example, position 2 is
     * reported as "3".
     */
    public static void reportVideoItemClick(StudyPlanVideoEntity videoEntity, int position) {
        Map<String, String> extras = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("learn_progress", String.valueOf(videoEntity.learnProgress));
            if (videoEntity.learnProgress > 0) {
                jsonObject.put("study_type", "begin");
            } else {
                jsonObject.put("study_type", "continue");
            }
            extras.put("json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        extras.put("contentid", videoEntity.contentId);
        if (videoEntity.workType == 0) {
            extras.put("contenttype", "single_video");
        } else {
            extras.put("contenttype", "series_video");
        }
        extras.put("impressionid", videoEntity.impressionId);
        extras.put("position", String.valueOf(position + 1));
        reportCommonEvent(EVENT_CLICK, PERSONAL_CENTER_PAGE, MODULE_VIDEO_TAB_VIDEO, extras);
    }

    /**
     * Builds the same extras as reportVideoItemClick and differs only in the exposure event code.
     */
    public static void reportVideoItemExposure(StudyPlanVideoEntity videoEntity, int position) {
        Map<String, String> extras = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("learn_progress", String.valueOf(videoEntity.learnProgress));
            if (videoEntity.learnProgress > 0) {
                jsonObject.put("study_type", "begin");
            } else {
                jsonObject.put("study_type", "continue");
            }
            extras.put("json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        extras.put("contentid", videoEntity.contentId);
        if (videoEntity.workType == 0) {
            extras.put("contenttype", "single_video");
        } else {
            extras.put("contenttype", "series_video");
        }
        extras.put("impressionid", videoEntity.impressionId);
        extras.put("position", String.valueOf(position + 1));
        reportCommonEvent(EVENT_EXPOSURE, PERSONAL_CENTER_PAGE, MODULE_VIDEO_TAB_VIDEO, extras);
    }

    public static void reportVideoTabExposure() {
        reportCommonEvent(EVENT_EXPOSURE, PERSONAL_CENTER_PAGE, MODULE_VIDEO_TAB, new HashMap<>());
    }
}
