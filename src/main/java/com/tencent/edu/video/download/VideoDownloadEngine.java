/*
 * Adapts the httpproxy IDownloadManager to BaseTransferEngine so that TransferTask downloads run
 * through it. Each task is keyed by fid, a dot and definition. getDownloadParam caches one
 * DownloadParam per key and records the task in taskMap. That key is set as the param's global id,
 * so DownloadCallback can find the task again and turn manager operations, statuses and progress
 * into task states and notify calls. startUpdate and onUpdateProcessChanged migrate records from
 * an older qqlive.db step by step, saving progress in Settings so that an interrupted migration
 * resumes.
 */
package com.tencent.edu.video.download;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.transfer.engine.BaseTransferEngine;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.framework.AppLifeMonitor;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.impl.AppConfigManager;
import com.tencent.edu.framework.settings.Settings;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.FileUtil;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edu.video.encrypt.VideoFileEncrypt;
import com.tencent.httpproxy.api.DownloadParam;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadManager;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.FactoryManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 腾讯点播下载引擎
 */
@Deprecated
public class VideoDownloadEngine extends BaseTransferEngine {

    private static final String TAG = "edu_VideoDownloadEngine";
    private static final String SETTINGS_GROUP = "txv";

    /**
     * Obtained once from FactoryManager in the constructor; every start, stop, remove, query and
     * migration call goes through it.
     */
    private final IDownloadManager downloadManager;

    /**
     * Set by startUpdate and read by onUpdateProcessChanged; while it is null, migration progress
     * is only saved to Settings.
     */
    private IUpdateListener updateListener;
    /**
     * Keyed like paramMap and filled by getDownloadParam; the callbacks read it to map a globalId
     * back to its task. Entries are only added, never removed, in this class.
     */
    private final Map<String, TransferTask> taskMap = new HashMap<>();
    /**
     * Caches one DownloadParam per fid.definition key, so repeated start, pause and remove calls
     * for a task reuse the same param object.
     */
    private final Map<String, DownloadParam> paramMap = new HashMap<>();

    private final DownloadErrorMapper errorMapper;

    public VideoDownloadEngine(Context context) {
        super(context);
        downloadManager = FactoryManager.getDownloadManager();
        downloadManager.setDownloadListener(new DownloadCallback());
        downloadManager.setCookie(EduFramework.getAccountManager().getCookie());
        errorMapper = new DownloadErrorMapper();
        errorMapper.init(context);
        initAppLifeListener();
    }

    private void initAppLifeListener() {
        EduFramework.getAppLifeMonitor().addAppLifeListener(new AppLifeMonitor.IAppLifeListener() {
            @Override
            public void onForeground() {
                downloadManager.appToFront();
            }

            @Override
            public void onBackground() {
                downloadManager.appToBack();
            }
        });
    }

    /**
     * Remote config keys read by encryptTask: the first is a switch that must equal 1, and the
     * second selects which finished downloads get encrypted.
     */
    private static final String KEY_DOWNLOAD_ENCRYPT = "download_encrypt";
    private static final String KEY_DOWNLOAD_ENCRYPT_TYPE = "download_encrypt_type";

    @Override
    public void startUpdate(IUpdateListener listener) {
        updateListener = listener;
        // Migration only applies when the old database file exists under the app's files
        // directory; without it, the listener is told 0 of 0 at once.
        String qqLiveOldDb = context.getFilesDir() + "/download/qqlive.db";
        File file = new File(qqLiveOldDb);
        if (file.exists()) {
            int updateStatus = Settings.getInt(SETTINGS_GROUP, "update_status", 0);
            int process = Settings.getInt(SETTINGS_GROUP, "update_process", 0);
            int total = Settings.getInt(SETTINGS_GROUP, "update_total", 0);
            EduLog.d(TAG, "updateVideoRecord updateStatus:" + updateStatus + " process:" + process + " total:" + total);
            // Migration counts as done only when a status was saved and process has reached total.
            // For example, status 1, process 5, total 5 reports onProgress(0, 0), while status 1,
            // process 3, total 5 resumes at index 3. A first run with all zeros starts at index 0,
            // because status 0 fails the check.
            if (updateStatus != 0 && process >= total) {
                listener.onProgress(0, 0);
            } else {
                downloadManager.startUpdateRecordByIndex(process);
                // Marking status 1 lets a later startUpdate treat process >= total as finished
                // instead of starting over.
                Settings.put(SETTINGS_GROUP, "update_status", 1);
            }
        } else {
            EduLog.d(TAG, "qqLiveOldDb not exists:" + qqLiveOldDb);
            listener.onProgress(0, 0);
        }
    }

