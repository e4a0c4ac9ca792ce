/*
 * First stage of caching a course for download. It receives the course-detail response and, on
 * success, starts the task-list fetch with a TaskListFetchListener that holds this listener and
 * that response. Its fields carry the ids and the caller's callback into the second stage.
 */
package com.tencent.edu.module.localdata;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.pbcourseinfo.PbCourseInfo;

class CourseInfoFetchListener implements CourseDetailRequester.OnFetchCourseInfoListener {
    final String courseId;
    final String termId;
    final DownloadTaskWithDataCache.ICacheCourseInfoCallback callback;

    CourseInfoFetchListener(String courseId, String termId,
                            final DownloadTaskWithDataCache.ICacheCourseInfoCallback callback) {
        this.courseId = courseId;
        this.termId = termId;
        this.callback = callback;
    }

    @Override
    public void onResult(final int errorCode, String errorMsg, PbCourseInfo.MixSingleCourseInfoRsp mixCourseInfo) {
        LogUtils.e(DownloadTaskWithDataCache.TAG, "fetchCourseDetailInfoWithCache when user click download for local cache: " + errorCode);
        // A nonzero code or a missing response ends the chain here. A null response with code 0
        // reports 0 to the callback, if one is set.
        if (errorCode != 0 || mixCourseInfo == null) {
            if (callback != null) {
                callback.onFinished(errorCode);
            }
            return;
        }
        final PbCourseInfo.MixSingleCourseInfoRsp courseInfoRsp = mixCourseInfo;
        CourseLessonInfoMgr.fetchTaskListWithCache(courseId, termId, new TaskListFetchListener(this, courseInfoRsp));
    }
}
