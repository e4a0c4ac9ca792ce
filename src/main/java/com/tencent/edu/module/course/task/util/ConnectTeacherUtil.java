/*
 * Routes a "contact the teacher" action for a course either to a web page or to an in-app private
 * chat, and records analytics for it. connectTeacher is the only public entry point. It first logs
 * the task-list contact event and a user-action path step. It then takes the Qidian web branch
 * when the course says so, and the private chat branch otherwise. After either branch it sends a
 * click report tagged with the branch used, and returns whether a screen was opened.
 */
package com.tencent.edu.module.course.task.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.app.AbstractBaseActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.chat.ChatExtraInfo;
import com.tencent.edu.module.chat.ChatPrivateActivity;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.util.HashMap;
import java.util.Map;

public class ConnectTeacherUtil {
    /**
     * Reports only when the context is an AbstractBaseActivity that carries report info; any other
     * context, or a null mReportInfos, drops the event silently.
     */
    private static void reportConnectTeacher(Context context, CourseInfo courseInfo, TaskCourseInfo taskCourseInfo, boolean isQidian) {
        if (!(context instanceof AbstractBaseActivity)) {
            return;
        }

        ReportExtraInfo reportExtraInfo = ((AbstractBaseActivity) context).mReportInfos;
        if (reportExtraInfo == null) {
            return;
        }
        // The event fields below are set on the info built from the activity's report builder, not
        // written onto mReportInfos directly.
        ReportExtraInfo info = reportExtraInfo.getBuilder().build();

        Map<String, String> mapCustoms = info.getCustomDatas();
        if (mapCustoms == null) {
            mapCustoms = new HashMap<String, String>();
            info.setCustomDatas(mapCustoms);
        }
        // ver1 records the branch taken: "qq" for the Qidian web page, "message" for private chat.
        mapCustoms.put("ver1", isQidian ? "qq" : "message");
        if (courseInfo != null) {
            mapCustoms.put("agencyid", courseInfo.mAgencyId);
            mapCustoms.put("courseid", courseInfo.mCourseId);
            // termid is added only when courseInfo is also non-null, so a task info without a
            // course adds nothing.
            if (taskCourseInfo != null) {
                mapCustoms.put("termid", taskCourseInfo.termId);
            }
        }

        info.setEventCode("click");
        info.setModule("message");

        Report.autoReportData(info);
    }

    private static boolean startPrivateChat(CourseInfo course) {
        // When mIsAgencySaler is 1 it shows the chat_with_self toast and returns false without
        // opening any chat.
        if (course.mIsAgencySaler == 1) {
            Tips.showShortToast(MiscUtils.getString(R.string.chat_with_self_tips));
            return false;
        }
        ChatExtraInfo info = new ChatExtraInfo();
        info.chatCid = course.mCourseId;
        // mAgencyId must parse as a long; Long.valueOf throws NumberFormatException for text such
        // as an empty string.
        info.agencyId = Long.valueOf(course.mAgencyId);
        info.courseId = course.mCourseId;
        info.title = course.mName;
        info.coverUrl = course.mCoverImgUrl;
        info.source = "1";
        info.price = course.mPrice;
        ChatPrivateActivity.startActivity(info);
        return true;
    }

    private static boolean openQidianUrl(Context context, CourseInfo course) {
        // A null or empty URL returns false and opens nothing, though connectTeacher still sends
        // its click report.
        if (TextUtils.isEmpty(course.mQidianWapUrl)) {
            return false;
        }
        WebOpenUrlActivity.start(context, course.mQidianWapUrl);
        return true;
    }

    public static boolean connectTeacher(Context context, CourseInfo courseInfo, TaskCourseInfo taskCourseInfo) {
        // A null course returns false before any report is sent.
        if (courseInfo == null) {
            return false;
        }
        if (taskCourseInfo != null) {
            CourseTaskReport.reportCourseNormal(CourseTaskReport.contactInstitution, taskCourseInfo.courseId, taskCourseInfo.termId);
        }
        UserActionPathReport.addAction("callteacher");
        boolean result;
        // The click report is sent after the branch whatever its result, so a blocked chat or a
        // missing URL is still logged.
        if (courseInfo.isUseQidian()) {
            result = openQidianUrl(context, courseInfo);
            reportConnectTeacher(context, courseInfo, taskCourseInfo, true);
        } else {
            result = startPrivateChat(courseInfo);
            reportConnectTeacher(context, courseInfo, taskCourseInfo, false);
        }
        return result;
    }
}
