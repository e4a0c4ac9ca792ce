/*
 * Drives a course outline screen: it reads the course and term ids from the launching intent, asks
 * the model to load the course, and shows the result when an "ev_next_degree" event arrives. The
 * loaded course is kept in the NextDegreeCourseMgr singleton, which the download-status and
 * storage-size methods read. Download state is derived by scanning every video lesson's download
 * task, and downloadOrPauseAll acts on the status cached by the last getDownloadStatus call. init
 * must run before request, since both the listener registration and the request use the ids it
 * reads.
 */
package com.tencent.edu.module.nextdegree.persenter;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.storage.StorageUtils;
import com.tencent.edu.kernel.EduEvent;
import com.tencent.edu.module.nextdegree.INextDegreeContract;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.bean.TaskInfo;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.nextdegree.report.NextDegreeReport;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.ICourseDownloadListener;
import com.tencent.edu.utils.EduLog;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NextDegreeTaskPresenter extends INextDegreeContract.TaskPresenter {
    private static final String TAG = "NextDegreeTaskPresenter";
    private INextDegreeContract.Model<NextDegreeCourseInfo> model;
    private INextDegreeContract.ITaskView view;
    private String courseId;
    private String termId;
    /**
     * Cached by getDownloadStatus and read by downloadOrPauseAll; it starts at
     * STATUS_NOT_DOWNLOADED until the first status check.
     */
    private int downloadStatus;
    public final static int STATUS_NOT_DOWNLOADED = 0;
    private static final int STATUS_DOWNLOADING = 1;
    public final static int STATUS_DOWNLOADED = 2;
    private ICourseDownloadListener downloadListener;

    public NextDegreeTaskPresenter(INextDegreeContract.Model<NextDegreeCourseInfo> model, INextDegreeContract.ITaskView view) {
        this.model = model;
        this.view = view;
    }

    /**
     * Needs the view to be attached, since the ids come from its intent; without it both ids stay
     * null and downloadOrPauseAll becomes a no-op.
     */
    private void initCourseIds() {
        if (viewRef == null || viewRef.get() == null) {
            EduLog.e(TAG, "view is null");
            return;
        }
        Intent intent = viewRef.get().getExIntent();
        // 兼容两种参数名
        courseId = intent.getStringExtra("course_id");
        if (TextUtils.isEmpty(courseId)) {
            courseId = intent.getStringExtra("courseid");
        }
        termId = intent.getStringExtra("term_id");
        if (TextUtils.isEmpty(termId)) {
            termId = intent.getStringExtra("termid");
        }
        // The report context is set before the exposure event so that event carries these ids.
        NextDegreeReport.setCourseInfo(courseId, termId);
        NextDegreeReport.report("exposure", "", "", "");
    }

    /**
     * Both callbacks only ask the view to refresh its download display; the listener is keyed by
     * termId, so initCourseIds must run first.
     */
    private void registerDownloadListener() {
        if (downloadListener == null) {
            downloadListener = new ICourseDownloadListener() {
                @Override
                public void onStatus(int state, int code, String message, DownloadTask download) {
                    LogUtils.i(TAG, "download.state:" + state + ",code:" + code + ",message:" + message);
                    if (view != null) {
                        view.updateDownloadStatus();
                    }
                }

                @Override
                public void onProgress(long progress, long total, int normalSpeedKB, int accelerateSpeedKB, DownloadTask download) {
                    LogUtils.i(TAG, "download.progress:" + progress + ",total:" + total
                            + ",normalSpeed:" + normalSpeedKB + ",accelerateSpeed:" + accelerateSpeedKB);
                    if (view != null) {
                        view.updateDownloadStatus();
                    }
                }
            };
            CourseDownloadManager.getInstance().addTaskListener(termId, downloadListener);
        }
    }


    private boolean isVideoLesson(Lesson taskInfo) {
        return taskInfo.isVideoTask();
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
        if (model != null) {
            model.unInit();
        }
        if (downloadListener != null) {
            CourseDownloadManager.getInstance().removeTaskListener(termId, downloadListener);
        }
    }

    /**
     * Uses the cached downloadStatus, so callers should refresh it with getDownloadStatus first;
     * starting adds every video task of the course and term, any other non-finished state pauses
     * them all.
     */
    @Override
    public void downloadOrPauseAll() {
        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(termId)) {
            return;
        }
        if (downloadStatus == STATUS_DOWNLOADED) {
            LogUtils.i(TAG, "已下载完");
            return;
        }
        if (downloadStatus == STATUS_NOT_DOWNLOADED) {
            CourseDownloadManager.getInstance().addAndStartNextDegreeAllTask(courseId, termId);
        } else { // STATUS_DOWNLOADING
            CourseDownloadManager.getInstance().PauseTaskAllCourseTask(courseId, termId);
        }
    }

    /**
     * Flags are raised per video lesson: a missing, paused or failed task sets hasOther (and
     * hasComplete when the task exists), a waiting or running task sets hasDownloading. With one
     * finished, one running and one paused lesson all three flags are set, giving
     * STATUS_NOT_DOWNLOADED.
     */
    @Override
    public int getDownloadStatus() {
        NextDegreeCourseInfo courseInfo = NextDegreeCourseMgr.get().getCourse();
        if (courseInfo == null) {
            return STATUS_NOT_DOWNLOADED;
        }
        boolean hasDownloading = false;
        boolean hasComplete = false;
        boolean hasOther = false;
        outer:
        for (Part course : courseInfo.m_PartList) {
            for (Chapter item : course.classList) {
                for (Lesson videoTask : item.section) {
                    TaskInfo task = videoTask.task;
                    if (task != null && isVideoLesson(videoTask)) {
                        DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(String.valueOf(task.tid));
                        if (downloadTask == null || downloadTask.isPause() || downloadTask.isError()) {
                            hasOther = true;
                            if (downloadTask != null) {
                                // Error和Pause的任务为已添加任务，可恢复
                                hasComplete = true;
                            }
                        }
                        if (downloadTask != null && (downloadTask.isWaiting() || downloadTask.isDownloading())) {
                            hasDownloading = true;
                        }
                        // Once all three flags are set, no later lesson can change the outcome, so
                        // the scan stops.
                        if (hasOther && hasComplete && hasDownloading) {
                            break outer;
                        }
                    }
                }
            }
        }
        // hasComplete implies hasOther, so this yields STATUS_DOWNLOADING only when every
        // unfinished lesson is waiting or running, STATUS_NOT_DOWNLOADED when any lesson is
        // missing, paused or failed, and STATUS_DOWNLOADED when no flag is set, which includes a
        // course with no video lessons.
        if (hasDownloading || hasOther || hasComplete) {
            if (!hasComplete && !hasOther) {
                if (hasDownloading) {
                    downloadStatus = STATUS_DOWNLOADING;
                }
            } else {
                // 只要没有添加过，就可以添加操作
                downloadStatus = STATUS_NOT_DOWNLOADED;
            }
        } else {
            downloadStatus = STATUS_DOWNLOADED;
        }
        return downloadStatus;
    }

    /**
     * Sums the sizes and count of all video lessons in the stored course; free space stays 0 when
     * no storage device is available.
     */
    @Override
    public String getStorageSizeDesc() {
        NextDegreeCourseInfo courseInfo = NextDegreeCourseMgr.get().getCourse();
        if (courseInfo == null) {
            return null;
        }
        long videoTotalSize = 0;
        int count = 0;
        StorageDevice storage = CourseDownloadManager.getInstance().getCurrentStorageDevice();
        long freeSize = 0;
        if (storage != null) {
            freeSize = storage.getAvailableSize();
        }
        for (Part course : courseInfo.m_PartList) {
            for (Chapter item : course.classList) {
                for (Lesson videoTask : item.section) {
                    TaskInfo task = videoTask.task;
                    if (task != null && isVideoLesson(videoTask)) {
                        videoTotalSize += task.videoSize;
                        count++;
                    }
                }
            }
        }
        return String.format(Locale.getDefault(), "共%d个视频/%s, 可用空间%s", count, StorageUtils.fmtSpace(videoTotalSize), StorageUtils.fmtSpace(freeSize));
    }

    /**
     * The loaded course arrives in event.data; null signals a failed load and only switches the
     * page to its failure state.
     */
    @Subscribe(names = {"ev_next_degree"}, threadMode = ThreadMode.MAIN)
    public void handleEvent(EduEvent event) {
        switch (event.getEventName()) {
            case "ev_next_degree":
                if (event.data == null) {
                    view.setLoadingViewState(LoadingPageLayoutView.PageState.LoadingFailed);
                } else {
                    view.setLoadingViewState(LoadingPageLayoutView.PageState.Invisible);
                    NextDegreeCourseInfo course = (NextDegreeCourseInfo) event.data;
                    // Stored in the shared manager before the view is notified, so status and size
                    // queries triggered by the refresh see this course.
                    NextDegreeCourseMgr.get().setCourse(course);
                    NextDegreeCourseMgr.get().setLastLearningTaskId(course.latest_task_id + "");
                    NextDegreeCourseMgr.get().setLastChapterId(course.latestChapterId);
                    NextDegreeCourseMgr.get().setLastLearningPartId(course.lastPartId);
                    view.notifyDataSetChanged(course);
                }
                break;
        }
    }

    public void init() {
        initCourseIds();
        registerDownloadListener();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreated() {
        init();
    }

    /**
     * Uses the ids read by init, so it must follow onCreated; with no model nothing is requested.
     */
    @Override
    public void request() {
        if (model != null) {
            model.request(courseId, termId);
        }
    }
}
