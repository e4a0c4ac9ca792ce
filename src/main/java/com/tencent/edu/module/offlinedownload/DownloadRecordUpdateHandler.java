/*
 * Runs a one-time import of old-format download records into the download manager, then the
 * manager's update check, all on a background thread. Both steps report through notifyProgress,
 * which maps them onto one 0–100 scale: the import fills 0–80 and the update fills 80–100. Update
 * errors are passed straight to the listener. The UserDB flag makes sure the import runs only
 * until it has completed once.
 */
package com.tencent.edu.module.offlinedownload;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.IEduDownloadManager;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.kernel.UserDB;

import java.util.List;

class DownloadRecordUpdateHandler {

    private static final String LOG_TAG = "edu_DownloadRecordUpdateHandler";

    private final IEduDownloadManager downloadManager;
    private final IUpdateListener updateListener;

    DownloadRecordUpdateHandler(IEduDownloadManager downloadManager, IUpdateListener updateListener) {
        this.downloadManager = downloadManager;
        this.updateListener = updateListener;
    }

    private void updateView() {
        // The flag is set only after every old task has been added. If the thread stops partway
        // through, the whole import runs again on the next start.
        final boolean isAlreadyAddTask = UserDB.readIntValue("key_already_add_task", 0) == 1;
        LogUtils.d(LOG_TAG, "updateView isAlreadyAddTask:" + isAlreadyAddTask);
        if (!isAlreadyAddTask) {
            List<DownloadTask> taskList = HttpAndVideoDownloadMgr.loadOldDownloadList();
            int oldTaskTotalCount = taskList.size();
            LogUtils.d(LOG_TAG, "updateView oldTaskTotalCount:" + oldTaskTotalCount);

            int oldTaskAddCount = 0;
            // An empty old list skips this loop. No step-0 progress is reported in that case, but
            // the flag is still written.
            for (DownloadTask oldTask : taskList) {
                downloadManager.addTask(oldTask);
                oldTaskAddCount++;
                int progress = 100;
                if (oldTaskTotalCount != 0) {
                    // Example: with 3 old tasks, the second addition gives 2*100/3 = 66, which
                    // notifyProgress scales to 52.
                    progress = (oldTaskAddCount * 100 / oldTaskTotalCount);
                }
                notifyProgress(0, progress);
            }
            UserDB.writeValue("key_already_add_task", 1);
        }
        // Runs on every start, whether or not the import ran. Its progress is reported as step 1.
        downloadManager.startUpdate(new IUpdateListener() {
            @Override
            public void onProgress(int count, int total) {
                int progress = 100;
                if (total != 0) {
                    progress = count * 100 / total;
                }
                notifyProgress(1, progress);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                updateListener.onError(errCode, errMsg);
            }
        });
    }

    /**
     * Example: step 0 with progress 50 gives 40, and step 1 with progress 50 gives 80 + 10 = 90.
     * Any other step reports 0.
     */
    private void notifyProgress(int step, int progress) {
        double result = 0;
        if (step == 0) {
            result = 0.8 * progress;//本地课程，累加总进度的80%
        } else if (step == 1) {
            result = 80 + 0.2 * progress;//CheckUpdate，累加总进度的20%
        } else {
            //others
        }

        updateListener.onProgress((int) (result), 100);
    }

    /**
     * Each call starts its own thread, so the listener callbacks arrive on that thread, not on the
     * caller's.
     */
    void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        }).start();
    }
}
