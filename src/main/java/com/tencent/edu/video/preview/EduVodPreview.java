/*
 * Singleton that drives an ARM frame-preview player which shows video frames while seeking.
 * setDataSource first checks the cloud-control switch. It then uses a local file path directly, or
 * it fetches the recorded video's transcodes from the network, keeps one item per resolution and
 * picks the smallest. Both paths end in setDataSourceAsync, which prepares the player on one
 * background thread and marks loadState prepared. preload and seekLoadFrame act only once the
 * player is prepared, and release is queued on the same thread, so it runs after any prepare
 * already queued.
 */
package com.tencent.edu.video.preview;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.arm.player.ARMVideoFramePreview;
import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.Internal.RecVideoInfo;
import com.tencent.edu.eduvodsdk.Internal.RecVideoRequest;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.PixelUtil;
import com.tencent.edu.video.preview.csc.VideoPreviewCscMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EduVodPreview {
    private static final String TAG = "EduVodPreview";

    /**
     * Lifecycle of framePreview: NONE until a prepare task has run, PREPARED after setDataSource
     * finishes on the executor, and RELEASED after release. Nothing here sets it back to NONE.
     */
    private static final int STATE_NONE = -1;
    private static final int STATE_PREPARED = 0;
    private static final int STATE_RELEASED = 1;

    private static EduVodPreview sInstance;

    /**
     * Cleared when cloud control is off, when the source has neither the QCloud type nor a local
     * path, or when the network request fails. It is set again once a source is handed to the
     * player.
     */
    private boolean previewEnabled = true;

    /**
     * Preview frame size in pixels, converted from dp in setPreViewSize. The prepare task reads
     * these when it runs, so they must be set before that task runs.
     */
    private int previewWidth;
    private int previewHeight;

    private String videoUrl;
    private String videoFileId;
    /**
     * Id of the latest setDataSource call. Network responses carrying any other id are dropped, so
     * only the newest request can prepare the player.
     */
    private String requestUniqueId;

    private List<TranscodeItem> transcodeItems = new ArrayList<>();
    /**
     * A single thread, so prepare and release tasks run one at a time in the order they were
     * submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private ARMVideoFramePreview framePreview = new ARMVideoFramePreview();
    /**
     * volatile because it is written on the executor thread and read by preload and seekLoadFrame
     * on the caller's thread.
     */
    private volatile int loadState = STATE_NONE;

    private EduVodPreview() {
    }

    /**
     * Created lazily on the first call. The one instance is shared by every caller and keeps its
     * state from one data source to the next.
     */
    public static EduVodPreview getInstance() {
        if (sInstance == null) {
            sInstance = new EduVodPreview();
        }
        return sInstance;
    }

    /**
     * Sorts the items with TranscodeItemComparator (smallest pixel area first), keeps only the
     * first item of each pixel area, and stores the result in the field through setTranscodeItems.
     * Example: 1280x720 of size 500, 640x360, and 1280x720 of size 300 sort to 640x360, 720p/300,
     * 720p/500, and reduce to 640x360 and 720p/300. An empty list clears the field.
     */
    private void dedupeByResolution(List<TranscodeItem> transcodeItems) {
        if (transcodeItems != null && transcodeItems.size() != 0) {
            TranscodeItem[] items = new TranscodeItem[transcodeItems.size()];
            transcodeItems.toArray(items);
            Arrays.sort(items, new TranscodeItemComparator());
            // Reassigns only the local parameter, so the caller's list stays unsorted.
            transcodeItems = Arrays.asList(items);
        }

        List<TranscodeItem> transcodeItemList = new ArrayList<>();
        for (int i = 0; i < transcodeItems.size(); i++) {
            TranscodeItem item = transcodeItems.get(i);
            boolean isDuplicate = false;
            // 查看当前的分辨率是否重复了
            for (int j = 0; j < transcodeItemList.size(); j++) {
                // Resolutions are compared by pixel area, so 1280x720 and 720x1280 count as
                // duplicates.
                if (item.getHeight() * item.getWidth() == transcodeItemList.get(j).getWidth() * transcodeItemList.get(j).getHeight()) {
                    isDuplicate = true;
                }
            }
            if (!isDuplicate) {  //如果没有重复的，添加进去
                transcodeItemList.add(transcodeItems.get(i));
            }
        }

        setTranscodeItems(transcodeItemList);
    }

    /**
     * After dedupe the first item has the smallest pixel area, so the preview uses the
     * lowest-resolution transcode. onSuccess rejects an empty list before this is reached.
     */
    private String getFirstVideoUrl() {
        return transcodeItems.get(0).getUrl();
    }

    private String generateRequestId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Uses the local path as the URL and makes no network request.
     */
    private void initDataSourceFromLocalFile(EduVodDataSource dataSource) {
        if (framePreview == null) {
            return;
        }
        EduLog.i(TAG, "initDataSourceFromLocalFile");

        videoUrl = dataSource.getLocalVideoPath();
        videoFileId = dataSource.getVideoFileId();

        setDataSourceAsync();
        previewEnabled = true;
    }

    /**
     * Requests the video info for the term and file id, tagged with requestUniqueId. The callback
     * is checked against whatever id is current when it arrives.
     */
    private void initDataSourceFromNet(final EduVodDataSource dataSource) {
        EduLog.i(TAG, "initDataSourceFromNet");

        RecVideoRequest req = new RecVideoRequest();
        req.getRecVideo(dataSource.getTermId(), dataSource.getVideoFileId(), requestUniqueId, 0,
                new RecVideoRequest.IGetSingleRecVideoResultCallback() {

                    @Override
                    public void onFail(int errCode, String s) {
                        EduLog.i(TAG, "getRecVideo  get failure errorCode = %d, msg = %s", errCode, s);
                        // A failure only disables the preview; loadState is left unchanged.
                        previewEnabled = false;
                    }

                    @Override
                    public void onSuccess(RecVideoInfo recVideoInfo, String uniqueId) {
                        // An empty id means no request is current, so the response is ignored.
                        if (TextUtils.isEmpty(requestUniqueId)) {
                            EduLog.e(TAG, "initDataSourceFromNet onSuccess mCurrentRequestUniqueId is empyt");
                            return;
                        }

                        EduLog.d(TAG, "initDataSourceFromNet onSuccess mCurrentRequestUniqueId :" +
                                requestUniqueId + " uniqueId : " + uniqueId);
                        // A response to an older setDataSource call is stale and must not replace
                        // the newer source.
                        if (!requestUniqueId.equals(uniqueId)) {
                            EduLog.e(TAG, "initDataSourceFromNet onSuccess mCurrentRequestUniqueId != unqiueId");
                            return;
                        }
                        List<TranscodeItem> transcodeItems = recVideoInfo.getVideoInfos();
                        if (transcodeItems.size() == 0) {
                            EduLog.e(TAG, "initDataSourceFromNet getRecVideo Success transcodeItems.size == 0");
                            return;
                        }

                        dedupeByResolution(transcodeItems);
                        videoUrl = getFirstVideoUrl();
                        videoFileId = dataSource.getVideoFileId();
                        EduLog.i(TAG, "video url = %s, videoId  = %s, width = %s , height = %s", videoUrl, videoFileId, previewWidth, previewHeight);

                        // The queued task reads videoUrl, the file id and the size when it runs,
                        // not at this point.
                        setDataSourceAsync();
                        previewEnabled = true;

                    }
                });
    }

    /**
     * Hands the current URL, file id and size to the player on the executor. loadState turns
     * PREPARED only after setDataSource returns, so preload and seekLoadFrame do nothing until
     * then.
     */
    private void setDataSourceAsync() {
        if (framePreview == null) {
            return;
        }
        executor.execute(new Runnable() {

            @Override
            public void run() {
                framePreview.setDataSource(videoUrl, videoFileId, previewWidth, previewHeight);
                loadState = STATE_PREPARED;
            }
        });
    }

    /**
     * Replaces the contents of the field's list. The elements are copied in; the list passed in is
     * not kept.
     */
    private void setTranscodeItems(List<TranscodeItem> transcodeItems) {
        this.transcodeItems.clear();
        this.transcodeItems.addAll(transcodeItems);
    }

    /**
     * Both the local flag and the player's own enablePreview() must be true.
     */
    public boolean isEnable() {
        if (framePreview == null) {
            return false;
        }
        return previewEnabled && framePreview.enablePreview();
    }

    /**
     * Ignored before the prepare task finishes and after release.
     */
    public void preload(long pos) {
        if (framePreview == null) {
            return;
        }

        if (loadState == STATE_PREPARED) {
            framePreview.preload(pos);
        }
    }

    /**
     * Queued behind any pending prepare task. If the player is not prepared when this runs,
     * nothing is released and the state stays as it is. A prepare queued later can prepare the
     * player again.
     */
    public void release() {
        if (framePreview == null) {
            return;
        }
        executor.execute(new Runnable() {

            @Override
            public void run() {
                if (loadState != STATE_PREPARED) {
                    EduLog.i(TAG, "preview state is not prepared, can not release");
                    return;
                }

                // The state changes before the player is released, so preload and seekLoadFrame
                // stop issuing new calls to the player.
                loadState = STATE_RELEASED;
                framePreview.release();
                EduLog.i(TAG, "release");
            }
        });
    }

    public void seekLoadFrame(long pos) {

        if (framePreview == null) {
            return;
        }

        if (loadState == STATE_PREPARED) {
            EduLog.i(TAG, "seek load frame = %s", pos);
            framePreview.seekLoadFrame(pos);
        }
    }

    public void setCachePath(String path) {
        if (framePreview == null) {
            return;
        }
        framePreview.setCachePath(path);
    }

    public void setCacheSize(long totalSize) {
        if (framePreview == null) {
            return;
        }
        framePreview.setCacheSize(totalSize);
    }

    /**
     * Cloud control is checked first, and every call makes a new request id. A QCloud source
     * without a local path goes to the network, any source with a local path plays the file, and
     * anything else disables the preview.
     */
    public void setDataSource(EduVodDataSource dataSource) {
        EduLog.i(TAG, "VideoPreviewCscMgr:%s", VideoPreviewCscMgr.isCscEnablePreview());
        if (!VideoPreviewCscMgr.isCscEnablePreview()) {
            previewEnabled = false;
            return;
        }

        requestUniqueId = generateRequestId();

        if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud && TextUtils.isEmpty(dataSource.getLocalVideoPath())) {
            initDataSourceFromNet(dataSource);
        } else if (!TextUtils.isEmpty(dataSource.getLocalVideoPath())) {
            initDataSourceFromLocalFile(dataSource);
        } else {
            previewEnabled = false;
        }
    }

    public void setFrameCallback(ARMVideoFramePreview.Callback callback) {
        if (framePreview == null) {
            return;
        }
        framePreview.setCallback(callback);
    }

    /**
     * @param width  (单位dp)
     * @param height (单位dp)
     * @param ctx
     */
    public void setPreViewSize(Context ctx, int width, int height) {
        // Only prepare tasks that run later use the new size; a player that is already prepared
        // keeps the old size.
        previewWidth = PixelUtil.dp2px(width, ctx);
        previewHeight = PixelUtil.dp2px(height, ctx);
    }

    /**
     * Orders items by pixel area, ascending. Items of equal area are ordered by file size,
     * ascending; when both sizes are 0, speedHd items come first. Example: 640x360 sorts before
     * 1280x720, and two 720p items of sizes 300 and 500 put 300 first.
     */
    private static class TranscodeItemComparator implements Comparator<TranscodeItem> {

        @Override
        public int compare(TranscodeItem lhs, TranscodeItem rhs) {
            if (rhs.getHeight() * rhs.getWidth() == lhs.getHeight() * lhs.getWidth()) {
                if (lhs.getSize() == 0 && rhs.getSize() == 0) {
                    return lhs.isSpeedHd() == rhs.isSpeedHd() ? 0 : (lhs.isSpeedHd() ? -1 : 1);
                } else {
                    return (int) (lhs.getSize() - rhs.getSize());
                }
            } else {
                return lhs.getHeight() * lhs.getWidth() - rhs.getHeight() * rhs.getWidth();
            }
        }
    }
}
