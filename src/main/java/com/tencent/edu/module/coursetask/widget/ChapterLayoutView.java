/*
 * Renders one chapter header in the course task list: a title made of the chapter number and name,
 * a divider, and a download button that sums up the download state of the chapter's downloadable
 * tasks. refreshChapterView binds a chapter and recomputes the button at once.
 * refreshDownloadState posts one deferred runnable however often it is called. The button's click
 * listener receives this view, and startAllDownload and pauseAllDownload act on the chapter's
 * tasks through CourseDownloadManager.
 */
package com.tencent.edu.module.coursetask.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.widget.RoundProgressBtn;
import com.tencent.edu.module.utils.Utils;

/**
 * 课程列表章节对应的view
 **/

public class ChapterLayoutView extends LinearLayout {

    public TaskListDataHandler.ChapterInfo chapterInfo;
    long lastUpdateTime = 0;
    private boolean showDownloadBtn = false;

    /**
     * Set when a refresh is posted; while true, further refreshDownloadState calls only update
     * showDownloadBtn and post nothing. This class never clears it.
     */
    boolean downloadStateRefreshPending = false;

    RoundProgressBtn downloadBtn = null;

    private TextView chapterTitleView = null;
    private View dividerView = null;

    public ChapterLayoutView(Context context) {
        super(context);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Inflates the row layout into this view; the lookups below need that layout's ids to
        // exist.
        LayoutInflater.from(getContext()).inflate(R.layout.chapter_item_new, this);
        chapterTitleView = (TextView) findViewById(R.id.course_chapter_title_tv);
        downloadBtn = (RoundProgressBtn) findViewById(R.id.course_chapter_download_btn);
        downloadBtn.setOnClickListener(new ChapterDownloadClickListener(this));
        dividerView = findViewById(R.id.v_bottom_divider);
        setBackgroundColor(Color.parseColor("#ffffff"));
    }

    /**
     * 刷新
     *
     * @param chapterInfo
     * @param showDownBtn
     */
    public void refreshChapterView(TaskListDataHandler.ChapterInfo chapterInfo, boolean showDownBtn) {
        this.chapterInfo = chapterInfo;
        String contentStr = MiscUtils.GetChapterString(chapterInfo.chapterid);
        chapterTitleView.setText(contentStr + " " + chapterInfo.chaptername);
        // Hidden first so it reappears only when doRefreshDownloadState finds downloadable tasks;
        // with showDownBtn false it stays hidden.
        downloadBtn.setVisibility(GONE);
        this.showDownloadBtn = showDownBtn;
        doRefreshDownloadState();
    }

    public void refreshDownloadState(boolean showDownBtn) {
        this.showDownloadBtn = showDownBtn;
        if (!downloadStateRefreshPending) {
            downloadStateRefreshPending = true;
            // The runnable runs later through the view's message queue, so several calls in a row
            // post only one runnable.
            this.post(new RefreshDownloadStateRunnable(this));
        }
    }

