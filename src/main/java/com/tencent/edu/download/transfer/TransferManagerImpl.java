/*
 * Keeps the TransferTasks of the current storage device in an insertion-ordered map of holders
 * keyed by geTid. It stores every state change through EduDownloadDBManager and hands work to a
 * TransferTaskExecutor built on a TransferEngineRouter of per-scheme engines. Status and progress
 * callbacks arrive through onStatus and onProgress, which merge into the held copy, store it and
 * forward it to the listener bucket; a nonzero error code, a finish or a pause then schedules the
 * executor's next task. Network changes pause active tasks and flag their holders, and flagged
 * holders restart when the network allows again. onCreate must run first, and onSwitch must supply
 * a storage device before tasks are loaded or added, or started or paused without a holder.
 */
package com.tencent.edu.download.transfer;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.IDownloadEventListener;
import com.tencent.edu.download.R;
import com.tencent.edu.download.database.EduDownloadDBManager;
import com.tencent.edu.download.storage.IDeviceListener;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.transfer.engine.ITransferEngine;
import com.tencent.edu.download.transfer.engine.http.OkHttpDownloadEngine;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.download.update.QQLiveDbUpdateMgr;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountChangeListener;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.framework.net.INetStateListener;
import com.tencent.edu.framework.net.NetUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * Passes itself to TransferEngineRouter in onCreate and is fetched through getInstance from the
 * framework's component registry.
 */
public class TransferManagerImpl extends PersistentAppComponent implements ITransferManager, IDeviceListener, ITransferTaskListener, INetStateListener, IAccountChangeListener {
    private static final String TAG = "edu_TransferManagerImpl";
    private Context context;
    private QQLiveDbUpdateMgr dbUpdateMgr;
    private IDownloadEventListener eventListener;

    private TransferTaskListenerBucket listenerList;
    private TransferEngineRouter engineManager;
    private TransferTaskExecutor taskScheduler;
    /**
     * Holders keyed by geTid; insertion order makes lookups and network sweeps visit tasks in the
     * order they were loaded or added.
     */
    private final LinkedHashMap<String, TransferTaskHolder> taskHolders = new LinkedHashMap<>();
    /**
     * Assigned only in onSwitch; its storage id decides which tasks are held, and its data path
     * roots the file paths of VOD, LIVE, MATERIAL and HTTP_TASK tasks.
     */
    private StorageDevice storageDevice;
    /**
     * Set by setConfig or setWifiDownloadOnly; when true, a mobile network pauses active tasks
     * instead of running them.
     */
    private boolean wifiDownloadOnly;

    public static ITransferManager getInstance() {
        return EduFramework.getAppComponent(TransferManagerImpl.class);
    }

    @Nullable
    @Override
    public TransferTask getTransferTaskWithFid(String fid, DownloadTaskType type) {
        // 逻辑: 1. 如果type是QCloud类型, 则比较QCloudFid是否是当前fId
        // 2. 通过fileId查询是否 TransferTask 存在;
        synchronized (taskHolders) {
            for (TransferTaskHolder taskHolder : taskHolders.values()) {
                TransferTask transferTask = taskHolder.getTransferTask();
                // Returns the first match in insertion order, or null. For QCLOUD a failed QCloud
                // id comparison falls through to the plain fid check, so either id matches; other
                // types compare only fid.
                if (type == DownloadTaskType.QCLOUD && TextUtils.equals(transferTask.getQCloudFId(), fid)) {
                    return transferTask;
                } else if (TextUtils.equals(transferTask.getFid(), fid)) {
                    return transferTask;
                }
            }
        }
        return null;
    }

    @Override
    public void onAdd(StorageDevice sdCard) {
        engineManager.onAdd(sdCard);
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
        listenerList = new TransferTaskListenerBucket();
        engineManager = new TransferEngineRouter(this);

        TransferEngineRouter router = engineManager;
        OkHttpDownloadEngine download = new OkHttpDownloadEngine(context);
        router.registerTransferEngine(TransferConstants.SCHEME_HTTP, download);
        router.registerTransferEngine(TransferConstants.SCHEME_HTTPS, download);

        taskScheduler = new TransferTaskExecutor(router);
        dbUpdateMgr = new QQLiveDbUpdateMgr(this.context);
        EduFramework.getNetStateMonitor().addNetStateListener(this);
        EduFramework.getAccountManager().addAccountChangeListener(this);
    }

