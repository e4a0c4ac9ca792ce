/*
 * Second stage of caching a course for download. On a successful task-list reply, it writes the
 * stored course-detail response and the task list, both as protobuf bytes, into the cache_data
 * table under a key built from the course and term ids. It then reports to the callback and to
 * CourseMonitor. The ids and the callback are read from the first-stage listener it wraps.
 */
package com.tencent.edu.module.localdata;

import android.content.ContentValues;

import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.datamgr.database.CourseDatabaseManager;
import com.tencent.edu.module.localdata.data.EduLocalDataMgr;
import com.tencent.edu.module.report.CourseMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

class TaskListFetchListener implements ICSRequestListener<Pbcoursetasklist.CourseTaskListRsp> {
    final CourseInfoFetchListener outerListener;
    final PbCourseInfo.MixSingleCourseInfoRsp courseInfoRsp;

    TaskListFetchListener(CourseInfoFetchListener outerListener,
                          PbCourseInfo.MixSingleCourseInfoRsp courseInfoRsp) {
        this.outerListener = outerListener;
        this.courseInfoRsp = courseInfoRsp;
    }

    @Override
    public void onError(int errorCode, String msg) {
        LogUtils.e(DownloadTaskWithDataCache.TAG, "fetchTaskList error when user click download for local cache: " + errorCode);
        if (outerListener.callback != null) {
            outerListener.callback.onFinished(errorCode);
        }
    }

    @Override
    public void onReceived(int errorCode, String errorMsg, Pbcoursetasklist.CourseTaskListRsp Rsp) {
        // On a reply error, the callback gets the code before the failure is reported to
        // CourseMonitor.
        if (errorCode != 0) {
            if (outerListener.callback != null) {
                outerListener.callback.onFinished(errorCode);
            }
            CourseMonitor.courseTaskListFail(outerListener.termId, outerListener.courseId, errorCode,
                    errorMsg, Rsp, "Download"); // 回包错误上报
            return;
        }
        try {
            APPStartPerformanceTracker.start();

            String key = EduLocalDataMgr.getInstance().generateKey(outerListener.courseId, outerListener.termId);
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("data1", courseInfoRsp.toByteArray());
            values.put("data2", Rsp.toByteArray());
            // The update is matched on the generated key, so a later download of the same course
            // and term targets the same row.
            CourseDatabaseManager.getDatabaseHandler().optUpdate("cache_data",
                    values,
                    "key=?",
                    new String[]{key});

            if (outerListener.callback != null) {
                outerListener.callback.onFinished(0);
            }
            CourseMonitor.courseTaskListSuccess(outerListener.termId,
                    outerListener.courseId, errorCode, errorMsg, Rsp, "Download");
        } catch (Exception e) {
            e.printStackTrace();
            CourseMonitor.courseTaskListFail(outerListener.termId, outerListener.courseId, errorCode,
                    e.toString(), Rsp, "Download"); // 缓存错误上报
        } finally {
            // Runs after both success and failure, pairing with the start call above.
            APPStartPerformanceTracker.track("cacheCourseInfo");
        }
    }
}
