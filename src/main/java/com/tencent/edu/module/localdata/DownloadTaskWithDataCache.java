/*
 * Starts caching a course's detail and task list ahead of download. The request passes through
 * CourseInfoFetchListener and then TaskListFetchListener, and the callback gets 0 on success or
 * the failing error code.
 */
package com.tencent.edu.module.localdata;

import com.tencent.edu.module.course.detail.CourseDetailRequester;

public class DownloadTaskWithDataCache {

    public static final String TAG = "DownloadTaskWithDataCache";

    public static void cacheCourseInfo(String courseId, String termId, final ICacheCourseInfoCallback listener) {
        CourseDetailRequester requester = new CourseDetailRequester();
        requester.fetchCourseInfoRspWithCache(courseId, true, "Download",
                new CourseInfoFetchListener(courseId, termId, listener));
    }

    public interface ICacheCourseInfoCallback {
        void onFinished(int errorCode);
    }
}