    @Override
    public void onDestroy() {
        taskHolders.clear();
        listenerList.clear();
        EduFramework.getNetStateMonitor().removeNetStateListener(this);
        EduFramework.getAccountManager().removeAccountChangeListener(this);
    }

    @Override
    public void onLogin(String id) {

    }

    @Override
    public void onLogout() {
        // Pauses every waiting or downloading task with a broadcast; pauseTask leaves holders
        // unflagged, so a later switch to Wi-Fi does not resume them.
        pauseAllTask();
    }

    /**
     * 设计合理的切换网络的下载流程
     *
     * @param state
     */
    @Override
    public void onNet2Mobile(int state) {
        EduLog.d(TAG, "onNet2Mobile:" + state);
        boolean isHandleEvent = false;
        boolean isStopTask = false;
        synchronized (taskHolders) {
            for (TransferTaskHolder taskHolder : taskHolders.values()) {
                TransferTask transferTask = taskHolder.getTransferTask();
                // Under Wi-Fi-only an active task is paused and flagged; otherwise it keeps
                // running and only the notice is sent. The flag is set after pauseTask because
                // pauseTask clears it.
                if (transferTask.isDownloading() || transferTask.isWaiting()) {
                    if (wifiDownloadOnly) {
                        EduLog.d(TAG, "onNet2Mobile_wifiDownloadOnly, pauseTask:" + transferTask);
                        pauseTask(transferTask);
                        taskHolder.setFlagged(true);
                        isStopTask = true;
                        isHandleEvent = true;
                    } else {
                        isHandleEvent = true;
                    }
                } else if (!wifiDownloadOnly && taskHolder.isFlagged()) {
                    EduLog.d(TAG, "onNet2Mobile_not_wifiDownloadOnly, startTask:" + transferTask);
                    startTask(transferTask);
                    isHandleEvent = true;
                }
            }
        }
        // One event with code 2 covers the whole sweep and is sent after the lock is released.
        if (eventListener != null && isHandleEvent) {
            String eventMsg = isStopTask
                    ? context.getString(R.string.EduDownload__mobile_network_pause_all_task)
                    : context.getString(R.string.EduDownload__switch_mobile_network);
            eventListener.onEvent(2, eventMsg, null);
            EduLog.d(TAG, "onNet2Mobile_onEvent:" + eventMsg);
        }
    }

    @Override
    public void onNet2None() {
        EduLog.d(TAG, "onNet2None--");
        boolean isHandleEvent = false;
        synchronized (taskHolders) {
            for (TransferTaskHolder taskHolder : taskHolders.values()) {
                TransferTask transferTask = taskHolder.getTransferTask();
                // Every active task is paused and flagged whatever the Wi-Fi-only setting, so a
                // later usable network can restart it; code 1 is sent below only if at least one
                // was paused.
                if (transferTask.isDownloading() || transferTask.isWaiting()) {
                    EduLog.d(TAG, "onNet2None, pauseTask:" + transferTask);
                    pauseTask(transferTask);
                    taskHolder.setFlagged(true);
                    isHandleEvent = true;
                }
            }
        }
        if (isHandleEvent && eventListener != null) {
            String msg = context.getString(R.string.EduDownload__no_network_pause_all_task);
            eventListener.onEvent(1, msg, null);
            EduLog.d(TAG, "onNet2None_onEvent:" + msg);
        }
    }

