/*
 * Presents one download-manager interface over two collaborators: a StorageDeviceManager that
 * tracks storage devices and paths, and a DownloadTaskHandlerImpl that owns the tasks. Start,
 * pause, remove, verify and update requests are queued through the inherited summitTask, so they
 * run later rather than on the caller's thread. Queries, configuration and listener changes are
 * forwarded straight away. Before a task is added, each of its transfer tasks gets a storage id.
 * Device events reach this object as the storage manager's listener and are passed on to the task
 * handler, and one event listener is shared by both collaborators.
 */
package com.tencent.edu.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.download.database.EduDownloadDBManager;
import com.tencent.edu.download.storage.IDeviceListener;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.storage.StorageUtils;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.utils.task.AsyncClient;

import java.io.File;
import java.util.List;

class EduDownloadManagerImpl extends AsyncClient implements IEduDownloadManager, IDeviceListener {
    private final StorageDeviceManager storageManager;
    private final DownloadTaskHandlerImpl taskManager;

    /**
     * The storage manager must be built first, because the task handler receives it in its
     * constructor; passing this makes device add and switch events come back through onAdd and
     * onSwitch.
     */
    EduDownloadManagerImpl(Context context) {
        storageManager = new StorageDeviceManager(context, this);
        taskManager = new DownloadTaskHandlerImpl(context, storageManager);
    }