    @Override
    public void onAdd(StorageDevice device) {
        downloadManager.setVideoStorage(device.getStorageId(), device.getDataPath());
    }

    @Override
    public void onSwitch(StorageDevice device) {
        downloadManager.switchVideoStorage(device.getStorageId());
    }

    @Override
    public void startTask(TransferTask task) {
        // A record already in state 3 on the manager side is reported as state 3 straight away,
        // instead of starting another download.
        if (isTaskFinished(task)) {
            task.setState(3);
            notifyStatus(3, 0, "", task);
        } else {
            DownloadParam param = getDownloadParam(task);
            // An empty format or vid cannot be downloaded, so the task fails locally with -10011
            // and the manager is never called.
            if (TextUtils.isEmpty(param.getFormat()) || TextUtils.isEmpty(param.getVid())) {
                task.setState(4);
                notifyStatus(4, -10011, "参数错误，vid或清晰度为空", task);
            } else {
                EduLog.d(TAG, "startTask, authinfo:%s, tid:%s", TextUtils.isEmpty(task.getAuthInfo()) ? "" : "***", task.geTid());
                downloadManager.setCookie(EduFramework.getAccountManager().getCookie());
                downloadManager.startDownload(param);
            }
        }
    }

    @Override
    public void pauseTask(TransferTask task) {
        if (isTaskFinished(task)) {
            task.setState(3);
            notifyStatus(3, 0, "", task);
        } else {
            DownloadParam param = getDownloadParam(task);
            downloadManager.stopDownload(param.getVid(), param.getFormat());
        }
    }

    @Override
    public void removeTask(TransferTask task) {
        DownloadParam param = getDownloadParam(task);
        // Stops first, then deletes the manager's record, then drops any encryption info kept for
        // the task; the cached param and the taskMap entry stay.
        downloadManager.stopDownload(param.getVid(), param.getFormat());
        downloadManager.removeDownload(param.getVid(), param.getFormat());
        removeEncryptInfo(task);
    }

