/*
 * Caches HLS (m3u8) on-demand video for offline play through the single shared ARMDownload engine,
 * and warms the player's m3u8 cache without downloading. A download begins in one of three ways: a
 * QCloudApi play-info query (startDownloadCgi), a RecVideoRequest (startDownloadWithCourse), or a
 * plain URL. Each way picks one rendition, fills an ARMVodDownloadMediaInfo, keeps it in
 * downloadList and passes the URL to the engine. Engine callbacks are matched back to that list by
 * task id; they refresh size and path fields, drop tasks that end, fail or finish, and forward
 * events to one IARMVodDownloadListener. The static preload helpers choose a rendition the same
 * way but only call ARMPlayer.preloadM3u8.
 */
package com.tencent.edu.eduvodsdk.qcloud.download;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.arm.player.ARMDownload;
import com.tencent.edu.arm.player.ARMDownloadMedia;
import com.tencent.edu.arm.player.ARMPlayer;
import com.tencent.edu.arm.player.log.ARMLog;
import com.tencent.edu.eduvodsdk.EduVodSDKMgr;
import com.tencent.edu.eduvodsdk.Internal.RecVideoInfo;
import com.tencent.edu.eduvodsdk.Internal.RecVideoRequest;
import com.tencent.edu.eduvodsdk.player.VideoDefinitionInfo;
import com.tencent.edu.eduvodsdk.player.arm.DescentDefinitionComparator;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.QCloudApi;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.QCloudApiListener;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.QCloudResult;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;
import com.tencent.edu.eduvodsdk.report.IPlayDowngradeReportListener;
import com.tencent.edu.eduvodsdk.report.VodDowngradeReporter;
import com.tencent.edu.utils.EduLog;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <pre>
 * 点播离线缓存管理器，下载m3u8点播资源
 *
 * 功能：
 * 1、支持从腾讯云请求不同清晰度的点播url并下载
 * 2、支持下载开始、进度、停止、完成及失败的监听
 * </pre>
 */
public class ARMVodDownloadManager {
    private static final String TAG = "ARMVodDownloadManager";

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static ARMVodDownloadManager instance = null;

    /**
     * The codes this class passes to onDownloadError itself are ERROR_FILE_DELETED,
     * ERROR_INTERNAL, ERROR_NO_SUCH_QUALITY and ERROR_EMPTY_TRANSCODE_LIST. Any other code the
     * listener sees comes unchanged from the engine, the play-info query or the rec-video request.
     */
    public static final int ERROR_NONE = 0;

    public static final int ERROR_CODE_5001 = -5001;
    /**
     * 文件被删除错误码
     */
    public static final int ERROR_FILE_DELETED = -5003;
    /**
     * 内部错误
     */
    public static final int ERROR_INTERNAL = -5004;

    public static final int ERROR_CODE_5005 = -5005;

    public static final int ERROR_CODE_5006 = -5006;
    /**
     * 不存在的清晰度
     */
    public static final int ERROR_NO_SUCH_QUALITY = -5007;

    public static final int ERROR_CODE_5007_ALT = -5007;
    /**
     * transCodeList 为空
     */
    public static final int ERROR_EMPTY_TRANSCODE_LIST = -5008;

    private static final int CODE_1001 = 1001;
    private static final int CODE_1008 = 1008;
    private static final int CODE_1008_ALT = 1008;

    /**
     * There is one receiver at a time, and it may be null. Every callback site checks for null, so
     * with no listener set, events are dropped but list cleanup still happens.
     */
    protected IARMVodDownloadListener listener;
    /**
     * Holds the tasks whose engine callbacks should be matched. Because it is copy-on-write, the
     * loops in findMediaInfo and deleteDownloadFile walk a snapshot, so adds and removes made at
     * the same moment do not throw ConcurrentModificationException.
     */
    protected List<ARMVodDownloadMediaInfo> downloadList;
    /**
     * Base directory set by setDownloadPath; getDownloadFilePath builds the "txdownload" folder
     * under it.
     */
    protected String downloadPath;
    /**
     * A static engine shared by the whole process. The constructor points its callbacks at this
     * manager's downloadListener.
     */
    protected static ARMDownload downloader = ARMDownload.getInstance();

    /**
     * Field initializers run before this body, so downloadListener is already built when it is
     * handed to the engine here.
     */
    private ARMVodDownloadManager() {
        downloader.setListener(downloadListener);
        downloadList = new CopyOnWriteArrayList<>();
    }

