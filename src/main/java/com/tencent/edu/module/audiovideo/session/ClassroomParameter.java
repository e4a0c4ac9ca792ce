/*
 * Converts live-lesson data between source models, Bundle extras and RequestInfo, and picks the
 * Activity class that plays a live lesson. Three convertToBundle overloads map a LiveTaskItemInfo,
 * a CourseInfo with TermInfo, or a NextDegreeCourseInfo with Lesson into the long-form overload,
 * which stores every value under the KEY_ constants. fromBundle and fromIntent read the same keys
 * back into a RequestInfo and copy the course fields into its shareInfo. fromRequestInfo writes a
 * smaller subset back out. getLiveClass reads the task bit flag from such a Bundle to choose
 * between EduRtmpActivity and RecruitAvActivity.
 */
package com.tencent.edu.module.audiovideo.session;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.module.audiovideo.rtmp.EduRtmpActivity;
import com.tencent.edu.module.audiovideo.widget.RecruitAvActivity;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.utils.EduLog;

/**
 * 参数相关
 */

public class ClassroomParameter {
    /**
     * Writers and readers share these key values, so changing one breaks the round trip between
     * convertToBundle and fromBundle/fromIntent. KEY_FROM_WEB and KEY_MUTE are read in this class
     * but not written by it.
     */
    public static final String KEY_REQUEST_INFO_ID = "RequestInfoId";
    public static final String KEY_ABSTRACT_ID = "abstract_id";
    public static final String KEY_COURSE_ID = "courseid";
    public static final String KEY_TERM_ID = "termid";
    public static final String KEY_SHARE_ID = "share_id";
    public static final String KEY_VID = "vid";
    public static final String KEY_LESSON_INDEX = "lesson_index";
    public static final String KEY_COURSE_NAME = "course_name";
    public static final String KEY_CLASS_TIME = "ClassTime";
    public static final String KEY_CLASS_END_TIME = "class_end_time";
    public static final String KEY_ROLE_ID = "RoleId";
    public static final String KEY_SHARE_IMAGE_URL = "share_image_url";
    public static final String KEY_TASK_ID = "task_id";
    public static final String KEY_PAY_STATUS = "paystatus";
    public static final String KEY_PAY_TYPE = "paytype";
    public static final String KEY_TASK_BIT_FLAG = "taskBitFlag";
    public static final String KEY_LIVE_PULL_FLOW_URL = "livePullFlowUrl";
    public static final String KEY_IS_DEGRADE_SERVICE = "is_degrade_service";
    public static final String KEY_AGENCY_ID = "agency_id";
    public static final String KEY_TERM_BIT_FLAG = "term_bit_flag";
    public static final String KEY_IS_REMIND = "is_remind";
    public static final String KEY_MUTE = "mute";
    public static final String KEY_VOLUME = "volume";
    public static final String KEY_FROM_WEB = "fromweb";

    /**
     * A null item gives a null Bundle. taskCourseInfo is dereferenced without a check, so it must
     * be non-null.
     */
    public static Bundle convertToBundle(LiveTaskItemInfo liveTaskItemInfo) {
        if (liveTaskItemInfo == null) {
            return null;
        }
        // String.valueOf makes sure KEY_VID always holds a String, whatever type vid has on the
        // item.
        String vid = String.valueOf(liveTaskItemInfo.vid);
        return convertToBundle(liveTaskItemInfo.abstractId, liveTaskItemInfo.taskCourseInfo.courseId,
                liveTaskItemInfo.taskCourseInfo.termId, liveTaskItemInfo.taskName, liveTaskItemInfo.beginTime,
                liveTaskItemInfo.endTime,
                vid, liveTaskItemInfo.relativeLessonIndex, liveTaskItemInfo.taskId, liveTaskItemInfo.taskCourseInfo.coverurl,
                liveTaskItemInfo.taskCourseInfo.paystatus, liveTaskItemInfo.taskCourseInfo.paytype,
                liveTaskItemInfo.taskBitFlag, liveTaskItemInfo.livePullFlowUrl, liveTaskItemInfo.taskCourseInfo.mIsDegradeService,
                liveTaskItemInfo.taskCourseInfo.agencyId, liveTaskItemInfo.taskCourseInfo.mTermBitFlag,
                liveTaskItemInfo.taskCourseInfo.isRemind, liveTaskItemInfo.volume, liveTaskItemInfo.impressionId, liveTaskItemInfo.shareId);
    }

