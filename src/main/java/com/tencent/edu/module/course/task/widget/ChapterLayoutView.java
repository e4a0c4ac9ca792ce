/*
 * Renders a chapter header row with a title and a download button that covers the whole chapter.
 * refreshChapterView binds a chapter and works out the button state right away.
 * refreshDownloadState merges repeated requests into one posted refresh. Tapping the button either
 * pauses every unfinished task in the chapter or starts the chapter download through
 * CourseDownloadManager, and quick repeat taps are ignored. The extraTitlePadding flag records
 * whether the download column is shown; it controls both the title padding and whether the button
 * can appear.
 */
package com.tencent.edu.module.course.task.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.widget.RoundProgressBtn;

import java.util.List;

/**
 * 课时表，显示在每一节的上边起到提示作用
 */
public class ChapterLayoutView extends LinearLayout {

    private TextView titleView;
    private RoundProgressBtn downloadBtn;
    private ChapterInfo chapterInfo;
    private View dividerView;

    /**
     * True from the moment a refresh is posted until it runs, so further requests in between post
     * nothing.
     */
    private boolean refreshPending;
    /**
     * Time of the last accepted tap, used for the 2-second guard.
     */
    private long lastClickTime;
    /**
     * Set by both refresh methods and read by doRefreshDownloadState as the show-download switch.
     */
    private boolean extraTitlePadding;

    private String formatChapterTitle(int pos) {
        return "第" + StringUtil.makeNumberToWord(pos) + "章";
    }

