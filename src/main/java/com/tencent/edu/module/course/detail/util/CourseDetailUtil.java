/*
 * Static helpers for the course detail screens, with no state of their own. They copy course and
 * term data into the model used by the task screen, and build the time-range text for a live task,
 * which is cached on the item. Time checks compare timestamps against KernelUtil's clock, scaling
 * second values by 1000 first. Bit tests read single bits of a term's bit flag, and pay-status
 * checks combine term and course flags. The remaining methods open other screens: the Flutter
 * apply page, the login dialog, the term selector and the course task activity.
 */
package com.tencent.edu.module.course.detail.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.flutter.route.EduFlutterActivity;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.apply.CourseApplySelector;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskExtraInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.login.LoginDialogWrapper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CourseDetailUtil {

    /**
     * Either argument may be null; that half is then skipped and its fields keep whatever
     * TaskCourseInfo starts with. The three coding fields are copied only when the course is a
     * coding course, so otherwise they too keep their defaults.
     */
    public static TaskCourseInfo convertTaskCourseInfo(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        TaskCourseInfo taskCourseInfo = new TaskCourseInfo();
        if (courseInfo != null) {
            taskCourseInfo.courseId = courseInfo.mCourseId;
            taskCourseInfo.agencyId = courseInfo.mAgencyId;
            taskCourseInfo.coursename = courseInfo.mName;
            taskCourseInfo.coverurl = courseInfo.mCoverImgUrl;
            taskCourseInfo.agencyname = courseInfo.mAgencyName;
            taskCourseInfo.previewlessonnum = courseInfo.mPreviewLessonNum;
            taskCourseInfo.paytype = courseInfo.mPayType;
            if (courseInfo.isCodingCourse) {
                taskCourseInfo.isCodingCourse = true;
                taskCourseInfo.mCodingDetailUrl = courseInfo.codingDetailUrl;
                taskCourseInfo.mCodingTaskUrl = courseInfo.codingTaskUrl;
            }
        }

        if (termInfo != null) {
            taskCourseInfo.termId = termInfo.mTermId;
            taskCourseInfo.termname = termInfo.mTermName;
            taskCourseInfo.paystatus = termInfo.mPayStatus;
            taskCourseInfo.orderSource = termInfo.mOrderSource;
            // Progress is stored scaled by 100 and divided down here, e.g. 4500 becomes 45.
            taskCourseInfo.classprogress = termInfo.mClassProgress / 100;
            taskCourseInfo.termstarttime = termInfo.mTermBeginTimeMS;
            taskCourseInfo.termendtime = termInfo.mTermEndTimeMS;
            taskCourseInfo.mClassroomLastAttend = termInfo.mClassroomLastAttend;
            taskCourseInfo.mClassroomLastLeave = termInfo.mClassroomLastLeave;
            taskCourseInfo.mStreamState = termInfo.mStreamState;
            taskCourseInfo.mLivingTaskId = termInfo.mLivingTaskId;
            taskCourseInfo.mTermState = termInfo.mTermState;
            taskCourseInfo.mClassRoomState = termInfo.mClassRoomState;
            taskCourseInfo.mbTeacherInClassRoom = termInfo.mbTeacherInClassRoom;
            taskCourseInfo.mSignTimeEnd = termInfo.mSignTimeEnd;
            taskCourseInfo.mTermBitFlag = termInfo.mTermBitFlag;
            taskCourseInfo.mIsDegradeService = termInfo.mIsDegradeService;
        }
        return taskCourseInfo;
    }

    /**
     * The first result is stored in cacheSubInfo and returned on every later call, and nothing
     * here clears it. The "has over" decision below is therefore frozen at first formatting.
     * beginTime and endTime are in seconds, and taskItemInfo and its taskCourseInfo must be
     * non-null.
     */
    public static String getLiveTaskInfoDesc(LiveTaskItemInfo taskItemInfo) {
        if (taskItemInfo.cacheSubInfo != null) {
            return taskItemInfo.cacheSubInfo;
        }

        long startTimeMills = taskItemInfo.beginTime * 1000L;
        long endTimeMills = taskItemInfo.endTime * 1000L;
        int livingState = taskItemInfo.livestate;

        Calendar calendar = Calendar.getInstance();
        // The zone is fixed to GMT+8, so the shown hours and the current year follow that zone
        // rather than the device's. For example, beginTime 0 shows as 1月1日 08:00.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(startTimeMills);
        int startYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get a month number from 1 to 12.
        int startMonth = calendar.get(Calendar.MONTH) + 1;
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);
        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
        int startMin = calendar.get(Calendar.MINUTE);

        calendar.setTimeInMillis(endTimeMills);
        int endYear = calendar.get(Calendar.YEAR);
        int endMonth = calendar.get(Calendar.MONTH) + 1;
        int endDay = calendar.get(Calendar.DAY_OF_MONTH);
        int endHour = calendar.get(Calendar.HOUR_OF_DAY);
        int endMin = calendar.get(Calendar.MINUTE);

        // 获取当前系统时间
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The current year matters only when start and end fall in different years; it decides
        // which side of the range gets its year printed.
        int curYear = calendar.get(Calendar.YEAR);

        String date = "";
        // Same day gives e.g. "3月5日 09:00-10:30"; same year on different days gives "3月5日
        // 09:00-3月6日 10:30". When the years differ and neither is the current year, both times
        // show their year.
        if (startYear == endYear) {
            if ((startMonth == endMonth) && (startDay == endDay)) { // 如果同一天，省略第二个时间的日期
                date = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%02d:%02d", startMonth, startDay,
                        startHour, startMin, endHour, endMin);
            } else { // 如果在同一年不同天，将第二个时间日期也显示出来
                date = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%d月%d日 %02d:%02d", startMonth, startDay,
                        startHour, startMin, endMonth, endDay, endHour, endMin);
            }
        } else if (startYear == curYear) { // 开始在今年、结束在其他年份，第二个时间显示年份
            date = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%d年%d月%d日 %02d:%02d", startMonth, startDay,
                    startHour, startMin, endYear, endMonth, endDay, endHour, endMin);
        } else if (endYear == curYear) { // 结束在今年、开始在其他年份，第一个时间显示年份
            date = String.format(Locale.getDefault(), "%d年%d月%d日 %02d:%02d-%d月%d日 %02d:%02d", startYear, startMonth,
                    startDay, startHour, startMin, endMonth, endDay, endHour, endMin);
        } else { // 开始、结束都不在今年，两个时间都显示年份
            date = String.format(Locale.getDefault(), "%d年%d月%d日 %02d:%02d-%d年%d月%d日 %02d:%02d", startYear,
                    startMonth, startDay, startHour, startMin, endYear, endMonth, endDay, endHour, endMin);
        }

        // The suffix is added only when this task is not the course's living task and livestate is
        // 2. Both conditions must hold, so a task with livestate 2 that is still the living task
        // gets no suffix.
        if (!taskItemInfo.taskCourseInfo.isLivingTask(taskItemInfo.taskId) && livingState == 2) {
            date = date + " " + MiscUtils.getString(R.string.has_over);
        }

        taskItemInfo.cacheSubInfo = date;
        return date;
    }

    /**
     * Any nonzero value counts as set, including negative ones.
     */
    public static boolean hadSetPhone(CourseInfo courseInfo) {
        return courseInfo.mIsSetPhone != 0;
    }

    /**
     * endTime is in seconds, and a 30-minute grace (1,800,000 ms) is added before comparing. For
     * example, endTime 1000 ends only once the clock passes 2,800,000 ms; the comparison is
     * strict.
     */
    public static boolean hasEnd(long endTime) {
        return endTime * 1000 + (30 * 60 * 1000) < KernelUtil.currentTimeMillis();
    }

    /**
     * Inclusive: a start time exactly equal to now already counts as started.
     */
    public static boolean hasStart(long startTime) {
        return startTime * 1000 <= KernelUtil.currentTimeMillis();
    }

    /**
     * && binds tighter than ||, so the term must be non-null with pay status other than 5. Then
     * either a non-null course flagged illegal or a nonzero punishment level makes it true. A null
     * course falls back to the punishment level alone.
     */
    public static boolean isConfineCourseIllegal(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        return termInfo != null && termInfo.mPayStatus != 5
                && (courseInfo != null && courseInfo.mIsIllegal || termInfo.mPunishmentLevel != 0);
    }

    /**
     * Same shape as isConfineCourseIllegal, but a course-level mHasClassIllegal flag also counts.
     */
    public static boolean isCourseIllegalForApply(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        return termInfo != null && termInfo.mPayStatus != 5
                && (courseInfo != null && (courseInfo.mIsIllegal || courseInfo.mHasClassIllegal) || termInfo.mPunishmentLevel != 0);
    }

    /**
     * Tests bit 19 (value 0x80000). A flag of 0x80000 gives true, 0x40000 gives false.
     */
    public static boolean isJsCourse(int termBitFlag) {
        return (termBitFlag >> 19 & 0x01) == 0x01;
    }

    /**
     * True when bit 19 or bit 20 is set.
     */
    public static boolean isJsOrKa(int termBitFlag) {
        return isJsCourse(termBitFlag) || isKaCourse(termBitFlag);
    }

    /**
     * Logs the raw flag at debug level, then tests bit 23 (0x800000).
     */
    public static boolean isJsSecretCourse(int termBitFlag) {
        LogUtils.d("bitFlag", String.valueOf(termBitFlag));
        return (termBitFlag >> 23 & 0x01) == 0x01;
    }

    /**
     * Tests bit 20 (0x100000).
     */
    public static boolean isKaCourse(int termBitFlag) {
        return (termBitFlag >> 20 & 0x01) == 0x01;
    }

    /**
     * Needs both arguments non-null, the course sold only in a package, and term pay status 0 or
     * -1.
     */
    public static boolean isPkgCourse(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        return courseInfo != null && termInfo != null && courseInfo.mIsOnlySellInPkg
                && (termInfo.mPayStatus == 0 || termInfo.mPayStatus == -1);
    }

    /**
     * The course is checked only for null; the result depends on pay status 8.
     */
    public static boolean isRefunding(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        return courseInfo != null && termInfo != null && termInfo.mPayStatus == 8;
    }

    /**
     * Tests bit 29 (0x20000000).
     */
    public static boolean isRenSheCourse(int termBitFlag) {
        return (termBitFlag >> 29 & 0x01) == 0x01;
    }

    /**
     * Tests bit 25 (0x2000000).
     */
    public static boolean isSelfStudyRoom(int flag) {
        return (flag >> 25 & 1) == 1;
    }

    /**
     * Needs a non-null courseInfo, because hadSetPhone reads it directly.
     */
    public static boolean isShowAuthorize(CourseInfo courseInfo) {
        return hadSetPhone(courseInfo) && courseInfo.mIsAgencyAuthorize == 0;
    }

    /**
     * mSignTimeEnd is in seconds and has no grace period, unlike hasEnd; termInfo must be
     * non-null.
     */
    public static boolean isSignEnd(CourseInfo.TermInfo termInfo) {
        return termInfo.mSignTimeEnd * 1000L < KernelUtil.currentTimeMillis();
    }

    /**
     * mTermEndTimeMS is already milliseconds, so it is not scaled. It gets the same 30-minute
     * grace as hasEnd but with an inclusive comparison, and a null term counts as not ended.
     */
    public static boolean isTermEnd(CourseInfo.TermInfo termInfo) {
        if (termInfo == null) {
            return false;
        }
        return termInfo.mTermEndTimeMS + (30 * 60 * 1000) <= KernelUtil.currentTimeMillis();
    }

    /**
     * Serializes {"tid": leaderId, "courseId": courseId} with Gson and opens the Flutter route
     * "classroomApplyPage" with that JSON as its argument.
     */
    public static void jumpToJsApplyPage(Context context, String leaderId, String courseId) {
        Map<String, String> para = new HashMap<String, String>();
        para.put("tid", leaderId);
        para.put("courseId", courseId);
        String jsonPara = new Gson().toJson(para);
        EduFlutterActivity.start(context, "classroomApplyPage", jsonPara);
    }

    /**
     * Does nothing when there is no current activity or MiscUtils reports it invalid.
     */
    public static void showLoginDlg() {
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        if (MiscUtils.isActivityValid(activity)) {
            new LoginDialogWrapper().show(activity);
        }
    }

    /**
     * Returns true when the user is not logged in and the dialog was requested, telling the caller
     * to stop its action; returns false when logged in.
     */
    public static boolean showLoginDlgIfNotLogin() {
        if (!LoginMgr.getInstance().isLogin()) {
            showLoginDlg();
            return true;
        }
        return false;
    }

    public static void showTermSelector(Context context, CourseInfo courseInfo,
            CourseInfo.TermInfo selectedTermInfo, CourseApplySelector.OnCourseTermSelectedListener listener,
            boolean isNeedFlutterApply) {
        CourseApplySelector selector = new CourseApplySelector(context, courseInfo, listener, isNeedFlutterApply);
        // A null selected term passes a null default id.
        selector.setDefaultSelectedTermId(selectedTermInfo != null ? selectedTermInfo.mTermId : null);
        selector.showSelector();

        // The click report is sent after the selector is shown, with the term that was selected
        // before the change.
        CourseDetailReport.reportClickEvent(context, "coursedetail_catalog_changeclass", courseInfo, selectedTermInfo);
    }

    public static void startCourseTaskActivity(CourseInfo courseMainInfo, CourseInfo.TermInfo selectedTermInfo,
            boolean isMaskShowAuth) {
        // Without both a course and a selected term no screen is opened.
        if (courseMainInfo == null || selectedTermInfo == null) {
            return;
        }
        CourseTaskExtraInfo extraInfo = new CourseTaskExtraInfo();
        extraInfo.courseId = courseMainInfo.mCourseId;
        extraInfo.termId = selectedTermInfo.mTermId;
        extraInfo.isCycle = selectedTermInfo.mIsCycle;
        extraInfo.showAgencyAuthorize = isMaskShowAuth;
        // Short-circuit: mTestInfo is read only when mIsForceBindPhone is true, and must be
        // non-null in that case.
        extraInfo.forceBindPhone = courseMainInfo.mIsForceBindPhone && courseMainInfo.mTestInfo.isHitTestForceBindPhone();
        extraInfo.isCodingCourse = courseMainInfo.isCodingCourse;
        extraInfo.isJsCourse = isJsCourse(selectedTermInfo.mTermBitFlag);
        extraInfo.from = "detail";
        // The url is set only for coding courses with a non-empty task url; otherwise it keeps its
        // default from CourseTaskExtraInfo.
        if (extraInfo.isCodingCourse && !TextUtils.isEmpty(courseMainInfo.codingTaskUrl)) {
            extraInfo.url = courseMainInfo.codingTaskUrl;
        }

        CourseTaskActivity.jumpToCourseTaskActivity(extraInfo);
    }
}