    /**
     * courseInfo and termInfo are not null-checked. This overload has no remind, volume,
     * impression or share values, so isRemind is passed as null (stored as -1), volume as -1, and
     * impressionId and shareId as empty strings.
     */
    public static Bundle convertToBundle(CourseInfo courseInfo, CourseInfo.TermInfo termInfo,
                                         long abstractId, String taskName, long beginTime, long endTime,
                                         String vid, int relativeLessonIndex, String taskId, int taskBitFlag,
                                         String livePullFlowUrl) {
        return convertToBundle(abstractId, courseInfo.mCourseId, termInfo.mTermId, taskName, beginTime, endTime,
                vid, relativeLessonIndex, taskId, courseInfo.mCoverImgUrl,
                termInfo.mPayStatus, courseInfo.mPayType,
                taskBitFlag, livePullFlowUrl, termInfo.mIsDegradeService,
                courseInfo.mAgencyId, termInfo.mTermBitFlag, null, -1, "", "");
    }

    /**
     * Returns null if either argument is null. The agency id is built from info.mAid with
     * String.valueOf. Degrade service is fixed to false and the term bit flag to 0, and the
     * remind, volume, impression and share values get the same defaults as the CourseInfo
     * overload.
     */
    public static Bundle convertToBundle(NextDegreeCourseInfo info, Lesson task, int lessonIndex) {
        if (info == null || task == null) {
            return null;
        }

        String vid = task.getVid();
        return convertToBundle(task.task.abstractId, info.courseId, info.termId,
                task.mName, task.task.bgtime, task.task.endtime, vid, lessonIndex, task.getTaskId(), info.cover_url,
                info.payStatus, info.payType, task.task.taskBitFlag,
                task.task.livePullFlowUrl, false, String.valueOf(info.mAid), 0, null, -1, "", "");
    }

    /**
     * Each parameter goes under its KEY_ constant, except impressionId, which uses the literal
     * "impressionid". Both readers use that same literal. This method always returns a new,
     * non-null Bundle.
     */
    public static Bundle convertToBundle(long abstractId,
                                         String courseId,
                                         String termId,
                                         String courseTitle,
                                         long liveBeginTime,
                                         long liveEndTime,
                                         String vid,
                                         int lessonIndex,
                                         String taskId,
                                         String shareImageLink,
                                         int payStatus,
                                         int payType,
                                         int flags,
                                         String livePullFlowUrl,
                                         boolean isDegradeService,
                                         String affAgencyId,
                                         int termBitFlag,
                                         Integer isRemind,
                                         int volume,
                                         String impressionId,
                                         String shareId) {
        Bundle result = new Bundle();
        result.putLong(KEY_ABSTRACT_ID, abstractId);
        result.putString(KEY_COURSE_ID, courseId);
        result.putString(KEY_TERM_ID, termId);
        result.putString(KEY_COURSE_NAME, courseTitle);
        result.putLong(KEY_CLASS_TIME, liveBeginTime);
        result.putLong(KEY_CLASS_END_TIME, liveEndTime);
        result.putString(KEY_VID, vid);
        result.putInt(KEY_LESSON_INDEX, lessonIndex);
        result.putString(KEY_TASK_ID, taskId);
        result.putString(KEY_SHARE_IMAGE_URL, shareImageLink);
        result.putInt(KEY_PAY_STATUS, payStatus);
        result.putInt(KEY_PAY_TYPE, payType);
        result.putInt(KEY_TASK_BIT_FLAG, flags);
        result.putString(KEY_LIVE_PULL_FLOW_URL, livePullFlowUrl);
        result.putBoolean(KEY_IS_DEGRADE_SERVICE, isDegradeService);
        result.putString(KEY_AGENCY_ID, affAgencyId);
        result.putInt(KEY_TERM_BIT_FLAG, termBitFlag);
        // A null isRemind is stored as -1. Readers also default to -1 when the key is missing, so
        // "not set" reads the same either way.
        result.putInt(KEY_IS_REMIND, isRemind == null ? -1 : isRemind);
        result.putInt(KEY_VOLUME, volume);
        result.putString("impressionid", impressionId);
        result.putString(KEY_SHARE_ID, shareId);
        return result;
    }

