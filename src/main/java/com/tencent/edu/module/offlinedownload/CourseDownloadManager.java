/*
 * Manages offline course downloads as an app component: it fetches download tasks for a whole
 * course, a chapter, a single item or a lesson list, checks the download directory, free space and
 * network, and passes tasks to the manager from EduDownloadFactory. One shared taskListener
 * receives progress and status callbacks for the tasks this class starts, pauses or removes. It
 * mirrors transfer updates into the taskStore cache, forwards them to listeners registered through
 * listenerCtrl, reports to DownloadMonitor and refreshes the notification service. onCreate builds
 * every field used elsewhere, so it must run first. startUpdate migrates stored records once, then
 * rebuilds the cache and selects the default storage device.
 */
package com.tencent.edu.module.offlinedownload;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.EduDownloadFactory;
import com.tencent.edu.download.IDownloadEventListener;
import com.tencent.edu.download.IDownloadTaskListener;
import com.tencent.edu.download.IEduDownloadManager;
import com.tencent.edu.download.ITaskVerifyListener;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.module.log.LogMgr;
import com.tencent.edu.module.report.DownloadMonitor;
import com.tencent.edu.module.report.DownloadSpeedCalculation;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.VodDownloadService;
import com.tencent.edu.module.vodplayer.report.VodPlayerReport;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Callers reach the instance through getInstance, which asks EduFramework for the registered
 * component instead of constructing one.
 */
public class CourseDownloadManager extends PersistentAppComponent {

    private static final String LOG_TAG = "edu_CourseDownloadManager";
    /**
     * Type values are passed to DownloadCourseInfoFactory and read back from each task's
     * COURSE_TYPE_KEY extra; TYPE_CHAPTER makes handleTaskStatus hold the completion toast until
     * the whole chapter is done.
     */
    public static final int TYPE_COURSE = 0;
    public static final int TYPE_CHAPTER = 1;

    // 缓存管理
    private DownloadTaskBucket taskStore;

    // 任务监听
    private DownloadTaskListenerCtrl listenerCtrl;

    // 下载管理器
    private IEduDownloadManager downloadManager;

    // 下载监听
    private DownloadMonitor downloadMonitor;

    // 网络检查
    private long lastNetworkCheckTime;
    /**
     * Together with lastNetworkCheckTime, this caches the non-wifi decision of isAllowDownload for
     * 1000 ms; a check time of 0 means no check has been cached yet.
     */
    private boolean lastNetworkAllowed;

    // 日志只上传一次
    private boolean logUploaded = true;

    /**
     * Fed with every status callback in onStatus, before any error or finish handling.
     */
    private DownloadSpeedCalculation speedCalculation;

    /**
     * Extra key holding TYPE_COURSE or TYPE_CHAPTER; tasks without it are treated as TYPE_COURSE
     * (0).
     */
    private static final String COURSE_TYPE_KEY = "courseType";

    /**
     * 任务列表监听
     */
    private final IDownloadTaskListener taskListener = new IDownloadTaskListener() {
        // Called repeatedly while a task transfers; it updates the cache, forwards the figures and
        // broadcasts, all without any throttling.
        @Override
        public void onProgress(long c1, long c2, int speed, int progress, DownloadTask downloadTask) {

            // 更新任务缓存
            DownloadTask task = taskStore.getTaskByReqId(downloadTask.getReqId());
            // Only the cached copy found by request id is updated; a task that never went through
            // taskStore.addTask still reaches listeners but leaves the cache unchanged.
            if (task != null) {
                for (TransferTask transferTask : downloadTask.getTransferTasks()) {
                    task.updateTransferTask(transferTask);
                }
            }

            listenerCtrl.notifyProgress(c1, c2, speed, progress, downloadTask);

            // The broadcast carries no extras, so receivers have to query the manager again for
            // current state.
            Intent intent = new Intent("download");
            LocalBroadcastManager.getInstance(AppRunTime.getApplicationContext()).sendBroadcast(intent);
        }

        @Override
        public void onStatus(int status, int errorCode, String msg, DownloadTask downloadTask) {
            // 更新任务缓存
            DownloadTask task = taskStore.getTaskByReqId(downloadTask.getReqId());
            speedCalculation.calcSpeed(status, downloadTask);

            if (task != null) {
                for (TransferTask transferTask : downloadTask.getTransferTasks()) {
                    task.updateTransferTask(transferTask);
                }
            }

            // 下载失败
            if (downloadTask.isError()) {
                // An error whose failing transfer is MATERIAL, or that has no error transfer,
                // falls through to the normal status path instead of handleTaskError and the log
                // upload.
                TransferTask errTransferTask = downloadTask.getErrorTransferTask();
                if (errTransferTask != null && errTransferTask.getType() != DownloadTaskType.MATERIAL) {
                    handleTaskError(errorCode, msg, downloadTask, errTransferTask.getFid());
                    uploadFailureLog();
                    // handleTaskError already calls handleTaskStatus with status 4, so returning
                    // here keeps listeners and toasts from being notified twice.
                    return;
                }
            }

            // Success is reported and broadcast only when the task is finished and the callback
            // status is 3; other statuses on a finished task go straight to handleTaskStatus.
            if (downloadTask.isFinish() && status == 3) {
                downloadMonitor.downloadSuccess(errorCode, msg, downloadTask.getCourseId(), downloadTask.getTermId(),
                        downloadTask.getVideoId(), downloadTask.getReqId(), downloadTask.getTaskName(), downloadTask.getTransferTaskType());

                Intent intent = new Intent("download");
                LocalBroadcastManager.getInstance(AppRunTime.getApplicationContext()).sendBroadcast(intent);
            }

            handleTaskStatus(status, errorCode, msg, downloadTask);
        }
    };