    /**
     * 下载回调监听
     */
    ARMDownload.OnDownloadListener downloadListener = new ARMDownload.OnDownloadListener() {

        // Resolves the engine task to its info and reports the start. It then checks whether the
        // engine has already created the file at playPath; that check is only logged.
        @Override
        public void downloadBegin(ARMDownload downloader, ARMDownloadMedia media) {
            ARMVodDownloadMediaInfo info = findMediaInfo(media);
            if (info != null) {
                ARMLog.i(TAG, "downloadBegin " + info.playPath);
                if (listener != null) {
                    listener.onDownloadStart(info);
                }
                File file = new File(info.playPath);
                if (file.isFile()) {
                    ARMLog.d(TAG, "file state ok");
                } else {
                    ARMLog.e(TAG, "file not create!");
                }
            }
        }

        // The engine ended the task, so it leaves the list and the listener gets onDownloadStop,
        // the same event a manual stop produces.
        @Override
        public void downloadEnd(ARMDownload downloader, ARMDownloadMedia media) {
            ARMVodDownloadMediaInfo info = findMediaInfo(media);
            if (info != null) {
                ARMLog.i(TAG, "downloadEnd " + info.playPath);
                downloadList.remove(info);
                if (listener != null) {
                    listener.onDownloadStop(info);
                }
            }
        }

        // The task stays in the list. findMediaInfo has already copied downloadSize and size into
        // info, so the listener reads fresh progress.
        @Override
        public void downloadProgress(ARMDownload downloader, ARMDownloadMedia media) {
            ARMVodDownloadMediaInfo info = findMediaInfo(media);
            if (info != null) {
                if (listener != null) {
                    listener.onDownloadProgress(info);
                }
            }
        }

        // The task is removed even when no listener is set. The stopped flag, set by stopDownload,
        // decides between a stop event and an error for the same engine report.
        @Override
        public void downloadError(ARMDownload downloader, ARMDownloadMedia media, int code, String msg) {
            ARMVodDownloadMediaInfo info = findMediaInfo(media);
            if (info != null) {
                ARMLog.e(TAG, "downloadError " + info.playPath + " " + msg);
                downloadList.remove(info);
                if (listener == null) {
                    return;
                } else if (info.stopped) {
                    // 手动停止下载，也会回调该接口
                    listener.onDownloadStop(info);
                } else {
                    listener.onDownloadError(info, code, msg);
                }
            }
        }

        // The engine can report a finish after the cached file is gone, so the file is checked
        // before success is announced.
        @Override
        public void downloadFinish(ARMDownload downloader, ARMDownloadMedia media) {
            ARMVodDownloadMediaInfo info = findMediaInfo(media);
            if (info != null) {
                ARMLog.i(TAG, "downloadFinish " + info.playPath);
                downloadList.remove(info);
                if (listener == null) {
                    return;
                }
                // If nothing exists at playPath any more, the task is reported as
                // ERROR_FILE_DELETED instead of finished.
                File file = new File(info.playPath);
                if (!file.isFile()) {
                    // 文件已被删除
                    listener.onDownloadError(info, ERROR_FILE_DELETED, "文件已被删除");
                    return;
                }
                listener.onDownloadFinish(info);
            }
        }

    };

    /**
     * Package-visible entry that adds the DRM token and preloads; see preloadHlsWithToken.
     */
    static void preloadHls(String url, String drmToken) {
        preloadHlsWithToken(url, drmToken);
    }

    /**
     * Sorts the renditions by ascending pixel count (see TranscodeItemSizeComparator). It then
     * keeps the first item of each pixel count and drops height-270 items when the input has two
     * or more entries. The caller can therefore take the last item as the largest resolution.
     */
    private List<TranscodeItem> filterTranscodeItems(List<TranscodeItem> items) {
        if (items != null && items.size() != 0) {
            TranscodeItem[] mTcItemArray = new TranscodeItem[items.size()];
            items.toArray(mTcItemArray);
            Arrays.sort(mTcItemArray, new TranscodeItemSizeComparator());
            items = Arrays.asList(mTcItemArray);
        }

        // An item is kept only if no already-kept item has the same width times height. Because
        // sorting is by file size within equal pixel counts, the smaller file wins. Example:
        // [480x270, 1280x720 at 5 MB, 1280x720 at 8 MB] becomes [1280x720 at 5 MB].
        List<TranscodeItem> itemTemp = new ArrayList<>();
        boolean hasSameWidthHeight;
        for (int i = 0; i < items.size(); i++) {
            hasSameWidthHeight = false;
            for (int j = 0; j < itemTemp.size(); j++) {
                if ((items.get(i).getHeight() * items.get(i).getWidth()) ==
                        (itemTemp.get(j).getWidth() * itemTemp.get(j).getHeight())) {
                    hasSameWidthHeight = true;
                }
            }
            // The 270 rule uses the size of the unfiltered input, so a lone 270p item survives.
            // Two 480x270 items are both dropped, which leaves an empty list.
            if ((items.size() < 2 || items.get(i).getHeight() != 270) && !hasSameWidthHeight) {
                itemTemp.add(items.get(i));
            }
        }
        return itemTemp;
    }

    /**
     * Compares getDefn of each entry with the requested name, ignoring case. If several entries
     * match, the last one wins. Returns -1 for a null or empty list or name.
     */
    private static int indexOfDefinition(List<VideoDefinitionInfo> definitions, String definition) {
        int selectIndex = -1;
        if (definitions != null && !definitions.isEmpty() && definition != null && !TextUtils.isEmpty(definition)) {
            for (int i = 0; i < definitions.size(); i++) {
                if (definition.equalsIgnoreCase(definitions.get(i).getDefn())) {
                    selectIndex = i;
                }
            }
        }
        return selectIndex;
    }

    /**
     * 获取单例对象
     * &#064;return single instance
     */
    public static ARMVodDownloadManager getInstance() {
        // The constructor runs only here, so the engine listener is registered once per process.
        if (instance == null) {
            instance = new ARMVodDownloadManager();
        }
        return instance;
    }