    public ChapterLayoutView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_chapter, this);
        titleView = (TextView) findViewById(R.id.chaptertitle);
        downloadBtn = (RoundProgressBtn) findViewById(R.id.downloadBtn);
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within 2000 ms of the last accepted tap only shows a toast; lastClickTime
                // moves only when a tap is accepted.
                if (System.currentTimeMillis() - lastClickTime < 2000) {
                    Tips.showToast("正在操作, 请稍候...");
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // DOWNLOADING and WAITING both lead to a pause, and any other state starts the
                // download; the button state is set at once, without waiting for the manager.
                if (downloadBtn.getState() == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING) {
                    pauseChapterTasks();
                    downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
                } else if (downloadBtn.getState() == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING) {
                    pauseChapterTasks();
                    downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
                } else {
                    startChapterTasks();
                    downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING);
                }
            }
        });

        dividerView = findViewById(R.id.chapter_divider);
        setBackgroundColor(Color.parseColor("#ffffff"));
    }

    private void pauseChapterTasks() {
        if (chapterInfo == null) {
            return;
        }

        List<LessonInfo> lessonInfoList = chapterInfo.lessonInfoList;
        for (LessonInfo lessonInfo : lessonInfoList) {
            List<TaskItemInfo> tasklist = lessonInfo.tasklist;
            for (TaskItemInfo taskItemInfo : tasklist) {
                DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(taskItemInfo.taskId);
                // Tasks with no DownloadTask or already finished are skipped.
                if (downloadTask != null && !downloadTask.isFinish()) {
                    CourseDownloadManager.getInstance().pauseTask(downloadTask);
                }
            }
        }
    }

    private void startChapterTasks() {
        if (chapterInfo == null) {
            return;
        }

        List<LessonInfo> lessonInfoList = chapterInfo.lessonInfoList;
        for (LessonInfo lessonInfo : lessonInfoList) {
            List<TaskItemInfo> tasklist = lessonInfo.tasklist;
            // The first non-empty lesson's first task supplies the course, term and chapter ids
            // for one chapter-wide start call, then the method returns; if every lesson is empty,
            // nothing starts.
            if (!tasklist.isEmpty()) {
                TaskItemInfo taskItemInfo = tasklist.get(0);
                CourseDownloadManager.getInstance().addAndStartChapterAllTask(taskItemInfo.taskCourseInfo.courseId, taskItemInfo.taskCourseInfo.termId, taskItemInfo.chapterId);
                return;
            }
        }
    }

    public void doRefreshDownloadState() {
        if (chapterInfo == null) {
            return;
        }

        // When the download column is off, the padding is reset and the button is hidden.
        boolean isOpened = extraTitlePadding;
        if (!isOpened) {
            titleView.setPadding(0, 0, 0, 0);
            downloadBtn.setVisibility(GONE);
            return;
        }

        // Adds 20dp right padding to the title when the download column is on; the off branch
        // above resets it to zero.
        titleView.setPadding(0, 0, PixelUtil.dp2px(20), 0);

        boolean hasTask = false;
        boolean hasWaiting = false;
        boolean hasPause = false;
        boolean hasDownloading = false;
        boolean hasNoDownload = false;

        // Collects flags over downloadable tasks only; the label lets the inner check leave both
        // loops at once.
        chapterLoop:
        for (LessonInfo lessonInfo : chapterInfo.lessonInfoList) {
            for (TaskItemInfo taskItemInfo : lessonInfo.tasklist) {
                if (taskItemInfo.isCanDownload()) {
                    DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(taskItemInfo.taskId);
                    if (downloadTask == null) {
                        // A downloadable task with no DownloadTask counts as not downloaded.
                        hasNoDownload = hasTask = true;
                        continue;
                    }
                    // The return value is not used.
                    downloadTask.isFinish();
                    if (downloadTask.isWaiting()) {
                        hasTask = hasWaiting = true;
                    } else if (downloadTask.isDownloading()) {
                        hasTask = hasDownloading = true;
                    } else if (downloadTask.isPause() || downloadTask.isError()) {
                        hasTask = hasPause = true;
                    } else {
                        // Any other state, such as finished, only marks that a task exists.
                        hasTask = true;
                    }
                }

                // 只要都是true，就不需要再遍历下去了
                if (hasTask && hasDownloading && hasWaiting && hasNoDownload) {
                    break chapterLoop;
                }
            }
        }

        // Priority order: paused or error, then not downloaded, give PAUSE; otherwise downloading
        // gives DOWNLOADING, then waiting gives WAITING; all finished hides the button. For
        // example, one task downloading and one never added gives PAUSE.
        if (hasTask) {
            downloadBtn.setVisibility(VISIBLE);
            if (hasPause) {
                downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
            } else if (hasNoDownload) {
                downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
            } else if (hasDownloading) {
                downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING);
            } else if (hasWaiting) {
                downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING);
            } else {
                downloadBtn.setVisibility(GONE);
            }
        } else {
            downloadBtn.setVisibility(GONE);
        }
    }

    public void refreshChapterView(ChapterInfo chapterInfo, boolean isShowedDownLoad) {
        this.chapterInfo = chapterInfo;
        // The chapter's chapterid is the number shown in the title prefix.
        String prefix = formatChapterTitle(chapterInfo.chapterid);
        titleView.setText(prefix + " " + chapterInfo.chaptername);
        // Hidden first; doRefreshDownloadState shows it again only when it finds tasks to display.
        downloadBtn.setVisibility(GONE);
        this.extraTitlePadding = isShowedDownLoad;

        doRefreshDownloadState();
    }

    public void refreshDownloadState(boolean isShowedDownLoad) {
        this.extraTitlePadding = isShowedDownLoad;

        // The flag above is stored before this check, so a merged refresh uses the latest value
        // when the runnable reads the field.
        if (refreshPending) {
            return;
        }
        refreshPending = true;
        post(new Runnable() {
            @Override
            public void run() {
                refreshPending = false;
                doRefreshDownloadState();
            }
        });
    }

    public void setChapterDivider(boolean chapterDivider) {
        // Both casts expect FrameLayout params, and the objects are changed in place.
        FrameLayout.LayoutParams dividerLayoutParams = (FrameLayout.LayoutParams) dividerView.getLayoutParams();
        FrameLayout.LayoutParams titleLayoutParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        // True gives a 1dp line in the divider colour and a 10dp title margin; false gives a 10dp
        // band in the background colour and a 20dp margin.
        if (chapterDivider) {
            dividerLayoutParams.height = PixelUtil.dp2px(1);
            dividerView.setBackgroundColor(getResources().getColor(R.color.task_chapter_divider));

            titleLayoutParams.topMargin = PixelUtil.dp2px(10);
        } else {
            dividerLayoutParams.height = PixelUtil.dp2px(10);
            dividerView.setBackgroundColor(getResources().getColor(R.color.interest_next_bg_default));

            titleLayoutParams.topMargin = PixelUtil.dp2px(20);
        }
    }
}
