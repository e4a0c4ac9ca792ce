/*
 * Binds one chapter row of a course catalogue to the offline download manager. updateDownloadView
 * counts the chapter's video lessons and sums their sizes and downloaded bytes. From that it shows
 * a progress button or a delete button, or hides the download area. It also stores the chapter,
 * and the two button clicks, routed through onClick, act on that stored chapter. Download toggles
 * the chapter's video lessons between start and pause, and delete removes each lesson's existing
 * task. Clicks do nothing until updateDownloadView has stored a chapter.
 */
package com.tencent.edu.module.nextdegree.viewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.storage.StorageUtils;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.TaskInfo;
import com.tencent.edu.module.nextdegree.report.NextDegreeReport;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.widget.RoundProgressBtn;

import java.util.List;
import java.util.Locale;

public class ChapterViewHolder extends BaseViewHolder implements View.OnClickListener {
    public String title;

    private Chapter chapter;
    private static final String TAG = "ChapterViewHolder";
    private Context context;
    private boolean showDownload;
    private boolean expanded;
    /**
     * The layout is inflated with a null parent and handed to init, which must come before any
     * getView call.
     */
    public ChapterViewHolder(Context context, int resourceId, ViewGroup viewGroup) {
        init(context, View.inflate(context, resourceId, null));
        this.context = context;
    }

    /**
     * Sends one delete report, then deletes the task of each lesson that the manager still holds
     * and skips lessons without one; a null or empty chapter does nothing.
     */
    private void deleteChapterDownloads() {
        if (chapter == null) {
            return;
        }
        List<Lesson> lessoninfos = chapter.section;
        if (lessoninfos == null || lessoninfos.size() == 0) {
            return;
        }
        NextDegreeReport.reportDownload(NextDegreeReport.TYPE_DELETE);
        for (Lesson lessonInfo : lessoninfos) {
            DownloadTask task = CourseDownloadManager.getInstance().getTaskWithTaskId(String.valueOf(lessonInfo.task.tid));

            if (task == null) {
                continue;
            }
            CourseDownloadManager.getInstance().deleteTask(task);
        }
    }


    /**
     * Every lesson goes through downloadLesson, which filters out non-video lessons.
     */
    private void downloadChapter() {
        if (chapter == null) {
            return;
        }
        List<Lesson> lessoninfos = chapter.section;
        if (lessoninfos == null || lessoninfos.size() == 0) {
            return;
        }
        for (Lesson lessonInfo : lessoninfos) {
            downloadLesson(lessonInfo);
        }
    }