    /**
     * Shared by onStatus, handleTaskError (status 4) and indirectly by verifyTask; it reports
     * study records, notifies listeners, refreshes the notification and, in the foreground, shows
     * a toast.
     */
    private void handleTaskStatus(int status, int errorCode, String msg, DownloadTask downloadTask) {
        // A study record is sent only for status 1 and tasks whose source is 0 or 1, with the
        // fixed arguments shown.
        if (status == 1) {
            if (isSupportedSource(downloadTask.getSource())) {
                VodPlayerReport.reportStudyRecordWithCgi(downloadTask.getCourseId(),
                        downloadTask.getTermId(), downloadTask.getLessonId(), downloadTask.getTaskId(),
                        4, downloadTask.getVideoId(), 0L, 0L, 2);
            }
        }

        // 更新任务状态
        listenerCtrl.notifyStatus(status, errorCode, msg, downloadTask);
        // 更新通知栏
        updateDownloadState();
        // Status 5 still updates listeners and the notification but never shows a toast.
        if (status == 5) {
            return;
        }
        // 前台才Tip
        if (EduFramework.getAppLifeMonitor().isAppForeGround()) {
            if (downloadTask.isError()) {
                // When msg is empty the log text falls back to the quoted task name; the toast
                // itself always uses the fixed failure string resource.
                String taskErrorMsg = TextUtils.isEmpty(msg) ? "\"" + downloadTask.getTaskName() + "\"下载失败" : msg;
                LogUtils.e(LOG_TAG, "download error: " + String.format(Locale.CHINESE, "%s(%d)", taskErrorMsg, errorCode));
                Tips.showToast(R.string.video_download_failed);
            } else if (downloadTask.isFinish()) {
                // For chapter tasks the toast waits until no unfinished task in the store shares
                // this chapter_id. Example: chapter 12 has three tasks, two already finished; when
                // the third finishes, the loop finds no unfinished task with id 12, so the chapter
                // name is shown once.
                int taskCourseType = downloadTask.getIntExtra(COURSE_TYPE_KEY, TYPE_COURSE);
                if (taskCourseType == TYPE_CHAPTER) {
                    int myChapterId = downloadTask.getIntExtra("chapter_id", 0);
                    boolean hasChapterTasks = false;
                    for (DownloadTask t : taskStore.getAllTasks()) {
                        // Tasks without a chapter_id read as 0, so they all count as the same
                        // chapter.
                        int chapterId = t.getIntExtra("chapter_id", 0);
                        if (myChapterId == chapterId && !t.isFinish()) {
                            hasChapterTasks = true;
                            break;
                        }
                    }
                    if (!hasChapterTasks) {
                        String chapterName = downloadTask.getStringExtra("chapter", null);
                        if (!TextUtils.isEmpty(chapterName)) {
                            Tips.showToast("\"" + chapterName + "\"下载完成");
                        }
                    }
                    // Chapter tasks never fall through to the per-task toast, even when other
                    // chapter tasks are still pending.
                    return;
                }
                Tips.showToast("\"" + downloadTask.getTaskName() + "\"下载完成");
            }
        }
    }

    /**
     * 获取下载管理器
     *
     * @return
     */
    public static CourseDownloadManager getInstance() {
        return EduFramework.getAppComponent(CourseDownloadManager.class);
    }

