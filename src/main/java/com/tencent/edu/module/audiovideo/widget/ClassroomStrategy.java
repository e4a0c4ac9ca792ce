/*
 * Decides how an Intent that asks for a classroom is opened. startClassRoom reads a RequestInfo
 * from the Intent. When abstractId is not positive or forceRequest is set, it first fetches course
 * details, copies course and term fields into the Intent's extras and takes the fetched pay type.
 * It then opens the course detail page when forceCourseDetail is set and payType is not 1, and
 * ClassroomActivity otherwise. A failed fetch shows a network toast and opens nothing.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.ResultCallback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.ToastUtil;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.flutter.FCourseDetailActivity;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;

/**
 * 进入课堂前的处理类
 */

public class ClassroomStrategy {
    private static final String TAG = "ClassroomStrategy";

    /**
     * Uses a new CourseDetailRequester per call and releases it with unInit before reporting. The
     * callback gets data whatever errCode is, so a null result stands for failure.
     */
    private static void fetchCourseInfo(String courseId, final ResultCallback<CourseInfo> callback) {
        final CourseDetailRequester mRequester = new CourseDetailRequester();
        mRequester.fetchCourseDetailInfoWithCache(courseId, false, "ClassRoom", (errCode, errMsg, data) -> {
            mRequester.unInit();
            if (callback != null) {
                callback.onResult(data);
            }
        });
    }

    /**
     * A null course adds no extras. When the term is not found, only the three course-level extras
     * at the end are added.
     */
    private static void putCourseExtras(Intent intent, CourseInfo courseInfo, String termId) {
        if (courseInfo == null) {
            LogUtils.d(TAG, "courseInfo == null");
            return;
        }

        if (courseInfo.mTermInfos != null && courseInfo.getTermInfoById(termId) != null) {
            CourseInfo.TermInfo termInfoById = courseInfo.getTermInfoById(termId);
            intent.putExtra("abstract_id", termInfoById.mAbstractId);
            intent.putExtra("term_bit_flag", termInfoById.mTermBitFlag);
            intent.putExtra("task_id", termInfoById.mLivingTaskId);
            intent.putExtra("paystatus", termInfoById.mPayStatus);
            intent.putExtra("is_degrade_service", termInfoById.mIsDegradeService);
            TaskItemInfo taskItemInfo = termInfoById.mTaskItemInfo;
            if (taskItemInfo != null) {
                intent.putExtra("course_name", termInfoById.mTaskItemInfo.taskName);
                intent.putExtra("ClassTime", termInfoById.mTaskItemInfo.begintime);
                intent.putExtra("class_end_time", termInfoById.mTaskItemInfo.endtime);
                // Only live task items add the task bit flag, the pull-flow URL and the vid.
                if (termInfoById.mTaskItemInfo instanceof LiveTaskItemInfo) {
                    intent.putExtra("taskBitFlag", ((LiveTaskItemInfo) termInfoById.mTaskItemInfo).taskBitFlag);
                    intent.putExtra("livePullFlowUrl", ((LiveTaskItemInfo) termInfoById.mTaskItemInfo).livePullFlowUrl);
                    intent.putExtra("vid", ((LiveTaskItemInfo) termInfoById.mTaskItemInfo).vid);
                }
            }
        } else {
            LogUtils.d(TAG, "courseInfo.mTermInfos == null");
        }

        intent.putExtra("share_image_url", courseInfo.mCoverImgUrl);            // 分享图片地址
        intent.putExtra("paytype", courseInfo.mPayType);
        intent.putExtra("agency_id", courseInfo.mAgencyId);
    }

    private static boolean isFree(RequestInfo requestInfo) {
        return requestInfo.payType == 1;
    }

    /**
     * Example: abstractId 0 needs a fetch, while abstractId 5 needs one only with forceRequest; a
     * null RequestInfo never needs one.
     */
    private static boolean isNeedRequestData(RequestInfo requestInfo) {
        if (requestInfo == null) {
            return false;
        }
        return requestInfo.abstractId <= 0 || requestInfo.forceRequest;
    }

    /**
     * Drops the first character, whatever it is, and compares the rest with "classroom", ignoring
     * case: "/ClassRoom" gives true, while "/classroom/x" and "c" give false.
     */
    public static boolean isEnterClassRoom(String str) {
        if (!TextUtils.isEmpty(str) && str.length() > 1) {
            String urlObject = str.substring(1).toLowerCase();
            if ("classroom".equals(urlObject)) {
                return true;
            }
        }
        return false;
    }

    public static void startClassRoom(final Context context, final Intent intent, boolean forceCourseDetail) {
        LogUtils.d(TAG, "startClassRoom");
        RequestInfo requestInfo = ClassroomParameter.fromIntent(intent);
        if (isNeedRequestData(requestInfo)) {
            LogUtils.d(TAG, "isNeedRequestData == true");
            // Captured by the fetch callback below, together with requestInfo.
            final boolean finalForceCourseDetail = forceCourseDetail;
            fetchCourseInfo(requestInfo.courseId, courseInfo -> {
                LogUtils.d(TAG, "startClassRoom fetch course info back");
                if (courseInfo == null) {
                    ToastUtil.shortToast(context, context.getResources().getString(R.string.net_not_stable));
                    return;
                }
                // Replaces the Intent's pay type with the fetched one, so isFree below uses the
                // course's value.
                requestInfo.payType = courseInfo.mPayType;
                putCourseExtras(intent, courseInfo, requestInfo.termId);
                if (finalForceCourseDetail && !isFree(requestInfo)) {
                    LogUtils.d(TAG, "startClassRoom not free, enter course by request");
                    FCourseDetailActivity.start(context, requestInfo.courseId, requestInfo.termId);
                } else {
                    LogUtils.d(TAG, "startClassRoom enter classroom by request");
                    // Passes the extras bundle, which now holds the fields added by
                    // putCourseExtras; the branch without a fetch passes the Intent itself.
                    ClassroomActivity.start(context, intent.getExtras(), true);
                }
            });
        } else {
            if (forceCourseDetail && !isFree(requestInfo)) {
                LogUtils.d(TAG, "startClassRoom not free, enter course");
                FCourseDetailActivity.start(context, requestInfo.courseId, requestInfo.termId);
            } else {
                LogUtils.d(TAG, "startClassRoom enter classroom");
                ClassroomActivity.start(context, intent, true);
            }
        }
    }

    /**
     * Never forces the course detail page, so it ends in the classroom unless a needed course
     * fetch fails.
     */
    public static void startClassRoom(Context context, Intent intent) {
        startClassRoom(context, intent, false);
    }

}
