/*
 * Measures on-device study time for one task at a time with static wall-clock fields. startRecord
 * stamps a start time, and stopRecord adds the elapsed span to the running total and to
 * StudyRewardMgr, but only when the same course, term and task ids are passed while a segment is
 * running. Passing a different task resets the total.
 */
package com.tencent.edu.module.course.studyreward;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;

public class StudyTaskLocalDuration {

    private static final String TAG = "StudyTaskLocalDuration";

    private static long mAccumulatedDuration;
    /**
     * 0 means no segment is running; getCurrentDuration returns 0 in that case.
     */
    private static long mLastStartTime;
    private static String mLastTaskKey;

    static long getTotalDuration() {
        return mAccumulatedDuration + getCurrentDuration();
    }

    static long getCurrentDuration() {
        return (mLastStartTime > 0) ? System.currentTimeMillis() - mLastStartTime : 0;
    }

    // 如果是同一个任务，则计算累计的时长; 如果是不同任务，则重置累计时长
    private static boolean isSameTask(String courseId, String termId,
                                      String taskId) {
        // The key is the three ids concatenated; a new key is stored as a side effect, so a second
        // call with it returns true.
        String key = courseId + termId + taskId;
        if (TextUtils.isEmpty(mLastTaskKey) || !mLastTaskKey.equals(key)) {
            mLastTaskKey = key;
            return false;
        }
        return true;
    }

    public static void resetDuration() {
        mAccumulatedDuration = 0;
        mLastStartTime = 0;
    }

    public static void startRecord(String courseId, String termId,
                                   String taskId) {
        mLastStartTime = System.currentTimeMillis();
        // The start time is set before the check, so a new task zeroes the total but still records
        // from now.
        if (!isSameTask(courseId, termId, taskId)) {
            mAccumulatedDuration = 0;
        }
        LogUtils.w(TAG, "startRecord.courseId=" + courseId +
            ",termId=" + termId + ",taskId=" + taskId);
    }

    public static void stopRecord(String courseId, String termId,
                                  String taskId) {
        long duration = 0;
        // Stopping with a different key than the running one drops both the segment and the total
        // and makes that key current.
        if (isSameTask(courseId, termId, taskId) && mLastStartTime > 0) {
            duration = System.currentTimeMillis() - mLastStartTime;
            mAccumulatedDuration += duration;
            StudyRewardMgr.addStudyRewardDuration(duration);
        } else {
            mAccumulatedDuration = 0;
        }
        mLastStartTime = 0;
        LogUtils.w(TAG, "stopRecord.courseId=" + courseId +
            ",termId=" + termId + ",taskId=" + taskId + ",mLastTaskSecond=" + mLastStartTime +
            ",duration=" + duration);
    }

}