    /**
     * 添加并开启任务
     *
     * @param courseId
     * @param termId
     * @param chapterId
     * @param xtaskId
     * @param type      {@link CourseDownloadManager#TYPE_COURSE}
     *                  {@link CourseDownloadManager#TYPE_CHAPTER}
     */
    private void addAndStartTasks(final String courseId, final String termId, final int chapterId,
                                  final String xtaskId, final int type) {

        // A null lesson list lets the factory select by chapterId or xtaskId instead of by
        // explicit lessons.
        fetchAndStartTasks(courseId, termId, chapterId, xtaskId, null, type);
    }

    /**
     * 获取课程任务并开启任务
     *
     * @param courseId
     * @param termId
     * @param chapterId
     * @param xtaskId
     * @param lessonIdList
     * @param type         {@link CourseDownloadManager#TYPE_COURSE}
     *                     {@link CourseDownloadManager#TYPE_CHAPTER}
     */
    private void fetchAndStartTasks(final String courseId, final String termId,
                                    final int chapterId, final String xtaskId, final List<String> lessonIdList, final int type) {

        // A new factory is made per request; failures only log and toast, and no task is created.
        DownloadCourseInfoFactory infoFactory = new DownloadCourseInfoFactory();
        infoFactory.fetchCourseInfo(courseId, termId, chapterId, xtaskId, lessonIdList, type, new IEduListener<List<DownloadTask>>() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.i(LOG_TAG, "获取课程数据失败code:%d,message:%s", errCode, errMsg);
                Tips.showToast(String.format(Locale.CHINESE, "创建任务失败(%d)", errCode));
            }

            @Override
            public void onComplete(int errCode, final List<DownloadTask> taskList) {
                // A null or empty result is dropped without any message to the user.
                if (taskList == null || taskList.size() <= 0) {
                    return;
                }

                // The list is started on the pool's sub-thread handler, so the directory, storage
                // and network checks in startTaskList run off the callback's thread.
                ThreadPoolManager.getInstance().getSubThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        startTaskList(taskList);
                    }
                });
            }
        });
    }

    /**
     * 开始的任务列表
     *
     * @param taskList
     * @return
     */
    private boolean startTaskList(List<DownloadTask> taskList) {

        // Nothing is added to the store when the directory is not writable; the whole list is
        // rejected.
        if (!isDownloadDirWritable()) {
            Tips.showShortToast(R.string.download_error_no_dir);
            return false;
        }

        if (taskList != null) {
            // The total includes tasks that are already finished and later skipped. Example: tasks
            // of 300 MB and 500 MB against 600 MB free are rejected together, not started
            // partially. With no current storage device the available size is 0, so any non-empty
            // list fails.
            if (getTotalTaskSize(taskList) > getAvailableStorageSize()) {
                Tips.showShortToast(R.string.download_path_full);
                return false;
            }

            for (DownloadTask downloadTask : taskList) {
                DownloadTask task = taskStore.getTaskByReqId(downloadTask.getReqId());
                // Finished cached tasks are skipped; unfinished or unknown ones go through
                // startTask, which also applies the network check.
                if (task != null && task.isFinish()) {
                    continue;
                }
                startTask(downloadTask);
            }
        }
        return true;
    }

    /**
     * *******************
     * private interface *
     * *******************
     */

    private void handleDownloadEvent(int event, String msg, Object extras) {
        // Event codes come from the manager's event listener set in onCreate; codes 1 and 2 show
        // network toasts, 6 and 7 rebuild the cache from the manager, and any other code shows msg
        // itself.
        switch (event) {
            case 1: {
                Tips.showToast(R.string.download_network_down_autostart);
            }
            break;
            case 2: {
                // 设置项在 3g 流量下
                if (SettingUtil.getIsAllow23GDownloadSetting()) {
                    Tips.showToast(R.string.download_network_continue_with_wifi);
                } else {
                    Tips.showToast(R.string.download_network_forbident_autostart);
                }
            }
            break;
            case 6:
            case 7: {
                taskStore.updateBucket(downloadManager);
            }
            break;
            default: {
                Tips.showToast(msg);
            }
        }
    }

    /**
     * Builds one entry per termId; the first task seen for a term supplies courseId, courseType
     * and expiredTime. With finish true, unfinished tasks are skipped, so a term still appears if
     * any one of its tasks is finished. The list order follows the HashMap and is unspecified.
     */
    private List<DownloadCourseInfo> getDownloadCourseInfos(boolean finish) {
        Map<String, DownloadCourseInfo> map = new HashMap<String, DownloadCourseInfo>();
        for (DownloadTask task : taskStore.getAllTasks()) {
            if (!map.containsKey(task.getTermId())) {
                if (finish && !task.isFinish()) {
                    continue;
                }
                DownloadCourseInfo info = new DownloadCourseInfo();
                info.courseId = task.getCourseId();
                info.termId = task.getTermId();
                info.courseType = task.getIntExtra(COURSE_TYPE_KEY, 0);
                info.expiredTime = task.getLongExtra("term_expired_ms", 0L);
                map.put(task.getTermId(), info);
            }
        }
        return new ArrayList<DownloadCourseInfo>(map.values());
    }

    private long getAvailableStorageSize() {
        long available = 0;
        // Looks up the device through getInstance rather than this instance; with no current
        // device the result is 0.
        CourseDownloadManager mgr = CourseDownloadManager.getInstance();
        StorageDevice dev = mgr.getCurrentStorageDevice();
        if (dev != null) {
            available = dev.getAvailableSize();
        }
        return available;
    }

    /**
     * Sums getTotalSize of every task; a null or empty list gives 0.
     */
    private long getTotalTaskSize(List<DownloadTask> downloadTasks) {
        long totalBytes = 0;
        if (downloadTasks == null || downloadTasks.size() == 0) {
            return totalBytes;
        }

        for (DownloadTask downloadTask : downloadTasks) {
            totalBytes += downloadTask.getTotalSize();
        }
        return totalBytes;
    }

    /**
     * fileName is the fid of the failing transfer task; the monitor gets the failure only when
     * errorCode is greater than -10001, so codes of -10001 and below reach listeners and toasts
     * but are not reported.
     */
    private void handleTaskError(int errorCode, String msg, DownloadTask downloadTask, String fileName) {
        handleTaskStatus(4, errorCode, msg, downloadTask);

        if (errorCode > -10001) {
            downloadMonitor.downloadFail(0, errorCode, msg, downloadTask.getCourseId(), downloadTask.getTermId(),
                    fileName, downloadTask.getReqId(), downloadTask.getTaskName(), downloadTask.getTransferTaskType());
        }
    }

    /**
     * 更新通知栏状态
     */
    private void updateDownloadState() {
        // Chooses one notification state from the store: the first downloading task gives state 1
        // and stops the scan; otherwise state 2 when nothing is unfinished, else state 3 with the
        // first unfinished task. Example: tasks [finished, paused A, paused B] give state 3 with
        // A.
        int pendingTaskCount = 0;
        DownloadTask firstPendingTask = null;
        for (DownloadTask task : taskStore.getAllTasks()) {
            if (task.isDownloading()) {
                notifyDownloadState(1, task);
                return;
            }

            if (!task.isFinish()) {
                if (firstPendingTask == null) {
                    firstPendingTask = task;
                }
                ++pendingTaskCount;
            }
        }

        if (pendingTaskCount == 0) {
            notifyDownloadState(2, null);
        } else {
            notifyDownloadState(3, firstPendingTask);
        }
    }

    /**
     * 更新状态通知
     */
    private void notifyDownloadState(int state, DownloadTask task) {
        // A task starts the notification service with its course details; a null task stops the
        // service below Android O, while on O and later the service is started in the foreground
        // with state forced to 2.
        Context ctx = AppRunTime.getInstance().getApplication();
        Intent intent = new Intent(ctx, VodDownloadService.class);

        intent.setAction("com.tencent.edu.DownloadStateChange");
        intent.putExtra("key_down_state", state);

        try {
            if (task != null) {
                APPStartPerformanceTracker.start();
                // The course name falls back to the task name when CourseInfoMgr has no info; the
                // lookup is timed by APPStartPerformanceTracker.
                DownloadCourseInfo courseInfo = CourseInfoMgr.getDownloadCourseInfo(task.getCourseId(), task.getTermId());
                APPStartPerformanceTracker.track("get getDownloadCourseInfo --");
                intent.putExtra("KEY_DOWNLOAD_COURSE_NAME",
                        courseInfo == null ? task.getTaskName() : courseInfo.courseName);
                intent.putExtra("KEY_DOWNLOAD_COURSE_ID", task.getCourseId());
                intent.putExtra("KEY_DOWNLOAD_TERM_ID", task.getTermId());
                int taskCourseType = task.getIntExtra(COURSE_TYPE_KEY, TYPE_COURSE);
                intent.putExtra("KEY_DOWNLOAD_COURSE_TYPE", taskCourseType);
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                    ctx.startService(intent);
                } else {
                    ctx.startForegroundService(intent);
                }

            } else {
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                    ctx.stopService(intent);
                } else {
                    // 默认所有任务都完成
                    intent.putExtra("key_down_state", 2);
                    ctx.startForegroundService(intent);
                }
            }
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "notifyNotification failed: " + e.getMessage());
        }
    }

    /**
     * 可以下载？
     *
     * @param tips
     * @return
     */
    private boolean isAllowDownload(boolean tips) {

        // Decides whether a start may proceed and optionally explains why with a toast.
        LogUtils.i(LOG_TAG, "isAllowDownload.....");
        int networkType = NetworkUtil.getNetworkType();
        // Wifi returns true at once and neither reads nor updates the cached decision.
        if (networkType == 1) { // wifi
            return true;
        }

        // Within 1000 ms of the last non-wifi check the cached answer is returned with no toast,
        // even when tips is true. Example: checked at 5000 ms on mobile with mobile downloads off
        // gives false; at 5600 ms false again silently; at 6100 ms it checks again.
        if (lastNetworkCheckTime > 0 && System.currentTimeMillis() - lastNetworkCheckTime < 1000) {
            return lastNetworkAllowed;
        }

        lastNetworkCheckTime = System.currentTimeMillis();

        // Type 0 blocks downloads and shows download_network_down when tips is set.
        if (networkType == 0) {
            // 显示 toast
            if (tips) {
                Tips.showShortToast(R.string.download_network_down);
            }
            lastNetworkAllowed = false;
            return false;
        } else if (NetworkUtil.isStateMobile(networkType)) { // 4G/3G
            // Mobile types depend on the setting; both outcomes are cached and can toast.
            if (SettingUtil.getIsAllow23GDownloadSetting()) {
                if (tips) {
                    Tips.showToast(R.string.download_network_3g);
                }
                lastNetworkAllowed = true;
                return true;
            }
            if (tips) {
                Tips.showToast(R.string.download_network_forbidden);
            }
            lastNetworkAllowed = false;
            return false;
        }

        // Any other network type is allowed.
        lastNetworkAllowed = true;
        return true;
    }

    /**
     * Runs after the record update either completes or fails; it selects the device whose data
     * path equals the default download path, keeping the current one if none matches.
     */
    private void onUpdateFinished() {

        EduLog.d(LOG_TAG, "startUpdate, updateFinish--");
        String sdPath = SettingUtil.getDefaultDownloadPath();

        List<StorageDevice> devices = downloadManager.getStorageDevices();
        for (StorageDevice dev : devices) {
            if (TextUtils.equals(dev.getDataPath(), sdPath)) {
                downloadManager.switchStorage(dev);
                break;
            }
        }
        // Writing 1 makes later startUpdate calls skip the migration.
        UserDB.writeValue("download_task_has_update", 1);
        taskStore.updateBucket(downloadManager);
        listenerCtrl.scheduleStatusNotify();
    }

    private void uploadFailureLog() {
        // Uploads today's log at most once per instance, on the first non-material failure,
        // because nothing here sets logUploaded back to true.
        if (logUploaded) {
            logUploaded = false;
            LogUtils.e("VodDownloadFail", "下载失败，上传日志");
            LogMgr.getInstance().uploadTodayLogFile(null);
        }
    }

    /**
     * 暂停当前课程
     *
     * @param courseId
     * @param termId
     */
    public void PauseTaskAllCourseTask(String courseId, String termId) {
        // Matches tasks by termId only; each unfinished task is paused through the shared
        // listener.
        List<DownloadTask> tasksWithDownloadCourseId = taskStore.getTasksByTermId(termId);
        for (DownloadTask task : tasksWithDownloadCourseId) {
            if (!task.isFinish()) {
                pauseTask(task);
            }
        }
    }

    /**
     * 下载章节内所有的任务
     *
     * @param courseId
     * @param termId
     * @param chapterId
     */
    public void addAndStartChapterAllTask(String courseId, String termId, int chapterId) {
        // Downloads one chapter with TYPE_COURSE, so its completion toasts are per task.
        addAndStartTasks(courseId, termId, chapterId, null, TYPE_COURSE);
    }

    /**
     * 下载课程内所有的任务
     *
     * @param courseId
     * @param termId
     */
    public void addAndStartCourseAllTask(String courseId, String termId) {
        addAndStartTasks(courseId, termId, 0, null, TYPE_COURSE);
    }

    /**
     * 下载课程内所有的任务
     *
     * @param courseId
     * @param termId
     */
    public void addAndStartNextDegreeAllTask(String courseId, String termId) {
        // Whole term with TYPE_CHAPTER, so completion toasts are grouped by chapter_id.
        addAndStartTasks(courseId, termId, 0, null, TYPE_CHAPTER);
    }

    /**
     * 下载下一学位课单个章节
     *
     * @param courseId
     * @param termId
     * @param chapterId
     */
    public void addAndStartNextDegreeChapterTask(String courseId, String termId, int chapterId) {
        addAndStartTasks(courseId, termId, chapterId, null, TYPE_CHAPTER);
    }

    /**
     * 下载下一学位课的一个课
     *
     * @param courseId
     * @param termId
     * @param xtaskId
     */
    public void addAndStartNextDegreeTask(String courseId, String termId, String xtaskId) {
        // An empty xtaskId is ignored without any message.
        if (TextUtils.isEmpty(xtaskId)) {
            return;
        }
        addAndStartTasks(courseId, termId, 0, xtaskId, TYPE_CHAPTER);
    }

    /**
     * 下载 XTask
     *
     * @param xtaskId
     */
    public void addAndStartTask(String mCourseId, String mTermId, String xtaskId) {
        if (TextUtils.isEmpty(xtaskId)) {
            return;
        }
        addAndStartTasks(mCourseId, mTermId, 0, xtaskId, TYPE_COURSE);
    }

    /**
     * 下载指定的课列表
     *
     * @param courseId
     * @param termId
     * @param lessonIdList
     */
    public void addAndStartTaskList(String courseId, String termId, List<String> lessonIdList) {
        // Goes straight to fetchAndStartTasks because only it accepts a lesson list; chapterId is
        // 0.
        fetchAndStartTasks(courseId, termId, 0, null, lessonIdList, TYPE_COURSE);
    }


    public void recordCourseCopyright(int courseId, int termId, String json) {
        downloadManager.recordCopyrightConfig(courseId, termId, json);
    }

    /**
     * 获取指定 taskid 的任务列表（create by client)
     *
     * @param taskId
     * @return
     */
    public List<DownloadTask> getTasksWithDownloadTaskId(String taskId) {
        // Copies the store's set into a new list; the order follows the set's iteration.
        Set<DownloadTask> tasks = taskStore.getTasksByTaskId(taskId);
        return new ArrayList<>(tasks);
    }

    public DownloadTask getTaskWithTaskId(String taskId) {
        List<DownloadTask> downloadTaskList = getTasksWithDownloadTaskId(taskId);

        // Returns null when no task has this id; with several, the one returned depends on set
        // order.
        return !downloadTaskList.isEmpty() ? downloadTaskList.get(0) : null;
    }

    /**
     * 获取指定 file_id 的任务
     *
     * @param fileId
     * @return
     */
    @Nullable
    public TransferTask getTaskWithFid(String fileId, DownloadTaskType type) {
        // Queries the manager, not the cache, so it can find transfers not in taskStore.
        return downloadManager.getTransferTaskWithFid(fileId, type);
    }

    /**
     * 注册下载监听
     *
     * @param key
     * @param listener
     */
    public void addTaskListener(String key, ICourseDownloadListener listener) {
        // Listeners are kept by key in listenerCtrl and receive the progress and status forwarded
        // from taskListener and verifyTask.
        listenerCtrl.addListener(key, listener);
    }

    /**
     * 移除下载监听
     *
     * @param key
     * @param listener
     */
    public void removeTaskListener(String key, ICourseDownloadListener listener) {
        listenerCtrl.removeListener(key, listener);
    }

    /**
     * @return 所有任务字节
     */
    public long getAllDownloadSize() {
        // Total bytes as counted by the cache, not by the manager.
        return taskStore.getTotalBytes();
    }

    /**
     * 获取课程下载信息， 没有完成的也需要返回
     *
     * @return
     */
    public List<DownloadCourseInfo> getAllDownloadCourseInfo() {
        return getDownloadCourseInfos(false);
    }

    /**
     * 获取所有下载完成的任务
     *
     * @return
     */
    public List<DownloadCourseInfo> getAllDownloadFinishCourseInfo() {
        return getDownloadCourseInfos(true);
    }

    /**
     * 获取某个学期课程的下载任务
     *
     * @param termId 查找的学期id
     * @return
     */
    public List<DownloadTask> getTermTasks(String termId) {
        return taskStore.getTasksByTermId(termId);
    }

    /**
     * 任务开始
     *
     * @param task
     */
    public void startTask(DownloadTask task) {

        // 检查是否配置过 appId
        MiscUtils.ensureQCloudAppId();

        // Allowed tasks refresh the wifi-only flag from settings, enter the cache before the
        // manager starts them so callbacks find them by request id, and are reported to the
        // monitor. Blocked tasks are still cached, added and then paused, so startAllTask can
        // resume them later.
        if (isAllowDownload(true)) {
            downloadManager.setWifiDownloadOnly(!SettingUtil.getIsAllow23GDownloadSetting());
            LogUtils.i(LOG_TAG, "start task " + task);
            // 添加下载任务到管理器
            taskStore.addTask(task);
            // 任务开始
            downloadManager.startTask(task, taskListener);

            // The transfer-task id list is passed for both id parameters.
            downloadMonitor.startDownload(task.getCourseId(), task.getTermId(), task.geTransferTaskIds(),
                    task.geTransferTaskIds(), task.getTaskName(), task.getTransferTaskType());

        } else {
            LogUtils.i(LOG_TAG, "add task " + task);
            taskStore.addTask(task);
            // 任务添加而不开始
            downloadManager.addTask(task);
            downloadManager.pauseTask(task, taskListener);
        }
    }

    /**
     * <p/>
     * 切换存储路径
     *
     * @param storageDevice
     */
    public void switchStorage(StorageDevice storageDevice) {
        // The personal center refresh event is posted on the UI thread after the manager switches
        // storage.
        downloadManager.switchStorage(storageDevice);
        ThreadMgr.getInstance().executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 刷新个人中心的界面
                EventMgr.getInstance().notify("ev_refresh_personal_center", null);
            }
        });
    }

    /**
     * 任务删除
     *
     * @param task
     */
    public void deleteTask(DownloadTask task) {

        // 删除任务
        downloadManager.removeTask(task, taskListener);
        // The cache entry is removed after the manager removes the task, then a status
        // notification is scheduled for listeners.
        taskStore.removeTask(task);


        listenerCtrl.scheduleStatusNotify();

        LogUtils.i(LOG_TAG, "Delete Video Task :" + task);

    }

    public void deleteTaskWithDownloadTaskId(String downloadTaskId) {
        // Deletes every cached task sharing this client task id, each through deleteTask.
        Set<DownloadTask> taskList = taskStore.getTasksByTaskId(downloadTaskId);
        for (DownloadTask task : taskList) {
            deleteTask(task);
        }
    }

    /**
     * 删除指定学期的任务
     *
     * @param courseInfo
     */
    public void deleteTermTask(DownloadCourseInfo courseInfo) {
        for (DownloadTask task : taskStore.getAllTasks()) {
            // TextUtils.equals also matches when both term ids are null.
            if (TextUtils.equals(task.getTermId(), courseInfo.termId)) {
                deleteTask(task);
            }
        }
    }

    /**
     * 允许的情况下才开始所有任务
     */
    public void startAllTask() {
        // When downloads are not allowed nothing starts and the only feedback is the toast from
        // isAllowDownload.
        if (isAllowDownload(true)) {
            downloadManager.setWifiDownloadOnly(!SettingUtil.getIsAllow23GDownloadSetting());
            downloadManager.startAllTask(taskListener);
        }
    }

    /**
     * 不删除只是暂停功能
     *
     * @param task
     */
    public void pauseTask(DownloadTask task) {
        // Pausing with taskListener keeps status callbacks on the same handling path as started
        // tasks.
        downloadManager.pauseTask(task, taskListener);
    }

    /**
     * 暂停所有任务
     */
    public void pauseAllTask() {
        downloadManager.pauseAllTask(taskListener);
    }

    /**
     * 获取当前下载路径
     *
     * @return
     */
    public String getCurrentStoragePath() {
        // Null when the manager has no current storage device.
        StorageDevice dev = downloadManager.getCurrentStorageDevice();
        return dev != null ? dev.getDataPath() : null;
    }

    /**
     * 获取当前存储介质
     *
     * @return
     */
    public StorageDevice getCurrentStorageDevice() {
        return downloadManager.getCurrentStorageDevice();
    }

    /**
     * 获取可用存储列表
     *
     * @return
     */
    public List<StorageDevice> getStorageDevices() {
        return downloadManager.getStorageDevices();
    }


    /**
     * Creates the cache, listener controller, monitor and speed calculator, then configures the
     * manager's device path, wifi-only flag and event listener before calling initialize.
     */
    @Override
    public void onCreate(Context context) {
        taskStore = new DownloadTaskBucket();
        listenerCtrl = new DownloadTaskListenerCtrl();
        downloadManager = EduDownloadFactory.getDownloadManager();
        downloadMonitor = new DownloadMonitor();
        speedCalculation = new DownloadSpeedCalculation();

        downloadManager.addDevicePath(SettingUtil.getDefaultDownloadPath());
        downloadManager.setWifiDownloadOnly(!SettingUtil.getIsAllow23GDownloadSetting());
        downloadManager.setEventListener(new IDownloadEventListener() {
            @Override
            public void onEvent(int event, String msg, Object extra) {
                EduLog.d(LOG_TAG, "DownloadEvent:" + event + " msg:" + msg);
                handleDownloadEvent(event, msg, extra);
            }
        });
        downloadManager.initialize();
    }

    public boolean isVideoTaskDownloadFinished(String fid, DownloadTaskType type) {
        TransferTask reqTask = getTaskWithFid(fid, type);
        // False when the manager has no transfer with this fid and type.
        return reqTask != null && reqTask.isFinish();
    }

    public boolean isTaskDownloaded(String taskId) {
        // True only when at least one task has this id and all of them are finished; an id with no
        // tasks gives false. Example: three tasks with two finished returns false at the first
        // unfinished one.
        int finishedCount = 0;
        Set<DownloadTask> downloadTasks = taskStore.getTasksByTaskId(taskId);
        for (DownloadTask downloadTask : downloadTasks) {
            if (!downloadTask.isFinish()) {
                return false;
            }
            finishedCount++;
        }
        return finishedCount > 0;
    }

    public boolean isDownloadDirWritable() {
        return downloadManager.isDownloadDirWritable();
    }

    public boolean hasVirtualStorage() {
        List<StorageDevice> devices = getStorageDevices();
        for (StorageDevice storageDevice : devices) {
            String path = storageDevice.getDataPath();
            // A storage device counts as virtual when its data path ends with "/Edu".
            if (path.endsWith("/Edu")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 升级
     */
    public void startUpdate(final IUpdateListener listener) {
        // When the flag is already 1 the listener gets onProgress(0, 0) immediately and the cache
        // is not rebuilt here.
        int hasTaskInfoUpdate = UserDB.readIntValue("download_task_has_update");
        if (hasTaskInfoUpdate == 1) {
            EduLog.d(LOG_TAG, "startUpdate, download_task_has_update:true");
            listener.onProgress(0, 0);
        } else {
            EduLog.d(LOG_TAG, "startUpdate, download_task_has_update:false");
            DownloadRecordUpdateHandler caller = new DownloadRecordUpdateHandler(downloadManager, new IUpdateListener() {
                @Override
                public void onError(int errCode, String message) {
                    EduLog.d(LOG_TAG, "startUpdate, onError,%s(%d)", message, errCode);
                    onUpdateFinished();
                    listener.onError(errCode, message);
                }

                @Override
                public void onProgress(int finishLines, int totalLines) {
                    // The cache is rebuilt before the caller's listener sees the final progress,
                    // so it can read fresh tasks; errors also rebuild before forwarding.
                    if (finishLines == totalLines) { // 数据处理结束
                        EduLog.d(LOG_TAG, "startUpdate, updateFinish, total:" + totalLines);
                        onUpdateFinished();
                    }
                    listener.onProgress(finishLines, totalLines);
                }
            });
            caller.start();
        }
    }

    /**
     * 任务校验
     */
    public void verifyTask(final DownloadTask downloadTask, final ITaskVerifyListener listener) {
        // On failure the caller hears first, then the cached transfers are updated and listeners
        // receive status 4, the same value handleTaskError uses; success is only forwarded.
        downloadManager.verifyTask(downloadTask, new ITaskVerifyListener() {
            @Override
            public void onError(int errCode, String message) {
                listener.onError(errCode, message);
                DownloadTask task = taskStore.getTaskByReqId(downloadTask.getReqId());
                if (task != null) {
                    for (TransferTask transferTask : downloadTask.getTransferTasks()) {
                        task.updateTransferTask(transferTask);
                    }
                }
                listenerCtrl.notifyStatus(4, errCode, message, downloadTask);
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
        });
    }

    /**
     * Only sources 0 and 1 get a study record in handleTaskStatus.
     */
    private boolean isSupportedSource(int source) {
        return source == 0 || source == 1;
    }
}
