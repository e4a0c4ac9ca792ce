/*
 * Keeps the in-memory registry of download tasks for the current storage device and drives their
 * transfers through the shared transfer manager. Each download task owns one or more transfer
 * tasks, and one transfer can back several download tasks, so a second index maps a transfer id to
 * the set of download tasks using it. Commands (add, start, pause, remove, verify) register the
 * task, persist it and pass each of its transfers to the manager. The manager calls back with
 * progress and status, which are merged into every owning task and relayed to per-task listeners.
 * Login, logout and storage switches rebuild the registry from the database.
 */
package com.tencent.edu.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.download.database.EduDownloadDBManager;
import com.tencent.edu.download.storage.IDeviceListener;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.transfer.ITransferManager;
import com.tencent.edu.download.transfer.ITransferTaskListener;
import com.tencent.edu.download.transfer.TransferManagerImpl;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.framework.account.IAccountChangeListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Download模块任务操作器<br>
 * 1. 处理具体任务相关的操作<br>
 * 2. 对外提供任务列表信息及相关回调信息<br>
 */
class DownloadTaskHandlerImpl implements IDownloadTaskHandler,
        ITransferTaskListener,
        IDeviceListener,
        IAccountChangeListener {
    private static final String LOG_TAG = "edu_DownloadTaskHandlerImpl";

    /**
     * Holds the per-task listeners; all progress and status changes of a download task reach
     * callers through it.
     */
    private final TaskNotifyManager notifyManager;
    /**
     * Download tasks keyed by request id, in insertion order; its monitor is the lock that guards
     * all three collections.
     */
    private final LinkedHashMap<String, DownloadTask> tasksById = new LinkedHashMap<>();
    /**
     * Maps a transfer id to every download task sharing that transfer, so a callback for one
     * transfer fans out to each task in the set.
     */
    private final Map<String, Set<DownloadTask>> tasksByTransferId = new HashMap<>();
    /**
     * The same tasks as tasksById in list form, exposed read-only by getTaskList.
     */
    private final List<DownloadTask> taskList = new ArrayList<>();

    private final Context context;
    private final ITransferManager transferManager;
    private final StorageDeviceManager deviceManager;
    private IDownloadEventListener eventListener;

    /**
     * Registers itself as the transfer listener at once, so manager callbacks can arrive before
     * any task is loaded; destroy removes the registration.
     */
    DownloadTaskHandlerImpl(Context context, StorageDeviceManager deviceManager) {
        this.context = context;
        this.deviceManager = deviceManager;
        this.notifyManager = new TaskNotifyManager();
        this.transferManager = TransferManagerImpl.getInstance();
        this.transferManager.addTransferListener(this);
    }

    /**
     * Rebuilds all three collections from the database records of the current storage id only, so
     * tasks stored on other devices stay out of memory until a switch to that device.
     */
    private void reloadTasks() {
        synchronized (tasksById) {
            tasksById.clear();
            taskList.clear();
            tasksByTransferId.clear();

            // 强制重刷：重新加载任务列表
            Set<DownloadTask> taskList = EduDownloadDBManager.getInstance().loadDownloadTaskList(deviceManager.getStorageId());
            EduLog.d(LOG_TAG, "loadTask count:" + taskList.size());
            // The local set named taskList shadows the field, so the field is reached as
            // this.taskList; each loaded transfer is also announced to the manager through
            // onTaskLoad.
            for (DownloadTask task : taskList) {
                tasksById.put(task.getReqId(), task);
                this.taskList.add(task);

                for (TransferTask transferTask : task.getTransferTasks()) {
                    transferManager.onTaskLoad(transferTask);

                    Set<DownloadTask> tasks = tasksByTransferId.get(transferTask.geTid());
                    if (tasks == null) {
                        tasks = new HashSet<>(1);
                        tasksByTransferId.put(transferTask.geTid(), tasks);
                    }
                    tasks.add(task);
                }
            }
        }
    }

    /**
     * The unlocked containsKey skips the lock for known tasks, and the re-check under the lock
     * keeps two concurrent callers from inserting the same request id twice. Only a new task gets
     * the current storage id stamped on its transfers and a database record. The listener is added
     * in every case; addTask and verifyTask pass null.
     */
    private void registerTask(DownloadTask task, IDownloadTaskListener taskListener) {
        // 若不存在当前下载任务，则注册并记录到数据库
        if (!tasksById.containsKey(task.getReqId())) {
            synchronized (tasksById) {
                if (!tasksById.containsKey(task.getReqId())) {
                    tasksById.put(task.getReqId(), task);
                    taskList.add(task);

                    for (TransferTask transferTask : task.getTransferTasks()) {
                        transferTask.setStorageId(deviceManager.getStorageId());

                        Set<DownloadTask> tasks = tasksByTransferId.get(transferTask.geTid());
                        if (tasks == null) {
                            tasks = new HashSet<>(1);
                            tasksByTransferId.put(transferTask.geTid(), tasks);
                        }
                        tasks.add(task);
                    }

                    // The record is written only inside the check, so repeated start or pause
                    // calls on the same task do not create more rows.
                    EduDownloadDBManager.getInstance().createDownloadInfoRecord(task);
                }
            }
        }

        notifyManager.addListener(task, taskListener);
    }

    /**
     * Pushes each transfer to the manager, then copies it into every download task sharing its
     * transfer id, so those tasks hold the same transfer data; used when a verification ends in an
     * error.
     */
    private void updateTransferTasks(DownloadTask task) {
        for (TransferTask transferTask : task.getTransferTasks()) {
            transferManager.updateTask(transferTask);
            synchronized (tasksById) {
                Set<DownloadTask> tasks = tasksByTransferId.get(transferTask.geTid());
                if (tasks != null) {
                    for (DownloadTask pairTask : tasks) {
                        pairTask.updateTransferTask(transferTask);
                    }
                }
            }
        }
    }

    /**
     * 设置传输配置
     *
     * @param key   配置名称
     * @param value 配置值
     */
    @Override
    public void addConfig(String key, String value) {
        transferManager.setConfig(key, value);
    }

    /**
     * 添加下载任务
     *
     * @param task 下载任务
     */
    @Override
    public boolean addTask(DownloadTask task) {
        // A task for another storage device is only written to the database, not kept in memory,
        // so it appears once a switch to that device reloads tasks. Its transfers go to the
        // manager either way, and the method returns true in every case.
        if (TextUtils.equals(task.getStorageId(), deviceManager.getStorageId())) {
            registerTask(task, null);
        } else {
            EduDownloadDBManager.getInstance().createDownloadInfoRecord(task);
        }

        for (TransferTask transferTask : task.getTransferTasks()) {
            transferManager.addTask(transferTask);
        }
        return true;
    }

    /**
     * 模块资源回收
     */
    @Override
    public void destroy() {
        synchronized (tasksById) {
            taskList.clear();
            tasksById.clear();
            tasksByTransferId.clear();
        }
        notifyManager.destroy();
        transferManager.removeTransferListener(this);
        transferManager.onDestroy();
    }

    @Override
    public CourseConfigEntity getCourseConfig(String courseId) {
        return EduDownloadDBManager.getInstance().getCourseConfig(courseId);
    }

    /**
     * 获取完整的任务列表
     *
     * @return taskList:任务列表
     */
    @Override
    public List<DownloadTask> getTaskList() {
        // Returns a read-only view rather than a copy, so it reflects later additions and
        // removals.
        return Collections.unmodifiableList(taskList);
    }

    @Override
    @Nullable
    public TransferTask getTransferTaskWithFid(String fid, DownloadTaskType taskType) {
        return transferManager.getTransferTaskWithFid(fid, taskType);
    }

    @Override
    public void onAdd(StorageDevice storageDevice) {
        // 传递到传输管理器
        transferManager.onAdd(storageDevice);
    }

    /**
     * 用户登录
     *
     * @param account 登录的用户ID
     */
    @Override
    public void onLogin(String account) {
        // The manager's list is reset before reloadTasks, which announces each loaded transfer
        // again through onTaskLoad; the reload runs under this object's monitor, as in onLogout
        // and onSwitch, so these reloads do not interleave.
        synchronized (this) {
            transferManager.resetTaskList();
            reloadTasks();
        }

        if (eventListener != null) {
            // 7: 任务列表重新加载事件
            eventListener.onEvent(7, "账号登录", null);
        }
    }

    /**
     * 用户退出
     */
    @Override
    public void onLogout() {
        // 更新任务列表
        synchronized (this) {
            transferManager.resetTaskList();
            reloadTasks();
        }

        if (eventListener != null) {
            eventListener.onEvent(7, "账号退出", null);
        }
    }

    /**
     * 任务进度变化时回调
     *
     * @param offset              下载任务的精确完成进度
     * @param total               下载任务的完成总量
     * @param speed               任务当前的加速下载速度
     * @param normalSpeed         任务当前的非加速下载速度
     * @param transferTestendtask 当前的下载子任务
     */
    @Override
    public void onProgress(long offset, long total, int speed, int normalSpeed, TransferTask transferTestendtask) {
        // For each download task sharing the transfer, the transfer's new data is merged first,
        // and then the task's aggregate offset, total and speeds are reported rather than the
        // per-transfer values. A transfer id with no registered task is ignored.
        EduLog.d(LOG_TAG, "onProgress:" + offset + " total:" + total + " task:" + transferTestendtask);
        synchronized (tasksById) {
            Set<DownloadTask> tasks = tasksByTransferId.get(transferTestendtask.geTid());
            if (tasks != null) {
                for (DownloadTask pairTask : tasks) {
                    pairTask.updateTransferTask(transferTestendtask);
                    notifyManager.onProgress(pairTask.getOffsetSize(), pairTask.getTotalSize(),
                            pairTask.getNormalSpeed(), pairTask.getAccelerateSpeed(), pairTask);
                }
            }
        }
    }

    /**
     * 任务状态变化时回调
     *
     * @param state              下载任务的下载状态
     * @param errorCode          任务下载出错时返回错误码
     * @param errorMsg           任务下载出错时，返回对应的错误详情
     * @param transferTestedTask 当前的下载子任务
     */
    @Override
    public void onStatus(int state, int errorCode, String errorMsg, TransferTask transferTestedTask) {
        // An error on one transfer pops every transfer of each owning task from the manager's
        // queue, not only the failed one.
        EduLog.d(LOG_TAG, "onStatus:" + state + " code:" + errorCode + " task:" + transferTestedTask);
        synchronized (tasksById) {
            Set<DownloadTask> tasks = tasksByTransferId.get(transferTestedTask.geTid());
            if (tasks != null) {
                for (DownloadTask pairTask : tasks) {
                    pairTask.updateTransferTask(transferTestedTask);
                    if (transferTestedTask.isError()) {
                        List<TransferTask> transferTasks = pairTask.getTransferTasks();
                        for (TransferTask transferTask : transferTasks) {
                            transferManager.popQueue(transferTask);
                        }
                    }

                    // 当前子任务完成(3)时，检测任务列表是否全部完成，
                    // 若全部完成，则回调所有完成，否则还是下载中(1)
                    if (state == 3 && !pairTask.isFinish()) {
                        // Example: a task with two transfers whose first reports 3 while the
                        // second still runs is not finished, so the task stays at 1 and listeners
                        // get 1 with that callback's error code and message; 3 is passed on only
                        // once isFinish holds.
                        pairTask.setState(1);
                        notifyManager.onStatus(pairTask.getState(), errorCode, errorMsg, pairTask);
                    } else {
                        pairTask.setState(state);
                        notifyManager.onStatus(state, errorCode, errorMsg, pairTask);
                    }
                }
            }
        }
    }

    @Override
    public void onSwitch(StorageDevice saveDevice) {
        // 清除任务列表
        synchronized (tasksById) {
            // Only the id map and list are cleared here; reloadTasks below also clears the
            // transfer index before refilling all three.
            tasksById.clear();
            taskList.clear();
        }

        // The manager switches first, so the transfers that reloadTasks announces through
        // onTaskLoad arrive after its switch.
        transferManager.onSwitch(saveDevice);

        // 重新加载任务
        synchronized (this) {
            reloadTasks();
        }

        if (eventListener != null) {
            // 6: 存储切换事件
            eventListener.onEvent(6, context.getString(R.string.EduDownload__switch_storage), null);
        }
    }

    /**
     * 暂停所有任务
     *
     * @param taskListener 任务状态回调监听，获取任务相关下载进度和状态
     */
    @Override
    public void pauseAllTask(IDownloadTaskListener taskListener) {
        // Each task iterated is already in tasksById, so registerTask inside pauseTask inserts
        // nothing and the iteration is not disturbed; only waiting or downloading tasks are
        // paused.
        synchronized (tasksById) {
            for (DownloadTask task : tasksById.values()) {
                if (task.isWaiting() || task.isDownloading()) {
                    pauseTask(task, taskListener);
                }
            }
        }
    }

    /**
     * 暂停任务下载
     *
     * @param task         下载任务
     * @param taskListener 任务状态回调监听器
     */
    @Override
    public void pauseTask(DownloadTask task, IDownloadTaskListener taskListener) {
        // Registering first records an unknown task, or a new listener, before its transfers are
        // paused.
        registerTask(task, taskListener);

        for (TransferTask transferTask : task.getTransferTasks()) {
            transferManager.pauseTask(transferTask);
        }
    }

    @Override
    public int queryTaskCountFromDbWithStorageId(String storageId) {
        EduLog.d(LOG_TAG, "queryTaskCountFromDbWithStorageId1:" + storageId);
        int count = EduDownloadDBManager.getInstance().queryTaskCountFromDbWithStorageId(storageId);
        EduLog.d(LOG_TAG, "queryTaskCountFromDbWithStorageId2:" + storageId + " count:" + count);
        return count;
    }

    /**
     * 下载时动态更新任务的水印及版权声明配置<br>
     *
     * @param isWaterMask   水印配置
     * @param isCopyrighted 版权声明配置
     * @param courseId      录播课程ID
     */
    @Override
    public void recordCopyrightConfig(int isWaterMask, int isCopyrighted, String courseId) {
        EduDownloadDBManager.getInstance().createDownloadInfoCopyRight(String.valueOf(isWaterMask), isCopyrighted, courseId);
    }

    /**
     * 移除所有下载任务<br>
     *
     * @param listener ITaskListener 任务状态回调监听器
     */
    @Override
    public void removeAllTask(IDownloadTaskListener listener) {
        synchronized (tasksById) {
            // 遍历副本，removeTask 会修改 tasksById
            for (DownloadTask task : new ArrayList<>(tasksById.values())) {
                removeTask(task, listener);
            }
        }
    }

    @Override
    public void removeTask(DownloadTask task, IDownloadTaskListener taskListener) {
        registerTask(task, taskListener);

        // The database record is deleted before the per-transfer counts are read; the manager
        // removes a transfer only when its count is 0, so a transfer still counted for another
        // record keeps its data.
        EduDownloadDBManager.getInstance().deleteDownloadInfoRecord(task);
        for (TransferTask transferTask : task.getTransferTasks()) {
            long quoteCount = EduDownloadDBManager.getInstance().findTransferTaskQuoteCount(transferTask);
            if (quoteCount == 0) {
                transferManager.removeTask(transferTask);
            }

            synchronized (tasksById) {
                tasksById.remove(task.getReqId());
                taskList.remove(task);

                Set<DownloadTask> tasks = tasksByTransferId.get(transferTask.geTid());
                if (tasks != null) {
                    tasks.remove(task);
                }
            }

            // 5: 已删除状态
            transferTask.setState(5);
        }

        // Listeners get state 5 with error code 0 and an empty message once, after every transfer
        // is marked 5.
        notifyManager.onStatus(5, 0, "", task);
    }

    @Override
    public void removeTaskListener(DownloadTask task, IDownloadTaskListener taskListener) {
        notifyManager.removeListener(task, taskListener);
    }

    @Override
    public void setEventListener(IDownloadEventListener eventListener) {
        // The same listener goes to the transfer manager, so events from the manager and from this
        // class (codes 6 and 7) reach one listener.
        this.eventListener = eventListener;
        transferManager.setEventListener(eventListener);
    }

    @Override
    public void setWifiDownloadOnly(boolean wifiDownloadOnly) {
        transferManager.setWifiDownloadOnly(wifiDownloadOnly);
    }

    /**
     * 开始所有未完成的任务
     *
     * @param taskListener 任务状态回调监听器
     */
    @Override
    public void startAllTask(IDownloadTaskListener taskListener) {
        // As in pauseAllTask, startTask finds each task already registered, so the iteration is
        // not disturbed; finished tasks are skipped.
        synchronized (tasksById) {
            for (DownloadTask task : tasksById.values()) {
                // 只开始未完成的任务
                if (!task.isFinish()) {
                    startTask(task, taskListener);
                }
            }
        }
    }

    @Override
    public void startTask(DownloadTask task, IDownloadTaskListener taskListener) {
        registerTask(task, taskListener);

        for (TransferTask transferTask : task.getTransferTasks()) {
            transferManager.startTask(transferTask);
        }
    }

    @Override
    public void startUpdate(IUpdateListener listener) {
        transferManager.startUpdate(listener);
    }

    @Override
    public void verifyTask(final DownloadTask task, final ITaskVerifyListener listener) {
        // Each transfer is verified separately, and the aggregator below calls the caller's
        // listener once, after the last transfer reports, with success only if every one
        // succeeded. Example: three transfers with two successes and one error end with
        // finishedCount 3 and successCount 2, so onError fires with the stored code and message
        // and updateTransferTasks runs. With no transfers, the listener is never called.
        registerTask(task, null);

        final List<TransferTask> transferTasks = task.getTransferTasks();
        final ITaskVerifyListener verifyListener = new ITaskVerifyListener() {
            // Counts successes; compared with finishedCount once every transfer has reported.
            int successCount;

            int finishedCount;

            int errorCode;

            String errorMessage;

            @Override
            public void onSuccess() {
                successCount++;
                finishedCount++;
                if (finishedCount == transferTasks.size()) {
                    if (successCount == finishedCount) {
                        listener.onSuccess();
                    } else {
                        listener.onError(errorCode, errorMessage);
                        updateTransferTasks(task);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                finishedCount++;

                // Only the latest error is kept, so with several failures the caller sees the code
                // and message of the one that reported last.
                this.errorCode = errorCode;
                this.errorMessage = errorMessage;
                if (finishedCount == transferTasks.size()) {
                    listener.onError(errorCode, errorMessage);
                    updateTransferTasks(task);
                }
            }
        };

        for (final TransferTask transferTask : transferTasks) {
            transferManager.verifyTask(transferTask, new IEduListener() {
                @Override
                public void onComplete(int innerErrorCode, Object object) {
                    verifyListener.onSuccess();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // 4: 出错状态
                    transferTask.setState(4);
                    // The failed transfer is marked 4 before the aggregator runs, so a final
                    // updateTransferTasks pushes that state to the manager and to sibling tasks.
                    verifyListener.onError(errorCode, errorMessage);
                }
            });
        }
    }
}
