/*
 * Plays video on demand through an ARMVideoView behind the BaseVodPlayer contract. play() builds a
 * new view, then opens a direct mp4 path, a list of local files, a single local file, or a network
 * request. The request result is filtered and ranked into definition tiers before a URL is chosen.
 * Each path hands the source to the view and fires onPreparing. The view's prepared, info,
 * completion and error callbacks drive playerState and isPrepared and notify playerListeners; some
 * notifications are posted through handler. pause() and stop() add up playing time and stop()
 * reports it against buffering time. changeVideoDefinition() overlays a snapshot of the current
 * frame, releases the view and recreates it at the saved position; the next resume() removes the
 * overlay.
 */
package com.tencent.edu.eduvodsdk.player.arm;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tencent.edu.arm.player.IMediaPlayer;
import com.tencent.edu.arm.player.ISnapshotListener;
import com.tencent.edu.arm.player.common.TPPlayerDecoderCapability;
import com.tencent.edu.arm.player.config.ARMConfig;
import com.tencent.edu.arm.player.proxy.IPlayCache;
import com.tencent.edu.arm.player.view.ARMVideoView;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.EduVodSDKMgr;
import com.tencent.edu.eduvodsdk.Internal.IHardCodeConfigListener;
import com.tencent.edu.eduvodsdk.Internal.IHardToSofReportListener;
import com.tencent.edu.eduvodsdk.Internal.IRecVideoReportListener;
import com.tencent.edu.eduvodsdk.Internal.InternalApplication;
import com.tencent.edu.eduvodsdk.Internal.RecPlayReportInfo;
import com.tencent.edu.eduvodsdk.Internal.RecVideoInfo;
import com.tencent.edu.eduvodsdk.Internal.RecVideoRequest;
import com.tencent.edu.eduvodsdk.player.BaseVodPlayer;
import com.tencent.edu.eduvodsdk.player.EduVodPlayerEventNotifyMgr;
import com.tencent.edu.eduvodsdk.player.OnCaptureImageListener;
import com.tencent.edu.eduvodsdk.player.PlayerState;
import com.tencent.edu.eduvodsdk.player.VideoDefinitionInfo;
import com.tencent.edu.eduvodsdk.player.arm.csc.ProbeFrameCscMgr;
import com.tencent.edu.eduvodsdk.player.arm.csc.ProbeFrameInfo;
import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;
import com.tencent.edu.eduvodsdk.player.renderview.EduVodRenderView;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;
import com.tencent.edu.eduvodsdk.report.IDataReportListener;
import com.tencent.edu.eduvodsdk.report.VodDataReporter;
import com.tencent.edu.eduvodsdk.report.VodDowngradeReporter;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ARMQCloudVodPlayer extends BaseVodPlayer {
    /**
     * setDataSource appends "_" and the video type only while the tag still equals this default,
     * so repeated calls append the suffix once.
     */
    public String logTag = "ARMQCloudVodPlayer";
    private ARMVideoView armVideoView = null;
    private EduVodRenderView renderView;

    /**
     * Starts as State_Created and is reset to it each time a view is created or resetState runs.
     */
    private PlayerState playerState = PlayerState.State_Created;
    /**
     * Gates resume(): start() is called only after the view has prepared. notifyError, stop,
     * completion and each new source clear it, which also lets play() rebuild the view.
     */
    private boolean isPrepared = false;
    private boolean isStopped = false;
    /**
     * Makes first-frame handling run once per view; resetState clears it for the next view.
     */
    private boolean hasRenderedFirstFrame;
    /**
     * While true, captureImage reports failure at once. It is closed 1000 ms after a first frame
     * and reopened by changeVideoDefinition.
     */
    private boolean firstFrameWindowOpen = true;

    /**
     * Playing time is summed over intervals. lastCheckpointTime opens an interval and 0 marks that
     * none is open.
     */
    private long totalPlayingTime = 0;
    private long lastCheckpointTime = 0;
    /**
     * Sum of loading intervals, excluding the first one after each play() or seekTo(); stop()
     * reports it with totalPlayingTime.
     */
    private long totalBufferingTime = 0;
    private long loadingStartTime = 0;
    /**
     * True means the next end-of-loading event is not counted as buffering.
     */
    private boolean isFirstLoading = true;
    /**
     * Set by seekTo and resume; accurateSeekListener measures the seek cost from it.
     */
    private long seekStartTime = 0;
    private boolean hasBeginEvent = false;
    /**
     * If the accurate-seek-complete info does not arrive within this many milliseconds,
     * seekTimeoutTask reports the seek as complete anyway.
     */
    private static final int SEEK_TIMEOUT_MS = 6000;

    private CaptureImageView captureImageView = null;

    /**
     * Kept so each newly created view gets the same ratio.
     */
    protected int aspectRatio = 0;
    /**
     * Filtered, deduplicated items from the last request result. Indices are meant to line up with
     * optionalDefinitions, so an index from findDefinitionIndex selects an item.
     */
    private List<TranscodeItem> transcodeItemList = new ArrayList<TranscodeItem>();
    private RecPlayReportInfo recPlayReportInfo;
    /**
     * A new UUID per play(). Request results carrying another id are ignored, and reportFirstFrame
     * only reports when the report info carries this id.
     */
    private String currentRequestUniqueId;
    /**
     * Set when a request result is applied, so a second success for the same request does not set
     * the path twice.
     */
    private String lastRequestUniqueId;
    /**
     * Rebuilt for every new view by configureVideoView; preparedListener reads its pre-render
     * flag.
     */
    private ARMConfig armConfig;
    private Context appContext;


    // seek 超时后兜底回调 seek 完成
    private Runnable seekTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // 调用 Complete 回调认为 seek 已完成
            accurateSeekListener.onSeekComplete(null);
        }
    };

    // 播放器视频初始化完成监听器
    public interface OnVideoPreparingListener {
        void onVideoPreparing(BaseVodPlayer player);
    }

    /**
     * Runs at the end of each path that gives the view a source; it moves the state to Preparing
     * and posts onPreparing.
     */
    private OnVideoPreparingListener videoPreparingListener = new OnVideoPreparingListener() {
        @Override
        public void onVideoPreparing(BaseVodPlayer player) {
            playerState = PlayerState.State_Preparing;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    playerListeners.onPreparing();
                }
            });
            EduLog.d(logTag, "state change to State_Preparing");
        }
    };

    // 播放器视频初始化完成回调
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            EduLog.d(logTag, "onVideoPrepared(), currentState:%s", playerState);
            hasBeginEvent = true;
            isPrepared = true;

            if (playerState == PlayerState.State_Paused) {
                EduLog.d(logTag, "目前处于暂停状态, 不能继续播放.");
                return;
            }

            if (armConfig != null && armConfig.getEnablePreRenderFirstFrame()) {
                return;
            }

            resume();
        }
    };

    // 播放器播放完成回调
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            playerState = PlayerState.State_Finished;
            isPrepared = false;
            EduLog.d(logTag, "state change to State_Finished");
            playerListeners.onFinished();
        }
    };

    // 播放器精准 seek 完成回调
    private IMediaPlayer.OnSeekCompleteListener accurateSeekListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            EduLog.d(logTag, "accurate seekTo complete");
            long accurateSeekCostTime = System.currentTimeMillis() - seekStartTime;
            IDataReportListener dataReportListener = VodDataReporter.getInstance().getDataReportListener();
            if (dataReportListener != null) {
                dataReportListener.onSeekCostTime(dataSource, accurateSeekCostTime);
            }
            playerListeners.onSeekComplete();
        }
    };

    // 播放器 seek 完成回调
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            EduLog.d(logTag, "seekTo complete");
        }
    };


    // buffing 更新
    IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // arm 不需要对百分比进行处理
        }
    };

    // video 尺寸变更回调
    IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            EduLog.d(logTag, "videoSizeChanged, width:%d, height:%d, sarNum:%d, sarDen:%d", width, height, sarNum, sarDen);
            updateVideoWidth(width);
            updateVideoHeight(height);
        }
    };

    /**
     * 701 opens a loading interval and 702 closes it. Loading from 5000 ms to 5800 ms adds 800 to
     * totalBufferingTime and reports it, unless it is the first loading since play() or seekTo();
     * that one only clears the flag. Either way preparedListener then runs, so the end of loading
     * resumes playback unless paused.
     */
    IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            EduLog.d(logTag, "onInfo, what:%d, extra:%d", what, extra);
            if (what == 701) {
                loadingStartTime = System.currentTimeMillis();
                playerState = PlayerState.State_Loading;
                playerListeners.onLoading();
            } else if (what == 702) {
                long currentTIme = System.currentTimeMillis();
                long loadingDuration = currentTIme - loadingStartTime;
                // Moving the start to now means a repeated 702 without a new 701 measures only
                // from the previous 702.
                loadingStartTime = currentTIme;
                if (!isFirstLoading) {
                    totalBufferingTime += loadingDuration;
                    IDataReportListener dataReportListener = VodDataReporter.getInstance().getDataReportListener();
                    if (dataReportListener != null) {
                        dataReportListener.onSingleBuffering(dataSource, loadingDuration);
                    }
                } else {
                    isFirstLoading = false;
                }
                preparedListener.onPrepared(mp);
                EduLog.i(logTag, "PLAY_EVT_PLAY_LOADING_END, bufferingTime:%s", loadingDuration);
            } else if (what == 3) {
                if (!hasRenderedFirstFrame) {
                    playerListeners.onFirstFrame();
                    hasRenderedFirstFrame = true;
                    reportFirstFrame();
                    EduLog.i(logTag, "PLAY_EVT_RCV_FIRST_I_FRAME");
                    // Closes the snapshot window one second after the first frame; captures before
                    // then report failure.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            firstFrameWindowOpen = false;
                        }
                    }, 1000);

                    // 收到首帧时若尚未产生 BEGIN 事件, 在这里补发 prepared 以取消 loading 动画
                    if (!hasBeginEvent) {
                        EduLog.i(logTag, "未产生BEGIN事件, 在FIRST_I_FRAME中通知取消loading动画");
                        preparedListener.onPrepared(mp);
                        hasBeginEvent = false;
                    }
                }
            } else if (what == 10100) {
                // 回调该事件表明 seek 已完成
                EduLog.i(logTag, "MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE");
                // Removes the pending timeout so the seek is reported complete only once.
                handler.removeCallbacks(seekTimeoutTask);
                accurateSeekListener.onSeekComplete(mp);
            } else if (what == 904) { //硬解转软解的回调
                EduLog.i(logTag, "MEDIA_NIFO_HARD_TO_SOFT_DECODER");
                reportHardToSoft();
            }
            return true;
        }
    };

    /**
     * Turns a view error into the Failed state, passing extra as the message text. It returns
     * false.
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            notifyError(what, String.valueOf(extra));
            return false;
        }
    };
    private int videoWidth = 0;
    private int videoHeight = 0;

    /**
     * The application context is used for views created later. The capture overlay is built once,
     * full size and centred, and reused for every snapshot. lastCheckpointTime starts at
     * construction, so a pause before the first resume counts from here.
     */
    public ARMQCloudVodPlayer(Context context) {
        appContext = context.getApplicationContext();
        captureImageView = new CaptureImageView(context);
        captureImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL));

        lastCheckpointTime = System.currentTimeMillis();

        TPPlayerDecoderCapability.init(context);
    }

    /**
     * Snapshots the current frame synchronously and lays it over the render view, so a pause or a
     * view swap shows a still image. PIP players skip this. It removes any earlier overlay first,
     * because an Android view cannot be added while it still has a parent. An OutOfMemoryError
     * from the bitmap is logged and no overlay is shown.
     */
    private void addCaptureImageToView() {
        if (videoType == com.tencent.edu.eduvodsdk.player.IMediaPlayer.VideoType.VT_PIP) {
            return;
        }
        if (armVideoView == null || renderView == null || captureImageView == null) {
            return;
        }
        EduLog.d(logTag, "add image");
        removeCaptureImage();
        try {
            Bitmap bitmap = armVideoView.snapshot();
            captureImageView.setImageBitmap(bitmap);
            renderView.addView(captureImageView);
            captureImageView.bringToFront();
        } catch (OutOfMemoryError e) {
            EduLog.e(logTag, "addCapture Error", e);
        }
    }

    /**
     * Wires all seven listeners to this player's state. The proxy returns the URL unchanged for
     * ".sqlite" files and for m3u8 playlists, including ones with a query string, and null for
     * anything else. configureVideoView reads dataSource, so a data source must be set before a
     * view is created. isStopped is cleared so request results are accepted for the new view.
     */
    private ARMVideoView createArmVideoView() {
        // 创建播放器
        ARMVideoView videoView = new ARMVideoView(appContext);
        // 播放器回调事件
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnBufferingUpdateListener(bufferingUpdateListener);
        videoView.setOnSeekCompleteListener(seekCompleteListener);
        videoView.setOnVideoSizeChangedListener(videoSizeChangedListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnInfoListener(infoListener);
        // 代理回调
        videoView.setPlayProxy(new IPlayCache() {
            @Override
            public String getProxyUrl(String videoUrl) {
                if (videoUrl.endsWith(".sqlite")) {
                    EduLog.d(logTag, "getProxyUrl:%s", videoUrl);
                    return videoUrl;
                }

                if (videoUrl.endsWith(".m3u8") || videoUrl.contains(".m3u8?")) {
                    EduLog.d(logTag, "getProxyUrl:%s", videoUrl);
                    return videoUrl;
                }

                return null;
            }

            @Override
            public boolean shouldCacheVideo(String s) {
                return false;
            }
        });

        // 配置播放器
        configureVideoView(videoView);

        isStopped = false;

        return videoView;
    }

    /**
     * analyzeDuration is scaled by one million: 3 becomes 3000000, and the default -1 from
     * configureVideoView becomes -1000000. probeSize passes through unchanged.
     */
    private ARMConfig createArmConfig(long analyzeDuration, long probeSize) {
        ARMConfig config = new ARMConfig();
        config.setAnalyzeDuration(analyzeDuration * 1000 * 1000);
        config.setProbeSize(probeSize);
        return config;
    }

    /**
     * Reports only when a report listener and a view exist and the report info belongs to the
     * current request id. This keeps a first frame from an older request from being reported
     * against the new one. It records the uptime, the short-video flag and the view's native cost
     * items before sending the report string.
     */
    private void reportFirstFrame() {
        IRecVideoReportListener recVideoReportListener = InternalApplication.get().getRecVideoReportListener();
        if (recVideoReportListener == null || armVideoView == null) {
            return;
        }
        if (recPlayReportInfo == null || TextUtils.isEmpty(recPlayReportInfo.getCurrentRequestId()) ||
                !recPlayReportInfo.getCurrentRequestId().equals(currentRequestUniqueId)) {
            return;
        }
        recPlayReportInfo.setRecvFirstFrameTime(SystemClock.uptimeMillis());
        recPlayReportInfo.setIsShowVideo(dataSource.isShortVideoType());
        recPlayReportInfo.setNativeTimeCostItem(armVideoView.getTimeCostItems());
        recVideoReportListener.reportCostTime(recPlayReportInfo.getReportStr());
    }

    /**
     * Builds a one-entry map whose Cookie header comes from the auth info for the data source's
     * term id.
     */
    private Map<String, String> buildHttpHeaders() {
        String cookie = QCloudVodAuthInfo.getAuthHttpCookie(dataSource.getTermId());
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", cookie);
        return headers;
    }

    /**
     * The render view is stored even when no video view exists yet, so the next created view
     * attaches to it. A view already inside this render view is left alone. One inside another
     * parent is removed first, since an Android view can have only one parent.
     */
    @Override
    public void attachView(EduVodRenderView view) {
        EduLog.d(logTag, "attachView():%s", view);
        if (view == null) {
            return;
        }
        renderView = view;
        if (armVideoView == null) {
            EduLog.d(logTag, "mARMVideoView == null");
            return;
        }
        ViewParent parent = armVideoView.getParent();
        if (parent instanceof ViewGroup) {
            if (view == parent) {
                EduLog.d(logTag, "attach same view");
                return;
            }
            EduLog.d(logTag, "remove current view");
            ViewGroup p = (ViewGroup) parent;
            p.removeView(armVideoView);
        }
        EduLog.d(logTag, "attach videoview");
        view.setContentView(armVideoView);
    }

    /**
     * The snapshot arrives asynchronously in snapshotListener; inside the first-frame window,
     * failure is reported synchronously through the same listener.
     */
    @Override
    public void captureImage() {
        if (armVideoView == null) {
            return;
        }
        // 首帧后短时间内或切换清晰度期间截图直接按失败处理
        if (firstFrameWindowOpen) {
            EduLog.e(logTag, "captureImage:%s", firstFrameWindowOpen);
            snapshotListener.onSnapshot(null);
        } else {
            armVideoView.snapshot(snapshotListener);
        }
    }

    /**
     * Compares ignoring case, and the last matching index wins. Returns -1 for a null or empty
     * list or definition: if only the second option's defn equals the definition, the result is 1.
     */
    private int findDefinitionIndex(List<VideoDefinitionInfo> options, String currentDefinition) {
        int selectIndex = -1;
        if ((options == null) || options.isEmpty()
                || (currentDefinition == null) || TextUtils.isEmpty(currentDefinition)) {
            return selectIndex;
        }

        for (int i = 0; i < options.size(); i++) {
            if (currentDefinition.equalsIgnoreCase(options.get(i).getDefn())) {
                selectIndex = i;
            }
        }
        return selectIndex;
    }

    /**
     * Returns null only when there are no items. When the definition has no index within the item
     * list, it uses item 0, notifies the downgrade listener, and downgradeDefinition overwrites
     * this.definition to match the list size.
     */
    private String selectTranscodeUrl(List<VideoDefinitionInfo> options, String currentDefinition) {
        String url = null;
        int selectIndex;
        if (transcodeItemList == null || transcodeItemList.size() == 0) {
            EduLog.e(logTag, "mTranscodeItemList is null");
            return null;
        }

        selectIndex = findDefinitionIndex(options, currentDefinition);
        if (selectIndex >= 0 && selectIndex < transcodeItemList.size()) {
            url = transcodeItemList.get(selectIndex).getUrl();
        } else {
            // 默认选取第一项，保证播放效果
            url = transcodeItemList.get(0).getUrl();
            EduLog.e(logTag, "selectIndex:%s, totalSize:%s, selectUrl:%s",
                    selectIndex, transcodeItemList.size(), url);
            if (VodDowngradeReporter.getInstance().getVodDowngradeListener() != null) {
                VodDowngradeReporter.getInstance().getVodDowngradeListener()
                        .onPlayQCloudDefinitionDowngrade(selectIndex, currentDefinition, transcodeItemList.size(), dataSource);
            }
            downgradeDefinition();
        }
        return url;
    }

    /**
     * Same selection as selectTranscodeUrl but returns the item, so the caller can also read its
     * definition for reporting.
     */
    private TranscodeItem selectTranscodeItem(List<VideoDefinitionInfo> options, String currentDefinition) {
        int selectIndex = -1;
        selectIndex = findDefinitionIndex(options, currentDefinition);
        if (selectIndex >= 0 && selectIndex < transcodeItemList.size()) {
            return transcodeItemList.get(selectIndex);
        } else {
            // 默认选取第一项，保证播放效果
            String url = transcodeItemList.get(0).getUrl();
            EduLog.e(logTag, "getSelectTransCodeItem selectIndex:%s, totalSize:%s, selectUrl:%s",
                    selectIndex, transcodeItemList.size(), url);
            if (VodDowngradeReporter.getInstance().getVodDowngradeListener() != null) {
                VodDowngradeReporter.getInstance().getVodDowngradeListener()
                        .onPlayQCloudDefinitionDowngrade(selectIndex, currentDefinition, transcodeItemList.size(), dataSource);
            }
            downgradeDefinition();
            return transcodeItemList.get(0);
        }
    }

    /**
     * Acts only when a definition is already set and the requested one differs. It saves the
     * position and overlays the current frame before changing definition. It then picks a URL,
     * adds a token and releases the old view. Listeners are cleared before release so the old
     * view's callbacks cannot change this player's state. The new view starts at the saved
     * position. If no URL is found it returns before releasing the view.
     */
    @Override
    public void changeVideoDefinition(String definition) {
        firstFrameWindowOpen = true;
        // 切换清晰度
        if (this.definition != null && !TextUtils.equals(this.definition.getDefn(), definition)) {
            if (armVideoView == null) {
                EduLog.e(logTag, "changeVideoDefinition but arm view is null");
                return;
            }

            long startTime = armVideoView.getCurrentPosition();
            // 取当前帧
            addCaptureImageToView();

            // 切换清晰度
            this.definition = VideoDefinitionInfo.getVideoDefinitionFrom(definition);

            String playUrl = selectTranscodeUrl(optionalDefinitions, this.definition.getDefn());
            if (TextUtils.isEmpty(playUrl)) {
                return;
            }
            String newUrl = QCloudVodAuthInfo.getTokenUrl(playUrl, this.dataSource.getTermId());

            // 释放播放器
            clearListeners(armVideoView);
            // resetState sets speed back to 1.0 and looping to false; saving and restoring them
            // keeps the user's choices on the new view.
            float preSpeed = playSpeedRatio;
            boolean preLooping = manualPaused;
            resetState();
            playSpeedRatio = preSpeed;
            manualPaused = preLooping;
            armVideoView.release(true);
            armVideoView = null;

            // 创建播放器
            recreateVideoView(newUrl, startTime);

            EduLog.i(logTag, "change def to %s", definition);
        }
    }

    /**
     * Needs an existing view and does nothing while it plays. It sets the path, then posts
     * onPreparing directly instead of through videoPreparingListener, so the state stays Created.
     */
    public void playLocal(final String part) {
        if (armVideoView.isPlaying()) {
            return;
        }
        EduLog.i(logTag, "视频playVideoType:%s, definition:%s, fileId:%s", getVideoType(), this.definition.getDefn(),
                this.dataSource.getVideoFileId());
        isPrepared = false;
        armVideoView.setVideoPath(part);
        armVideoView.setSpeed(playSpeedRatio);
        armVideoView.setLooping(manualPaused);
        playerState = PlayerState.State_Created;
        handler.post(new Runnable() {
            @Override
            public void run() {
                playerListeners.onPreparing();
            }
        });
    }

    /**
     * The input is sorted into a copy. Items whose pixel area equals an earlier kept item are
     * dropped. So is any item of height 270 when the input has two or more items, since the &&
     * binds tighter than ||. With no items left, only HD is offered. A K12 product with one item
     * offers SD. Otherwise each item, in list order, is labelled by how many items have a smaller
     * area: 0 gives HD, 1 gives SHD, 2 gives FHD, and items with more get no label. For example,
     * areas A>B>C in that order give [FHD, SHD, HD].
     */
    private void updateTranscodeItems(List<TranscodeItem> items) {
        List<VideoDefinitionInfo> definitions = new ArrayList<VideoDefinitionInfo>();

        transcodeItemList.clear();
        List<TranscodeItem> mTranscodeItems = items;
        if (mTranscodeItems != null && mTranscodeItems.size() != 0) {
            TranscodeItem[] transcodeItems = new TranscodeItem[mTranscodeItems.size()];
            mTranscodeItems.toArray(transcodeItems);
            Arrays.sort(transcodeItems, new DescentDefinitionComparator());
            mTranscodeItems = Arrays.asList(transcodeItems);
        }
        List<TranscodeItem> uniqueItems = new ArrayList<TranscodeItem>();
        for (int i = 0; i < mTranscodeItems.size(); i++) {
            TranscodeItem transcodeItem = mTranscodeItems.get(i);
            boolean isRepeat = false;
            for (int j = 0; j < uniqueItems.size(); j++) {
                if (transcodeItem.getHeight() * transcodeItem.getWidth() == uniqueItems.get(j).getWidth() * uniqueItems.get(j).getHeight()) {
                    isRepeat = true;
                }
            }
            if (mTranscodeItems.size() >= 2 && mTranscodeItems.get(i).getHeight() == 270 || isRepeat) {
                continue;
            }
            uniqueItems.add(mTranscodeItems.get(i));

        }
        transcodeItemList.addAll(uniqueItems);

        if (transcodeItemList == null || transcodeItemList.size() == 0) {
            definitions.add(VideoDefinitionInfo.HD);
            definition = VideoDefinitionInfo.HD;
            optionalDefinitions = definitions;
            EduLog.e(logTag, "mTranscodeItemList == null or mTranscodeItemList.size() == 0");
            return;
        }

        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.K12 && transcodeItemList.size() == 1) {
            definitions.add(VideoDefinitionInfo.SD);
            definition = VideoDefinitionInfo.SD;
        } else {
            for (TranscodeItem item : transcodeItemList) {
                int higherCount = countLargerItems(transcodeItemList, item);
                if (higherCount == 0) {
                    definitions.add(VideoDefinitionInfo.HD);
                } else if (higherCount == 1) {
                    definitions.add(VideoDefinitionInfo.SHD);
                } else if (higherCount == 2) {
                    definitions.add(VideoDefinitionInfo.FHD);
                }
            }
        }

        optionalDefinitions = definitions;
    }

    /**
     * Repeats play()'s view setup but reuses the given URL and start position, without a new
     * request id or report info.
     */
    private void recreateVideoView(String playUrl, long pos) {
        playerState = PlayerState.State_Created;
        // 创建播放器
        armVideoView = createArmVideoView();
        isPrepared = false;
        armVideoView.setAspectRatio(aspectRatio);
        attachView(renderView);
        // 播放视频
        armVideoView.setStartTimeMs(pos);
        armVideoView.setVideoPath(playUrl);
        armVideoView.setSpeed(playSpeedRatio);
        armVideoView.setLooping(manualPaused);

        videoPreparingListener.onVideoPreparing(this);
        EduLog.d(logTag, "reCreate, pos:%s, playSpeedRatio:%s looping:%s",
                pos, playSpeedRatio, manualPaused);
    }

    /**
     * Only drops the reference; the video view stays inside whatever parent it had.
     */
    @Override
    public void detachView() {
        EduLog.d(logTag, "detachView()");
        this.renderView = null;
    }

    @Override
    public void pauseBuffing() {

    }

    /**
     * Stops playback, drops the view and removes the overlay; with no view it only logs.
     */
    @Override
    public void release() {
        if (armVideoView == null) {
            EduLog.e(logTag, "release but arm view is null");
            return;
        }

        EduLog.e(logTag, "release...");
        armVideoView.stopPlayback();
        armVideoView = null;
        removeCaptureImage();
        clearListeners(armVideoView);
    }

    /**
     * PIP players never add an overlay, so they skip removal. The overlay is taken out of
     * renderView and also out of any other parent, covering a render view that was replaced or
     * detached after the overlay was added.
     */
    private void removeCaptureImage() {
        if (videoType == com.tencent.edu.eduvodsdk.player.IMediaPlayer.VideoType.VT_PIP) {
            return;
        }
        if (renderView != null) {
            EduLog.d(logTag, "remove image");
            renderView.removeView(captureImageView);
        }
        if (captureImageView == null) {
            return;
        }

        ViewParent parent = captureImageView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) parent;
            p.removeView(captureImageView);
        }
    }

    /**
     * Does nothing until prepared, and preparedListener calls it again once the view is prepared.
     * Starting opens a playing interval by setting lastCheckpointTime, and the overlay is removed
     * so live video shows.
     */
    @Override
    public void resume() {
        EduLog.d(logTag, "Req视频resume," + playerState);
        if (armVideoView == null) {
            EduLog.e(logTag, "resume but arm view is null");
            return;
        }

        if (playerState != PlayerState.State_Playing && this.isPrepared) {
            removeCaptureImage();

            seekStartTime = lastCheckpointTime = System.currentTimeMillis();

            armVideoView.start();

            playerState = PlayerState.State_Playing;
            playerListeners.onPlaying();
        }
    }

    @Override
    public void resumeBuffing() {

    }

    /**
     * The position is cast to int, so values above Integer.MAX_VALUE wrap. Setting isFirstLoading
     * keeps the loading caused by the seek out of buffering time. The timeout guarantees a
     * seek-complete notification.
     */
    @Override
    public void seekTo(long pos) {
        if (armVideoView == null) {
            EduLog.e(logTag, "seekTo but arm view is null");
            return;
        }

        seekStartTime = System.currentTimeMillis();
        isFirstLoading = true; // seek 后的首次缓冲不计入卡顿统计
        armVideoView.seekTo((int) pos);

        handler.postDelayed(seekTimeoutTask, SEEK_TIMEOUT_MS);
    }

    /**
     * Stored as well so views created later get the same ratio.
     */
    public void setAspectRatio(int ratio) {
        aspectRatio = ratio;
        if (armVideoView != null) {
            armVideoView.setAspectRatio(ratio);
        }
    }

    /**
     * Needs a file id or a direct play path. The offered definitions reset to SD, HD and SHD until
     * a request result replaces them. The current definition comes from the data source for
     * VT_VIDEO players and is SD for others. The existing view is not touched.
     */
    @Override
    public void setDataSource(SingleVodDataSource dataSource) {
        if (dataSource == null) {
            EduLog.e(logTag, "datasouce is null!");
            return;
        }

        if (TextUtils.isEmpty(dataSource.getVideoFileId()) && TextUtils.isEmpty(dataSource.getDirectPlayPath())) {
            EduLog.e(logTag, "play fileId and mp4path 为空!");
            return;
        }
        if (logTag.equals("ARMQCloudVodPlayer")) {
            logTag = logTag + "_" + getVideoType();
        }
        this.dataSource = dataSource;
        isPrepared = false;
        this.optionalDefinitions =
                Arrays.asList(VideoDefinitionInfo.SD, VideoDefinitionInfo.HD, VideoDefinitionInfo.SHD);
        this.definition = getVideoType() == com.tencent.edu.eduvodsdk.player.IMediaPlayer.VideoType.VT_VIDEO ?
                VideoDefinitionInfo.getVideoDefinitionFrom(dataSource.getVideoDefinition()) : VideoDefinitionInfo.SD;

        EduLog.i(logTag, "setDataSource, %s", dataSource);
    }

    @Override
    public void setMute(boolean mute) {
        if (armVideoView == null) {
            return;
        }
        EduLog.i(logTag, "mARMVideoView setMute suc: " + mute);
        armVideoView.setMute(mute);
    }

    /**
     * Stored so recreated views get the same speed.
     */
    @Override
    public void setPlaySpeedRatio(float ratio) {
        this.playSpeedRatio = ratio;
        if (armVideoView != null) {
            armVideoView.setSpeed(ratio);
        }
    }

    /**
     * A repeated pause returns early. The playing interval is closed: resume at 1000 ms and pause
     * at 4000 ms add 3000 to the total. The frame is captured before pausing so the overlay shows
     * where playback stopped.
     */
    @Override
    public void pause() {
        EduLog.d(logTag, "Req视频pause," + playerState);
        if (playerState == PlayerState.State_Paused) {
            return;
        }
        if (armVideoView == null) {
            EduLog.e(logTag, "pause but arm view is null");
            return;
        }
        long currentTime = System.currentTimeMillis();
        // A checkpoint of 0 means no playing interval is open: none since play(), or it was
        // closed by pause() or stop().
        long singlePlayingTime = lastCheckpointTime == 0 ? 0 : currentTime - lastCheckpointTime;
        lastCheckpointTime = 0;
        EduLog.i(logTag, "pause, singlePlayingTime:%s", singlePlayingTime);
        totalPlayingTime += singlePlayingTime;

        addCaptureImageToView();

        armVideoView.pause();
        playerState = PlayerState.State_Paused;
        playerListeners.onPaused();
    }

    /**
     * With a view present, play() returns when there is no data source, the view is playing, or it
     * is prepared; resume() starts a prepared view. Otherwise any old view is released, and
     * resetState also returns speed and looping to 1.0 and false. A new view, request id and
     * report info are created, then one source path is chosen.
     */
    @Override
    public void play(long pos) {
        EduLog.d(logTag, "Req视频play," + playerState);
        // 判断状态，避免重复播放
        if ((armVideoView != null) && (dataSource == null || armVideoView.isPlaying() || this.isPrepared)) {
            EduLog.i(logTag, "start play, but return, dataSource:%s, isPlaying:%s, mPrepared:%s",
                    dataSource, armVideoView.isPlaying(), isPrepared);
            return;
        }
        if (armVideoView != null) {
            removeCaptureImage();
            clearListeners(this.armVideoView);
            resetState();
            // 释放播放器
            armVideoView.release(true);
        }
        // 创建播放器
        armVideoView = createArmVideoView();
        armVideoView.setAspectRatio(aspectRatio);
        attachView(renderView);
        playerState = PlayerState.State_Created;
        isFirstLoading = true;
        isPrepared = false;
        armVideoView.setStartTimeMs(pos);
        currentRequestUniqueId = generateRequestId();
        recPlayReportInfo = new RecPlayReportInfo();
        recPlayReportInfo.setPlayStartTime(SystemClock.uptimeMillis());
        recPlayReportInfo.setCurrentRequestId(currentRequestUniqueId);
        // For the COURSE product a direct mp4 path is played as is, and no request is made.
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.COURSE) {
            String mp4Path = dataSource.getDirectPlayPath();
            if (!TextUtils.isEmpty(mp4Path)) { //在线课支持传mp4
                EduLog.i(logTag, "视频playVideoType:%s, mp4Path:%s speedRatio:%s loop:%s", getVideoType(),
                        mp4Path, playSpeedRatio, manualPaused);
                // 播放视频
                armVideoView.setVideoPath(mp4Path);
                armVideoView.setSpeed(playSpeedRatio);
                armVideoView.setLooping(manualPaused);

                videoPreparingListener.onVideoPreparing(this);

                EduVodPlayerEventNotifyMgr.getInstance().onSetDataSource(mp4Path);
                dataSource.setPlayUrl(mp4Path);
                return; //在线课直接播放mp4不再取其他播放链接
            }
        }
        String fileId = dataSource.getVideoFileId();
        EduLog.i(logTag, "视频playVideoType:%s, definition:%s, fileId:%s", getVideoType(),
                this.definition.getDefn(), fileId);

        // Local files of the TVK type are opened as a list of paths; an empty list or an empty
        // local path ends in error -2501.
        if (isLocalTvkVideo()) {
            String localPath = dataSource.getLocalVideoPath();
            EduLog.d(logTag, "本地播放TVK, play fileId: %s, localPath: %s", fileId, localPath);
            if (!TextUtils.isEmpty(localPath)) {
                String tvkMp4Path[] = TVKHelper.getTVKMp4Path(localPath);
                if (tvkMp4Path.length == 0) {
                    notifyError(-2501, "要播放的腾讯视频文件不存在");
                    EduLog.d(logTag, "本地播放TVK, 无法找到腾讯视频文件, 传入路径:%s", localPath);
                    return;
                }
                armVideoView.setVideoURIS(tvkMp4Path);
                armVideoView.setSpeed(playSpeedRatio);
                videoPreparingListener.onVideoPreparing(this);
            } else {
                notifyError(-2501, "要播放的腾讯视频文件不存在");
                EduLog.d(logTag, "本地播放TVK, 传入路径为null");
            }
            return;
        }
        // A source that is not local goes through requestRecVideo; a local one plays its path
        // directly.
        if (!dataSource.isLocalVideo()) {
            requestRecVideo();
        } else { // 离线下载情况下
            String localPath = dataSource.getLocalVideoPath();
            EduLog.d(logTag, "本地播放, play fileId: %s, localPath: %s", fileId, localPath);
            if (!TextUtils.isEmpty(localPath)) {
                armVideoView.setVideoPath(localPath);
                armVideoView.setSpeed(playSpeedRatio);
                armVideoView.setLooping(manualPaused);
                videoPreparingListener.onVideoPreparing(this);
            } else {
                notifyError(-2501, "要播放文件不存在");
            }
        }
    }

    /**
     * Failures are reported without any id check. A success is ignored when the player is stopped
     * or has no current request id. It is also ignored when this request was already applied, when
     * the result id is not the current one (a reply to an older play()), or when it holds no
     * items. lastRequestUniqueId is set just before the path is given, which also guards against a
     * repeated success.
     */
    private void requestRecVideo() {
        // 首先发送请求
        RecVideoRequest request = new RecVideoRequest();
        final String fileId = dataSource.getVideoFileId();
        request.getRecVideo(dataSource.getTermId(), fileId, currentRequestUniqueId, 0,
                new RecVideoRequest.IGetSingleRecVideoResultCallback() {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        notifyError(errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(RecVideoInfo videoInfo, String uniqueId) {
                        if (isStopped) {
                            EduLog.e(logTag, "在线播放, play fileId:%s, but player is stopped and should return", fileId);
                            return;
                        }
                        if (TextUtils.isEmpty(currentRequestUniqueId)) {
                            EduLog.e(logTag, "playWithCourse onSuccess mCurrentRequestUniqueId is empyt");
                            return;
                        }
                        if (!TextUtils.isEmpty(lastRequestUniqueId) && lastRequestUniqueId.equals(currentRequestUniqueId)) {
                            EduLog.e(logTag, "playWithCourse set same request URL");
                            return;
                        }
                        EduLog.d(logTag, "playWithCourse onSuccess mCurrentRequestUniqueId :"
                                + currentRequestUniqueId + " uniqueId : " + uniqueId);

                        if (!currentRequestUniqueId.equals(uniqueId)) {
                            EduLog.e(logTag, "playWithCourse onSuccess mCurrentRequestUniqueId != unqiueId");
                            return;
                        }

                        if (videoInfo.getVideoInfos().size() == 0) {
                            EduLog.e(logTag, "playWithCourse onSuccess videoInfo.getVideoInfos().size() == 0");
                            return;
                        }

                        updateTranscodeItems(videoInfo.getVideoInfos());

                        // Tiers are rebuilt from this result before selection, so the definition
                        // is matched against this result's own list; a miss falls back to item 0
                        // and downgrades the definition.
                        TranscodeItem selectedItem = selectTranscodeItem(optionalDefinitions, definition.getDefn());
                        String url = selectedItem.getUrl();

                        if (TextUtils.isEmpty(url)) {
                            notifyError(-2001, "没有找到要播放的分辨率");
                            return;
                        }
                        recPlayReportInfo.setReqTimeCostItem(request.getTimeCostItems());
                        recPlayReportInfo.setFileId(fileId);
                        recPlayReportInfo.setTemplateId(selectedItem.getDefinition());

                        EduLog.d(logTag, "在线播放, play fileId:%s url:%s", fileId, url);

                        if (armVideoView == null) {
                            return;
                        }
                        lastRequestUniqueId = currentRequestUniqueId;

                        armVideoView.setVideoPath(url);
                        armVideoView.setSpeed(playSpeedRatio);
                        armVideoView.setLooping(manualPaused);
                        videoPreparingListener.onVideoPreparing(ARMQCloudVodPlayer.this);

                        EduVodPlayerEventNotifyMgr.getInstance().onSetDataSource(url);
                        dataSource.setPlayUrl(url);
                    }
                });
    }

    /**
     * A null bitmap means failure for every capture listener; otherwise each listener receives the
     * same bitmap instance.
     */
    private ISnapshotListener snapshotListener = new ISnapshotListener() {
        @Override
        public void onSnapshot(Bitmap bitmap) {
            if (bitmap == null) {
                for (OnCaptureImageListener listener : captureImageListeners) {
                    listener.onCaptureImageFailed("截图失败!");
                }
                return;
            }
            for (OnCaptureImageListener listener : captureImageListeners) {
                listener.onCaptureImageSucceed(bitmap);
            }
        }
    };

    /**
     * Clears isPrepared so a later play() rebuilds the view. The Failed state is set at once,
     * while onFailed is posted with 0 as its first argument.
     */
    private void notifyError(final int errorCode, final String errMsg) {
        playerState = PlayerState.State_Failed;
        isPrepared = false;
        EduLog.e(logTag, "play error, what:%s, extra:%s", errorCode, errMsg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                playerListeners.onFailed(0, errorCode, errMsg);
            }
        });
    }

    /**
     * Size updates are ignored without a view, and the getters return 0 in that case.
     */
    private void updateVideoHeight(int height) {
        if (armVideoView == null) {
            return;
        }
        videoHeight = height;
    }

    private void updateVideoWidth(int width) {
        if (armVideoView == null) {
            return;
        }
        videoWidth = width;
    }

    /**
     * Counts items whose area is strictly smaller than the target's; equal areas, including the
     * target itself, are not counted. For areas 100, 50 and 25 with target 100 the result is 2.
     */
    private int countLargerItems(List<TranscodeItem> items, TranscodeItem target) {
        int count = 0;
        int targetArea = target.getWidth() * target.getHeight();
        for (TranscodeItem item : items) {
            if (targetArea > item.getWidth() * item.getHeight()) {
                count += 1;
            }
        }
        return count;
    }

    private String generateRequestId() {
        return UUID.randomUUID().toString();
    }


    /**
     * True only for a local source whose data source type is TVK.
     */
    private boolean isLocalTvkVideo() {
        return dataSource.isLocalVideo()
                && dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeTVK;
    }

    /**
     * 重置播放器内部状态
     */
    private void resetState() {
        playerState = PlayerState.State_Created;
        isPrepared = false;
        hasRenderedFirstFrame = false;

        totalPlayingTime = 0;
        lastCheckpointTime = 0;
        totalBufferingTime = 0;
        loadingStartTime = 0;
        isFirstLoading = true;
        seekStartTime = 0;
        hasBeginEvent = false;
        lastKnownPosition = 0;
        videoWidth = 0;
        videoHeight = 0;

        playSpeedRatio = 1.0f;
        manualPaused = false;
    }

    /**
     * 清理播放器监听器
     */
    private void clearListeners(ARMVideoView videoView) {
        if (videoView != null) {
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnBufferingUpdateListener(null);
            videoView.setOnSeekCompleteListener(null);
            videoView.setOnVideoSizeChangedListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnInfoListener(null);
        }
    }

    /**
     * Probe values for this term and file are used when known, otherwise -1 for both. Hardware
     * decoding is on only when a config listener exists and reports enabled. Pre-render of the
     * first frame is on only for short videos. Accurate seek follows the SDK setting.
     */
    private void configureVideoView(ARMVideoView videoView) {
        ProbeFrameInfo info = ProbeFrameCscMgr.queryProbeFrameInfo(dataSource.getTermId(), dataSource.getVideoFileId());
        long analyzeDuration = -1;
        long probeSize = -1;
        if (info != null) {
            analyzeDuration = info.getAnalyzeDuration();
            probeSize = info.getProbeSize();
        }
        armConfig = createArmConfig(analyzeDuration, probeSize);

        IHardCodeConfigListener hardCodeConfigListener = InternalApplication.get().getHardCodeConfigListener();
        boolean isSuppportHardCord = hardCodeConfigListener == null ? false : hardCodeConfigListener.checkEnabled();
        EduLog.d(logTag, "setARMConfig isSuppportHardCord :%s", isSuppportHardCord);
        armConfig.setUsingMediaCodec(isSuppportHardCord);

        armConfig.setEnableDetachedSurfaceTextureView(true);
        armConfig.enablePreRenderFirstFrame((dataSource == null || !dataSource.isShortVideoType()) ? false : true);
        armConfig.setEnableAccurateSeek(EduVodSDKMgr.getInstance().getEnableAccurateSeek());
        videoView.setConfig(armConfig);
    }

    /**
     * Sizes 2 and 3 give SHD and FHD, any other gives HD. This is the tier updateTranscodeItems
     * gives item 0 when it has the largest area among 1, 2 or 3 distinct items.
     */
    private void downgradeDefinition() {
        int newDefinitionSize = transcodeItemList.size();
        switch (newDefinitionSize) {
            case 2:
                definition = VideoDefinitionInfo.SHD;
                break;
            case 3:
                definition = VideoDefinitionInfo.FHD;
                break;
            default:
                definition = VideoDefinitionInfo.HD;
                break;
        }
    }

    private void reportHardToSoft() {
        IHardToSofReportListener listener = InternalApplication.get().getHardToSoftReportListener();
        if (listener != null) {
            listener.reportHardToSoft();
        }
    }

    @Override
    public List<VideoDefinitionInfo> getOptionalDefinitionList() {
        // Null until a data source has been set.
        return dataSource == null ? null : optionalDefinitions;
    }

    @Override
    public float getPlaySpeedRatio() {
        return this.playSpeedRatio;
    }

    @Override
    public PlayerState getPlayState() {
        return playerState;
    }

    @Override
    public VideoDefinitionInfo getPlayingDefinition() {
        return definition;
    }

    @Override
    public SingleVodDataSource getDataSource() {
        return dataSource;
    }

    @Override
    public View getDrawingView() {
        return renderView;
    }

    @Override
    public long getBufferingSpeed() {
        return armVideoView == null ? 0 : armVideoView.getBufferingSpeed();
    }

    /**
     * The last positive position read; a reading of 0 or less returns it instead, so progress does
     * not jump back during a reload or seek. resetState clears it.
     */
    private long lastKnownPosition = 0;
    @Override
    public long getCurrentPosition() {
        if (armVideoView == null) {
            return 0;
        } else {
            long progress = armVideoView.getCurrentPosition();
            if (progress > 0) {
                lastKnownPosition = progress;
            }
            return lastKnownPosition;
        }
    }

    /**
     * Counts calls so the duration is logged only every fifth call, on the 5th, 10th and so on.
     */
    private int durationQueryCount = 0;
    @Override
    public long getDuration() {
        if (armVideoView == null) {
            return 0;
        } else {
            long progress = armVideoView.getCurrentPosition();
            long duration = armVideoView.getDuration();
            durationQueryCount++;
            if ((durationQueryCount % 5 == 0)) {
                EduLog.d(logTag, "progress:%s, getDuration:%s ", progress, duration);
            }
            return duration;
        }
    }

    @Override
    public boolean getMute() {
        if (armVideoView == null) {
            return false;
        }
        EduLog.i(logTag, "mARMVideoView getMute suc: " + armVideoView.getMute());
        return armVideoView.getMute();
    }

    @Override
    public void setXYaxis(int rotate) {

    }

    @Override
    public int getVideoHeight() {
        return armVideoView == null ? 0 : videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return armVideoView == null ? 0 : videoWidth;
    }

    @Override
    public boolean isLooping() {
        // The looping flag is stored in manualPaused, which setLooping writes and each new view
        // receives.
        return manualPaused;
    }

    @Override
    public boolean isPlayLocal() {
        // Requires a data source; there is no null check.
        return dataSource.isLocalVideo();
    }

    @Override
    public boolean isPlaying() {
        return armVideoView == null ? false : armVideoView.isPlaying();
    }

    @Override
    public void setLooping(boolean looping) {
        manualPaused = looping;
        if (armVideoView != null) {
            armVideoView.setLooping(looping);
        }
    }


    @Override
    public void setVideoScale(int videoWidth, int videoHeight, float scaleType) {
    }

    /**
     * isStopped makes a pending request result be ignored. The open playing interval is closed and
     * totals are reported through onBufferingRate. The view's cache info goes to the event manager
     * before playback stops. The view is kept, so the next play() releases it and builds a new
     * one. Listeners see stop as a pause.
     */
    @Override
    public void stop() {
        EduLog.d(logTag, "Req视频stop," + playerState);
        if (armVideoView == null) {
            EduLog.e(logTag, "stop but arm view is null");
            return;
        }

        isStopped = true;
        // The stopped stream must be prepared again, so a later play() restarts it.
        isPrepared = false;

        long currentTime = System.currentTimeMillis();
        long singlePlayingTime = lastCheckpointTime == 0 ? 0 : currentTime - lastCheckpointTime;
        lastCheckpointTime = 0;
        EduLog.i(logTag, "stop, singlePlayingTime:%s", singlePlayingTime);
        totalPlayingTime += singlePlayingTime;

        IDataReportListener dataReportListener = VodDataReporter.getInstance().getDataReportListener();
        if (dataReportListener != null) {
            dataReportListener.onBufferingRate(dataSource, totalPlayingTime, totalBufferingTime);
            EduLog.i(logTag, "onBufferingRate, playingTime:%s, bufferintTime:%s",
                    totalPlayingTime, totalBufferingTime);
        }
        EduVodPlayerEventNotifyMgr.getInstance().onStop(armVideoView.getCacheInfo(), String.valueOf(dataSource.getCourseId()),
                String.valueOf(dataSource.getTermId()), dataSource.getVideoFileId(), dataSource.getPlayUrl());

        armVideoView.stopPlayback();

        playerState = PlayerState.State_Paused;
        playerListeners.onPaused();
    }

}