    private void downloadLesson(Lesson lessonInfo) {
        if (lessonInfo == null || !lessonInfo.isVideoTask()) {
            return;
        }
        TaskInfo taskInfo = lessonInfo.task;
        // A task id of 0 is treated as having no download.
        if (taskInfo.tid == 0) {
            return;
        }
        List<DownloadTask> taskList = CourseDownloadManager.getInstance().getTasksWithDownloadTaskId(String.valueOf(taskInfo.tid));
        // With no tasks yet, a new download needs the network: when offline only a toast is shown,
        // otherwise the task is added, started and reported as a start.
        if (taskList == null || taskList.size() == 0) {
            if (!NetworkUtil.isNetworkAvailable()) {
                Tips.showToast(R.string.download_with_network);
                return;
            }
            CourseDownloadManager.getInstance().addAndStartNextDegreeTask(String.valueOf(taskInfo.cid),
                    String.valueOf(taskInfo.termId),
                    String.valueOf(taskInfo.tid));
            NextDegreeReport.reportDownload(NextDegreeReport.TYPE_START);
            return;
        }
        // Any running or waiting task means the click pauses; otherwise it (re)starts
        boolean isPause = true;
        for (DownloadTask task : taskList) {
            if (task.isDownloading() || task.isWaiting()) {
                isPause = false;
            }
        }
        // The report reflects the state before the change, so any active task makes this click
        // count as a pause.
        if (!isPause) {
            NextDegreeReport.reportDownload(NextDegreeReport.TYPE_PAUSE);
        } else {
            NextDegreeReport.reportDownload(NextDegreeReport.TYPE_START);
        }
        // Restarting skips finished tasks, while pausing calls pauseTask on every task in the
        // list.
        for (DownloadTask task : taskList) {
            if (isPause) {
                if (!task.isFinish()) {
                    CourseDownloadManager.getInstance().startTask(task);
                }
            } else {
                CourseDownloadManager.getInstance().pauseTask(task);
            }
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * True when the last updateDownloadView left the download area visible, which can differ from
     * the flag passed into it.
     */
    public boolean isShowDownload() {
        return showDownload;
    }

    @Override
    public void onClick(View v) {
        // Both buttons get this holder as their listener only when updateDownloadView leaves the
        // download area visible.
        switch (v.getId()) {
            case R.id.chapter_download_btn:
                downloadChapter();
                break;
            case R.id.chapter_del_btn:
                deleteChapterDownloads();
                break;
            default:
                break;
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Always makes the indicator visible, but a later updateDownloadView hides it while the
     * download area shows, so call order decides what is seen.
     */
    public void setGroupIndicator(boolean show) {
        ImageView img = getView(R.id.img_groupIndicator);
        img.setVisibility(View.VISIBLE);
        if (show) {
            img.setImageResource(R.drawable.cataloglist_expand);
        } else {
            img.setImageResource(R.drawable.cataloglist_collapse);
        }
    }

    public ChapterViewHolder setTitle(String title) {
        TextView tv = getView(R.id.description);
        tv.setText(title);
        return this;
    }

    /**
     * A null chapter returns at once and keeps both the previous chapter and the current views.
     */
    public void updateDownloadView(boolean showDownload , Chapter chapter) {
        if (chapter == null) {
            return;
        }
        this.chapter = chapter;
        LogUtils.i(TAG, "chapter.id:" + chapter.id + ".name:" + chapter.mName);
        List<Lesson> lessionlist = chapter.section;
        View downloadView = getView(R.id.coding_chapter_download_layout);

        // An empty chapter hides the area and skips the rest, so showDownload and the group
        // indicator keep their earlier values.
        if (lessionlist == null || lessionlist.size() == 0) {
            downloadView.setVisibility(View.GONE);
        } else {
            downloadView.setVisibility(View.VISIBLE);
            TextView name = getView(R.id.chapter_download_size_txt);
            RoundProgressBtn roundProgressBtn = getView(R.id.chapter_download_btn);
            View delete = getView(R.id.chapter_del_btn);
            boolean isDownloading = false;
            boolean isWaiting = false;
            int finishedTask = 0;
            long totalSize = 0;
            long offsetTotalSize = 0;
            int totalTask = 0;
            // Only video lessons count toward totalTask and totalSize, but downloaded bytes and
            // states come only from lessons whose task exists. Example: three 100 MB videos, two
            // with tasks at 50 MB and 100 MB (finished), give totalTask 3, totalSize 300 MB,
            // offsetTotalSize 150 MB and finishedTask 1.
            for (Lesson lessonInfo : lessionlist) {
                TaskInfo taskInfo = lessonInfo.task;
                if (!lessonInfo.isVideoTask()) {
                    continue;
                }
                totalTask++;
                totalSize += taskInfo.videoSize;

                DownloadTask task = CourseDownloadManager.getInstance().getTaskWithTaskId(String.valueOf(taskInfo.tid));

                if (task == null) {
                    continue;
                }
                offsetTotalSize += task.getOffsetSize();
                // Each task counts in at most one state. Waiting is noted only while no earlier
                // lesson was found downloading, and a paused task counts as neither.
                if (task != null && task.isFinish()) {
                    finishedTask++;
                } else if (task != null && task.isDownloading()) {
                    isDownloading = true;
                } else if (task != null && !task.isPause() && !isDownloading && task.isWaiting()) {
                    isWaiting = true;
                }
            }
            // When showDownload is false, the area still appears while any task is downloading or
            // waiting, so active downloads stay visible.
            if (!showDownload) {
                LogUtils.i(TAG, "chapter.name:" + chapter.mName + ",notshowdownload");
                if (isDownloading) {
                    downloadView.setVisibility(View.VISIBLE);
                } else if (isWaiting) {
                    downloadView.setVisibility(View.VISIBLE);
                } else {
                    downloadView.setVisibility(View.GONE);
                }

            } else if (totalTask <= 0) {
                // A chapter without video lessons has nothing to download.
                downloadView.setVisibility(View.GONE);
            } else {
                downloadView.setVisibility(View.VISIBLE);

                // Only when every video has a finished task does the delete button replace the
                // progress button.
                if (finishedTask == totalTask) {
                    roundProgressBtn.setVisibility(View.GONE);
                    delete.setVisibility(View.VISIBLE);
                } else {
                    roundProgressBtn.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.GONE);
                }
            }

            if (downloadView.getVisibility() == View.VISIBLE) {
                // The label shows the number of video lessons and their total size formatted by
                // StorageUtils.
                name.setText(String.format(Locale.getDefault(), "共%d个视频/%s", totalTask, StorageUtils.fmtSpace(totalSize)));
                // Downloading takes precedence over waiting, and any other case shows as paused.
                // The totalSize check guards the division below against zero.
                if (isDownloading && totalSize != 0) {
                    roundProgressBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING);
                    // Integer percent of downloaded bytes; 150 MB of 300 MB gives 50, and the
                    // fraction is truncated.
                    long percent = offsetTotalSize * 100 / totalSize;
                    roundProgressBtn.setPercentage((int) percent);
                    LogUtils.i(TAG, "chapter.name:" + chapter.mName + ",downloading" + ".offsetTotalSize:" + offsetTotalSize + ",totalSize:" + totalSize + ".percent:" + percent);
                } else if (isWaiting) {
                    roundProgressBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING);
                    LogUtils.i(TAG, "chapter.name:" + chapter.mName + ",waiting");
                } else {
                    roundProgressBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
                    LogUtils.i(TAG, "chapter.name:" + chapter.mName + ",pause");
                }
                roundProgressBtn.setOnClickListener(this);
                delete.setOnClickListener(this);
            }

            // showDownload records the final visibility, and the group indicator is shown only
            // when the download area is hidden, overriding setGroupIndicator.
            this.showDownload = downloadView.getVisibility() == View.VISIBLE;
            getView(R.id.img_groupIndicator).setVisibility(this.showDownload ? View.GONE : View.VISIBLE);

        }
    }
}
