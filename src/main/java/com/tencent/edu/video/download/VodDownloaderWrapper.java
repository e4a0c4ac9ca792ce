/*
 * Adapts the transfer engine's TransferTask operations to the VOD downloader, which identifies
 * downloads by EduVodDataSource. Each start, pause, remove and verify builds a fresh data source
 * from the task, registers the pair in taskSourceMap with one shared listener, then calls the
 * downloader; only QCLOUD tasks produce a source, and others are logged and dropped. Downloader
 * callbacks look up the task by source, copy progress or state onto it, and forward through
 * notifyProgress and notifyStatus, with optional encryption when the state is 3.
 */
package com.tencent.edu.video.download;

import android.content.Context;

import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.transfer.engine.BaseTransferEngine;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.download.IVodDownloadListener;
import com.tencent.edu.eduvodsdk.download.VodDownloader;
import com.tencent.edu.framework.component.impl.AppConfigManager;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edu.video.encrypt.VideoFileEncrypt;
import com.tencent.edu.video.player.VodDebugInfo;

import java.util.HashMap;
import java.util.Map;

public class VodDownloaderWrapper extends BaseTransferEngine {

    private static final String TAG = "VodDownloaderWrapper";


    private static final String ENCRYPT_CONFIG_KEY = "download_encrypt"; //1 开启，0 关闭

    private static final String ENCRYPT_TYPE_CONFIG_KEY = "download_encrypt_type";


    // 这个任务映射是由于下载器的日志和状态的回调都是用的视频源来接口，因此需要这个转换。
    private Map<EduVodDataSource, TransferTask> taskSourceMap = new HashMap<EduVodDataSource, TransferTask>();

