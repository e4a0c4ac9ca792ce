/*
 * Copies course and term fields from a CourseInfo into a TaskCourseInfo, and decides whether to
 * show the app rating prompt. convertTaskCourseInfo writes the course-level fields first, then
 * looks up the term by termId. If no term matches, it stops and leaves the term fields of the
 * target as they were. onShowMarketTaskDialog asks RateHelper whether rating is wanted and opens
 * it when task time or a flag allows.
 */
package com.tencent.edu.module.course.task.util;

import android.content.Context;

import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.rate.RateHelper;

public class CourseTaskUtil {
    /**
     * courseId and termId come from the arguments, not from courseInfo, and termId also picks the
     * term whose fields are copied below.
     */
    public static void convertTaskCourseInfo(CourseInfo courseInfo, TaskCourseInfo taskCourseInfo, String courseId, String termId) {
        taskCourseInfo.agencyId = courseInfo.mAgencyId;
        taskCourseInfo.courseId = courseId;
        taskCourseInfo.termId = termId;
        taskCourseInfo.coursename = courseInfo.mName;
        taskCourseInfo.coverurl = courseInfo.mCoverImgUrl;
        taskCourseInfo.agencyname = courseInfo.mAgencyName;
        taskCourseInfo.previewlessonnum = courseInfo.mPreviewLessonNum;
        taskCourseInfo.paytype = courseInfo.mPayType;
        // The coding fields are copied only when the course is a coding course, so a false value
        // never overwrites an earlier true one in the target.
        if (courseInfo.isCodingCourse) {
            taskCourseInfo.isCodingCourse = courseInfo.isCodingCourse;
            taskCourseInfo.mCodingDetailUrl = courseInfo.codingDetailUrl;
            taskCourseInfo.mCodingTaskUrl = courseInfo.codingTaskUrl;
        }
        taskCourseInfo.isHasAddress = courseInfo.mIsNeedAddress;
        taskCourseInfo.mDefaultAddress = courseInfo.mDefaultUserAddress;

        CourseInfo.TermInfo termInfo = courseInfo.getTermInfoById(termId);

        // With no matching term the course fields stay written but every term field keeps its
        // previous value.
        if (termInfo == null) {
            return;
        }
        taskCourseInfo.termname = termInfo.mTermName;
        taskCourseInfo.paystatus = termInfo.mPayStatus;
        taskCourseInfo.orderSource = termInfo.mOrderSource;
        // Stored progress is divided by 100, e.g. 8000 becomes 80.
        taskCourseInfo.classprogress = (termInfo.mClassProgress / 100);
        taskCourseInfo.termstarttime = termInfo.mTermBeginTimeMS;
        taskCourseInfo.termendtime = termInfo.mTermEndTimeMS;
        taskCourseInfo.mClassroomLastAttend = termInfo.mClassroomLastAttend;
        taskCourseInfo.mClassroomLastLeave = termInfo.mClassroomLastLeave;
        taskCourseInfo.mCanShowClassProgress = termInfo.mCanShowClassProgress;
        taskCourseInfo.mTermAddress = termInfo.mAdressInfo;

        taskCourseInfo.mLivingTaskId = termInfo.mLivingTaskId;
        taskCourseInfo.mStreamState = termInfo.mStreamState;
        taskCourseInfo.mTermState = termInfo.mTermState;
        taskCourseInfo.mClassRoomState = termInfo.mClassRoomState;
        taskCourseInfo.mbTeacherInClassRoom = termInfo.mbTeacherInClassRoom;
        taskCourseInfo.mSponsorUin = termInfo.mSponsorUin;

        taskCourseInfo.mPunishmentLevel = termInfo.mPunishmentLevel;
        taskCourseInfo.mPunishmentTips = termInfo.mPunishmentTips;

        taskCourseInfo.mTermBitFlag = termInfo.mTermBitFlag;

        taskCourseInfo.mIsDegradeService = termInfo.mIsDegradeService;
    }

    /**
     * Nothing opens unless RateHelper says a market rating is needed. Then it opens once task time
     * divided by 1000 reaches 1200 (20 minutes if the time is in milliseconds, e.g. 1,200,000
     * gives 1200), or earlier when rateNeededFlag is set.
     */
    public static void onShowMarketTaskDialog(Context context) {
        if (RateHelper.isMarketRateNeed(context)) {
            if ((RateHelper.getTaskTime() / 1000) >= 20 * 60) {
                RateHelper.toRateApp(context);
            } else if (RateHelper.rateNeededFlag) {
                RateHelper.toRateApp(context);
            }
        }
    }
}