    /**
     * A null bundle gives a default RequestInfo, never null. A missing key gives the Bundle
     * default: 0 for numbers, null for strings, false for booleans.
     */
    public static RequestInfo fromBundle(Bundle bundle) {
        RequestInfo result = new RequestInfo();
        if (bundle == null) {
            return result;
        }

        result.abstractId = bundle.getLong(KEY_ABSTRACT_ID);
        result.courseId = bundle.getString(KEY_COURSE_ID);
        result.termId = bundle.getString(KEY_TERM_ID);
        result.courseName = bundle.getString(KEY_COURSE_NAME);
        result.classBeginTime = bundle.getLong(KEY_CLASS_TIME);
        result.classEndTime = bundle.getLong(KEY_CLASS_END_TIME);
        result.roleId = bundle.getInt(KEY_ROLE_ID);
        result.lessonIndex = bundle.getInt(KEY_LESSON_INDEX);
        result.vid = bundle.getString(KEY_VID);
        result.taskId = bundle.getString(KEY_TASK_ID);
        // isFromWeb is true only when the stored string is exactly "1". If the key is missing, or
        // holds any other text or a non-string value, it is false.
        result.isFromWeb = "1".equals(bundle.getString(KEY_FROM_WEB));
        // shareInfo is dereferenced directly, so a new RequestInfo must already hold one. Copying
        // the course, term and task ids into it keeps sharing tied to the same lesson.
        result.shareInfo.coverImageUrl = bundle.getString(KEY_SHARE_IMAGE_URL);
        result.shareInfo.courseId = result.courseId;
        result.shareInfo.title = result.courseName;
        result.shareInfo.termId = result.termId;
        result.shareInfo.taskId = result.taskId;
        result.payStatus = bundle.getInt(KEY_PAY_STATUS);
        result.payType = bundle.getInt(KEY_PAY_TYPE);
        result.livePullFlowUrl = bundle.getString(KEY_LIVE_PULL_FLOW_URL);
        result.isDegradeService = bundle.getBoolean(KEY_IS_DEGRADE_SERVICE);
        result.agencyId = bundle.getString(KEY_AGENCY_ID);
        result.termBitFlag = bundle.getInt(KEY_TERM_BIT_FLAG);
        // A mute value of 1 forces the volume to 0 whatever "volume" holds. Otherwise the volume
        // defaults to -1 when missing. For example, mute=1 with volume=80 gives 0, and with both
        // keys absent the result is -1.
        int reUni = bundle.getInt("mute", 0);
        if(reUni == 1){
            result.volume = 0;
        }else{
            result.volume = bundle.getInt("volume", -1);
        }

        result.shareInfo.miniProgramEnabled = true;
        // For example, taskId "t1", courseId "c2" and termId "t3" give
        // "pages/live/live?taid=t1&cid=c2&termId=t3&from=androidapp". A null id is formatted as
        // the text "null".
        result.shareInfo.miniProgramPath = String.format(
                "pages/live/live?taid=%s&cid=%s&termId=%s&from=androidapp", result.taskId,
                result.courseId, result.termId);
        result.isRemind = bundle.getInt("is_remind", -1);
        result.impressionId = bundle.getString("impressionid");
        // Bundle.getString with a default returns "" when the key is missing or holds null, so
        // shareId is never null here.
        result.shareId = bundle.getString(ClassroomParameter.KEY_SHARE_ID, "");
        return result;
    }

    /**
     * 从intent中取出参数，key和fromBundle是一样的
     */
    public static RequestInfo fromIntent(Intent intent) {
        RequestInfo result = new RequestInfo();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return result;
        }

