/*
 * Resolves course and term display data for offline downloads from local caches.
 * queryMixCourseInfo tries the cache_data table first, then an older key/value cache, then asks
 * DownloadTaskWithDataCache to cache the course and reads the table once more. Each table row
 * holds two protobuf blobs, course detail and task list, which are parsed and combined into a
 * CourseMixInfo. The two public lookups copy agency, course, cover and term names from that result
 * into DownloadCourseInfo objects, while getTaskIconRes separately maps a download task's transfer
 * types to a drawable.
 */
package com.tencent.edu.module.offlinedownload;

import android.database.Cursor;

import com.google.code.http4j.utils.IOUtils;
import com.tencent.edu.R;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.datamgr.database.CourseDatabaseManager;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.localdata.CourseAndTaskInfoMgr;
import com.tencent.edu.module.localdata.CourseMixInfo;
import com.tencent.edu.module.localdata.DownloadTaskWithDataCache;
import com.tencent.edu.module.localdata.data.EduLocalDataMgr;
import com.tencent.edu.module.localdata.data.ILocalDataCallback;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

import java.util.List;

public class CourseInfoMgr {
    private static final String TAG = "edu_CourseInfoMgr";

    /**
     * Parses bytes as a CourseTaskListRsp and returns null instead of throwing when they are not a
     * valid message; queryFromDb treats that null as a cache miss.
     */
    private static Pbcoursetasklist.CourseTaskListRsp parseCourseTaskListRsp(byte[] data) {
        Pbcoursetasklist.CourseTaskListRsp courseTaskListRsp = new Pbcoursetasklist.CourseTaskListRsp();
        try {
            courseTaskListRsp.mergeFrom(data);
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            LogUtils.v(TAG, "coverDataToCourseTaskListRsp failed," + e.getMessage());
            return null;
        }

        return courseTaskListRsp;
    }

    /**
     * Same contract as parseCourseTaskListRsp, for the course-detail message stored in the data1
     * column.
     */
    private static PbCourseInfo.MixSingleCourseInfoRsp parseMixSingleCourseInfoRsp(byte[] data) {
        PbCourseInfo.MixSingleCourseInfoRsp courseInfoRsp = new PbCourseInfo.MixSingleCourseInfoRsp();
        try {
            courseInfoRsp.mergeFrom(data);
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            LogUtils.v(TAG, "coverDataToMixSingleCourseInfoRsp failed," + e.getMessage());
            return null;
        }

        return courseInfoRsp;
    }

    /**
     * Copies course-level fields into a TaskCourseInfo, then fills term fields only from the term
     * whose id equals termId. Example: terms with ids A and B and termId B stop the loop at index
     * 1, so B's name, pay status, order source and begin and end times are used.
     */
    private static TaskCourseInfo buildTaskCourseInfo(CourseInfo courseInfo, String termId) {
        int index = 0;
        TaskCourseInfo taskCourseInfo = new TaskCourseInfo();
        taskCourseInfo.agencyId = courseInfo.mAgencyId;
        taskCourseInfo.courseId = courseInfo.mCourseId;
        taskCourseInfo.coursename = courseInfo.mName;
        taskCourseInfo.coverurl = courseInfo.mCoverImgUrl;
        taskCourseInfo.agencyname = courseInfo.mAgencyName;
        taskCourseInfo.previewlessonnum = courseInfo.mPreviewLessonNum;
        taskCourseInfo.paytype = courseInfo.mPayType;

        taskCourseInfo.termId = termId;

        // When no term matches, index ends equal to the array length, which is the condition
        // tested below.
        for (index = 0; index < courseInfo.mTermInfos.length; index++) {
            if (courseInfo.mTermInfos[index].mTermId.equals(termId)) {
                break;
            }
        }

        // 未找到对应学期时不填充学期信息
        if (index >= courseInfo.mTermInfos.length) {
            return taskCourseInfo;
        }

        taskCourseInfo.termname = courseInfo.mTermInfos[index].mTermName;
        taskCourseInfo.paystatus = courseInfo.mTermInfos[index].mPayStatus;
        taskCourseInfo.orderSource = courseInfo.mTermInfos[index].mOrderSource;

        // 获取课程开始时间
        taskCourseInfo.termstarttime = courseInfo.mTermInfos[index].mTermBeginTimeMS;
        taskCourseInfo.termendtime = courseInfo.mTermInfos[index].mTermEndTimeMS;
        return taskCourseInfo;
    }