    /**
     * Turns a requested definition name into a URL. It dedupes the renditions, labels each
     * remaining item HD, SHD or FHD by its pixel rank, and looks up the requested label. Returns
     * null only when no rendition is left after deduping.
     */
    private static String selectUrlByDefinition(List<TranscodeItem> transcodeItems, String definition) {
        List<TranscodeItem> transCodeItems = dedupeByResolution(transcodeItems);
        if (transCodeItems.size() == 0) {
            return null;
        }

        List<VideoDefinitionInfo> definitions;
        List<TranscodeItem> definitionItems = transCodeItems;
        VideoDefinitionInfo videoDefinition = VideoDefinitionInfo.getVideoDefinitionFrom(definition);
        // For the K12 product with a single rendition, that item is labelled SD and the request is
        // forced to SD, so it always resolves to index 0.
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.K12 && transCodeItems.size() == 1) {
            videoDefinition = VideoDefinitionInfo.SD;
            definitions = Arrays.asList(videoDefinition);
        } else {
            // Dedupe leaves distinct pixel counts, so ranks are distinct and the smallest item has
            // rank 0. definitionItems therefore always holds at least one item.
            definitions = new ArrayList<>();
            definitionItems = new ArrayList<>();
            for (TranscodeItem transCodeItem : transCodeItems) {
                // Ranks 0, 1 and 2 map to HD, SHD and FHD, appended in the order of
                // transCodeItems; a fourth or larger item gets no entry. definitionItems keeps the
                // item of each entry, so a position in definitions is the same position there.
                int index = rankByResolution(transCodeItems, transCodeItem);
                if (index == 0) {
                    definitions.add(VideoDefinitionInfo.HD);
                } else if (index == 1) {
                    definitions.add(VideoDefinitionInfo.SHD);
                } else if (index == 2) {
                    definitions.add(VideoDefinitionInfo.FHD);
                }
                if (index <= 2) {
                    definitionItems.add(transCodeItem);
                }
            }
        }

        // A name that matches no label falls back to the first item in selectTranscodeItem, never
        // to null.
        TranscodeItem selectTransCodeItem = selectTranscodeItem(definitionItems, definitions, videoDefinition.getDefn());