    /**
     * Only record state 3 counts as finished. A missing record, or any exception from the query,
     * counts as not finished, so startTask will try to download.
     */
    private boolean isTaskFinished(TransferTask task) {
        try {
            IDownloadRecord downloadRecord = downloadManager.queryDownload(task.getFid(), task.getDefinition());
            if (downloadRecord != null) {
                EduLog.d(TAG, "isTaskFinish %s state:%d", task.geTid(), downloadRecord.getState());
                return (downloadRecord.getState() == 3);
            } else {
                EduLog.d(TAG, "isTaskFinish %s record not exists", task.geTid());
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            EduLog.e(TAG, " queryDownload Exception:" + task.getFid() + " message:" + e.getMessage());
            return false;
        }
    }

    private DownloadParam createDownloadParam(String key, TransferTask task) {
        DownloadParam downloadParam = new DownloadParam(task.getFid(), task.getDefinition(), true);
        // Using the map key as the global id is what lets DownloadCallback look the task up in
        // taskMap from the globalId it receives.
        downloadParam.setGlobalId(key);
        String authInfo = task.getAuthInfo();
        EduLog.d(TAG, "createDownloadParam authInfo" + (TextUtils.isEmpty(authInfo) ? "" : "***"));
        downloadParam.setExtInfo(authInfo);
        EduLog.d(TAG, "add video task:" + task.geTid());
        return downloadParam;
    }

    private DownloadParam getDownloadParam(TransferTask task) {
        // For example, fid v1 with definition hd gives v1.hd, which also becomes the global id of
        // the param built for it.
        String key = task.getFid() + "." + task.getDefinition();
        DownloadParam param = paramMap.get(key);
        taskMap.put(key, task);
        if (param == null) { // 创建DownloadParam
            synchronized (this) {
                param = paramMap.get(key);
                if (param == null) {
                    param = createDownloadParam(key, task);
                    paramMap.put(key, param);
                }
            }
        }
        String authInfo = task.getAuthInfo();
        // A cached param keeps the auth info it was built with. Non-empty auth info on the current
        // task replaces it, while empty auth info leaves the old value.
        if (!TextUtils.isEmpty(authInfo)) {
            EduLog.d(TAG, "updateAuthInfo:%s tid:%s", "***", task.geTid());
            param.setExtInfo(authInfo);
        }
        return param;
    }

    @Override
    public void verifyTask(TransferTask task, IEduListener listener) {
        // Three outcomes are possible. A finished record with a large enough file gives
        // onComplete(0, task). A finished record whose file is missing or short removes the task
        // and reports -11002. An unfinished record reports -11001.
        if (isTaskFinished(task)) {
            EduLog.d(TAG, "verifyTask:" + task);
            if (isDownloadFileComplete(task)) {
                listener.onComplete(0, task);
            } else {
                removeTask(task);
                EduLog.d(TAG, "verifyTask %s not exist:%d", task.geTid(), -11002);
                listener.onError(-11002, "文件不存在");
            }
        } else {
            EduLog.d(TAG, "verifyTask %s record not finish:%d", task.geTid(), -11001);
            listener.onError(-11001, "视频记录不存在");
        }
    }


    /**
     * The file is complete when its size is at least the task's total size. If the exact path is
     * absent, any file in the same folder whose name starts with the fid and reaches that size
     * counts: fid v1 with total 100 accepts a 120-byte v1.mp4 but not an 80-byte v1.tmp.
     */
    private boolean isDownloadFileComplete(TransferTask transferTask) {
        //文件绝对路径存在,正常验证
        File file = new File(transferTask.getFileAbsolutePath());
        if (file.exists()) {
            return FileUtil.getFileSize(file) >= transferTask.getTotalSize();
        }
        //文件绝对路径不存在,遍历父目录，查看进度
        File folder = new File(transferTask.getFileAbsolutePath());
        File[] listFiles = folder.getParentFile().listFiles();
        if (listFiles != null && listFiles.length > 0) {
            for (File l : listFiles) {
                if (l.getName().startsWith(transferTask.getFid())) {
                    long fSize = FileUtil.getFileSize(l);
                    if (fSize >= transferTask.getTotalSize()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void encryptTask(TransferTask task) {
        // 按配置的加密开关和加密类型对下载完成的文件加密
        boolean encryptSwitch = (AppConfigManager.getInstance().getLong(KEY_DOWNLOAD_ENCRYPT, 0) == 1);
        if (encryptSwitch) {
            long encryptType = AppConfigManager.getInstance().getLong(KEY_DOWNLOAD_ENCRYPT_TYPE, 0);
            int payType = task.getIntExtra("pay_type", 0);
            if (encryptType == 0 || (encryptType == 1 && payType == 1)) {
                VideoFileEncrypt.getInstance().encryptTransferTask(task);
            }
        }
    }

    private void removeEncryptInfo(TransferTask task) {
        VideoFileEncrypt.getInstance().removeTaskEncryptInfo(task);
    }

    private class DownloadCallback implements IDownloadListener {
        @Override
        public void onDownloadOperateFinish(String vid, String format, int operator, int errCode, String globalId) {
            EduLog.d(TAG, "onDownloadOperateFinish:" + globalId + " format:" + format + " operateType:" + operator + " errorCode:" + errCode);
            // Only tasks registered through getDownloadParam are found; callbacks for unknown
            // globalIds are ignored.
            TransferTask task = taskMap.get(globalId);
            if (task != null) {
                // Any nonzero error code fails the task with a mapped message, whichever operation
                // finished.
                if (errCode != 0) {
                    task.setState(4);
                    notifyStatus(4, errCode, errorMapper.getErrorMessage(errCode), task);
                } else {
                    switch (operator) {
                        case 1:
                            task.setState(0);
                            notifyStatus(0, errCode, "", task);
                            break;
                        case 2:
                            task.setState(2);
                            notifyStatus(2, errCode, "", task);
                            break;
                        case 3:
                            task.setState(5);
                            notifyStatus(5, errCode, "", task);
                            break;
                        case 4:
                            task.setState(3);
                            // Encryption is requested before the state 3 notification is sent.
                            encryptTask(task);
                            notifyStatus(3, errCode, "", task);
                            break;
                        case 5:
                            task.setState(0);
                            notifyStatus(0, errCode, "", task);
                            break;
                    }
                }
            }
        }

        @Override
        public void onDownloadStatusChange(String vid, String format, int status, int errCode, String globalId) {
            EduLog.d(TAG, "onDownloadStatusChange:" + globalId + " curStatus:" + status + " errorCode:" + errCode);
            TransferTask task = taskMap.get(globalId);
            if (task != null) {
                // Several manager statuses collapse into one task state: 0, 5 and 8 map to 0, and
                // 2 and 6 map to 2. Statuses not listed leave the task unchanged.
                switch (status) {
                    case 0:
                    case 5:
                    case 8:
                        task.setState(0);
                        notifyStatus(0, errCode, "", task);
                        break;
                    case 1:
                        task.setState(1);
                        notifyStatus(1, errCode, "", task);
                        break;
                    case 2:
                    case 6:
                        task.setState(2);
                        notifyStatus(2, errCode, "", task);
                        break;
                    case 3:
                        task.setState(3);
                        notifyStatus(3, errCode, "", task);
                        break;
                    case 4:
                        task.setState(4);
                        notifyStatus(4, errCode, errorMapper.getErrorMessage(errCode), task);
                        break;
                }
            }
        }

        @Override
        public void onDownloadProgress(String vid, String format, long offset, int downloadSpeed, int percentage,
                                       long filesize, String globalId, int flag) {
            EduLog.d(TAG, "onDownloadProgress:" + globalId + " progress:" + offset + " fileSize:" + filesize);
            TransferTask task = taskMap.get(globalId);
            if (task != null) {
                // Each progress callback forces state 1 and overwrites offset and total size with
                // the manager's values; isDownloadFileComplete later compares against that total.
                task.setState(1);
                task.setOffsetSize(offset);
                task.setTotalSize(filesize);
                notifyProgress(offset, filesize, downloadSpeed, percentage, task);
            }
        }

        @Override
        public void onSwitchVideoStorage(String dir, int errCode) {
            EduLog.d(TAG, "onSwitchVideoStorage:" + dir + "errorCode:" + errCode);
        }

        @Override
        public void onLoadOfflineSuccess(String s) {
            EduLog.d(TAG, "onLoadOfflineSuccess:storageId:" + s);
        }

        @Override
        public void onVerifyOfflineFailed(String vid, String format, int state, long total) {
            EduLog.d(TAG, "onVerifyOfflineFailed:" + vid + format + " state:" + state + " currentSize:" + total);
            // This callback has no globalId, so the key is rebuilt from vid and format, the same
            // way getDownloadParam builds it from fid and definition.
            String key = vid + "." + format;
            TransferTask task = taskMap.get(key);
            if (task != null) {
                task.setState(4);
                notifyStatus(4, -11002, "视频已损坏, 请重新下载", task);
            }
        }

        @Override
        public void onUpdateProcessChanged(int taskID, int total, int percentage, String modulePath, IDownloadRecord dbManager) {
            EduLog.d(TAG, "onUpdateProcessChanged--process:" + total + " total:" + percentage);
            if (updateListener != null) {
                updateListener.onProgress(total, percentage);
            }
            // total is saved as update_process and percentage as update_total, which startUpdate
            // reads back on the next run. While total < percentage, the record at index total is
            // requested next, so 3 and 5 request index 3.
            Settings.put(SETTINGS_GROUP, "update_total", percentage);
            Settings.put(SETTINGS_GROUP, "update_process", total);
            if (total < percentage) {
                downloadManager.startUpdateRecordByIndex(total);
            }
        }

    }
}