    /**
     * Works out the storage device from the file's path only when the transfer task has no storage
     * id yet; otherwise storagePath stays null.
     */
    private void prepareStorage(TransferTask transferTask) {
        // 从绝对路径，反算设备信息
        String storagePath = null;

        if (TextUtils.isEmpty(transferTask.getStorageId())) {
            String absPath = transferTask.getFileAbsolutePath();
            if (!TextUtils.isEmpty(absPath)) {
                // The file name is always reset to the path's last segment, so a file name set
                // earlier is overwritten.
                transferTask.setFileName(new File(absPath).getName());

                storagePath = new File(absPath).getParent();
                if (storagePath != null) {
                    // Material and HTTP files sit one folder deeper, so the root is two levels up.
                    // For /sdcard/edu/abc/file.mp4 the parent is /sdcard/edu/abc, and a MATERIAL
                    // task climbs to /sdcard/edu.
                    switch (transferTask.getType()) {
                        case MATERIAL:
                        case HTTP_TASK:
                            storagePath = new File(storagePath).getParent();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // storagePath can be null here when an id was already set, the path was empty, or the path
        // had no parent.
        String storageId = StorageUtils.getStorageId(storagePath);
        // A resolved id replaces the task's id and registers the path as a device. If nothing
        // resolves, an existing id is kept, and only an empty one falls back to the manager's
        // current default.
        if (!TextUtils.isEmpty(storageId)) {
            transferTask.setStorageId(storageId);

            // 主动更新设备存储
            storageManager.addDevice(transferTask.getStorageId(), storagePath);
        } else if (TextUtils.isEmpty(transferTask.getStorageId())) {
            // 无效存储设备，使用当前默认的存储设备
            transferTask.setStorageId(storageManager.getStorageId());
        }
    }

    @Override
    public void addConfig(String key, String value) {
        // The key is matched ignoring case; that one key becomes a storage setting path, and every
        // other key goes to the task handler.
        if ("default_download_path".equalsIgnoreCase(key)) {
            storageManager.addSettingPath(value);
        } else {
            taskManager.addConfig(key, value);
        }
    }

    @Override
    public void addDevicePath(String path) {
        storageManager.addSettingPath(path);
    }

    @Override
    public boolean addTask(DownloadTask task) {
        // Storage is resolved for every transfer task on the caller's thread before the task
        // reaches the handler.
        for (TransferTask transferTask : task.getTransferTasks()) {
            prepareStorage(transferTask);
        }
        return taskManager.addTask(task);
    }

    @Override
    public void destroy() {
        // Clears the listener on both managers before the task handler is torn down; the storage
        // manager gets no destroy call of its own.
        setEventListener(null);
        taskManager.destroy();
    }

    @Override
    public CourseConfigEntity getCourseConfig(String contextId) {
        return EduDownloadDBManager.getInstance().getCourseConfig(contextId);
    }

    @Override
    public StorageDevice getCurrentStorageDevice() {
        return storageManager.getVideoStorage();
    }

    @Override
    public List<StorageDevice> getStorageDevices() {
        return storageManager.getSortedDevices();
    }

    @Override
    public List<DownloadTask> getTaskList() {
        return taskManager.getTaskList();
    }

    @Nullable
    @Override
    public TransferTask getTransferTaskWithFid(String fid, DownloadTaskType type) {
        return taskManager.getTransferTaskWithFid(fid, type);
    }

    @Override
    public void initialize() {
        storageManager.initStorage();
    }

    @Override
    public boolean isDownloadDirWritable() {
        return storageManager.isStorageAvailable();
    }

    @Override
    public void onAdd(StorageDevice device) {
        taskManager.onAdd(device);
    }

    @Override
    public void onSwitch(StorageDevice device) {
        taskManager.onSwitch(device);
    }

    @Override
    public void pauseAllTask(final IDownloadTaskListener listener) {
        // Queued through summitTask, so this method returns before the pause happens, and results
        // come only through the listener.
        summitTask(new Runnable() {
            @Override
            public void run() {
                taskManager.pauseAllTask(listener);
            }
        });
    }

    @Override
    public void pauseTask(final DownloadTask task, final IDownloadTaskListener listener) {
        summitTask(new Runnable() {
            @Override
            public void run() {
                taskManager.pauseTask(task, listener);
            }
        });
    }

    @Override
    public int queryTaskCountFromDbWithStorageId(String storageId) {
        return taskManager.queryTaskCountFromDbWithStorageId(storageId);
    }

    @Override
    public void recordCopyrightConfig(int ccLevel, int saveWay, String copyrightJson) {
        EduDownloadDBManager.getInstance().createDownloadInfoCopyRight(String.valueOf(ccLevel), saveWay, copyrightJson);
    }

    @Override
    public void removeAllTask(final IDownloadTaskListener listener) {
        summitTask(new Runnable() {
            @Override
            public void run() {
                taskManager.removeAllTask(listener);
            }
        });
    }

    @Override
    public void removeTask(final DownloadTask task, final IDownloadTaskListener listener) {
        summitTask(new Runnable() {
            @Override
            public void run() {
                taskManager.removeTask(task, listener);
            }
        });
    }

    @Override
    public void removeTaskListener(DownloadTask task, IDownloadTaskListener listener) {
        taskManager.removeTaskListener(task, listener);
    }

    @Override
    public void setEventListener(IDownloadEventListener listener) {
        taskManager.setEventListener(listener);
        // Both managers get the same listener, so storage and task events reach one receiver.
        storageManager.setEventListener(listener);
    }

    @Override
    public void setWifiDownloadOnly(boolean wifiOnly) {
        taskManager.setWifiDownloadOnly(wifiOnly);
    }

    @Override
    public void startAllTask(final IDownloadTaskListener listener) {
        summitTask(new Runnable() {
            @Override
            public void run() {
                taskManager.startAllTask(listener);
            }
        });
    }

    @Override
    public void startTask(final DownloadTask task, final IDownloadTaskListener listener) {
        summitTask(new Runnable() {
            @Override
            public void run() {
                taskManager.startTask(task, listener);
            }
        });
    }

    @Override
    public void startUpdate(final IUpdateListener listener) {
        summitTask(new Runnable() {
            @Override
            public void run() {
                // Wraps the caller's listener so that storage state is refreshed before each event
                // is forwarded.
                taskManager.startUpdate(new IUpdateListener() {
                    @Override
                    public void onError(int error, String msg) {
                        // After an update error the storage setup is rebuilt from scratch, so the
                        // caller sees a fresh storage state when handling onError.
                        storageManager.initStorage();

                        listener.onError(error, msg);
                    }

                    @Override
                    public void onProgress(int current, int total) {
                        // Mounted storage is re-detected once progress reaches the total, for
                        // example at 5 of 5. A report of 0 of 0 triggers it too.
                        if (current == total) {
                            storageManager.detectMountedStorage();
                        }

                        listener.onProgress(current, total);
                    }
                });
            }
        });
    }

    @Override
    public void switchStorage(StorageDevice storageDevice) {
        // Runs on the caller's thread, unlike the queued task operations, and only changes the
        // storage manager.
        storageManager.setOfflineStorage(storageDevice);
    }

    @Override
    public void verifyTask(final DownloadTask task, final ITaskVerifyListener listener) {
        summitTask(new Runnable() {
            @Override
            public void run() {
                taskManager.verifyTask(task, listener);
            }
        });
    }
}