    /**
     * A single listener instance serves every registered source; the source passed back is the
     * only way to find which task a callback belongs to.
     */
    private IVodDownloadListener downloadListener = new IVodDownloadListener() {
        @Override
        public void onProgress(long progress, long totalSize, long normalSpeed,
                               int accelerateSpeed, EduVodDataSource receivedDataSource) {
            EduLog.d(TAG, "progress:%s, total:%s, normalSpeed:%s, accelerateSpeed:%s, dateSource:%s",
                    progress, totalSize, normalSpeed, accelerateSpeed, receivedDataSource
            );

            TransferTask task = taskSourceMap.get(receivedDataSource);

            // Callbacks for a source that was never registered through addTaskAndListener are
            // logged and dropped without updating any task.
            if (task == null) {
                EduLog.e(TAG, "onProgress.dataSource==null");
                return;
            }

            task.setOffsetSize(progress);
            task.setTotalSize(totalSize);
            // The long speed is narrowed to int here and in notifyProgress, so values above
            // Integer.MAX_VALUE wrap.
            task.setNormalSpeed((int) normalSpeed);
            task.setAccelerateSpeed(accelerateSpeed);

            notifyProgress(progress, totalSize, (int) normalSpeed, accelerateSpeed, task);
        }

        @Override
        public void onStatus(int state, int errorCode, String errorMsg, EduVodDataSource dataSource) {
            EduLog.d(TAG, "state:%s, errorCode:%s, errorMsg:%s, dataSource:%s",
                    state, errorCode, errorMsg, dataSource);

            TransferTask task = taskSourceMap.get(dataSource);
            if (task == null) {
                EduLog.e(TAG, "onStatus.dataSource==null");
                return;
            }

            // For QCloud sources, the path reported by the downloader replaces the task's path and
            // is also kept in the task extras.
            if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
                task.putExtra("qcloud_absolute_path", dataSource.getLocalVideoPath());    // 将本地绝对路径同时保存到 extra 内
                task.setFileAbsolutePath(dataSource.getLocalVideoPath());
            }

            // 完成之后，再做内容加密
           if (state == 3) {
                encryptTask(task);
            }

            task.setState(state);
            notifyStatus(state, errorCode, errorMsg, task);

        }

    };

    private VodDownloader downloader;

    public VodDownloaderWrapper(Context context) {
        super(context);

        // The field is still null at this point, so createInstance runs on every construction; the
        // field then holds whatever getInstance returns.
        if (null == downloader) {
            downloader = VodDownloader.createInstance(context);
        }

        downloader = VodDownloader.getInstance();

    }

    private void addTaskAndListener(TransferTask task, EduVodDataSource dataSource) {
        if (dataSource == null) {
            EduLog.e(TAG, "addTaskToMapAndAddListener, but dataSource is null");
            return;
        }

        // The map is keyed by a freshly built source each time, so lookups depend on
        // EduVodDataSource equality; the first task stored for an equal source stays mapped, and
        // the listener is attached only once.
        if (!taskSourceMap.containsKey(dataSource)) {
            taskSourceMap.put(dataSource, task);                    // 对于 QCloud 任务，目前操作需要依赖 dataSource 对象
            downloader.addDownloadTaskListener(dataSource, downloadListener);
        }

    }

    private EduVodDataSource buildQCloudDataSource(TransferTask task) {
        EduVodDataSource source = new EduVodDataSource();

        // The task's "term_id" extra, default 0, is used only when the new source reports a term
        // id of 0.
        if (source.getTermId() == 0) {
            source.setTermId(task.getIntExtra("term_id", 0));
        }

        source.setVodDataSourceType(EduVodDataSourceType.EduVodDataSourceTypeARMQCloud);
        source.setVideoDefinition(task.getDefinition());
        source.setVideoFileId(task.getQCloudFId());
        source.setLocalVideoPath(task.getFileAbsolutePath());
        source.setEncryptQCloud(true);
        return source;
    }

    private EduVodDataSource buildTvkDataSource(TransferTask task) {
        EduLog.e(TAG, "create tvk but not support. %s", task);
        return null;
    }

    private EduVodDataSource toDataSource(TransferTask transferTask) {
        if (transferTask.getType() == DownloadTaskType.VOD || transferTask.getType() == DownloadTaskType.LIVE) {
            return buildTvkDataSource(transferTask);
        } else if (transferTask.getType() == DownloadTaskType.QCLOUD) {
            return buildQCloudDataSource(transferTask);
        }

        return null;
    }

    //下载完成后按配置对文件分片加密
    private void encryptTask(TransferTask task) {

        // Encryption needs download_encrypt equal to 1. Type 0 encrypts every finished task, type
        // 1 only those whose "pay_type" extra is 1, and any other type encrypts none; e.g. config
        // 1, type 1, pay_type 0 leaves the file as downloaded.
        long enc = AppConfigManager.getInstance().getLong(ENCRYPT_CONFIG_KEY, 0);
        if (enc == 1) {
            long encType = AppConfigManager.getInstance().getLong(ENCRYPT_TYPE_CONFIG_KEY, 0);
            int playType = task.getIntExtra("pay_type", 0);

            if (encType == 0) {
                VideoFileEncrypt.getInstance().encryptEncryptOnce(task);

            } else if (encType == 1 && playType == 1) {
                VideoFileEncrypt.getInstance().encryptEncryptOnce(task);
            }
        }
    }

    private void removeEncryptInfo(TransferTask task) {
        VideoFileEncrypt.getInstance().removeTaskEncryptInfo(task);
    }

    @Override
    public void onAdd(StorageDevice device) {
        downloader.onAdd(device.getStorageId(), device.getDataPath());
    }

    @Override
    public void onSwitch(StorageDevice curDevice) {
        downloader.onSwitch(curDevice.getStorageId());
    }

    @Override
    public void pauseTask(TransferTask transferTask) {

        // 下载器需要使用 dataSource 来操作任务

        EduVodDataSource dataSource = toDataSource(transferTask);

        if (dataSource == null) {
            EduLog.e(TAG, "pauseTask but dataSource == null");
            return;
        }

        // Registering before stopping lets the status callback for this source be matched to the
        // task.
        addTaskAndListener(transferTask, dataSource);
        downloader.stopDownload(dataSource);

    }

    @Override
    public void removeTask(TransferTask transferTask) {
        EduVodDataSource dataSource = toDataSource(transferTask);
        if (dataSource == null) {
            EduLog.e(TAG, "removeTask but dataSource == null");
            return;
        }

        addTaskAndListener(transferTask, dataSource);
        downloader.deleteDownload(dataSource);
        // Encryption info kept for the task is cleared right after the delete request is issued.
        removeEncryptInfo(transferTask);

    }

    @Override
    public void startTask(TransferTask transferTask) {
        EduVodDataSource dataSource = toDataSource(transferTask);
        if (dataSource == null) {
            EduLog.e(TAG, "startTask but dataSource == null");
            return;
        }

        // Only when the VOD debug info flag is on does a toast show the source kind and file id.
        if (VodDebugInfo.getShowVodDebugInfo()) {
            if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
                ToastUtil.showToast("下载云视频" + dataSource.getVideoFileId());
            } else if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeTVK) {
                ToastUtil.showToast("下载腾讯视频" + dataSource.getVideoFileId());
            }
        }

        EduLog.d(TAG, "startTask:" + transferTask.hashCode() + "," + dataSource.hashCode()  + "," + dataSource);

        addTaskAndListener(transferTask, dataSource);
        // The task's state is set to 1 before the download is requested; later status callbacks
        // overwrite it.
        transferTask.setState(1);
        downloader.startDownload(dataSource);
    }

    @Override
    public void startUpdate(IUpdateListener listener) {
        // Reports completion at once as progress 1 of 1, without doing any work.
        listener.onProgress(1, 1);
    }

    @Override
    public void verifyTask(TransferTask transferTask, IEduListener listener) {
        EduVodDataSource eduVodDataSource = toDataSource(transferTask);

        EduLog.d(TAG, "verifyTask:" + transferTask);
        // With no buildable source, the method returns without calling the listener, so callers
        // get neither onComplete nor onError.
        if (eduVodDataSource == null) {
            EduLog.e(TAG, "verifyTask, but eduVodDataSource == null");
            return;
        }

        if (downloader.isTaskFileExist(eduVodDataSource)) {
            listener.onComplete(0, transferTask);
        } else {
        	// A missing file removes the task from the downloader and clears its encryption info
        	// before onError reports -11002.
        	removeTask(transferTask);
        	EduLog.d(TAG, "verifyTask %s not exist:%d", transferTask.geTid(), -11002);
            listener.onError(-11002, "文件不存在");
        }

    }


}
