package com.tencent.edu.module.course.newtask.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.model.CourseCopyrightEntity;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.encrypt.VideoFileEncrypt;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DownloadMethodCall {


    /**
     * 初始化下载队列，开始下载任务
     */
    private void startDownloadTasks(final String courseId, final String termId, final ArrayList<Map> tasks) {
        // The network check runs on the calling thread before anything is queued; with no network
        // a toast is shown and no task is started.
        if (!NetworkUtil.isNetworkAvailable()) {
            Tips.showShortToast(R.string.download_with_network);
            return;
        }
        // Work is posted to a sub thread so manager lookups and starts do not block the channel
        // call; the count toast below can appear before the tasks have actually started.
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                runDownloadTasks(courseId, termId, tasks);
            }
        });
        // The count is the number of requested entries, including any with an empty id that
        // runDownloadTasks later skips, so three maps always announce three tasks.
        int downloadTaskCount = tasks.size();
        if (downloadTaskCount > 0) {
            Tips.showShortToast(String.format(Locale.getDefault(), "%d个任务正在缓存中，可在缓存管理中查看", downloadTaskCount));
        }
    }

    private void runDownloadTasks(final String courseId, final String termId, final ArrayList<Map> tasks) {
        if (tasks == null || tasks.size() == 0) {
            EduLog.i("TAG", "select list null");
            return;
        }

        List<String> taskIdList = new ArrayList();
        for (Map task : tasks) {
            String id = (String) task.get("id");
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            // An id the manager already has tasks for is resumed in place; only ids with no
            // existing task are collected for the single batch add below.
            List<DownloadTask> downloadTasks = CourseDownloadManager.getInstance().getTasksWithDownloadTaskId(id);
            if (downloadTasks.isEmpty()) {
                taskIdList.add(id);
            } else {
                for (DownloadTask downloadTask : downloadTasks) {
                    CourseDownloadManager.getInstance().startTask(downloadTask);
                    recordCopyright(downloadTask.getCourseId(), termId);
                }
            }
        }

        if (!taskIdList.isEmpty()) {
            CourseDownloadManager.getInstance().addAndStartTaskList(courseId, termId, taskIdList);
            recordCopyright(courseId, termId);
        }
    }

    /**
     * Builds the payload for the taskStateChanged push: one record per requested entry in input
     * order, each with its id and, when the manager knows the task, mapped state, progress and
     * total video size. Unknown ids yield a record holding only the id, without the fallback state
     * that getStateOfTasks adds.
     */
    private Map buildTaskStates(ArrayList<Map> taskIds) {
        List<Map> tasks = new ArrayList();
        for (Map task : taskIds) {
            Map<String, Object> record = new HashMap();
            // Each entry needs a non-null id, since toString() is called on it directly.
            DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(task.get("id").toString());
            if (downloadTask != null) {
                record.put("state", mapTaskState(downloadTask.getState()));
                record.put("progress", downloadTask.getProgress());
                List<TransferTask> videoTransTasks = downloadTask.getVideoTasks();
                if (videoTransTasks != null) {
                    // This is the sum of the total sizes of all video transfers, kept as a long.
                    // For example, two videos of 100 and 250 give 350.
                    long downloadSize = 0;
                    for (TransferTask videoTask : videoTransTasks) {
                        downloadSize += videoTask.getTotalSize();
                    }
                    record.put("downloadSize", downloadSize);
                }
            }
            record.put("id", task.get("id").toString());
            tasks.add(record);
        }
        Map result = new HashMap();
        result.put("tasks", tasks);
        return result;
    }

    private void recordCopyright(String courseId, String termId) {
        /**
         * 复制权、水印
         */
        HashMap copyRightMap = new HashMap();
        // An unparsable course id becomes -1, which skips the course config request entirely.
        int courseIdInt = MiscUtils.parseInt(courseId, -1);
        CourseCopyrightEntity copyRightEntity = (CourseCopyrightEntity) copyRightMap.get(courseIdInt);
        if (copyRightEntity == null) {
            if (courseIdInt != -1) {
                CourseDetailRequester.getCourseConfig(courseIdInt, termId, 1, rsp -> {
                    if (rsp == null) {
                        return;
                    }
                    CourseCopyrightEntity copyrightEntity = CourseCopyrightEntity.getCopyRightEntity(rsp, termId);
                    EduLog.d("TAG", "waterMask: " + copyrightEntity.waterMark + " copyright: " + copyrightEntity.copyRight);
                    copyRightMap.put(courseId, copyrightEntity);
                    CourseDownloadManager.getInstance().recordCourseCopyright(courseIdInt,
                            copyrightEntity.waterMark, copyrightEntity.copyRight);
                });
            }
        } else {
            CourseDownloadManager.getInstance().recordCourseCopyright(courseIdInt,
                    copyRightEntity.waterMark, copyRightEntity.copyRight);
        }
    }

    /**
     * 取消下载/开始下载
     */
    public void cancelDownloadTasks(MethodCall call, MethodChannel.Result result) {
        // Each known task is toggled: a downloading task is paused and any other is started; ids
        // the manager does not know are skipped.
        Map arguments = (Map) call.arguments;
        ArrayList<Map> tasks = (ArrayList) arguments.get("tasks");
        for (Map task : tasks) {
            DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(task.get("id").toString());
            if (downloadTask == null) {
                continue;
            }
            if (downloadTask.isDownloading()) {
                CourseDownloadManager.getInstance().pauseTask(downloadTask);
            } else {
                CourseDownloadManager.getInstance().startTask(downloadTask);
            }
        }
        // The reply carries no data, so the caller learns only that the toggles were issued, not
        // the new states.
        result.success(null);
    }

    public void downloadTasks(Context context, MethodChannel channel, MethodCall call, MethodChannel.Result result) {
        Map arguments = (Map) call.arguments;
        String courseId = (String) arguments.get("courseId");
        String termId = (String) arguments.get("termId");
        ArrayList<Map> tasks = (ArrayList) arguments.get("tasks");
        // The listener is registered right after the start is queued, and the reply is sent
        // without waiting for the background start to finish.
        startDownloadTasks(courseId, termId, tasks);
        onProgress(context, channel, tasks);
        result.success(null);
    }

    /**
     * 任务状态获取，包含任务状态，进度，以及下载大小
     */
    public void getStateOfTasks(MethodCall call, MethodChannel.Result result) {
        // The reply echoes the requested course and term ids alongside a per-task list in input
        // order.
        Map arguments = (Map) call.arguments;
        String courseId = (String) arguments.get("courseId");
        String termId = (String) arguments.get("termId");
        ArrayList<Map> tasks = (ArrayList) arguments.get("tasks");
        List<Map> output = new ArrayList();
        for (Map task : tasks) {
            Map<String, Object> taskOutput = new HashMap();
            DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(task.get("id").toString());
            if (downloadTask != null) {
                List<TransferTask> videoTransTasks = downloadTask.getVideoTasks();
                // The cloud path is taken only from the first video transfer; an absent extra
                // yields an empty string.
                if (videoTransTasks != null && videoTransTasks.size() > 0) {
                    String stringVideoCloudURL = videoTransTasks.get(0).getStringExtra("qcloud_absolute_path", "");
                    taskOutput.put("stringVideoCloudURL", stringVideoCloudURL);
                }
                if (videoTransTasks != null) {
                    // downloadSize sums each transfer's total size, giving the full size of the
                    // task rather than the bytes received so far.
                    long downloadSize = 0;
                    for (TransferTask videoTask : videoTransTasks) {
                        downloadSize += videoTask.getTotalSize();
                    }
                    taskOutput.put("downloadSize", downloadSize);
                }
                taskOutput.put("state", mapTaskState(downloadTask.getState()));
                taskOutput.put("progress", downloadTask.getProgress());
            } else {
                // A task the manager does not know reports 1, the same code mapTaskState gives for
                // an unmapped state.
                taskOutput.put("state", 1);
            }

            taskOutput.put("id", task.get("id").toString());
            output.add(taskOutput);
        }

        Map result1 = new HashMap();
        result1.put("tasks", output);
        result1.put("termId", termId);
        result1.put("courseId", courseId);
        result.success(result1);
    }

    /**
     * Prepares one task for playback: if its first video transfer has finished, the file is
     * decrypted before the cloud path, state and progress are returned.
     */
    public void handlePreplayStateOfTask(MethodCall call, MethodChannel.Result result) {
        Map arguments = (Map) call.arguments;
        String courseId = (String) arguments.get("courseId");
        String termId = (String) arguments.get("termId");
        Map task = (Map) arguments.get("task");
        Map taskOutput = new HashMap();
        DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(task.get("id").toString());
        if (downloadTask != null) {
            List<TransferTask> videoTransTasks = downloadTask.getVideoTasks();
            if (videoTransTasks != null && videoTransTasks.size() > 0) {
                TransferTask videoTransTask = videoTransTasks.get(0);
                if (videoTransTask.isFinish()) {
                    // 已下载完成，则对文件进行解密
                    VideoFileEncrypt.getInstance().decryptTransferTask(videoTransTask);
                }
                String stringVideoCloudURL = videoTransTask.getStringExtra("qcloud_absolute_path", "");
                taskOutput.put("stringVideoCloudURL", stringVideoCloudURL);
            }
            taskOutput.put("state", mapTaskState(downloadTask.getState()));
            taskOutput.put("progress", downloadTask.getProgress());
        } else {
            taskOutput.put("state", 1);
        }

        taskOutput.put("id", task.get("id").toString());
        Map result1 = new HashMap();
        result1.put("task", taskOutput);
        result1.put("termId", termId);
        result1.put("courseId", courseId);
        result.success(result1);
    }

    /**
     * 下载监听
     */
    public void onProgress(Context context, final MethodChannel channel, final ArrayList<Map> tasks) {
        // Each "download" local broadcast rebuilds states for the whole task list captured here,
        // not only the task that changed; every call registers one more receiver on the given
        // context.
        IntentFilter intentFilter = new IntentFilter("download");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                channel.invokeMethod("taskStateChanged", buildTaskStates(tasks));
            }
        }, intentFilter);
    }

    /**
     * Internal states 0 to 4 are shifted up by two to give channel codes 2 to 6, so internal 2
     * becomes 4; any other value, negatives included, maps to 1.
     */
    private int mapTaskState(int taskState) {
        if (taskState == 0) {
            return 2;
        } else if (taskState == 1) {
            return 3;
        } else if (taskState == 2) {
            return 4;
        } else if (taskState == 3) {
            return 5;
        } else if (taskState == 4) {
            return 6;
        }
        return 1;  // 未下载
    }
}