        return selectTransCodeItem.getUrl();
    }

    /**
     * The caller must pass a non-empty list. An index of -1 or one beyond the list is logged and
     * replaced by item 0.
     */
    private static TranscodeItem selectTranscodeItem(List<TranscodeItem> transCodeItems,
                                                     List<VideoDefinitionInfo> definitions, String definition) {
        int selectIndex = indexOfDefinition(definitions, definition);
        if (selectIndex < 0 || selectIndex >= transCodeItems.size()) {
            TranscodeItem selectTransCodeItem = transCodeItems.get(0);
            String selectTransCodeItemUrl = selectTransCodeItem.getUrl();
            EduLog.e(TAG, "getSelectTransCodeItem selectIndex:%s, totalSize:%s, selectUrl:%s",
                    selectIndex, transCodeItems.size(), selectTransCodeItemUrl);
            return transCodeItems.get(0);
        }
        return transCodeItems.get(selectIndex);
    }

    /**
     * Counts the items with strictly fewer pixels than item, so the smallest item ranks 0.
     * Example: among 640x360, 1280x720 and 1920x1080, the 1280x720 item is larger than one other
     * and gets rank 1.
     */
    private static int rankByResolution(List<TranscodeItem> items, TranscodeItem item) {
        int biggerCount = 0;
        for (TranscodeItem transCodeItem : items) {
            int width = item.getWidth();
            int height = item.getHeight();
            if (width * height > transCodeItem.getWidth() * transCodeItem.getHeight()) {
                biggerCount++;
            }
        }

        return biggerCount;
    }

    /**
     * Returns null for a null prefix and "" when the URI has no path. Callers treat both as
     * failure through TextUtils.isEmpty. Otherwise the token is placed before the last path
     * segment.
     */
    private static String addDrmToken(String prefix, String drmToken) {
        if (prefix == null) {
            return null;
        }
        Uri uri = Uri.parse(prefix);
        if (TextUtils.isEmpty(uri.getPath())) {
            ARMLog.e(TAG, "parse error: " + prefix);
            return "";

        } else {
            // merge drm token
            if (drmToken != null) {
                String[] strs = prefix.split("/");
                if (strs.length > 0) {
                    int loc = prefix.lastIndexOf(strs[strs.length - 1]);
                    prefix = prefix.substring(0, loc) + "voddrm.token." + drmToken + "." + prefix.substring(loc);
                }
            }
        }
        return prefix;
    }

    /**
     * Returns an empty list for null or empty input. It sorts a copy with
     * DescentDefinitionComparator, and in that order the first item of each pixel count is kept.
     */
    private static List<TranscodeItem> dedupeByResolution(List<TranscodeItem> transcodeItems) {
        if (transcodeItems == null || transcodeItems.isEmpty()) {
            return Collections.emptyList();
        }

        TranscodeItem[] transcodeItemsToSort = transcodeItems.toArray(new TranscodeItem[0]);
        Arrays.sort(transcodeItemsToSort, new DescentDefinitionComparator());

        // 去掉重复分辨率，多于一个清晰度时去掉270p
        Set<Integer> resolutions = new HashSet<>();
        List<TranscodeItem> dedupeItems = new ArrayList<>();
        int resolution;
        for (TranscodeItem transCodeItem : transcodeItemsToSort) {
            resolution = transCodeItem.getWidth() * transCodeItem.getHeight();
            if (resolutions.contains(resolution)) {
                continue;
            }

            // The 270 check uses the input size, not the deduped size. So [1280x720, 480x270]
            // gives [1280x720], while [480x270] alone is kept. A skipped 270 item is never added
            // to resolutions.
            if (transcodeItems.size() >= 2 && transCodeItem.getHeight() == 270) {
                continue;
            }
            resolutions.add(resolution);
            dedupeItems.add(transCodeItem);
        }
        return dedupeItems;
    }

    /**
     * Returns "" for null or empty input, and also if MD5 is not available. Otherwise it returns
     * the lowercase hex of the digest of the platform-default-charset bytes.
     */
    protected static String md5(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes());
            String result = "";
            String temp;
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0 to 255. The zero pad keeps two
                // characters per byte: 0x0a gives "a", which becomes "0a". The 16 digest bytes
                // therefore always give 32 characters.
                temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A null info is ignored. The URL from selectUrlByDefinition goes straight to the player, with
     * no DRM token added.
     */
    private static void preloadM3u8ByDefinition(RecVideoInfo info, String definition) {
        if (info != null) {
            String transcodeUrl = selectUrlByDefinition(info.getVideoInfos(), definition);
            if (transcodeUrl != null) {
                ARMPlayer.preloadM3u8(transcodeUrl);
            } else {
                ARMLog.e(TAG, "preloadM3u8 unable to getPlayUrl by definition: " + definition);
            }
        }
    }

    /**
     * Preloads only. The info built here is never put in downloadList, so no engine callback can
     * match it. If authBuilder is missing, the method returns silently.
     */
    private static void preloadM3u8(final ARMVodDownloadDataSource dataSource, final boolean isIdr) {
        final ARMVodDownloadMediaInfo info = new ARMVodDownloadMediaInfo();
        info.dataSource = dataSource;
        // 查询该码率下的url
        final ARMPlayerAuthBuilder authBuilder = dataSource.authBuilder;
        if (authBuilder == null) {
            return;
        }
        QCloudApi qcloudApi = new QCloudApi();
        qcloudApi.setHttps(authBuilder.isHttps());
        qcloudApi.setQCloudApiListener(new QCloudApiListener() {
            @Override
            public void onNetFailed(QCloudApi qCloudApi, String msg, int code) {
                ARMLog.e(TAG, "onNetFailed,errorMsg:%s errorCode:%s", msg, code);
            }

            @Override
            public void onNetSuccess(QCloudApi qCloudApi) {
                QCloudResult qCloudResult = qCloudApi.getQCloudResult();
                TranscodeItem selectTransCodeItem = qCloudResult.getMasterPlayList();
                List<TranscodeItem> transCodeList = qCloudResult.getTransCodeList();
                // Index 0 asks for the source video, falling back to the first transcode. Any
                // other index is a 1-based position in the transcode list sorted by ascending
                // pixel count.
                if (dataSource.index == 0) {
                    selectTransCodeItem = qCloudResult.getSourceVideo();
                    if (selectTransCodeItem == null && transCodeList != null && !transCodeList.isEmpty()) {
                        selectTransCodeItem = transCodeList.get(0);
                    }
                } else if (isIdr && qCloudResult.isIdrAligned()) {
                    // For IDR mode on aligned results, the master playlist URL is stored on info
                    // and nothing is preloaded. If the master playlist is missing, selection stays
                    // null and is logged below.
                    if (selectTransCodeItem != null) {
                        info.url = selectTransCodeItem.getUrl();
                        info.size = selectTransCodeItem.getSize();
                        ARMLog.e(TAG, "preloadMasterM3u8 but kt not support");
                        return;
                    }
                } else if (transCodeList != null) {
                    TranscodeItem[] mTcItemArray = new TranscodeItem[transCodeList.size()];
                    transCodeList.toArray(mTcItemArray);
                    Arrays.sort(mTcItemArray, new TranscodeItemSizeComparator());
                    transCodeList = Arrays.asList(mTcItemArray);
                    int sizeOfTransCodeList = transCodeList.size();
                    if (sizeOfTransCodeList == 0) {
                        selectTransCodeItem = null;
                        ARMLog.e(TAG, "transCodeList is empty, sizeOfTransCodeList == 0");
                    } else {
                        // Indexes beyond the list fall back to the largest rendition and are
                        // reported as a downgrade. Example: index 3 with two renditions picks
                        // mTcItemArray[1]; index 2 with three renditions also picks
                        // mTcItemArray[1].
                        if (sizeOfTransCodeList < dataSource.index) {
                            // 发生了降级，上报降级信息
                            if (VodDowngradeReporter.getInstance().getVodDowngradeListener() != null) {
                                IPlayDowngradeReportListener listener =
                                        VodDowngradeReporter.getInstance().getVodDowngradeListener();
                                listener.onDownloadQCloudDowngrade(dataSource.index,
                                        sizeOfTransCodeList, dataSource.authBuilder.fileId);
                            }
                            ARMLog.w(TAG, "request download quality:%d, downgrade to quality:%d",
                                    dataSource.index,
                                    sizeOfTransCodeList);
                            selectTransCodeItem = mTcItemArray[sizeOfTransCodeList - 1];
                        } else {
                            selectTransCodeItem = mTcItemArray[dataSource.index - 1];
                        }
                    }
                    // This resets the caller's dataSource, so reusing the same object later asks
                    // for the source video.
                    dataSource.index = 0;
                } else {
                    selectTransCodeItem = null;
                }

                if (selectTransCodeItem == null) {
                    String msg = "无此清晰度";
                    ARMLog.e(TAG, "onNetFailed,selectTransCodeItem == null, %s", msg);
                } else {
                    info.url = selectTransCodeItem.getUrl();
                    info.size = selectTransCodeItem.getSize();

                    preloadHls(info.url, info.dataSource.drmToken);
                }
            }
        });
        // The query is asynchronous; a zero return means it was issued, and the api object is then
        // kept on info.
        if (qcloudApi.get(authBuilder.getAppId(), authBuilder.getFileId(), authBuilder.getTimeout(),
                authBuilder.getUs(), authBuilder.getExper(), authBuilder.getSign()) == 0) {
            info.qcloudApi = qcloudApi;
        } else {
            ARMLog.e(TAG, "preloadM3u8 unable to getPlayInfo");
        }
    }

    /**
     * Bitrate preload: a transcode chosen by dataSource.index, with no IDR master-playlist branch.
     */
    public static void preloadBitrateM3u8(ARMVodDownloadDataSource dataSource) {
        preloadM3u8(dataSource, false);
    }

    /**
     * Definition-name preload driven by an already fetched RecVideoInfo, with no network query.
     */
    public static void preloadBitrateM3u8(RecVideoInfo info, String definition) {
        preloadM3u8ByDefinition(info, definition);
    }

    /**
     * Same as the bitrate preload, except that an IDR-aligned result stops at the master playlist.
     */
    public static void preloadIdrM3u8(ARMVodDownloadDataSource dataSource) {
        preloadM3u8(dataSource, true);
    }

    /**
     * Issues the play-info query and logs a failure to issue it. On success it only reads the
     * master playlist and logs, so nothing is preloaded on either path.
     */
    public static void preloadMasterM3u8(ARMPlayerAuthBuilder authBuilder, final String cdnHost) {
        if (authBuilder == null) {
            ARMLog.e(TAG, "preloadMasterM3u8WithDataSource but authBuilder == null");
            return;
        }
        QCloudApi qcloudApi = new QCloudApi();
        qcloudApi.setHttps(authBuilder.isHttps());
        qcloudApi.setQCloudApiListener(new QCloudApiListener() {
            @Override
            public void onNetFailed(QCloudApi qCloudApi, String msg, int code) {
                ARMLog.e(TAG, "preloadMasterM3u8WithDataSource onNetFailed,errorMsg:%s errorCode:%s",
                        msg, code);
            }

            @Override
            public void onNetSuccess(QCloudApi qCloudApi) {
                qCloudApi.getQCloudResult().getMasterPlayList();
                ARMLog.e(TAG, "preloadMasterM3u8WithDataSource unable to preloadMasterUrl");
            }
        });
        if (qcloudApi.get(authBuilder.getAppId(), authBuilder.getFileId(), authBuilder.getTimeout(),
                authBuilder.getUs(), authBuilder.getExper(), authBuilder.getSign()) != 0) {
            ARMLog.e(TAG, "preloadMasterM3u8WithDataSource unable to getPlayInfo");
        }
    }

    /**
     * The token is merged by addDrmToken. A null or "" result, from a null prefix or a URL with no
     * path, is only logged.
     */
    private static void preloadHlsWithToken(String prefix, String drmToken) {
        String hlsUrl = addDrmToken(prefix, drmToken);
        if (!TextUtils.isEmpty(hlsUrl)) {
            ARMLog.d(TAG, "preloadM3u8 hls " + hlsUrl);
            ARMPlayer.preloadM3u8(hlsUrl);
        } else {
            ARMLog.d(TAG, "preloadM3u8 hls error" + prefix);
        }
    }

    /**
     * Builds the tokenized URL the same way but only logs it; it does not call the player.
     */
    private static void preloadMasterHls(String prefix, String drmToken) {
        String hlsUrl = addDrmToken(prefix, drmToken);
        if (!TextUtils.isEmpty(hlsUrl)) {
            ARMLog.e(TAG, "preloadMasterM3u8 but not support, hls " + hlsUrl);

        } else {
            ARMLog.d(TAG, "preloadMasterM3u8 hls error" + prefix);
        }
    }

    /**
     * Forwards the level to the native side of ARMDownload.
     */
    public static void setLogLevel(int level) {
        ARMDownload.nativeSetLogLevel(level);
    }

    /**
     * Matches on the engine task id. Before returning, it copies downloadSize, playPath and size
     * from the engine's media object, so every callback hands the listener current values. Returns
     * null for tasks that are not listed.
     */
    ARMVodDownloadMediaInfo findMediaInfo(ARMDownloadMedia media) {
        for (ARMVodDownloadMediaInfo info : downloadList) {
            if (info != null && info.taskId == media.tid) {
                info.downloadSize = media.downloadSize;
                info.playPath = media.playPath;
                info.size = media.size;
                return info;
            }
        }
        return null;
    }

    /**
     * 删除文件，正在下载的文件不能删除
     * &#064;param filePath 文件路径
     *
     * @return 文件正在下载时返回false，否则返回true
     */
    public boolean deleteDownloadFile(String filePath) {
        ARMLog.d(TAG, "delete file " + filePath);
        // Refuses to delete a path that a listed task is still writing; TextUtils.equals also
        // copes with a null playPath.
        for (ARMVodDownloadMediaInfo mediaInfo : downloadList) {
            if (TextUtils.equals(mediaInfo.playPath, filePath)) {
                ARMLog.e(TAG, "file is downloading, can not be delete");
                return false;
            }
        }

        // The return value only says whether the path was busy; the result of the file delete is
        // logged, not returned.
        File file = new File(filePath);
        boolean result = file.delete();
        String dirPath = file.getParent();
        // Deleting a directory succeeds only when it is empty, so the parent folder goes away only
        // once its last file is removed.
        file = new File(dirPath);
        // 尝试删除目录
        file.delete();
        ARMLog.e(TAG, "delete file result:" + result);
        return true;
    }

    /**
     * A null URL returns with no callback. Only URLs whose path ends in ".m3u8" are passed on; any
     * other URL reports ERROR_INTERNAL.
     */
    protected void startHlsDownload(ARMVodDownloadMediaInfo info) {
        if (info.url == null) {
            return;
        }
        Uri uri = Uri.parse(info.url);
        if (uri.getPath() == null || !uri.getPath().endsWith(".m3u8")) {
            ARMLog.e(TAG, "format error: " + info.url);
            if (listener != null) {
                listener.onDownloadError(info, ERROR_INTERNAL, "No support format");
            }
            return;
        }

        // The DRM token is inserted before the last path segment, exactly as in addDrmToken.
        String url = info.url;
        ARMVodDownloadDataSource dataSource = info.dataSource;
        if (dataSource != null) {
            String drmToken = dataSource.drmToken;
            if (drmToken != null) {
                String[] strs = url.split("/");
                if (strs.length > 0) {
                    int loc = url.lastIndexOf(strs[strs.length - 1]);
                    url = url.substring(0, loc) + "voddrm.token." + info.dataSource.drmToken + "." + url.substring(loc);
                }
            }
        }
        ARMLog.d(TAG, "download hls " + url);
        // 直接按url下载时没有dataSource
        int downloadQuality = dataSource != null ? dataSource.index : 0;
        // The quality is dataSource.index, which is 0 without a dataSource. startDownloadCgi has
        // already reset the index to 0 after picking from a transcode list, so in that case the
        // engine gets 0 as well. A negative task id means the engine refused the job.
        info.taskId = downloader.downloadHls(url, info.playPath, downloadQuality);
        if (info.taskId < 0) {
            ARMLog.e(TAG, "start download failed");
            if (listener != null) {
                listener.onDownloadError(info, ERROR_INTERNAL, "Internal error");
            }
        }
    }

    /**
     * Same checks as startHlsDownload, but without the DRM token. The caller's drm value goes
     * directly to the engine, and startDownloadWithCourse passes 0.
     */
    protected void startHlsDownloadWithQuality(ARMVodDownloadMediaInfo info, int drm) {
        if (info.url == null) {
            return;
        }
        Uri uri = Uri.parse(info.url);
        if (uri.getPath() == null || !uri.getPath().endsWith(".m3u8")) {
            ARMLog.e(TAG, "format error: " + info.url);
            if (listener != null) {
                listener.onDownloadError(info, ERROR_INTERNAL, "No support format");
            }
            return;
        }

        String url = info.url;
        ARMLog.d(TAG, "download hls " + url);
        info.taskId = downloader.downloadHls(url, info.playPath, drm);
        if (info.taskId < 0) {
            ARMLog.e(TAG, "start download failed");
            if (listener != null) {
                listener.onDownloadError(info, ERROR_INTERNAL, "Internal error");
            }
        }
    }

    /**
     * Returns null when the folder cannot be made or the URL path is not m3u8.
     */
    protected String getDownloadFilePath(String url) {
        String downloadDir = downloadPath + "/txdownload";
        File file = new File(downloadDir);
        // mkdir creates only one level, so downloadPath itself must already exist; setDownloadPath
        // creates it with mkdirs.
        if (!file.exists() || !file.isDirectory()) {
            // 创建目录
            if (!file.mkdir()) {
                ARMLog.e(TAG, "创建下载路径失败 " + downloadDir);
                return null;
            }
        }

        Uri uri = Uri.parse(url);
        String fileName = null;
        // Naming by the MD5 of the URL means the same URL always maps to the same ".m3u8.sqlite"
        // file.
        if (uri.getPath().endsWith(".m3u8")) {
            fileName = downloadDir + "/" + md5(url) + ".m3u8.sqlite";
        } else {
            ARMLog.e(TAG, "不支持格式");
            return null;
        }
        return fileName;
    }

    /**
     * 设置下载文件存储路径
     * &#064;param path 下载到的路径
     */
    public void setDownloadPath(String path) {
        // A null path leaves downloadPath unchanged, but it is still handed to the engine's
        // setDbPath below.
        if (path != null) {
            new File(path).mkdirs();
            downloadPath = path;
        }

        ARMDownload.getInstance().setDbPath(path);
    }

    /**
     * 设置下载监听器
     * &#064;param listener 监听器实现
     */
    public void setListener(IARMVodDownloadListener listener) {
        // Replaces any earlier listener; setting null silences all callbacks.
        this.listener = listener;
    }

    /**
     * 下载指定清晰度的视频
     * &#064;param dataSource cgi请求的填写参数
     * <p>
     * &#064;return 下载任务的mediainfo
     */
    public ARMVodDownloadMediaInfo startDownloadCgi(final ARMVodDownloadDataSource dataSource) {

        // Returns null with no callback if authBuilder is missing or the query cannot be issued;
        // such an info is never listed. Otherwise the returned info is listed, and its URL and
        // task id are filled in when the query succeeds.
        final ARMVodDownloadMediaInfo info = new ARMVodDownloadMediaInfo();
        info.dataSource = dataSource;
        // 查询该码率下的url
        final ARMPlayerAuthBuilder authBuilder = dataSource.authBuilder;
        // Both early exits come before downloadList.add, so nothing has to be cleaned up.
        if (authBuilder == null) {
            return null;
        }
        QCloudApi qcloudApi = new QCloudApi();
        qcloudApi.setHttps(authBuilder.isHttps());
        qcloudApi.setQCloudApiListener(new QCloudApiListener() {
            @Override
            public void onNetFailed(QCloudApi qCloudApi, String msg, int code) {
                downloadList.remove(info);
                if (listener != null) {
                    listener.onDownloadError(info, code, msg);
                }
            }

            @Override
            public void onNetSuccess(QCloudApi qCloudApi) {
                // A stop that arrives before the engine task exists only sets the flag, so the
                // stop is reported here.
                if (info.stopped) {
                    // 手动停止下载
                    downloadList.remove(info);
                    if (listener != null) {
                        listener.onDownloadStop(info);
                    }
                    ARMLog.w(TAG, "已取消下载任务");
                    return;
                }

                QCloudResult qCloudResult = qCloudApi.getQCloudResult();
                TranscodeItem selectTransCodeItem;
                List<TranscodeItem> transCodeList = qCloudResult.getTransCodeList();
                // Index 0 means the source video or the first transcode. Other values are 1-based
                // positions by ascending pixel count. Example: index 4 with sorted [360p, 540p,
                // 720p] reports downgrade(4, 3, fileId) and picks 720p; index 2 picks 540p.
                if (dataSource.index == 0) {
                    selectTransCodeItem = qCloudResult.getSourceVideo();
                    if (selectTransCodeItem == null && transCodeList != null && !transCodeList.isEmpty()) {
                        selectTransCodeItem = transCodeList.get(0);
                    }
                } else {
                    selectTransCodeItem = null;
                    if (transCodeList != null) {
                        TranscodeItem[] mTcItemArray = new TranscodeItem[transCodeList.size()];
                        transCodeList.toArray(mTcItemArray);
                        Arrays.sort(mTcItemArray, new TranscodeItemSizeComparator());
                        transCodeList = Arrays.asList(mTcItemArray);
                        int sizeOfTransCodeList = transCodeList.size();
                        // A present but empty transcode list fails with
                        // ERROR_EMPTY_TRANSCODE_LIST. A null list falls back to the master
                        // playlist.
                        if (sizeOfTransCodeList == 0) {
                            ARMLog.w(TAG, "transCodeList为0, quality:%d", dataSource.index);
                            downloadList.remove(info);
                            if (listener != null) {
                                String sb = "transCodeList为0";
                                listener.onDownloadError(info, ERROR_EMPTY_TRANSCODE_LIST, sb);
                            }
                            return;
                        }

                        if (sizeOfTransCodeList < dataSource.index) {
                            // 发生了降级，上报降级信息
                            if (VodDowngradeReporter.getInstance().getVodDowngradeListener() != null) {
                                IPlayDowngradeReportListener listener =
                                        VodDowngradeReporter.getInstance().getVodDowngradeListener();
                                listener.onDownloadQCloudDowngrade(dataSource.index,
                                        sizeOfTransCodeList, dataSource.authBuilder.fileId);
                            }
                            ARMLog.w(TAG, "request download quality:%d, downgrade to quality:%d",
                                    dataSource.index,
                                    sizeOfTransCodeList);
                            selectTransCodeItem = mTcItemArray[sizeOfTransCodeList - 1];
                        } else {
                            selectTransCodeItem = mTcItemArray[dataSource.index - 1];
                        }
                        // The reset happens after the pick. As a result startHlsDownload passes
                        // quality 0 to the engine for transcode picks, and keeps the index only
                        // when the master playlist is used.
                        dataSource.index = 0;
                    }
                    // 没有转码列表时使用母带播放列表
                    TranscodeItem tmpItem = qCloudResult.getMasterPlayList();
                    if (transCodeList == null && tmpItem != null) {
                        selectTransCodeItem = tmpItem;
                    }
                }
                // Reached with null when neither a transcode nor the master playlist was
                // available, and when index 0 finds no source video and no transcodes.
                if (selectTransCodeItem == null) {
                    downloadList.remove(info);
                    if (listener != null) {
                        String sb = "无此清晰度";
                        listener.onDownloadError(info, ERROR_NO_SUCH_QUALITY, sb);
                    }
                    return;
                } else {
                    String signUrl = selectTransCodeItem.getUrl();
                    info.url = signUrl;
                    info.size = selectTransCodeItem.getSize();
                    startHlsDownload(info);
                }
            }
        });
        // The listener runs when the query answers. The info is listed only after the query is
        // issued successfully.
        if (qcloudApi.get(authBuilder.getAppId(), authBuilder.getFileId(), authBuilder.getTimeout(),
                authBuilder.getUs(), authBuilder.getExper(), authBuilder.getSign()) == 0) {
            info.qcloudApi = qcloudApi;
        } else {
            ARMLog.e(TAG, "unable to getPlayInfo");
            return null;
        }
        downloadList.add(info);
        return info;
    }

    /**
     * 下载指定播放Url的视频
     * &#064;param url 播放url
     * <p>
     * &#064;return 下载任务的mediainfo
     */
    public ARMVodDownloadMediaInfo startDownloadUrl(String url) {
        // Without a dataSource there is no DRM token and the engine gets quality 0. The info is
        // listed before the start, so the engine task can be matched.
        ARMVodDownloadMediaInfo info = new ARMVodDownloadMediaInfo();
        info.url = url;
        downloadList.add(info);
        startHlsDownload(info);
        return info;
    }

    /**
     * Fetches the rendition list through RecVideoRequest and then downloads one rendition. Quality
     * 0 and 1 both take the largest rendition. Quality 2 and above index the filtered list from
     * its smallest entry, falling back to the largest with a downgrade report.
     */
    public ARMVodDownloadMediaInfo startDownloadWithCourse(final String fileId, final int appId, int quality) {
        final ARMVodDownloadMediaInfo mediaInfo = new ARMVodDownloadMediaInfo();
        RecVideoRequest recVideoRequest = new RecVideoRequest();
        recVideoRequest.getRecVideo(appId, fileId, null, 1, new RecVideoRequest.IGetSingleRecVideoResultCallback() {
            @Override
            public void onFail(int errCode, String errMsg) {
                downloadList.remove(mediaInfo);
                ARMLog.e(TAG, "startDownload getRecVideo errorCode " + errCode + "errorMsg" + errMsg);
                if (listener != null) {
                    listener.onDownloadError(mediaInfo, errCode, errMsg);
                }
            }

            @Override
            public void onSuccess(RecVideoInfo info, String rawJson) {
                // Handles a stop made while the request was pending, as startDownloadCgi does.
                if (mediaInfo.stopped) {
                    // 手动停止下载
                    downloadList.remove(mediaInfo);
                    if (listener != null) {
                        listener.onDownloadStop(mediaInfo);
                    }
                    ARMLog.w(TAG, "已取消下载任务");
                    return;
                }

                List<TranscodeItem> transcodeItems = info.getVideoInfos();
                if (transcodeItems.size() == 0) {
                    downloadList.remove(mediaInfo);
                    if (listener != null) {
                        String sb = "transCodeList为0";
                        listener.onDownloadError(mediaInfo, ERROR_EMPTY_TRANSCODE_LIST, sb);
                    }
                    return;
                }

                // The filtered list is in ascending pixel order, so index size-1 is the largest
                // rendition. It can be empty, for example when every item is 270p.
                List<TranscodeItem> filterList = filterTranscodeItems(transcodeItems);
                int size = filterList.size();
                TranscodeItem transcodeItem = null;
                if (size == 0) {
                    ARMLog.w(TAG, "no rendition left after filtering");
                } else if (quality == 0) {
                    // 原画
                    transcodeItem = filterList.get(size - 1);
                } else if (quality == 1) {
                    // Quality 1 used to be the 270p tier, which filtering removes, so it is served
                    // the largest rendition.
                    ARMLog.w(TAG, "270p(标清) is offline");
                    transcodeItem = filterList.get(size - 1);
                } else {
                    if (size + 1 < quality) { // 码率不够，取最高码率
                        // 发生了降级，上报降级信息
                        if (VodDowngradeReporter.getInstance().getVodDowngradeListener() != null) {
                            IPlayDowngradeReportListener listener =
                                    VodDowngradeReporter.getInstance().getVodDowngradeListener();
                            listener.onDownloadQCloudDowngrade(quality, size, fileId);
                        }
                        ARMLog.w(TAG, "request download quality:%d, downgrade to quality:%d", quality, size);
                        transcodeItem = filterList.get(size - 1);
                    } else {
                        // Quality 2 maps to index 0. Example: filterList [540p, 720p, 1080p] gives
                        // 540p for 2 and 1080p for 4. For 5, size+1=4 is below 5, so 1080p is used
                        // and downgrade(5, 3, fileId) is reported.
                        transcodeItem = filterList.get(quality - 2);
                    }
                }
                if (transcodeItem == null) {
                    downloadList.remove(mediaInfo);
                    if (listener != null) {
                        String sb = "无此清晰度";
                        listener.onDownloadError(mediaInfo, ERROR_NO_SUCH_QUALITY, sb);
                    }
                    return;
                } else {
                    String signUrl = transcodeItem.getUrl();
                    mediaInfo.url = signUrl;
                    mediaInfo.size = transcodeItem.getSize();
                    // Calls the engine without adding a DRM token, with quality 0.
                    startHlsDownloadWithQuality(mediaInfo, 0);
                }
            }
        });
        // Listed right after the request is issued; the callbacks above remove the info on failure
        // or stop.
        downloadList.add(mediaInfo);
        return mediaInfo;
    }

    /**
     * Delegates to startDownloadCgi, so it has the same null-return and listener behaviour.
     */
    public ARMVodDownloadMediaInfo startDownloadWithFd(ARMVodDownloadDataSource dataSource) {
        // todo wns/tiny
        ARMLog.e(TAG, "startDownloadWithFd use cgi req. todo use wns/tiny");
        return startDownloadCgi(dataSource);
    }

    /**
     * 停止下载
     * &#064;param mediaInfo 下载任务的mediainfo
     */
    public void stopDownload(ARMVodDownloadMediaInfo mediaInfo) {
        // A null info is ignored. The info stays in the list here; the callbacks that follow
        // remove it.
        if (mediaInfo != null) {
            // Set before anything else, so a later engine error or a pending query success reports
            // a stop instead of an error or a new download.
            mediaInfo.stopped = true;

            int tid = mediaInfo.taskId;
            if (tid < 0) {
                ARMLog.w(TAG, "stop download not start task");
            } else {
                downloader.stop(tid);
                ARMLog.d(TAG, "stop download " + mediaInfo.url);
            }
        }
    }

    /**
     * Orders by ascending pixel count. Among equal pixel counts it orders by ascending file size,
     * and when both sizes are 0 it puts the isSpeedHd item first. Example: 1280x720 before
     * 1920x1080.
     */
    private static class TranscodeItemSizeComparator implements Comparator<TranscodeItem> {
        @Override
        public int compare(TranscodeItem o1, TranscodeItem o2) {
            int compareRs;
            if ((o2.getHeight() * o2.getWidth()) == (o1.getHeight() * o1.getWidth())) {
                if (o1.getSize() == 0 && o2.getSize() == 0) {
                    if (o1.isSpeedHd() == o2.isSpeedHd()) {
                        compareRs = 0;
                    } else if (o1.isSpeedHd()) {
                        compareRs = -1;
                    } else {
                        compareRs = 1;
                    }
                } else {
                    // The size difference is cast to int, so its sign sets the order: 5 MB before
                    // 8 MB.
                    compareRs = (int) (o1.getSize() - o2.getSize());
                }
            } else {
                compareRs = o1.getHeight() * o1.getWidth() - o2.getHeight() * o2.getWidth();
            }

            return compareRs;
        }
    }
}