    /**
     * Builds a CourseMixInfo from the first cache_data row whose key comes from
     * generateKey(courseId, termId). Returns null when there is no row, when either blob is null
     * or empty, when either blob fails to parse, or when any step throws. The latest study time is
     * always set to 0.
     */
    private static CourseMixInfo queryFromDb(String courseId, String termId) {
        CourseMixInfo courseMixInfo = null;
        String key = EduLocalDataMgr.getInstance().generateKey(courseId, termId);

        Cursor cursor = null;
        try {
            cursor = CourseDatabaseManager.getDatabaseHandler().query("cache_data", null, "key=?", new String[]{key},
                    null, null, null);

            // Only the first matching row is read.
            if (cursor != null && cursor.moveToNext()) {
                courseMixInfo = new CourseMixInfo();

                byte[] byte_data1;
                byte[] byte_data2;
                byte_data1 = cursor.getBlob(cursor.getColumnIndex("data1"));
                byte_data2 = cursor.getBlob(cursor.getColumnIndex("data2"));

                // Both blobs are required, so a row holding only one of them counts as a miss.
                if (byte_data1 == null || byte_data1.length == 0
                        || byte_data2 == null || byte_data2.length == 0) {
                    // Returning from inside the try still runs the finally block, so the cursor is
                    // closed on every path.
                    return null;
                }

                PbCourseInfo.MixSingleCourseInfoRsp mixSingleCourseInfoRsp = parseMixSingleCourseInfoRsp(byte_data1);
                Pbcoursetasklist.CourseTaskListRsp courseTaskListRsp = parseCourseTaskListRsp(byte_data2);

                if (mixSingleCourseInfoRsp == null || courseTaskListRsp == null) {
                    return null;
                }

                courseMixInfo.setCourseId(courseId);
                courseMixInfo.setTermId(termId);
                courseMixInfo.setLatestStudyTime(0);

                CourseInfo courseInfo = new CourseInfo();
                courseInfo.mIsWtAgency = mixSingleCourseInfoRsp.is_wt_agency.get();
                courseInfo.mCourseId = courseId;
                // buildTaskCourseInfo below reads courseInfo, including its term list, so this
                // unpack must run first.
                CourseDetailRequester.unpackCourseDetailInfo(mixSingleCourseInfoRsp.msg_course_info, courseInfo);
                courseMixInfo.setCourseInfo(courseInfo);

                TaskListDataHandler dataHandler = new TaskListDataHandler();
                dataHandler.setCourseId(courseId, termId);
                TaskCourseInfo taskCourseInfo = buildTaskCourseInfo(courseInfo, termId);
                dataHandler.setTaskCourseInfo(taskCourseInfo);
                courseMixInfo.setChapterInfos(dataHandler.taskListRspToChapterInfos(courseTaskListRsp));
            } else {
                LogUtils.d(TAG, "queryFromDb cursor is null or size is 0");
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "MixCourseInfo Exception:" + e.getMessage());
            e.printStackTrace();
            courseMixInfo = null;
        } finally {
            IOUtils.close(cursor);
        }

        return courseMixInfo;
    }

    /**
     * Reads the older local-data cache under the same key and copies course, chapters, ids and
     * study time out of the deserialized object. The copy happens inside the callback, but result
     * is checked as soon as getLocalData returns, so null is returned unless a course id has been
     * copied by then. A non-success code, null or empty data, or a failed deserialization also
     * leave it null.
     */
    @Deprecated
    private static CourseMixInfo queryFromOldCache(String courseId, String termId) {

        final String key = EduLocalDataMgr.getInstance().generateKey(courseId,
                termId);

        LogUtils.d(TAG, "queryFromOldCache:" + key);

        final CourseMixInfo result = new CourseMixInfo();

        EduLocalDataMgr.getInstance().getLocalData(key, new ILocalDataCallback() {

            @SuppressWarnings("unused")
            @Override
            public void onCompleted(final ErrorCode code, final byte[] data) {

                if (code != ErrorCode.SUCCESS || data == null
                        || data.length <= 0) {
                    return;
                }

                CourseMixInfo mixCourseInfo = CourseAndTaskInfoMgr.getObjectFromBytes(data);

                if (mixCourseInfo != null) {

                    result.mCourseInfo = mixCourseInfo.mCourseInfo;
                    result.mChapterInfos = mixCourseInfo.mChapterInfos;
                    result.mCourseId = mixCourseInfo.mCourseId;
                    result.mTermId = mixCourseInfo.mTermId;
                    result.mLatestStudyTime = mixCourseInfo.mLatestStudyTime;
                }
            }
        });

        return result.mCourseId == null ? null : result;
    }

