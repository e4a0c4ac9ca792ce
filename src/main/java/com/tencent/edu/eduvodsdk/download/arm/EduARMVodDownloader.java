/*
 * Connects app-level video download requests (EduVodDataSource) to the ARM download manager, and
 * routes the manager's callbacks back to a listener registered for each source. A lazily created
 * singleton installs one ArmDownloadListener on the manager. startDownload picks an fd-based or a
 * course-based start by product type and stores each returned task under its source in
 * mediaInfoMap. Callbacks find the owning source by scanning that map, send status codes (1 start,
 * 2 stop, 3 finish, 4 error, 5 removed) or throttled progress to the source's listener, and drop
 * stopped, failed or finished tasks from the map. If a cancel can't delete a file, it stops the
 * source's tasks and flags them in deleteFlags, so the file is deleted when the stop callback
 * arrives. Static helpers preload M3U8 playlists before playback; non-K12 products first request
 * signed video info, and fall back to a downgraded sign when that request fails.
 */
package com.tencent.edu.eduvodsdk.download.arm;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.edu.arm.player.log.ARMLog;
import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodSDKMgr;
import com.tencent.edu.eduvodsdk.Internal.RecVideoInfo;
import com.tencent.edu.eduvodsdk.download.IFileVerifyListener;
import com.tencent.edu.eduvodsdk.download.IVodDownloadDeviceListener;
import com.tencent.edu.eduvodsdk.download.IVodDownloadListener;
import com.tencent.edu.eduvodsdk.player.arm.QCloudVodAuthInfo;
import com.tencent.edu.eduvodsdk.player.arm.QCloudVodAuthInfo.QCloudSafeSign;
import com.tencent.edu.eduvodsdk.qcloud.download.ARMPlayerAuthBuilder;
import com.tencent.edu.eduvodsdk.qcloud.download.ARMVodDownloadDataSource;
import com.tencent.edu.eduvodsdk.qcloud.download.ARMVodDownloadManager;
import com.tencent.edu.eduvodsdk.qcloud.download.ARMVodDownloadMediaInfo;
import com.tencent.edu.eduvodsdk.qcloud.download.IARMVodDownloadListener;
import com.tencent.edu.utils.EduLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EduARMVodDownloader implements IVodDownloadDeviceListener, IFileVerifyListener {

    private static final String             TAG = "EduARMVodDownloader";
    /**
     * Set on the first getInstance call; every map below lives on this single object.
     */
    private static EduARMVodDownloader instance;
    /**
     * Holds one listener per data source, so registering again for an equal source replaces the
     * earlier listener; callbacks reach a listener only when findDataSource returns a key equal to
     * the registered one.
     */
    private Map<EduVodDataSource ,IVodDownloadListener> listeners = new HashMap<>();
    // 一个EduVodDataSource可能对应多个下载任务
    private final Map<EduVodDataSource, CopyOnWriteArrayList<ARMVodDownloadMediaInfo>> mediaInfoMap = new ConcurrentHashMap<>();
    /**
     * Maps a storage key to its root directory; onAdd fills it and onSwitch reads it.
     */
    private Map<String, String> storagePaths = new HashMap<>();
    // 每个任务各自的删除标志
    private Map<ARMVodDownloadMediaInfo, Boolean> deleteFlags = new HashMap<>();

    private EduARMVodDownloader() {
    }

    /**
     * The first call also installs the manager callback and the ARM log printer, so manager
     * callbacks are routed here only after something has called getInstance.
     */
    public static EduARMVodDownloader getInstance() {
        if (instance == null) {
            instance = new EduARMVodDownloader();
            instance.initDownloadManager();
        }
        return instance;
    }

    /**
     * Appends rather than replaces, so starting the same source twice leaves two tasks, and pause
     * and cancel then act on both.
     */
    private void addMediaInfo(EduVodDataSource dataSource, ARMVodDownloadMediaInfo mediaInfo) {
        CopyOnWriteArrayList<ARMVodDownloadMediaInfo> list= mediaInfoMap.get(dataSource);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            mediaInfoMap.put(dataSource, list);
        }
        list.add(mediaInfo);
    }

    /**
     * Passes only the file id, term id and definition code to the manager; unlike startFdDownload,
     * it builds no auth data source or token here.
     */
    private void startCourseDownload(final EduVodDataSource dataSource) {
        final String fileId = dataSource.getVideoFileId();
        int definitionCode = parseDefinitionCode(dataSource.getVideoDefinition(), dataSource.isEncryptQCloud());
        ARMVodDownloadMediaInfo mediaInfo = ARMVodDownloadManager.getInstance().startDownloadWithCourse(fileId, dataSource.getTermId(), definitionCode);
        addMediaInfo(dataSource, mediaInfo);
    }

    /**
     * Builds the auth source with a null safe sign, so the auth comes from the file id alone, plus
     * the encoded term token.
     */
    private void startFdDownload(final EduVodDataSource dataSource) {
        String fileId = dataSource.getVideoFileId();
        ARMVodDownloadDataSource downloadDataSource = buildDownloadSource(dataSource, null);
        ARMVodDownloadMediaInfo info = ARMVodDownloadManager.getInstance().startDownloadWithFd(downloadDataSource);
        addMediaInfo(dataSource, info);
        EduLog.d(TAG, "startTaskDownload fd, start fileId:%s, mediaInfo:%s", fileId, info);
    }

    /**
     * Scans every source and compares tasks by reference (==), so only the exact object the
     * manager returned from a start call matches; returns null for a task that was never recorded
     * or was already removed.
     */
    private EduVodDataSource findDataSource(ARMVodDownloadMediaInfo mediaInfo) {
        for (Map.Entry<EduVodDataSource, CopyOnWriteArrayList<ARMVodDownloadMediaInfo>> entry : mediaInfoMap.entrySet()) {
            EduVodDataSource source = entry.getKey();
            List<ARMVodDownloadMediaInfo> mediaInfoList = entry.getValue();
            for (ARMVodDownloadMediaInfo downloadMediaInfo : mediaInfoList) {
                if (downloadMediaInfo == mediaInfo) {
                    return source;
                }
            }
        }
        return null;
    }

    /**
     * Returns null only for a null source; for an unknown source it creates and stores an empty
     * list, so callers get size 0 rather than null.
     */
    private List<ARMVodDownloadMediaInfo> getMediaInfoList(EduVodDataSource datasource) {
        if (datasource == null) {
            EduLog.d(TAG, "getMediaInfo, input datasource is null");
            return null;
        }
        CopyOnWriteArrayList<ARMVodDownloadMediaInfo> mediaInfo = mediaInfoMap.get(datasource);
        if (mediaInfo == null) {
            mediaInfo = new CopyOnWriteArrayList<>();
            mediaInfoMap.put(datasource, mediaInfo);
        }
        return mediaInfo;
    }

    private ARMVodDownloadDataSource buildDownloadSource(EduVodDataSource dataSource, QCloudSafeSign safeSign) {
        return createDownloadSource(
                dataSource.getVideoFileId(),
                dataSource.getVideoDefinition(),
                dataSource.isEncryptQCloud(),
                dataSource.getTermId(),
                safeSign);
    }

    /**
     * Combines the auth built from the file id and optional safe sign (null on the K12 and fd
     * paths), the numeric definition code and the encoded token for the term into one manager data
     * source.
     */
    private static ARMVodDownloadDataSource createDownloadSource(String fileId, String definition, boolean isEncrypt, int termId, QCloudSafeSign safeSign) {
        ARMPlayerAuthBuilder authBuilder = QCloudVodAuthInfo.getARMPlayerAuth(fileId, safeSign);
        ARMVodDownloadDataSource downloadDataSource = new ARMVodDownloadDataSource(authBuilder, parseDefinitionCode(definition, isEncrypt));
        String token = QCloudVodAuthInfo.getEncodeAuthTokenInfo(termId);
        downloadDataSource.setToken(token);
        return downloadDataSource;
    }

    /**
     * Uses the same mapping as parseDefinitionCode, but reads the definition and the encryption
     * flag from the data source.
     */
    private int getDefinitionCode(EduVodDataSource dataSource) {
        int definition = 0;
        // want to download master video, but device video is encrypt, then change 1
        if (!dataSource.isEncryptQCloud()) {
            return definition;
        }
        String definitionStr = dataSource.getVideoDefinition();
        if (TextUtils.equals(definitionStr.toLowerCase(), "sd")) {
            definition = 1;
        } else if (TextUtils.equals(definitionStr.toLowerCase(), "hd")) {
            definition = 2;
        } else if (TextUtils.equals(definitionStr.toLowerCase(), "shd")) {
            definition = 3;
        } else if (TextUtils.equals(definitionStr.toLowerCase(), "fhd")) {
            definition = 4;
        } else {
            definition = 1;
        }
        return definition;
    }

    /**
     * Unencrypted video always gives 0, whatever the definition text. Encrypted video matches the
     * text case-insensitively: sd→1, hd→2, shd→3, fhd→4, and anything else falls back to 1. For
     * example, "HD" gives 2 and "4K" gives 1. The definition must be non-null when encrypted,
     * because toLowerCase is called on it.
     */
    private static int parseDefinitionCode(String definitionStr, boolean encryptStatus) {
        int definition = 0;
        // want to download master video, but device video is encrypt, then change 1
        if (!encryptStatus) {
            return definition;
        }
        if (TextUtils.equals(definitionStr.toLowerCase(), "sd")) {
            definition = 1;
        } else if (TextUtils.equals(definitionStr.toLowerCase(), "hd")) {
            definition = 2;
        } else if (TextUtils.equals(definitionStr.toLowerCase(), "shd")) {
            definition = 3;
        } else if (TextUtils.equals(definitionStr.toLowerCase(), "fhd")) {
            definition = 4;
        } else {
            definition = 1;
        }
        return definition;
    }

    /**
     * 预加载课件 Bitrate M3U8
     */
    public static void preloadBitrateM3u8(final String videoFileId, final String definition, final boolean isEncrypt, final int termId, final int sp, final int uin) {
        // An empty or null id returns before any product check or network request.
        if (TextUtils.isEmpty(videoFileId)) {
            EduLog.e(TAG, "preloadM3u8 but videoFileId is null");
            return;
        }
        // K12 builds the data source directly with no safe sign; other products first request
        // signed video info for the term and hand it to the manager.
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.K12) {
            // K12直接下载
            startBitratePreload(videoFileId, definition, isEncrypt, termId, null);
        } else {
            QCloudVodAuthInfo.getQCloudSafeVideoInfo(termId, videoFileId, 0,
                    new QCloudVodAuthInfo.IOnGetQCloudSafeSignByDescribeVideo() {
                        @Override
                        public void onGetQCloudSafeUrl(RecVideoInfo vodInfo) {
                            preloadBitrateWithInfo(vodInfo, definition);
                            // Reports outcome 0 after a successful preload; the failure path
                            // reports 1 inside preloadBitrateFallback.
                            EduVodSDKMgr.getInstance().report(videoFileId, String.valueOf(termId), 0, 0);
                        }

                        @Override
                        public void onGetFailure(int errorCode, String errMsg) {
                            EduLog.e(TAG, "preloadKtM3u8 error, getQCloudSafeUrl failed, fileId:%s, errorCode:%d, errorMsg:%s",
                                    videoFileId, errorCode, errMsg);
                            // On failure the work is handed to the fallback, which may retry with
                            // a downgraded sign.
                            preloadBitrateFallback(videoFileId, definition, isEncrypt, termId, sp, uin);
                        }
                    });
        }
    }

    /**
     * 预加载课件 IDR M3U8
     */
    public static void preloadIdrM3u8(final String videoFileId, final String definition, final boolean isEncrypt, final int termId, final int sp, final int uin) {
        if (TextUtils.isEmpty(videoFileId)) {
            EduLog.e(TAG, "preloadM3u8 but videoFileId is null");
            return;
        }
        // K12 preloads the IDR playlist directly; for other products the success and failure paths
        // call the same helpers as preloadBitrateM3u8.
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.K12) {
            // K12直接下载
            preloadIdrInternal(videoFileId, definition, isEncrypt, termId, null);
        } else {
            QCloudVodAuthInfo.getQCloudSafeVideoInfo(termId, videoFileId, 0,
                    new QCloudVodAuthInfo.IOnGetQCloudSafeSignByDescribeVideo() {
                        @Override
                        public void onGetQCloudSafeUrl(RecVideoInfo vodInfo) {
                            preloadBitrateWithInfo(vodInfo, definition);
                            EduVodSDKMgr.getInstance().report(videoFileId, String.valueOf(termId), 0, 0);
                        }

                        @Override
                        public void onGetFailure(int errorCode, String errMsg) {
                            EduLog.e(TAG, "preloadKtM3u8 error, getQCloudSafeSign failed, fileId:%s, errorCode:%d, errorMsg:%s",
                                    videoFileId, errorCode, errMsg);
                            preloadBitrateFallback(videoFileId, definition, isEncrypt, termId, sp, uin);
                        }
                    });
        }
    }

    /**
     * Passes the signed video info and the raw definition string to the manager's static preload;
     * no definition code or token is computed here, unlike startBitratePreload.
     */
    private static void preloadBitrateWithInfo(RecVideoInfo vodInfo, String definition) {
        ARMVodDownloadManager.getInstance();
        ARMVodDownloadManager.preloadBitrateM3u8(vodInfo, definition);
        EduLog.d(TAG, "preloadBitrateM3u8Internal, definition:%s", definition);
    }

    /**
     * 开始预下载码率的M3U8
     */
    private static void startBitratePreload(String videoFileId, String definition, boolean encrypt, int termId, QCloudSafeSign safeSign) {
        // safeSign is null on the K12 path and holds the downgraded sign on the fallback path.
        ARMVodDownloadDataSource downloadDataSource = createDownloadSource(videoFileId, definition, encrypt, termId, safeSign);
        ARMVodDownloadManager.getInstance().preloadBitrateM3u8(downloadDataSource);
        EduLog.d(TAG, "preloadBitrateM3u8Internal, start fileId:%s, definition:%s", videoFileId, definition);
    }

    /**
     * 预下载码率M3U8失败的兜底逻辑
     */
    private static void preloadBitrateFallback(final String videoFileId, final String definition, final boolean isEncrypt, final int termId, final int sp, final int uin) {
        // The failure is reported first, so it is counted even when the downgrade switch is off
        // and nothing is retried.
        EduVodSDKMgr.getInstance().report(videoFileId, String.valueOf(termId), 0, 1);
        // 看降级开关是否打开
        if (EduVodSDKMgr.getInstance().isDownGradeToken()) {
            // The second attempt requests a safe sign using sp and uin; if this also fails it only
            // logs, so there is no further retry.
            QCloudVodAuthInfo.getQCloudSafeSign(termId, videoFileId, sp, uin, 0, new QCloudVodAuthInfo.IOnGetQCloudSafeSign() {
                @Override
                public void onGetFailure(int errorCode, String errMsg) {
                    EduLog.e(TAG, "preloadKtM3u8 error, getQCloudSafeSign failed, fileId:%s, errorCode:%d, errorMsg:%s",
                            videoFileId, errorCode, errMsg);
                }

                @Override
                public void onGetQCloudSafeUrl(QCloudSafeSign safeSign) {
                    startBitratePreload(videoFileId, definition, isEncrypt, termId, safeSign);
                }
            });
        }
    }

    /**
     * Same construction as startBitratePreload, but it asks the manager for the IDR playlist.
     */
    private static void preloadIdrInternal(String videoFileId, String definition, boolean encrypt, int termId, QCloudSafeSign safeSign) {
        ARMVodDownloadDataSource downloadDataSource = createDownloadSource(videoFileId, definition, encrypt, termId, safeSign);
        ARMVodDownloadManager.getInstance().preloadIdrM3u8(downloadDataSource);
        EduLog.d(TAG, "preloadIdrM3u8Internal, start fileId:%s, definition:%s", videoFileId, definition);
    }

    /**
     * Passes the auth and the term token to preloadMasterM3u8 without any definition code, and
     * logs at error level after the call.
     */
    private static void preloadMasterInternal(String videoFileId, int termId, QCloudSafeSign safeSign) {
        ARMPlayerAuthBuilder armPlayerAuth = QCloudVodAuthInfo.getARMPlayerAuth(videoFileId, safeSign);
        ARMVodDownloadManager.getInstance().preloadMasterM3u8(armPlayerAuth, QCloudVodAuthInfo.getEncodeAuthTokenInfo(termId));
        EduLog.e(TAG, "preloadMasterM3u8Internal but not support, start fileId:%s", videoFileId);
    }

    /**
     * Runs once from getInstance, so a single inner ArmDownloadListener serves every task and
     * reads this instance's maps.
     */
    private void initDownloadManager() {
        // 初始化管理器
        ARMVodDownloadManager.getInstance().setListener(new ArmDownloadListener());
        // 设置日志回调
        ARMLog.setLogPrinter(new EduARMLogPrinter());
    }

    /**
     * Creates an empty list for an unknown source before removing, so mediaInfoMap keeps an entry
     * for every source it has seen.
     */
    private void removeMediaInfo(EduVodDataSource dataSource, ARMVodDownloadMediaInfo mediaInfo) {
        if (dataSource == null) {
            EduLog.d(TAG, "remove datasource is null");
            return;
        }
        CopyOnWriteArrayList<ARMVodDownloadMediaInfo> mediaInfoList = mediaInfoMap.get(dataSource);
        if (mediaInfoList == null) {
            mediaInfoList = new CopyOnWriteArrayList<>();
            mediaInfoMap.put(dataSource, mediaInfoList);
        }
        mediaInfoList.remove(mediaInfo);
    }

    /**
     * Sends status 5 with error code 0; this is the same code onDownloadStop sends after a
     * deferred delete.
     */
    private void notifyRemoved(EduVodDataSource dataSource) {
        IVodDownloadListener listener = listeners.get(dataSource);
        if (listener != null) {
            listener.onStatus(5, 0, "", dataSource);
        }
    }


    /**
     * Callbacks that arrive while a source has no listener are logged or skipped, so register the
     * listener before calling startDownload to receive the start status.
     */
    public void addDownloadTaskListener(EduVodDataSource dataSource, IVodDownloadListener listener) {
        listeners.put(dataSource, listener);
    }

    /**
     * Only onDownloadStart sets the local path, so a source that never started returns here. A
     * successful direct delete reports status 5 at once; a failed delete is taken to mean the task
     * is still downloading.
     */
    public void cancelTaskDownload(final EduVodDataSource taskInfo) {
        if (TextUtils.isEmpty(taskInfo.getLocalVideoPath())) {
            EduLog.d(TAG, "input dataSource is null");
            return;
        }
        String path = taskInfo.getLocalVideoPath();
        boolean isDeleted = ARMVodDownloadManager.getInstance().deleteDownloadFile(path);
        EduLog.d(TAG, "cancelTaskDownload delete file, fileId:%s, success:%s", taskInfo.getVideoFileId(), isDeleted);
        if (isDeleted) {
            notifyRemoved(taskInfo);
        }
        if (!isDeleted){
            // 删除失败，认为当前任务正在下载中，从下载中的列表中找
            List<ARMVodDownloadMediaInfo> mediaInfoList = getMediaInfoList(taskInfo);
            // getMediaInfoList returns null only for a null source, so an unknown source reaches
            // the loop with an empty list and nothing is stopped.
            if (mediaInfoList == null) {
                EduLog.d(TAG, "删除文件失败, 也未发现需要暂停的任务, dataSource:%s", taskInfo.getVideoFileId());
                return;
            }
                for (ARMVodDownloadMediaInfo mediaInfo : mediaInfoList) {
                    ARMVodDownloadManager.getInstance().stopDownload(mediaInfo);
                    EduLog.d(TAG, "文件正在下载, 删除失败, 需要先暂停任务.stopTaskDownload, fileId:%s, mediaInfo:%s", taskInfo.getVideoFileId(), mediaInfo);
                    // 停止回调后再删除文件
                    deleteFlags.put(mediaInfo, false);
                }
        }
        EduLog.d(TAG, "cancelTaskDownload log final, fileId:%s", taskInfo.getVideoFileId());
    }

    @Override
    public boolean isTaskFileExist(EduVodDataSource source) {
        boolean exist = false;
        // A null or empty path counts as missing without touching the file system.
        if (!TextUtils.isEmpty(source.getLocalVideoPath())) {
            exist = new File(source.getLocalVideoPath()).exists();
        }
        EduLog.d(TAG, "video:%s exists:%s", source.getLocalVideoPath(), exist);
        return exist;
    }

    @Override
    public void onAdd(String key, String dir) {
        storagePaths.put(key, dir);
    }

    @Override
    public void onSwitch(String key) {
        // Downloads go into a txdownload folder under the directory that onAdd registered for this
        // key; a key registered with root R gives R/txdownload.
        String armdataPath = storagePaths.get(key) + "/txdownload";
        EduLog.d(TAG, "armdataPath:%s", armdataPath);
        ARMVodDownloadManager.getInstance().setDownloadPath(armdataPath);
    }

    /**
     * Stops every task recorded for the source but sets no delete flag, so onDownloadStop only
     * reports status 2 and drops the task from the map.
     */
    public void pauseTaskDownload(final EduVodDataSource dataSource) {
        if (dataSource == null) {
            EduLog.d(TAG, "pauseTaskDownload, dataSource == null");
            return;
        }
        List<ARMVodDownloadMediaInfo> mediaInfoList = getMediaInfoList(dataSource);
        if (mediaInfoList == null || mediaInfoList.size() == 0) {
            EduLog.d(TAG, "fileId:%s, mediaInfo.size==0", dataSource.getVideoFileId());
            return;
        }
        for (ARMVodDownloadMediaInfo mediaInfo : mediaInfoList) {
            ARMVodDownloadManager.getInstance().stopDownload(mediaInfo);
            EduLog.d(TAG, "pauseTaskDownload, fileId:%s, mediaInfo:%s", dataSource.getVideoFileId(), mediaInfo);
        }
    }

    /**
     * K12 takes the fd path with a locally built auth source, and other products take the course
     * path; both record the returned task so callbacks can find the source.
     */
    public void startDownload(EduVodDataSource taskInfo) {
        if (taskInfo == null) {
            EduLog.d(TAG, "startDownload, taskInfo == null");
            return;
        }
        if (TextUtils.isEmpty(taskInfo.getVideoFileId())) {
            EduLog.e(TAG, "videoFileId is null");
            return;
        }
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.K12) {
            startFdDownload(taskInfo);
        } else {
            startCourseDownload(taskInfo);
        }
    }

    /**
     * Every callback resolves the source through findDataSource. Error, finish and stop remove the
     * task from mediaInfoMap and clear its speed baseline; start and progress leave both in place.
     */
    private class ArmDownloadListener implements IARMVodDownloadListener {
        /**
         * Per-task speed baseline: the download size and uptime at the last sample that was
         * reported.
         */
        private Map<ARMVodDownloadMediaInfo, Long> previousDownloadSizes = new HashMap<>();
        private Map<ARMVodDownloadMediaInfo, Long> previousTimes = new HashMap<>();
        // refresh interval(ms)
        private int sampleInterval = 1000;

        /**
         * The first call for a task stores a baseline and returns 0, so the first progress event
         * reports speed 0. Later calls within sampleInterval return -1, which the caller treats as
         * skip. Otherwise it returns size units per millisecond over the window and moves the
         * baseline. For example, 2,000,000 more over 1,600 ms gives 1250 through integer division.
         */
        private long calculateSpeed(ARMVodDownloadMediaInfo mediaInfo) {
            if (!previousTimes.containsKey(mediaInfo)) {
                previousTimes.put(mediaInfo, SystemClock.uptimeMillis());
                previousDownloadSizes.put(mediaInfo, mediaInfo.getDownloadSize());
                return 0;
            }
            long currentTime = SystemClock.uptimeMillis();
            // ms
            long deltaTime = currentTime - previousTimes.get(mediaInfo);
            if (deltaTime < sampleInterval) {
                return -1;
            }
            long currentDownloadSize = mediaInfo.getDownloadSize();
            long speed = (currentDownloadSize - previousDownloadSizes.get(mediaInfo))/deltaTime;
            previousTimes.put(mediaInfo, currentTime);
            previousDownloadSizes.put(mediaInfo, currentDownloadSize);
            return speed;
        }

        @Override
        public void onDownloadError(ARMVodDownloadMediaInfo mediaInfo, int errorCode, String errorMsg) {
            previousTimes.remove(mediaInfo);
            previousDownloadSizes.remove(mediaInfo);
            // The delete flag is dropped here, so a task that fails after being flagged by cancel
            // has no deferred deletion.
            deleteFlags.remove(mediaInfo);
            EduVodDataSource dataSource = findDataSource(mediaInfo);
            if (dataSource == null) {
                EduLog.e(TAG, "error, can't find correspond dataSource, media:%s", mediaInfo.getPlayPath());
                return;
            }
            // The listener is read before the task is removed, and the removal happens even when
            // no listener is registered.
            IVodDownloadListener listener = listeners.get(dataSource);
            removeMediaInfo(dataSource, mediaInfo);
            if (listener == null) {
                EduLog.e(TAG, "error, listener is null, source:%s", dataSource);
                return;
            }
            listener.onStatus(4, errorCode, errorMsg, dataSource);
            EduLog.d(TAG, "onDownloadError, fileId:%s, downloadTaskId:%s, mediaInfo:%s, downloadedSize:%s, size:%s, errorCode:%s, errorMsg:%s",
                    dataSource.getVideoFileId(), mediaInfo.getTaskId(), mediaInfo, mediaInfo.getDownloadSize(), mediaInfo.getSize(), errorCode, errorMsg);
        }

        @Override
        public void onDownloadFinish(ARMVodDownloadMediaInfo mediaInfo) {
            previousTimes.remove(mediaInfo);
            previousDownloadSizes.remove(mediaInfo);
            deleteFlags.remove(mediaInfo);
            EduVodDataSource dataSource = findDataSource(mediaInfo);
            if (dataSource == null) {
                EduLog.e(TAG, "finish, can't find correspond dataSource, media:%s", mediaInfo.getPlayPath());
                return;
            }
            IVodDownloadListener listener = listeners.get(dataSource);
            removeMediaInfo(dataSource, mediaInfo);
            if (listener == null) {
                EduLog.e(TAG, "finish, listener is null, source:%s", dataSource);
                return;
            }
            EduLog.d(TAG, "onDownloadFinish, fileId:%s, downloadTaskId:%s, mediaInfo:%s, downloadedSize:%s, size:%s",
                    dataSource.getVideoFileId(), mediaInfo.getTaskId(), mediaInfo, mediaInfo.getDownloadSize(), mediaInfo.getSize());
            // Status 3 is sent after the task has already been removed from the map.
            listener.onStatus(3, 0, "", dataSource);
        }

        @Override
        public void onDownloadProgress(ARMVodDownloadMediaInfo mediaInfo) {
            // No null-source check is made here; a source that isn't found simply finds no
            // listener, and the event is dropped.
            EduVodDataSource dataSource = findDataSource(mediaInfo);
            IVodDownloadListener listener = listeners.get(dataSource);
            if (listener == null) {
                EduLog.e(TAG, "progress, listener is null, source:%s", dataSource);
                return;
            }
            // The listener check comes first, so without a listener no speed baseline is stored.
            long downloadSpeed = calculateSpeed(mediaInfo);
            if (downloadSpeed < 0) {
                return;
            }
            // Speed is passed as the third argument, and the fourth is always 0 here.
            listener.onProgress(mediaInfo.getDownloadSize(), mediaInfo.getSize(), downloadSpeed, 0, dataSource);
        }

        @Override
        public void onDownloadStart(ARMVodDownloadMediaInfo mediaInfo) {
            EduVodDataSource dataSource = findDataSource(mediaInfo);
            if (dataSource == null) {
                EduLog.e(TAG, "start, can't find correspond dataSource, media:%s", mediaInfo.getPlayPath());
                return;
            }
            // Stores the manager's play path as the source's local path, which cancelTaskDownload
            // needs to delete the file; this happens even when no listener is registered.
            dataSource.setLocalVideoPath(mediaInfo.getPlayPath());
            IVodDownloadListener listener = listeners.get(dataSource);
            if (listener == null) {
                EduLog.e(TAG, "start, listener is null, source:%s", dataSource);
                return;
            }
            listener.onStatus(1, 0, "", dataSource);
            EduLog.d(TAG, "onDownloadStart, fileId:%s, downloadTaskId:%s, mediaInfo:%s, downloadedSize:%s, size:%s",
                    dataSource.getVideoFileId(), mediaInfo.getTaskId(), mediaInfo, mediaInfo.getDownloadSize(), mediaInfo.getSize());
        }

        @Override
        public void onDownloadStop(ARMVodDownloadMediaInfo mediaInfo) {
            previousTimes.remove(mediaInfo);
            previousDownloadSizes.remove(mediaInfo);
            EduVodDataSource dataSource = findDataSource(mediaInfo);
            if (dataSource == null) {
                EduLog.e(TAG, "stop, can't find correspond dataSource, media:%s", mediaInfo.getPlayPath());
                return;
            }
            IVodDownloadListener listener = listeners.get(dataSource);
            removeMediaInfo(dataSource, mediaInfo);
            EduLog.d(TAG, "onDownloadStop, fileId:%s, downloadTaskId:%s, mediaInfo:%s, size:%s, downloadedSize:%s",
                    dataSource.getVideoFileId(), mediaInfo.getTaskId(), mediaInfo, mediaInfo.getSize(), mediaInfo.getDownloadSize());
            if (listener == null) {
                EduLog.e(TAG, "stop, listener is null, source:%s", dataSource);
            } else {
                // Status 2 is sent for every stop, including stops requested by cancel, before any
                // deferred deletion.
                listener.onStatus(2, 0, "", dataSource);
            }

            // 要删除的是停止的任务时，删除文件
            Boolean isDeleteTask = deleteFlags.remove(mediaInfo);
            // Null means a plain pause or stop, and only false is ever stored, so only tasks
            // flagged by cancelTaskDownload go on to deletion. The null test comes first, so a
            // null value is never unboxed.
            if (isDeleteTask == null || isDeleteTask) {
                return;
            }

            if (TextUtils.isEmpty(mediaInfo.getPlayPath())) {
                EduLog.d(TAG, "mediaInfo.getPlayPath is null or empty");
                return;
            }
            // The result of the delete is not checked; status 5 follows whenever a listener is
            // present.
            ARMVodDownloadManager.getInstance().deleteDownloadFile(mediaInfo.getPlayPath());
            if (listener != null) {
                listener.onStatus(5, 0, "", dataSource);
            }
            EduLog.d(TAG, "想删除的任务已已暂停下载, 准备删除, delete task, fileId:%s, ownloadTaskId:%s, mediaInfo:%s, size:%s, downloadedSize:%s",
                    dataSource.getVideoFileId(), mediaInfo.getTaskId(), mediaInfo, mediaInfo.getSize(), mediaInfo.getDownloadSize());
        }
    }
}