    public void doRefreshDownloadState() {
        if (chapterInfo != null) {
            if (showDownloadBtn) {
                chapterTitleView.setPadding(0, 0, Utils.dp2px(20), 0);
                boolean canDownload = false;
                boolean paused = false;
                boolean downloading = false;
                boolean waiting = false;
                boolean notDownload = false;

                lessonLoop:
                for (TaskListDataHandler.LessonInfo lessonInfo : chapterInfo.lessonInfoList) {
                    for (TaskListDataHandler.TaskItemInfo taskItemInfo : lessonInfo.tasklist) {
                        if (taskItemInfo.isCanDownload()) {
                            canDownload = true;

                            DownloadTask downloadTask = CourseDownloadManager.getInstance().GetTaskByCourseIDAndTaskID(taskItemInfo.taskCourseInfo.courseId, taskItemInfo.taskId);

                            // A downloadable task with no download task yet sets notDownload and
                            // skips both the state checks and the early-exit test below.
                            if (downloadTask == null) {
                                // 有未下载的任务，显示全部开始
                                notDownload = true;
                                continue;
                            }
                            if (!downloadTask.isFinish()) {
                            }
                            // Each existing task sets at most one of waiting, downloading or
                            // paused, checked in that order.
                            if (downloadTask.isWaiting()) {
                                // 表示有等待下载的
                                waiting = true;
                            } else if (downloadTask.isDownloading()) {
                                // 表示有正在下载的
                                downloading = true;
                            } else if (downloadTask.isPause() || downloadTask.isError()) {
                                // 表示有暂停的
                                paused = true;
                            }
                        }

                        // Stops scanning once these four are all set. paused is not required,
                        // because notDownload already yields the same PAUSE state below, so
                        // stopping early cannot change the result.
                        if (canDownload && downloading && waiting && notDownload) {
                            break lessonLoop;
                        }
                    }
                }

                if (canDownload) {
                    downloadBtn.setVisibility(VISIBLE);
                    // Priority is paused, then not downloaded (both shown as PAUSE), then
                    // downloading, then waiting; e.g. one task downloading and another never
                    // started gives PAUSE. If the downloadable tasks set none of these flags, the
                    // button is hidden.
                    if (paused) {
                        // 点击全部暂停可以开始下载其它的文件
                        downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
                    } else if (notDownload) {
                        downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
                    } else if (downloading) {
                        downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING);
                    } else if (waiting) {
                        downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING);
                    } else {
                        downloadBtn.setVisibility(GONE);
                    }
                } else {
                    downloadBtn.setVisibility(GONE);
                }
            } else {
                // With the button off, only the padding is reset; the button's visibility is left
                // as it was.
                chapterTitleView.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * 重新开始下载
     * 重新开始该章节的所有任务
     */
    final void startAllDownload() {
        if (chapterInfo != null) {
            // Uses only the first task of the first lesson that has tasks: one
            // addAndStartChapterAllTask call is made with that task's course, term and chapter
            // ids, then the method returns. Lessons with empty task lists are skipped.
            for (TaskListDataHandler.LessonInfo lessonInfo : chapterInfo.lessonInfoList) {
                for (TaskListDataHandler.TaskItemInfo taskItemInfo : lessonInfo.tasklist) {
                    CourseDownloadManager.getInstance().addAndStartChapterAllTask(taskItemInfo.taskCourseInfo.courseId, taskItemInfo.taskCourseInfo.termId, taskItemInfo.chapterId);
                    return;
                }

            }
        }
    }

    /**
     * 暂停所有的任务
     */
    final void pauseAllDownload() {
        if (chapterInfo != null) {
            for (TaskListDataHandler.LessonInfo lessonInfo : chapterInfo.lessonInfoList) {
                for (TaskListDataHandler.TaskItemInfo taskItemInfo : lessonInfo.tasklist) {

                    DownloadTask downloadTask = CourseDownloadManager.getInstance().GetTaskByCourseIDAndTaskID(taskItemInfo.taskCourseInfo.courseId, taskItemInfo.taskId);


                    // Tasks never queued or already finished are skipped; every other task is
                    // passed to pauseTask, whatever its state.
                    if (downloadTask == null || downloadTask.isFinish()) {
                        continue;
                    }

                    CourseDownloadManager.getInstance().pauseTask(downloadTask);
                }
            }
        }
    }

    public void setChapterDivider(boolean isSmallDivider) {
        // The casts assume both views sit in a FrameLayout in the inflated layout; otherwise they
        // throw ClassCastException.
        FrameLayout.LayoutParams dividViewLayoutParams = (FrameLayout.LayoutParams) dividerView.getLayoutParams();
        FrameLayout.LayoutParams titleViewLayoutParams = (FrameLayout.LayoutParams) chapterTitleView.getLayoutParams();
        // Small: a 1dp light divider and a 10dp title top margin; otherwise a 10dp divider in the
        // task course background color and a 20dp margin.
        if (isSmallDivider) {
            dividViewLayoutParams.height = Utils.dp2px(1);
            dividerView.setBackgroundColor(getResources().getColor(R.color.edu_main_light_light_light_gray));
            titleViewLayoutParams.topMargin = Utils.dp2px(10);
        } else {
            dividViewLayoutParams.height = Utils.dp2px(10);
            dividerView.setBackgroundColor(getResources().getColor(R.color.task_course_bg_color));
            titleViewLayoutParams.topMargin = Utils.dp2px(20);
        }
    }
}