        result.abstractId = IntentUtil.getLong(bundle, KEY_ABSTRACT_ID);
        result.courseId = bundle.getString(KEY_COURSE_ID);
        result.termId = bundle.getString(KEY_TERM_ID);
        result.courseName = bundle.getString(KEY_COURSE_NAME);
        result.classBeginTime = IntentUtil.getLong(bundle, KEY_CLASS_TIME);
        result.classEndTime = IntentUtil.getLong(bundle, KEY_CLASS_END_TIME);
        result.roleId = IntentUtil.getInt(bundle, KEY_ROLE_ID);
        result.lessonIndex = IntentUtil.getInt(bundle, KEY_LESSON_INDEX);
        result.vid = bundle.getString(KEY_VID);
        result.taskId = bundle.getString(KEY_TASK_ID);
        String url = bundle.getString(KEY_SHARE_IMAGE_URL);
        // When the URL contains "webp", every "bp=webp" substring is removed. For example,
        // "a.jpg?bp=webp" becomes "a.jpg?". A URL that contains "webp" but not "bp=webp" is left
        // unchanged.
        if (!TextUtils.isEmpty(url) && url.contains("webp")) {
            url = url.replace("bp=webp", "");
        }
        result.shareInfo.coverImageUrl = url;
        result.shareInfo.courseId = result.courseId;
        result.shareInfo.title = result.courseName;
        result.shareInfo.termId = result.termId;
        result.shareInfo.taskId = result.taskId;
        result.payStatus = IntentUtil.getInt(bundle, KEY_PAY_STATUS);
        result.payType = IntentUtil.getInt(bundle, KEY_PAY_TYPE);
        result.livePullFlowUrl = bundle.getString(KEY_LIVE_PULL_FLOW_URL);
        result.isDegradeService = bundle.getBoolean(KEY_IS_DEGRADE_SERVICE);
        result.isFromWeb = "1".equals(bundle.getString(KEY_FROM_WEB));
        result.agencyId = bundle.getString(KEY_AGENCY_ID);
        result.termBitFlag = IntentUtil.getInt(bundle, KEY_TERM_BIT_FLAG);
        // The mute flag is read with a plain getInt, unlike the other integers here. The branch
        // works as in fromBundle.
        int reUni = bundle.getInt("mute", 0);
        if(reUni == 1){//1为静音，0为非静音
            result.volume = 0;
        }else{
            result.volume = IntentUtil.getInt(bundle, "volume", -1);
        }

        result.shareInfo.miniProgramEnabled = true;
        result.shareInfo.miniProgramPath = String.format(
                "pages/live/live?taid=%s&cid=%s&termId=%s&from=androidapp", result.taskId,
                result.courseId, result.termId);
        // Defaults to -1 when the key is absent, which matches the value convertToBundle stores
        // for a null isRemind.
        result.isRemind = IntentUtil.getInt(bundle, KEY_IS_REMIND, -1);
        result.impressionId = bundle.getString("impressionid");
        result.shareId = bundle.getString(ClassroomParameter.KEY_SHARE_ID, "");
        return result;
    }

    /**
     * roomInfo must be non-null. Only the abstract id, course and term ids, name, begin time, role
     * id, lesson index, vid and the given share image URL are written. Reading this Bundle back
     * gives defaults for every other field, such as an end time of 0 and a volume of -1.
     */
    public static Bundle fromRequestInfo(RequestInfo roomInfo, String imageLogs) {
        Bundle result = new Bundle();
        result.putLong(KEY_ABSTRACT_ID, roomInfo.abstractId);
        result.putString(KEY_COURSE_ID, roomInfo.courseId);
        result.putString(KEY_TERM_ID, roomInfo.termId);
        result.putString(KEY_COURSE_NAME, roomInfo.courseName);
        result.putLong(KEY_CLASS_TIME, roomInfo.classBeginTime);
        result.putInt(KEY_ROLE_ID, roomInfo.roleId);
        result.putInt(KEY_LESSON_INDEX, roomInfo.lessonIndex);
        result.putString(KEY_SHARE_IMAGE_URL, imageLogs);
        result.putString(KEY_VID, roomInfo.vid);
        return result;
    }

    /**
     * Returns null for a null bundle. When the task bit flag is absent it reads as 0, so the
     * result is RecruitAvActivity.
     */
    public static Class<?> getLiveClass(Bundle bundle){
        Class<?> liveClass;
        if(bundle == null){
            return null;
        }
        int taskBitFlag = bundle.getInt(ClassroomParameter.KEY_TASK_BIT_FLAG, 0);
        EduLog.e("EduLive",  "taskBitFlag:"+ taskBitFlag);
        boolean isRtmpFlagExist = isRtmpFlagSet(taskBitFlag);
        if(isRtmpFlagExist){
            liveClass = EduRtmpActivity.class;
        }else{
            liveClass = RecruitAvActivity.class;
        }
        return liveClass;
    }

    /**
     * 判断RTMP标志位是否已经设置，即判断第5位是否为1
     */
    private static boolean isRtmpFlagSet(int taskBitFlag){
        // Shifts right by 5 and keeps the lowest bit. For example, 32 gives 1 (RTMP), 31 gives 0,
        // and 96 shifted by 5 is 3, whose lowest bit is 1, so it is also RTMP.
        return (taskBitFlag >> 5 & 1) == 1;
    }
}