    @Override
    public void onNet2Wifi(int state) {
        EduLog.d(TAG, "onNet2Wifi:" + state);
        boolean isHandleEvent = false;
        synchronized (taskHolders) {
            for (TransferTaskHolder taskHolder : taskHolders.values()) {
                // Only flagged holders restart; tasks the user paused were unflagged by pauseTask
                // and stay paused. startInExecutor may flag a task again if its own network check
                // finds no usable network.
                if (taskHolder.isFlagged()) {
                    TransferTask taskToResume = taskHolder.getTransferTask();
                    EduLog.d(TAG, "onNet2Wifi, start auto pause Task:" + taskToResume);
                    taskHolder.setFlagged(false);
                    startTask(taskToResume);
                    isHandleEvent = true;
                }
            }
        }
        if (eventListener != null && isHandleEvent) {
            String eventMsg = context.getString(R.string.EduDownload__switch_wifi_resume_download);
            eventListener.onEvent(3, eventMsg, null);
            EduLog.d(TAG, "onNet2Wifi_onEvent:" + eventMsg);
        }
    }

    @Override
    public void onProgress(long offset, long total, int localSpeed, int p2pSpeed, TransferTask task) {
        EduLog.d(TAG, "onProgress:" + offset + " total:" + total + " task:" + task);

        // Speeds go onto the task the callback passes, without looking up its holder, before it is
        // stored and broadcast.
        task.setNormalSpeed(localSpeed);
        task.setAccelerateSpeed(p2pSpeed);
        EduDownloadDBManager.getInstance().updateTransferTaskState(task);
        listenerList.onProgress(offset, total, localSpeed, p2pSpeed, task);
    }