    /**
     * 获取全部下载的课程信息
     *
     * @return 下载课程信息列表
     */
    public static List<DownloadCourseInfo> getAllDownloadCourseInfo() {
        // Entries from CourseDownloadManager are updated in place, and the same list is returned.
        // An entry with no cached course data keeps the names it already had, and termName is set
        // only when the course has a term with the entry's termId.
        List<DownloadCourseInfo> allCourseInfo = CourseDownloadManager.getInstance().getAllDownloadCourseInfo();

        for (DownloadCourseInfo downloadCourseInfo : allCourseInfo) {
            int courseType = downloadCourseInfo.courseType;
            // Each entry may run the full three-step lookup of queryMixCourseInfo, including a
            // cache request.
            CourseMixInfo courseMixInfo = queryMixCourseInfo(downloadCourseInfo.courseId, downloadCourseInfo.termId);
            if (courseMixInfo != null) {
                CourseInfo courseInfo = courseMixInfo.mCourseInfo;
                downloadCourseInfo.agencyName = courseInfo.mAgencyName;
                downloadCourseInfo.courseName = courseInfo.mName;
                downloadCourseInfo.coverPicUrl = courseInfo.mCoverImgUrl;
                CourseInfo.TermInfo termInfo = courseInfo.getTermInfoById(downloadCourseInfo.termId);
                if (termInfo != null) {
                    downloadCourseInfo.termName = termInfo.mTermName;
                }
            }
        }
        return allCourseInfo;
    }


    /**
     * 获取下载课程所对应的课程信息
     *
     * @return 课程基本信息
     */
    public static DownloadCourseInfo getDownloadCourseInfo(String courseId, String termId) {
        DownloadCourseInfo downloadCourseInfo = new DownloadCourseInfo();
        downloadCourseInfo.courseId = courseId;
        downloadCourseInfo.termId = termId;

        CourseMixInfo courseMixInfo = queryMixCourseInfo(courseId, termId);
        if (courseMixInfo != null) {
            CourseInfo courseInfo = courseMixInfo.mCourseInfo;
            downloadCourseInfo.agencyName = courseInfo.mAgencyName;
            downloadCourseInfo.courseName = courseInfo.mName;
            downloadCourseInfo.coverPicUrl = courseInfo.mCoverImgUrl;
            CourseInfo.TermInfo termInfo = courseInfo.getTermInfoById(downloadCourseInfo.termId);
            if (termInfo != null) {
                downloadCourseInfo.termName = termInfo.mTermName;
            }
        }
        // Null unless a course name was found, either because no cached data exists or because the
        // cached course has a null name.
        return downloadCourseInfo.courseName == null ? null : downloadCourseInfo;
    }


    /**
     * 根据DownloadTask中传输任务的类型获取图标资源
     *
     * @return 图标资源id，无匹配类型时为0
     */
    public static int getTaskIconRes(DownloadTask downloadTask) {
        boolean isLive = false;
        boolean isVod = false;
        boolean isData = false;

        // A task can hold several transfer types, and the icon follows a fixed priority: live,
        // then VOD or QCLOUD, then material. Example: VOD plus MATERIAL transfers give the VOD
        // icon, while no transfers or only other types give 0.
        for (TransferTask transfertask : downloadTask.getTransferTasks()) {

            if (transfertask.getType() == DownloadTaskType.LIVE) {
                isLive = true;
            } else if (transfertask.getType() == DownloadTaskType.VOD || transfertask.getType() == DownloadTaskType.QCLOUD) {
                isVod = true;
            } else if (transfertask.getType() == DownloadTaskType.MATERIAL) {
                isData = true;
            }
        }

        if (isLive) {
            return R.drawable.livecourse_onlive;
        } else if (isVod) {
            return R.drawable.vodcourse_canvod;
        } else if (isData) {
            return R.drawable.material;
        }
        return 0;
    }

    /**
     * Three-stage lookup: the cache_data table, then the older cache, then a cache request
     * followed by a second table read. The callback ignores errCode, and the second read returns
     * whatever the table holds once cacheCourseInfo has returned, so the result can still be null.
     * APPStartPerformanceTracker brackets the whole lookup under the name queryMixCourseInfo.
     */
    public static CourseMixInfo queryMixCourseInfo(final String courseId, String termId) {
        LogUtils.d(TAG, "queryMixCourseInfo:" + courseId);

        APPStartPerformanceTracker.start();

        CourseMixInfo courseInfo;
        courseInfo = queryFromDb(courseId, termId);

        if (courseInfo == null) {
            courseInfo = queryFromOldCache(courseId, termId);

            if (courseInfo == null) {
                DownloadTaskWithDataCache.cacheCourseInfo(courseId, termId, new DownloadTaskWithDataCache.ICacheCourseInfoCallback() {
                    @Override
                    public void onFinished(int errCode) {

                    }
                });
                courseInfo = queryFromDb(courseId, termId);
            }
        }

        APPStartPerformanceTracker.track("queryMixCourseInfo");
        return courseInfo;
    }

}
