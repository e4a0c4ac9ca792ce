/*
 * Adapts an ARMVodPlayer to the BaseVodPlayer contract. Callers' playback commands go to the ARM
 * player, and its native events come back through onPlayEvent, where small listener objects turn
 * them into stateListener calls such as onLoading, onFirstFrame and onPaused. A data source must
 * be set before play. Remote files first fetch a play URL through QCloudVodAuthInfo and then start
 * with a Cookie header, while local files start from their path. The prepared and
 * definitionChanging flags, playState and the timing fields are shared between commands and
 * events, and stop reports the accumulated playing and buffering time.
 */
package com.tencent.edu.eduvodsdk.player.arm;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.arm.player.ISnapshotListener;
import com.tencent.edu.arm.player.config.ARMConfig;
import com.tencent.edu.arm.player.armplayer.ARMFFEvent;
import com.tencent.edu.arm.player.armplayer.ARMVodPlayer;
import com.tencent.edu.arm.player.armplayer.IARMPlayListener;
import com.tencent.edu.eduvodsdk.player.BaseVodPlayer;
import com.tencent.edu.eduvodsdk.player.IMediaPlayer;
import com.tencent.edu.eduvodsdk.player.PlayerState;
import com.tencent.edu.eduvodsdk.player.VideoDefinitionInfo;
import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;
import com.tencent.edu.eduvodsdk.player.renderview.EduVodRenderView;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;
import com.tencent.edu.eduvodsdk.report.IDataReportListener;
import com.tencent.edu.eduvodsdk.report.VodDataReporter;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QCloudARMVodPlayer extends BaseVodPlayer implements IARMPlayListener {

    /**
     * setDataSource suffixes it once with the video type and toString(), which gives each instance
     * its own tag.
     */
    public String logTag = "QCloudARMVodPlayer";
    private Context appContext;
    /**
     * changeVideoDefinition releases this player and restartPlayer replaces it with a fresh
     * instance.
     */
    ARMVodPlayer armPlayer = null;
    /**
     * Set to Loading on buffering start, Playing by resume, Paused by pause or stop, and Created
     * when restartPlayer starts a player; pause and stop skip their work while it is Paused.
     */
    PlayerState playState = PlayerState.State_Created;

    /**
     * True from the PREPARED event until completion or a new start; resume requires it to be true
     * and play requires it to be false.
     */
    boolean prepared = false;
    /**
     * Starts true, so captureImage skips snapshots until the first PREPARED event;
     * changeVideoDefinition sets it true again.
     */
    boolean definitionChanging = true;

    // 累计播放时长，用于上报
    private long playedDuration = 0;

    // 记录缓冲时间，停止播放时进行上报
    private long lastTimestamp = 0;
    /**
     * Sum of buffering spans in milliseconds, leaving out the first span after each play or seek;
     * stop reports it with playedDuration and never resets it.
     */
    private long bufferingTime = 0;
    private long bufferStartTime = 0;
    /**
     * play and seekTo reset it to true, so the buffering that follows either one is not counted.
     */
    private boolean firstBuffering = true;

    long lastSeekTime = 0;

    /**
     * Each listener below is a fixed adapter from one player event to one stateListener callback
     * of the base class.
     */
    public interface OnVideoPreparingListener {public void onVideoPreparing(final BaseVodPlayer player);}
    OnVideoPreparingListener preparingListener = new OnVideoPreparingListener() {
        @Override public void onVideoPreparing(BaseVodPlayer player) {
            stateListener.onLoading();
        }
    };

    public interface OnVideoPreparedListener {public void onVideoPrepared(final BaseVodPlayer player);}
    private OnVideoPreparedListener preparedListener = new OnVideoPreparedListener() {
        @Override public void onVideoPrepared(BaseVodPlayer player) {
            stateListener.onFirstFrame();
        }
    };

    public interface OnCompletionListener {public void onCompletion(final BaseVodPlayer player);};
    /**
     * Completion is surfaced to stateListener as a pause, not as a separate end state.
     */
    private OnCompletionListener completionListener = new OnCompletionListener() {
        @Override public void onCompletion(BaseVodPlayer player) {
            stateListener.onPaused();
        }
    };

    public interface OnSeekCompleteListener {public void onSeekComplete(BaseVodPlayer player);}
    private OnSeekCompleteListener seekCompleteListener = new OnSeekCompleteListener() {
        @Override public void onSeekComplete(BaseVodPlayer player) {
            stateListener.onSeekStop(getCurrentPosition());
        }
    };

    public interface OnErrorListener {public boolean onError(final BaseVodPlayer player, int what, final String msg);}
    /**
     * Native errors from handleError and auth failures from play both arrive here; no caller in
     * this class reads the return value.
     */
    OnErrorListener errorListener = new OnErrorListener() {
        @Override public boolean onError(BaseVodPlayer player, int what, String msg) {
            stateListener.onStopPlay(true);
            return false;
        }
    };
    private int videoWidth = 0;
    private int videoHeight;

    /**
     * Keeps the application context so restartPlayer can build replacement players from it, and
     * starts the playing-time clock that pause and stop measure against.
     */
    public QCloudARMVodPlayer(Context context){
        appContext = context.getApplicationContext();
        if (armPlayer == null) {
            armPlayer = createPlayer(appContext);
        }

        lastTimestamp = System.currentTimeMillis();
    }

    private ARMVodPlayer createPlayer(Context context) {
        // Every new player gets a default ARMConfig and this object as its listener, which is how
        // onPlayEvent receives its events.
        ARMVodPlayer player = new ARMVodPlayer(context);
        player.setConfig(createConfig());
        player.setPlayListener(this);
        return player;
    }
    private ARMConfig createConfig() {
        return new ARMConfig();
    }

    // IARMPlayListener：播放器状态事件回调
    @Override
    public void onPlayEvent(ARMVodPlayer armVodPlayer, int event, Bundle bundle) {
        // The event is matched in turn against ARMFFEvent codes; codes not listed are only logged.
        EduLog.d(logTag, "onARMPlayEvent:" + event);
        if (event == ARMFFEvent.ARM_FFP_MSG_ERROR) {
            handleError(event, bundle);
        } else if (event == ARMFFEvent.ARM_FFP_MSG_PREPARED) {
            EduLog.i(logTag, "PLAY_EVT_PLAY_BEGIN");
            // PREPARED makes resume and snapshots possible, then hides loading through
            // onFirstFrame.
            prepared = true;
            definitionChanging = false;
            preparedListener.onVideoPrepared(QCloudARMVodPlayer.this);
            beginReceived = true;
        } else if (event == ARMFFEvent.ARM_FFP_MSG_COMPLETED) {
            EduLog.i(logTag, "PLAY_EVT_PLAY_END");
            // With prepared cleared, resume does nothing after completion and play must start
            // again.
            prepared = false;
            completionListener.onCompletion(QCloudARMVodPlayer.this);
        } else if (event == ARMFFEvent.ARM_FFP_MSG_BUFFERING_START) {
            EduLog.i(logTag, "PLAY_EVT_PLAY_LOADING");
            // Paired with BUFFERING_END below to measure one buffering span.
            bufferStartTime = System.currentTimeMillis();
            playState = PlayerState.State_Loading;
            // 显示loading动画
            stateListener.onLoading();
        } else if (event == ARMFFEvent.ARM_FFP_MSG_BUFFERING_END) {
            long currentTime = System.currentTimeMillis();
            // Example: a start at 10000 ms and an end at 10750 ms give 750 ms, which is added to
            // bufferingTime unless this is the first span since play or seek.
            long singleBufferingTime = currentTime - bufferStartTime;
            bufferStartTime = currentTime;
            if (!firstBuffering) {
                bufferingTime += singleBufferingTime;
            } else {
                // 首次缓冲时间不记入缓冲时间, 不上报
                firstBuffering = false;
            }
            EduLog.i(logTag, "PLAY_EVT_PLAY_LOADING_END, bufferingTime:%s", singleBufferingTime);
            // The end of buffering reuses the prepared listener, so loading is dismissed the same
            // way as on first start.
            preparedListener.onVideoPrepared(QCloudARMVodPlayer.this);
        } else if (event == ARMFFEvent.ARM_FFP_MSG_EXT_FIRST_I_FRAME) {
            EduLog.i(logTag, "PLAY_EVT_RCV_FIRST_I_FRAME");
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    setXYaxis(0);
                    EduLog.i(logTag, "setXAxis(0) after 1s.");
                }
            }, 1000);

            // 如果遇到未产生BEGIN事件, 在FIRST_I_FRAME中通知取消loading动画
            if (!beginReceived) {
                EduLog.i(logTag, "未产生BEGIN事件, 在FIRST_I_FRAME中通知取消loading动画");
	            preparedListener.onVideoPrepared(QCloudARMVodPlayer.this);
                // Set here so this fallback fires at most once; PREPARED also sets it.
                beginReceived = true;
            }
        } else if (event == ARMFFEvent.ARM_FFP_MSG_SEEK_COMPLETE || event == ARMFFEvent.ARM_FFP_MSG_ACCURATE_SEEK_COMPLETE) {
            // Plain and accurate seek completion both report getCurrentPosition, which falls back
            // to the last positive position.
            seekCompleteListener.onSeekComplete(QCloudARMVodPlayer.this);
        }
    }

    private void handleError(int event, Bundle bundle) {
        // desc stays empty when the bundle is null; otherwise it is the int under
        // ARMVodPlayer.WHAT (0 if absent) written twice around an underscore, for example 5_5.
        String desc = "";
        if (bundle != null) {
            desc = bundle.getInt(ARMVodPlayer.WHAT, 0) + "_" + bundle.getInt(ARMVodPlayer.WHAT, 0);
        }
        // Ends in stateListener.onStopPlay(true) before the log line runs.
        errorListener.onError(QCloudARMVodPlayer.this, event, desc);
        EduLog.i(logTag + "onPlayErrorEvent", "event:%s, desc:%s", event, desc);
    }
    @Override
    public void onNetStatus(ARMVodPlayer armVodPlayer, Bundle bundle) {
    }

    // -----------------------------播放控制部分-------------------------------------------------------
    @Override
    public void setDataSource(SingleVodDataSource source) {
        // A null source or an empty file id leaves the previous source and all state untouched.
        if (source == null || TextUtils.isEmpty(source.getVideoFileId())){
            EduLog.e(logTag, "play fileId 为空!");
            return;
        }

        // Comparing with the initial tag makes the suffix apply only on the first accepted call.
        if (logTag.equals("QCloudARMVodPlayer")) {
            logTag += "_" + getVideoType() + "_" + toString();
        }

        dataSource = source;
        prepared = false;
        // 设置临时默认值
        definitionList = Arrays.asList(new VideoDefinitionInfo[]{VideoDefinitionInfo.SD, VideoDefinitionInfo.HD, VideoDefinitionInfo.SHD});
        // Non-video types always start at SD; videos map the source's definition string through
        // VideoDefinitionInfo.
        playingDefinition = getVideoType() == IMediaPlayer.VideoType.VT_VIDEO ? VideoDefinitionInfo.getVideoDefinitionFrom(source.getVideoDefinition()) : VideoDefinitionInfo.SD;
        EduLog.i(logTag, "setDataSource, %s", source);
    }

    @Override
    public SingleVodDataSource getDataSource() {
        return dataSource;
    }

    /**
     * Returns the index of the last entry whose getDefn matches case-insensitively, because the
     * loop does not stop at the first hit; returns -1 for a null or empty list or definition.
     */
    private int indexOfDefinition(final List<VideoDefinitionInfo> definiionList, final String definition) {
        int index = -1;
        if (definiionList != null && !definiionList.isEmpty() && definition != null && !TextUtils.isEmpty(definition)){
            for (int i = 0; i < definiionList.size(); ++i) {
                if (definition.equalsIgnoreCase(definiionList.get(i).getDefn())) {
                    index = i;
                }
            }
        }
        return index;
    }
    private void setVideoWidth(int width) {
        if (armPlayer != null)
            this.videoWidth = width;
    }
    @Override
    public int getVideoWidth() {
        return armPlayer == null ? 0 : videoWidth;
    }

    private void setVideoHeight(int height) {
        if (armPlayer != null)
            this.videoHeight = height;
    }
    @Override
    public int getVideoHeight() {
        return armPlayer == null ? 0 : videoHeight;
    }

    @Override
    public float getPlaySpeedRatio() {
        return playSpeedRatio;
    }
    @Override
    public void setPlaySpeedRatio(float ratio) {
        // Stored first so that play and restartPlayer can reapply it to each new start.
        this.playSpeedRatio = ratio;
        if (armPlayer != null) {
            armPlayer.setRate(ratio);
        }
    }

    // 暂未实现
    @Override
    public void setXYaxis(int bias) {
    }

    @Override
    public List<VideoDefinitionInfo> getOptionalDefinitionList() {
        // Null until setDataSource accepts a source; after that, the placeholder list.
        return dataSource != null ? definitionList : null;
    }

    @Override
    public boolean isPlayLocal() {
        // Requires setDataSource to have stored a source, because dataSource is dereferenced
        // without a check.
        return dataSource.isLocalVideo();
    }

    @Override
    public boolean isPlaying() {
        return armPlayer.isPlaying();
    }

    @Override
    public VideoDefinitionInfo getPlayingDefinition() {
        return playingDefinition;
    }

    @Override
    public void changeVideoDefinition(final String video_defn) {
        // Set before the comparison, so even a request for the current definition suspends
        // snapshots until the next PREPARED event.
        definitionChanging = true;  // 重置快照回调状态
        if (playingDefinition != null && !TextUtils.equals(playingDefinition.getDefn(), video_defn)) {
            // Read before release so the new player resumes where the old one was.
            long currentPosition = armPlayer.getCurrentPosition();

            playingDefinition = VideoDefinitionInfo.getVideoDefinitionFrom(video_defn);
            // The definition's position in definitionList is used as an index into transcodeItems;
            // without a URL nothing restarts, although playingDefinition has already changed.
            String url = getUrlForDefinition(definitionList, playingDefinition.getDefn());
            if (!TextUtils.isEmpty(url)) {
                // The old player is stopped and destroyed before its replacement exists.
                release();
                armPlayer = null;
                restartPlayer(url, currentPosition);
                EduLog.i(logTag, "change def to %s, url:%s", video_defn, url);
            }
        }
    }

    private void restartPlayer(String url, long startPos) {
        // Example: a switch at 42000 ms builds a new player with start time 42000, reattaches
        // renderView and the stored speed, and shows loading until PREPARED.
        playState = PlayerState.State_Created;
        // 恢复视频申请播放
        armPlayer = createPlayer(appContext);
        prepared = false;
        armPlayer.setPlayerView(renderView);
        armPlayer.setPlayListener(this);
        armPlayer.setStartTime(startPos);
        // Uses the same Cookie header as remote play, keyed by the source's term id, so dataSource
        // must be set.
        armPlayer.startPlay(url, buildAuthHeaders(dataSource.getTermId()));
        armPlayer.setRate(playSpeedRatio);

        preparingListener.onVideoPreparing(QCloudARMVodPlayer.this);
    }

    /**
     * Builds a new map that holds one Cookie header from QCloudVodAuthInfo for the given term id.
     */
    static Map<String, String> buildAuthHeaders(final int termId) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Cookie", QCloudVodAuthInfo.getAuthHttpCookie(termId));
        return headers;
    }

    @Override
    public void play(long pos) {
        if (dataSource == null){
            return;
        }
        // Starts only when the player is not playing and not prepared, so a call after PREPARED or
        // during playback is ignored.
        if (!armPlayer.isPlaying() && !prepared) {
            // Keeps the first buffering span of a fresh start out of bufferingTime.
            firstBuffering = true;
            // The start time is set before the URL is known, so it applies to whichever startPlay
            // follows.
            armPlayer.setStartTime(pos);

            final String videoFileId = dataSource.getVideoFileId();
            String localPath = dataSource.getLocalVideoPath();
            EduLog.i(logTag, "视频playVideoType:%s, definition:%s, fileId:%s", getVideoType(), playingDefinition.getDefn(), videoFileId);
            prepared = false;
            if (!dataSource.isLocalVideo()) {
                // Remote files first resolve a play URL from QCloudVodAuthInfo; startPlay runs
                // only in onSuccess, with the auth Cookie header.
                QCloudVodAuthInfo.startPlay(QCloudVodAuthInfo.getARMPlayerAuth(videoFileId, null), new QCloudVodAuthInfo.QCloudCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        armPlayer.startPlay(s, buildAuthHeaders(dataSource.getTermId()));
                        EduLog.d(logTag, "播放cloudFileId： %s  url: %s", videoFileId, s);
                        armPlayer.setRate(playSpeedRatio);

                        preparingListener.onVideoPreparing(QCloudARMVodPlayer.this);
                    }

                    // On auth failure nothing is started, and errorListener ends in
                    // stateListener.onStopPlay(true).
                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        // notify the error
                        errorListener.onError(QCloudARMVodPlayer.this, errorCode, errorInfo);
                    }
                });
            }else{
                // Local files start straight from the path, with no headers.
                armPlayer.startPlay(localPath);
                EduLog.d(logTag, "本地播放, play fileId: %s, localPath: %s", videoFileId, localPath);
                armPlayer.setRate(playSpeedRatio);

                preparingListener.onVideoPreparing(QCloudARMVodPlayer.this);
            }
        }
    }

    final String getUrlForDefinition(List<VideoDefinitionInfo> definiionInfoList, final String definition) {
        int index = indexOfDefinition(definiionInfoList, definition);
        // Null when the definition is unknown or its index has no transcode item.
        if (index < 0 || index >= transcodeItems.size()) {
            return null;
        }
        return transcodeItems.get(index).getUrl();
    }

    private void initDefinitions(List<TranscodeItem> list) {
        transcodeItems.addAll(list);

        if (transcodeItems.size() == 0) {
            // 默认初始化
            playingDefinition = VideoDefinitionInfo.SD;
            definitionList = Arrays.asList(new VideoDefinitionInfo[]{VideoDefinitionInfo.SD});
            EduLog.e(logTag, "mTranscodeItemList == null or mTranscodeItemList.size() == 0");
        } else if (transcodeItems.size() == 1){
            playingDefinition = VideoDefinitionInfo.Hua;
            definitionList = Arrays.asList(new VideoDefinitionInfo[]{VideoDefinitionInfo.Hua});
        } else {
            List<VideoDefinitionInfo> definitionInfos = new ArrayList<VideoDefinitionInfo>();
            for (TranscodeItem item : transcodeItems) {
                int smallCount = countSmallerItems(transcodeItems, item);
                if (smallCount == 0) {
                    definitionInfos.add(VideoDefinitionInfo.SD);
                } else if (smallCount == 1) {
                    definitionInfos.add(VideoDefinitionInfo.HD);
                } else if (smallCount == 2) {
                    definitionInfos.add(VideoDefinitionInfo.SHD);
                }
            }
            definitionList = definitionInfos;
        }
    }

    private int countSmallerItems(List<TranscodeItem> list, TranscodeItem item) {
        int count = 0;
        int iEnc = item.getWidth() * item.getHeight();
        for (TranscodeItem it : list) {
            int jEnc = it.getWidth() * it.getHeight();
            count = iEnc > jEnc ? (count + 1) : count;
        }
        return count;
    }

    public void playLocal(String localPath){
        if (!armPlayer.isPlaying()) {
            EduLog.i(logTag, "视频playVideoType:%s, definition:%s, fileId:%s", getVideoType(), playingDefinition.getDefn(), dataSource.getVideoFileId());
            prepared = false;
            armPlayer.startPlay(localPath);
            armPlayer.setRate(playSpeedRatio);
            playState = PlayerState.State_Created;
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
    @Override
    public void stop() {
        // 停止播放，不释放播放器
        if (playState != PlayerState.State_Paused) {
            EduLog.i(logTag, "Req视频stop");
            // Adds the time since lastTimestamp was last set; for example, a resume at 5000 ms and
            // a stop at 65000 ms add 60000.
            long stopTime = System.currentTimeMillis();
            long singlePlayingTime = stopTime - lastTimestamp;
            lastTimestamp = stopTime;
            EduLog.i(logTag, "stop, singlePlayingTime:%s", singlePlayingTime);
            playedDuration += singlePlayingTime;

            // The report carries totals since construction, because stop resets neither counter.
            IDataReportListener datareport = VodDataReporter.getInstance().getDataReportListener();
            if (datareport != null) {
                datareport.onBufferingRate(dataSource, playedDuration, bufferingTime);
                EduLog.i(logTag, "onBufferingRate, playingTime:%s, bufferintTime:%s", playedDuration, bufferingTime);
            }

            // Unlike pause, this stops the ARM player; because the whole block is skipped when
            // already Paused, a stop after pause sends no report and does not stop the player.
            armPlayer.stopPlay();
            playState = PlayerState.State_Paused;
            stateListener.onPaused();
        }
    }

    @Override
    public void pause() {
        // 只暂停状态，播放器仍然可用
        if (playState != PlayerState.State_Paused) {
            EduLog.i(logTag, "Req视频pause");
            long pauseTime = System.currentTimeMillis();
            long singlePlayingTime = pauseTime - lastTimestamp;
            lastTimestamp = pauseTime;
            EduLog.i(logTag, "pause, singlePlayingTime:%s", singlePlayingTime);
            playedDuration += singlePlayingTime;

            // The player keeps its session, so resume can continue it with start().
            armPlayer.pause();
            playState = PlayerState.State_Paused;
            stateListener.onPaused();
        }
    }

    @Override
    public void resume() {
        // Needs a prepared player that is not already Playing; resetting lastTimestamp makes the
        // next pause or stop measure from here.
        if(playState != PlayerState.State_Playing && prepared){
            EduLog.d(logTag, "Req视频start," + playState);
            lastTimestamp = System.currentTimeMillis();
            lastSeekTime = lastTimestamp;
            armPlayer.start();
            playState = PlayerState.State_Playing;
            stateListener.onPlaying();
        }
    }

    @Override
    public void seekTo(long pos) {
        // Setting firstBuffering keeps the rebuffering caused by this seek out of bufferingTime.
        lastSeekTime = System.currentTimeMillis();
        firstBuffering = true;
        armPlayer.seekTo(pos);
    }

    @Override
    public PlayerState getPlayState() {
        return playState;
    }

    private EduVodRenderView renderView;
    @Override
    public void attachView(EduVodRenderView view) {
        EduLog.d(logTag,  "attachView()");
        // A null view is handled as a detach.
        if (view == null) {
            detachView();
        } else {
            // Kept so that restartPlayer can attach the same view to a replacement player.
            this.renderView = view;
            armPlayer.setPlayerView(view);
        }
    }

    @Override
    public void detachView() {

        EduLog.d(logTag, "detachView()");
        // Only drops the reference; getDrawingView then returns null.
        renderView = null;
    }

    @Override
    public void release() {
        // Stops and destroys the current player; changeVideoDefinition follows this with a new
        // one.
        armPlayer.stopPlay();
        armPlayer.onDestroy();

    }

    private boolean beginReceived = false;

    private List<TranscodeItem> transcodeItems = new ArrayList<>();

    @Override
    public void setVideoScale(int width, int height, float scale) {

    }

    @Override
    public void pauseBuffing() {
    }

    @Override
    public void resumeBuffing() {
    }

    /**
     * Null bitmaps are dropped, so a skipped capture produces no capture notification.
     */
    private ISnapshotListener snapshotListener = new ISnapshotListener(){
        @Override
        public void onSnapshot(Bitmap bitmap) {
             if (bitmap != null){
                 private_notifyCapture(0, bitmap);
             }
        }
    };
    // 切换分辨率时不做快照
    @Override
    public void captureImage() {
        if (armPlayer != null) {
            // While a definition change is pending, onSnapshot(null) is called and nothing is
            // captured.
            if (definitionChanging) {
                EduLog.e(logTag, "captureImage:%s", definitionChanging);
                snapshotListener.onSnapshot(null);
            } else {
                armPlayer.snapshot(snapshotListener);
            }
        }
    }

    private long lastPosition = 0;
    @Override
    public long getCurrentPosition() {
        // Example: readings of 5000 then 0 both return 5000, because only positive readings update
        // lastPosition.
        long pos = armPlayer.getCurrentPosition();
        if (pos > 0) {
            lastPosition = pos;
        }
        return lastPosition;
    }

    private int durationCallCount = 0;
    @Override
    public long getDuration() {
        long duration = armPlayer.getDuration();

        // The post-increment logs on calls 1, 6, 11 and so on, whenever the count before the call
        // is a multiple of 5.
        if ((durationCallCount++) % 5 == 0) {
            long progress = armPlayer.getCurrentPosition();
            EduLog.d(logTag, "progress:%s, getDuration:%s ", progress, duration);
        }
        return duration;
    }

    @Override
    public View getDrawingView() {
        // Returns the attached render view, which is null before attachView or after detachView.
        return renderView;
    }

}