    private void scheduleRefresh() {
        // Debounces: the pending run is removed first, so pause or finish statuses at 0, 50 and
        // 120 ms lead to a single notifyOneTaskFinish at 320 ms.
        EduFramework.getUiHandler().removeCallbacks(refreshRunnable);
        EduFramework.getUiHandler().postDelayed(refreshRunnable, 200);
    }

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            taskScheduler.notifyOneTaskFinish();
        }
    };

    @Override
    public void onStatus(int state, int errCode, String msg, TransferTask task) {
        EduLog.d(TAG, "onStatus:" + state + " code:" + errCode + " task:" + task);
        // When a holder exists, the incoming data is merged into the held copy, and that copy is
        // what gets stored and reported, so every caller sees one instance; an unknown task is
        // reported as passed.
        TransferTaskHolder t = taskHolders.get(task.geTid());
        TransferTask taskHolder = task;
        if (t != null) {
            taskHolder = t.getTransferTask();
            taskHolder.fillTask(task);
        }
        // A task that errored, finished or paused is given zero speeds so it does not keep showing
        // its last rate.
        if (errCode != 0 || state == TransferConstants.STATUS_FINISHED || state == TransferConstants.STATUS_PAUSED) {
            taskHolder.setNormalSpeed(0);
            taskHolder.setAccelerateSpeed(0);
        }
        EduDownloadDBManager.getInstance().updateTransferTaskState(taskHolder);
        // With a nonzero code, listeners are told and the next task scheduled unless
        // isStatusHandled returns true. With code 0 listeners always hear it, but only finished or
        // paused schedules the next task.
        if (errCode != 0) {
            if (!isStatusHandled(state, errCode, taskHolder)) {
                listenerList.onStatus(state, errCode, msg, taskHolder);
                scheduleRefresh(); // do next one
            }
        } else {
            listenerList.onStatus(state, errCode, msg, taskHolder);
            if (state == TransferConstants.STATUS_FINISHED || state == TransferConstants.STATUS_PAUSED) {
                scheduleRefresh(); // do next one
            }
        }
    }

    private boolean isStatusHandled(int state, int errCode, TransferTask taskHolder) {
        return false;
    }


    @Override
    public void onSwitch(StorageDevice sdcard) {
        // Old-device tasks are paused and dropped from memory and the executor queue before the
        // new device is stored and passed to the router.
        resetTaskList();
        this.storageDevice = sdcard;
        engineManager.onSwitch(storageDevice);
    }

    @Override
    public void onTaskLoad(TransferTask task) {
        prepareFilePath(task);

        // An active state read back becomes paused in memory only; nothing is written or broadcast
        // here.
        if (task.isDownloading() || task.isWaiting()) {
            task.setState(TransferConstants.STATUS_PAUSED); // 强制修正状态
        }

        // Only tasks of the current device that are not already held are added; a duplicate geTid
        // keeps the first holder.
        if (!taskHolders.containsKey(task.geTid()) && TextUtils.equals(task.getStorageId(), storageDevice.getStorageId())) {
            synchronized (taskHolders) {
                taskHolders.put(task.geTid(), new TransferTaskHolder(task));
            }
        }
    }

    private TransferTaskHolder getOrCreateHolder(TransferTask task) {
        // An existing holder is returned as is, without merging the passed task; a new task gets
        // the current device's storage id, a file path and a database record before it is held.
        TransferTaskHolder holder = taskHolders.get(task.geTid());
        if (holder == null) {
            synchronized (taskHolders) {
                task.setStorageId(storageDevice.getStorageId());
                prepareFilePath(task);
                EduDownloadDBManager.getInstance().createTransferTaskInfoRecord(task);
                holder = new TransferTaskHolder(task);
                taskHolders.put(task.geTid(), holder);
            }
        }
        return holder;
    }

    private void prepareFilePath(TransferTask task) {
        switch (task.getType()) {
            case VOD:
            case LIVE: {
                String filename = task.getFileName();
                if (TextUtils.isEmpty(filename)) {
                    filename = task.geTid();
                    task.setFileName(filename);
                }
                // With data path "/sd/edu" and no file name, geTid "t1" yields file name "t1" and
                // path "/sd/edu/t1"; types not listed in the switch are left unchanged.
                String path = storageDevice.getDataPath() + File.separator + filename;
                task.setFileAbsolutePath(path);
                break;
            }
            case MATERIAL:
            case HTTP_TASK: {
                String filepath = task.getRelatePath();
                if (TextUtils.isEmpty(filepath)) {
                    // A file "a.pdf" with no relative path gets "Download/a.pdf" and so "<data
                    // path>/Download/a.pdf"; a stored relative path is reused.
                    filepath = "Download" + File.separator + task.getFileName();
                    task.setRelatePath(filepath);
                }
                String path = storageDevice.getDataPath() + File.separator + filepath;
                task.setFileAbsolutePath(path);
                break;
            }
            case QCLOUD: {
                String filepath = task.getFileName();
                if (TextUtils.isEmpty(filepath)) {
                    filepath = task.geTid();
                    task.setFileName(filepath);
                }
                // The QCloud path ignores the storage device and comes from the task's
                // "qcloud_absolute_path" extra.
                String absoluteUrl = task.getStringExtra("qcloud_absolute_path", "");
                task.setFileAbsolutePath(absoluteUrl);
                break;
            }
        }
    }

    @Override
    public void pauseTask(TransferTask task) {
        TransferTaskHolder holder = taskHolders.get(task.geTid());
        if (holder != null) {
            // Clearing the flag keeps a user pause from being undone by a later network switch.
            // The caller's object is then refreshed from the held copy, which is paused, broadcast
            // and handed to the executor.
            holder.setFlagged(false);
            TransferTask taskHolder = holder.getTransferTask();
            task.fillTask(taskHolder); // 取出progress
            updateTaskState(taskHolder, TransferConstants.STATUS_PAUSED, true);
            taskScheduler.pauseTask(taskHolder);
        } else {
            // An unknown task is first registered with storage id, path and database record so the
            // pause is stored for it.
            holder = getOrCreateHolder(task);
            TransferTask taskHolder = holder.getTransferTask();
            updateTaskState(taskHolder, TransferConstants.STATUS_PAUSED, true);
            taskScheduler.pauseTask(taskHolder);
        }
    }

    @Override
    public void popQueue(TransferTask task) {
        TransferTaskHolder holder = taskHolders.get(task.geTid());
        if (holder != null) {
            // Unlike pauseTask, no broadcast is sent, and only a waiting or downloading task
            // changes state before the executor drops it from its queue.
            holder.setFlagged(false);
            TransferTask taskHolder = holder.getTransferTask();
            if (taskHolder.isDownloading() || taskHolder.isWaiting()) {
                updateTaskState(taskHolder, TransferConstants.STATUS_PAUSED, false);
                task.fillTask(taskHolder);
            }
            taskScheduler.popQueue(taskHolder);
        } else {
            // 如果任务正在下载且任务表中不存在，则任务有问题，直接停掉
            if (task.isDownloading() || task.isWaiting()) {
                // No holder is created: the passed object itself is paused and dequeued, and an
                // idle unknown task is ignored.
                updateTaskState(task, TransferConstants.STATUS_PAUSED, false);
                taskScheduler.popQueue(task);
            }
        }
    }

    /**
     * 更新传输任务状态
     */
    private void updateTaskState(TransferTask task, int state, boolean sendBroadcastEvent) {
        // State is set, then stored, then optionally broadcast with code 0 and an empty message,
        // so listeners never see a state the database lacks.
        task.setState(state);
        EduDownloadDBManager.getInstance().updateTransferTaskState(task);
        if (sendBroadcastEvent) {
            listenerList.onStatus(state, 0, "", task);
        }
    }

    @Override
    public void registerTransferEngine(String scheme, ITransferEngine engine) {
        engineManager.registerTransferEngine(scheme, engine);
    }


    @Override
    public void removeTask(TransferTask task) {
        TransferTaskHolder holder = taskHolders.get(task.geTid());
        if (holder != null) {
            TransferTask taskHolder = holder.getTransferTask();
            // A held task is stopped in the executor before its record is deleted and its holder
            // dropped.
            taskScheduler.removeTask(taskHolder);
            EduDownloadDBManager.getInstance().deleteTransferTaskRecord(taskHolder);
            synchronized (taskHolders) {
                taskHolders.remove(taskHolder.geTid());
            }
        } else {
            // 内存中没有的情况，但是数据库中有，只能去修改数据库中的状态
            updateTaskState(task, TransferConstants.STATUS_DELETED, true);
        }
    }

    @Override
    public boolean addTask(TransferTask transferTask) {
        // A task for the current device is held, keeping any existing holder; one for another
        // device only gets a path, built from the current device, and a database record.
        if (TextUtils.equals(transferTask.getStorageId(), storageDevice.getStorageId())) {
            getOrCreateHolder(transferTask);
        } else {
            prepareFilePath(transferTask);
            EduDownloadDBManager.getInstance().createTransferTaskInfoRecord(transferTask);
        }
        // dbUpdateMgr is informed of every added task, and the method always returns true.
        dbUpdateMgr.updateRecord(transferTask.getFid(), transferTask.getDefinition(),
                transferTask.getStorageId());
        return true;
    }

    @Override
    public void addTransferListener(ITransferTaskListener listener) {
        listenerList.add(listener);
    }

    @Override
    public void removeTransferListener(ITransferTaskListener listener) {
        listenerList.remove(listener);
    }

    @Override
    public void resetTaskList() {
        pauseAllTask();
        // The map and executor queue are emptied together under the lock, after active tasks were
        // paused with broadcasts.
        synchronized (taskHolders) {
            taskHolders.clear();
            taskScheduler.clearQueue();
        }
    }

    private void pauseAllTask() {
        synchronized (taskHolders) {
            for (TransferTaskHolder taskHolder : taskHolders.values()) {
                TransferTask taskToPause = taskHolder.getTransferTask();
                if (taskToPause.isWaiting() || taskToPause.isDownloading()) {
                    // pauseTask finds the holder being visited, so the map is not structurally
                    // changed while iterated, and the nested lock on the same map is reentrant.
                    pauseTask(taskToPause);
                }
            }
        }
    }

    @Override
    public void setConfig(String key, String value) {
        // Only the key "wifi_download_only", in any case, is read; "true" in any case enables it,
        // and any other value including null disables it.
        if ("wifi_download_only".equalsIgnoreCase(key)) {
            wifiDownloadOnly = "true".equalsIgnoreCase(value);
        }
    }

    @Override
    public void setEventListener(IDownloadEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void setWifiDownloadOnly(boolean wifiDownloadOnly) {
        this.wifiDownloadOnly = wifiDownloadOnly;
    }

    @Override
    public void startTask(TransferTask task) {
        EduLog.d(TAG, "startTask, TASK:" + task);
        TransferTaskHolder holder = taskHolders.get(task.geTid());
        if (holder != null) {
            holder.setFlagged(false); // 重新开始肯定不是等待
            TransferTask t = holder.getTransferTask();
            EduLog.d(TAG, "startTask, TASK exist:" + t);
            // The caller's object is refreshed from the held copy, and a finished task is only
            // rebroadcast as finished rather than run again.
            task.fillTask(t);
            if (t.isFinish()) {
                updateTaskState(t, TransferConstants.STATUS_FINISHED, true);
            } else {
                startInExecutor(t);
            }
        } else {
            holder = getOrCreateHolder(task);
            TransferTask t = holder.getTransferTask();
            startInExecutor(t);
        }
    }

    private void startInExecutor(TransferTask task) {
        EduLog.d(TAG, "startInExecutor:" + task.geTid());
        // A downloading task keeps its state; any other becomes waiting and is broadcast before
        // the network check.
        if (!task.isDownloading()) {
            updateTaskState(task, TransferConstants.STATUS_WAITING, true);
        }
        // A network type that is neither Wi-Fi, mobile nor none leaves the task waiting without
        // reaching the executor.
        int state = NetUtils.getNetworkType(context);
        if (NetUtils.isStateWifi(state)) {
            taskScheduler.startTask(task);
        } else if (NetUtils.isStateMobile(state)) {
            if (wifiDownloadOnly) {
                EduLog.e(TAG, "wifiDownloadOnly, not startInExecutor:" + task.geTid());
                // 流量模式下不下载, 加入等待任务列表
                TransferTaskHolder holder = taskHolders.get(task.geTid());
                if (holder != null) {
                    // Flagging lets a later switch to Wi-Fi, or to mobile with Wi-Fi-only off,
                    // start the task.
                    holder.setFlagged(true);
                }
                task.setState(TransferConstants.STATUS_PAUSED);
                // Code -10002 is nonzero, so onStatus zeroes the speeds, stores the paused state,
                // notifies listeners and schedules the next task like any unhandled error.
                onStatus(TransferConstants.STATUS_PAUSED, -10002, context.getString(R.string.EduDownload__wifi_download_only), task);
            } else {
                taskScheduler.startTask(task);
            }
        } else if (NetUtils.isStateNone(state)) {
            // 无网络模式下不下载,加入等待任务列表
            EduLog.e(TAG, "no net, not startInExecutor:" + task.geTid());
            TransferTaskHolder holder = taskHolders.get(task.geTid());
            if (holder != null) {
                holder.setFlagged(true);
            }
            task.setState(TransferConstants.STATUS_PAUSED);
            // Code -10001 takes the same onStatus error path: speeds zeroed, state stored,
            // listeners given STATUS_ERROR, next task scheduled.
            onStatus(TransferConstants.STATUS_ERROR, -10001, context.getString(R.string.EduDownload__no_network), task);
        }
    }

    @Override
    public void startUpdate(IUpdateListener listener) {
        engineManager.startUpdate(listener);
    }

    @Override
    public void updateTask(TransferTask task) {
        // Merges into the held copy when there is one and stores that; an unknown task is stored
        // as passed and not held.
        TransferTaskHolder holder = taskHolders.get(task.geTid());
        TransferTask t = task;
        if (holder != null) {
            t = holder.getTransferTask();
            t.fillTask(task);
        }
        EduDownloadDBManager.getInstance().updateTransferTaskState(t);
    }

    @Override
    public void verifyTask(TransferTask task, IEduListener listener) {
        engineManager.verifyTask(task, listener);
    }

}
