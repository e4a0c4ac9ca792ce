/*
 * Casts a video-on-demand item to a remote DLNA renderer and exposes it through the BaseVodPlayer
 * interface. play registers eventCallback. It then either adds a token to the data source's direct
 * path, or asks the backend for transcode items and picks the URL for the chosen definition. Both
 * routes end in startDlnaCast, which stops the renderer, sets the URI and starts playback through
 * chained EduDMRControl callbacks. playState and the listeners are updated from those callbacks
 * and from renderer TransportState events that match the selected render's uuid. Position and
 * duration are cached and refreshed on a background HandlerThread, which getCurrentPosition and
 * getDuration trigger every few calls; release quits that thread.
 */
package com.tencent.edu.dlna;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.arm.armscreenlib.DLNAControlCallback;
import com.tencent.edu.arm.armscreenlib.NativeDLNAEventCallback;
import com.tencent.edu.arm.armscreenlib.model.RenderDeviceModel;
import com.tencent.edu.dlna.model.AVTransportModel;
import com.tencent.edu.dlna.report.DLNAPlayerReporter;
import com.tencent.edu.eduvodsdk.Internal.RecVideoInfo;
import com.tencent.edu.eduvodsdk.Internal.RecVideoRequest;
import com.tencent.edu.eduvodsdk.player.BaseVodPlayer;
import com.tencent.edu.eduvodsdk.player.PlayerState;
import com.tencent.edu.eduvodsdk.player.VideoDefinitionInfo;
import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;
import com.tencent.edu.eduvodsdk.player.renderview.EduVodRenderView;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;
import com.tencent.edu.eduvodsdk.report.VodDowngradeReporter;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EduDLNAPlayer extends BaseVodPlayer {

    private static final String TAG = "EduDLNAPlayer";
    private static final int SEEK_DELAY_MS = 3500;
    /**
     * Delay after a successful renderPlay before the single MSG_REPORT_PLAY report of cached
     * position and duration.
     */
    private static final int PLAY_REPORT_DELAY_MS = 10000;
    /**
     * How long the handler thread sleeps after issuing a position query; any message queued on
     * eventHandler meanwhile waits until the sleep ends.
     */
    private static final int POLL_INTERVAL_MS = 1000;
    /**
     * Message codes understood by eventHandler's handleMessage.
     */
    private static final int MSG_POLL_POSITION = 1;
    private static final int MSG_REPORT_PLAY = 2;
    /**
     * Set by attachView and returned by getDrawingView; nothing in this class draws into it.
     */
    private EduVodRenderView renderView;
    /**
     * Set by setDataSource; play, requestPlayUrl and the report calls read it without a null
     * check, so setDataSource must come before play.
     */
    private SingleVodDataSource dlnaDataSource;
    // 当前位置
    private long position;
    // 音视频时长
    private long duration;
    // getCurrentPosition/getDuration的调用计数，用于控制查询频率
    private int positionQueryCount;
    // 播放状态(这里记录的是EduDLNAPlayer的播放状态，仅供本地使用，远端即时状态由event通知)
    private PlayerState playState = PlayerState.State_Created;
    /**
     * URL last passed to startDlnaCast. It is kept even if the cast aborts. renderPlayUri sends it
     * instead of proxyUrl whenever it is non-null.
     */
    private String playUrl;
    /**
     * Items from the latest backend reply, copied in by updateDefinitions. With two or more items,
     * index i here matches index i of optionalDefinitions, which getUrlForDefinition relies on.
     */
    private List<TranscodeItem> transcodeItems = new ArrayList<>();
    /**
     * Handler on the DLNAEventHandler thread, built in the constructor and shut down in release.
     */
    private Handler eventHandler;
    /**
     * Address returned by startHttpProxy. renderPlayUri stops early while it is empty, even when
     * playUrl is set.
     */
    private String proxyUrl = null;
    // 标记用户是否手动停止
    private boolean userStopped = false;
    private int majorVersion = 8888;
    private int minorVersion = 1;
    /**
     * Registered in play and removed in stop and release. Only event 203 is handled, and only the
     * first Bundle of its list is read. That bundle is tested for stopped, playing and paused in
     * that order. The first match sets playState, notifies the listeners and, if a report listener
     * is set, forwards the change to it; both stopped and paused call onPaused. Bundles for
     * another renderer or any other TransportState value change nothing.
     */
    private NativeDLNAEventCallback eventCallback = new NativeDLNAEventCallback() {
        @Override
        public void onEvent(int what, ArrayList<Bundle> parametersList) {

            if (what == 203) {
                EduLog.i(TAG, "state changed");
                if (parametersList.size() >= 1) {
                    Bundle bundle = parametersList.get(0);
                    if (isStoppedEvent(bundle)) {
                        playState = PlayerState.State_STOPED;
                        playerListeners.onPaused();
                        if (DLNAPlayerReporter.getInstance().getDLNAPlayReportListener() != null) {
                            // userStopped tells the reporter whether stop() was called since the
                            // last play().
                            DLNAPlayerReporter.getInstance().getDLNAPlayReportListener().dlnaPlayStopped(dlnaDataSource, userStopped);
                        }
                    } else if (isPlayingEvent(bundle)) {
                        playState = PlayerState.State_Playing;
                        playerListeners.onPlaying();
                        if (DLNAPlayerReporter.getInstance().getDLNAPlayReportListener() != null) {
                            DLNAPlayerReporter.getInstance().getDLNAPlayReportListener().dlnaPlayResumed(dlnaDataSource);
                        }
                    } else if (isPausedEvent(bundle)) {
                        playState = PlayerState.State_Paused;
                        playerListeners.onPaused();
                        if (DLNAPlayerReporter.getInstance().getDLNAPlayReportListener() != null) {
                            DLNAPlayerReporter.getInstance().getDLNAPlayReportListener().dlnaPlayPaused(dlnaDataSource);
                        }
                    }
                }
            }
        }
    };

    // 创建事件处理线程
    public EduDLNAPlayer() {
        HandlerThread thread = new HandlerThread("DLNAEventHandler");
        thread.start();
        // Bound to the new thread's looper, so position queries and the delayed report run off the
        // caller's thread.
        eventHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_POLL_POSITION:
                        // With no selected render the poll is dropped, and the return also skips
                        // the sleep below.
                        if (DLNAGlobalConfig.getInstance().getSelectRender() == null) {
                            EduLog.d(TAG, "currentRender is null, can't getPosition");
                            return;
                        }
                        // queryPosition only sends the request; the cached fields change later in
                        // its callback.
                        queryPosition();
                        // Drops polls queued before this point, so a burst of triggers leads to
                        // one query. The sleep then throttles the next one.
                        this.removeMessages(MSG_POLL_POSITION);
                        SystemClock.sleep(POLL_INTERVAL_MS);
                        break;
                    case MSG_REPORT_PLAY:
                        // Runs once for each successful renderPlay, PLAY_REPORT_DELAY_MS later. It
                        // reports whatever position and duration are cached at that moment.
                        EduLog.d(TAG, "getCurrentPosition after 10S, pos:%s, duration:%s", position, duration);
                        if (DLNAPlayerReporter.getInstance().getDLNAPlayReportListener() != null) {
                            DLNAPlayerReporter.getInstance().getDLNAPlayReportListener().dlnaPlayAfterPlay10s(dlnaDataSource, position, duration);
                        }
                        break;
                }
            }
        };
    }

    /**
     * On resultCode 0, stores relTime and trackDuration multiplied by 1000. For example, relTime
     * 75 becomes position 75000, the millisecond unit seekTo divides back down. A missing key
     * gives 0, and a nonzero code leaves both cached values unchanged.
     */
    private void queryPosition() {
        EduDMRControl.getInstance().getPosition(new DLNAControlCallback() {
            @Override
            public void success(Bundle parameter) {
                int resultCode = parameter.getInt("resultCode", -1);
                if (resultCode != 0) {
                    EduLog.d(TAG, "getPosition failed");
                } else {
                    long trackDuration = parameter.getLong("trackDuration", 0);
                    long relTime = parameter.getLong("relTime", 0);
                    position = relTime * 1000;
                    duration = trackDuration * 1000;
                    EduLog.d(TAG, "getPosition result, code:%d, pos:%d, duration:%d", resultCode, position, duration);
                }
            }
        });
    }

    /**
     * Returns the index of the last entry whose getDefn equals definitionName, ignoring case. Null
     * or empty input and no match all give -1. For example, [HD, SD, SD] with "sd" gives 2.
     */
    private int findDefinitionIndex(List<VideoDefinitionInfo> optionalDefinitions, String definitionName) {
        if (optionalDefinitions == null || optionalDefinitions.isEmpty()
                || definitionName == null || TextUtils.isEmpty(definitionName)) {
            return -1;
        }
        int index = -1;
        // 取最后一个匹配项
        for (int i = 0; i < optionalDefinitions.size(); i++) {
            if (definitionName.equalsIgnoreCase(optionalDefinitions.get(i).getDefn())) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Maps a definition name to a transcode item URL by using its option index directly as an
     * index into transcodeItems. A missing or out-of-range index falls back to the last item's URL
     * and notifies the downgrade listener with that index. For example, "FHD" against options [HD,
     * SD] gives -1, so the second item's URL is returned.
     */
    private String getUrlForDefinition(List<VideoDefinitionInfo> optionalDefinitions, String definitionName) {
        int index = findDefinitionIndex(optionalDefinitions, definitionName);
        String url;
        // 索引合法性判断
        if (index < 0 || index >= transcodeItems.size()) {
            url = transcodeItems.get(transcodeItems.size() - 1).getUrl();
            EduLog.e(TAG, "selectIndex:%s, totalSize:%s, selectUrl:%s", index, transcodeItems.size(), url);
            if (VodDowngradeReporter.getInstance().getVodDowngradeListener() != null) {
                VodDowngradeReporter.getInstance()
                        .getVodDowngradeListener()
                        .onPlayQCloudDefinitionDowngrade(index, definitionName, transcodeItems.size(), dlnaDataSource);
            }
            return url;
        }
        url = transcodeItems.get(index).getUrl();
        return url;
    }

    /**
     * Rank is the number of items with a strictly smaller pixel area; the item counts itself as
     * never smaller. For areas 1920x1080, 1280x720 and 640x360 the ranks are 2, 1 and 0. Equal
     * areas share a rank: two 1280x720 items with one 640x360 both get 1.
     */
    private int getResolutionRank(List<TranscodeItem> transcodeItems, TranscodeItem currentItem) {
        int currentItemValue = currentItem.getWidth() * currentItem.getHeight();
        int currentItemIndex = 0;
        for (TranscodeItem matchItem : transcodeItems) {
            if (currentItemValue > matchItem.getWidth() * matchItem.getHeight()) {
                currentItemIndex++;
            }
        }
        return currentItemIndex;
    }

    /**
     * True only when the parsed event's uuid equals the selected render's uuid, its name is
     * TransportState and its value is PAUSED_PLAYBACK. Without a selected render it is always
     * false.
     */
    private boolean isPausedEvent(Bundle eventInfo) {
        RenderDeviceModel cRender = DLNAGlobalConfig.getInstance().getSelectRender();
        if (cRender != null) {
            AVTransportModel avTransportModel = new AVTransportModel(eventInfo);
            boolean isPausedEvent =
                    TextUtils.equals(avTransportModel.getUuid(), cRender.uuid)
                            && TextUtils.equals(avTransportModel.getEventName(), "TransportState")
                            && TextUtils.equals(avTransportModel.getEventValue(), "PAUSED_PLAYBACK");
            if (isPausedEvent) {
                EduLog.i(TAG, "receive PAUSED_PLAYBACK, curPos:%s, duration:%s", position, duration);
            }
            return isPausedEvent;
        } else {
            EduLog.e(TAG, "isPlayStatePaused, cRender is null");
            return false;
        }
    }

    /**
     * Same test as isPausedEvent, with the value PLAYING.
     */
    private boolean isPlayingEvent(Bundle eventInfo) {
        RenderDeviceModel cRender = DLNAGlobalConfig.getInstance().getSelectRender();
        if (cRender != null) {
            AVTransportModel avTransportModel = new AVTransportModel(eventInfo);
            boolean isPlayingEvent =
                    TextUtils.equals(avTransportModel.getUuid(), cRender.uuid)
                            && TextUtils.equals(avTransportModel.getEventName(), "TransportState")
                            && TextUtils.equals(avTransportModel.getEventValue(), "PLAYING");
            if (isPlayingEvent) {
                EduLog.i(TAG, "receive PLAYING, curPos:%s, duration:%s", position, duration);
            }
            return isPlayingEvent;
        } else {
            EduLog.e(TAG, "isPlayStatePlaying, cRender is null");
            return false;
        }
    }

    /**
     * Same test as isPausedEvent, with the value STOPPED.
     */
    private boolean isStoppedEvent(Bundle eventInfo) {
        RenderDeviceModel cRender = DLNAGlobalConfig.getInstance().getSelectRender();
        if (cRender != null) {
            AVTransportModel avTransportModel = new AVTransportModel(eventInfo);
            boolean isStoppedEvent =
                    TextUtils.equals(avTransportModel.getUuid(), cRender.uuid)
                            && TextUtils.equals(avTransportModel.getEventName(), "TransportState")
                            && TextUtils.equals(avTransportModel.getEventValue(), "STOPPED");
            if (isStoppedEvent) {
                EduLog.i(TAG, "receive STOPPED, curPos:%s, duration:%s", position, duration);
            }
            return isStoppedEvent;
        } else {
            EduLog.e(TAG, "isPlayStateStopped, cRender is null");
            return false;
        }
    }

    private void notifyPlayError(final int what, final String extra) {
        // State becomes Failed at once, but listeners are notified later through the base class
        // handler, not eventHandler. Callers that also set State_Failed afterwards change nothing.
        playState = PlayerState.State_Failed;
        EduLog.e(TAG, "play error, what:%s, extra:%s", what, extra);
        handler.post(new Runnable() {
            @Override
            public void run() {
                playerListeners.onFailed(4, what, extra);
            }
        });
    }

    private void updateDefinitions(List<TranscodeItem> vodInfos) {
        // The items are copied into this class's own list, so later changes to vodInfos do not
        // reach it.
        transcodeItems.clear();
        transcodeItems.addAll(vodInfos);
        // 更新支持的definition列表
        if (transcodeItems.size() == 0) {
            // 后台没返回、或者返回列表为空
            definition = VideoDefinitionInfo.SD;
            // Arrays.asList returns a fixed-size list, so optionalDefinitions cannot be grown in
            // place here.
            optionalDefinitions = Arrays.asList(definition);
            EduLog.e(TAG, "mTranscodeItemList == null or mTranscodeItemList.size() == 0");
        } else if (transcodeItems.size() == 1) {
            // 只有1个码率直接使用
            definition = VideoDefinitionInfo.SD;
            optionalDefinitions = Arrays.asList(definition);
        } else {
            // Each item is mapped by its rank to SD, HD, SHD or FHD. For items 1280x720 and
            // 640x360 the list becomes [HD, SD], in item order rather than sorted order. A rank
            // above 3 is also mapped to FHD.
            int rank = 0;
            List<VideoDefinitionInfo> optionalDefinitionItems = new ArrayList<VideoDefinitionInfo>();
            for (TranscodeItem item : transcodeItems) {
                rank = getResolutionRank(transcodeItems, item);
                if (rank == 0) {
                    optionalDefinitionItems.add(VideoDefinitionInfo.SD);
                } else if (rank == 1) {
                    optionalDefinitionItems.add(VideoDefinitionInfo.HD);
                } else if (rank == 2) {
                    optionalDefinitionItems.add(VideoDefinitionInfo.SHD);
                } else {
                    optionalDefinitionItems.add(VideoDefinitionInfo.FHD);
                }
            }
            optionalDefinitions = optionalDefinitionItems;
        }
    }

    /**
     * Fetches transcode items by term id and video file id. A failure or empty reply goes to
     * notifyPlayError. On success it rebuilds the definitions, picks a URL for the current
     * definition and casts it.
     */
    private void requestPlayUrl() {
        // 请求播放地址
        EduLog.i(TAG, "playDefaultVideo:%s, speedRatio:%s loop:%s", getVideoType(), playSpeedRatio, manualPaused);
        String videoId = dlnaDataSource.getVideoFileId();
        RecVideoRequest getSreamRequest = new RecVideoRequest();
        getSreamRequest.getRecVideo(dlnaDataSource.getTermId(), videoId, null, 0,
                new RecVideoRequest.IGetSingleRecVideoResultCallback() {
                    @Override
                    public void onFail(final int errorCode, final String errorMsg) {
                        EduLog.e(TAG, "get play m3u8 url failed, code:%s, msg:%s", errorCode, errorMsg);
                        notifyPlayError(errorCode, errorMsg);
                        playState = PlayerState.State_Failed;
                    }

                    // 请求播放地址成功
                    @Override
                    public void onSuccess(RecVideoInfo videoInfo, String errMsg) {
                        // 请求播放地址失败
                        if (videoInfo == null || videoInfo.getVideoInfos() == null || videoInfo.getVideoInfos().size() == 0) {
                            EduLog.e(TAG, "get play m3u8 url failed, videoInfo is null");
                            notifyPlayError(-1, "get play m3u8 url failed, videoInfo is null");
                            playState = PlayerState.State_Failed;
                            return;
                        }
                        final List<TranscodeItem> transcodeItemList = videoInfo.getVideoInfos();
                        EduLog.d(TAG, "onGetPlayUrl, transcodeItem:%s", transcodeItemList.size());
                        updateDefinitions(transcodeItemList);
                        // With at most one item, definition has just been forced to SD. Otherwise
                        // it is the value from setDataSource, looked up in the rank-built list.
                        String url = getUrlForDefinition(optionalDefinitions, definition.getDefn());
                        if (TextUtils.isEmpty(url)) {
                            // Reached only when the chosen item's URL is empty.
                            notifyPlayError(-2001, "没有找到要播放的分辨率");
                        } else {
                            startDlnaCast(url);
                        }
                    }
                });
    }

    // 真正执行投屏播放的操作 playTokenUrl与requestPlayUrl会调这里
    private void startDlnaCast(String url) {
        // Stored before the render check, so playUrl changes even when this method returns early.
        playUrl = url;
        RenderDeviceModel currentRender = DLNAGlobalConfig.getInstance().getSelectRender();
        // An early return here leaves playState and the listeners untouched.
        if (currentRender == null || TextUtils.isEmpty(currentRender.localDMCIp)) {
            EduLog.e(TAG, "current render or localDMCIp is null, can't play through dlna, %s", currentRender);
            return;
        }
        String localDMCIp = currentRender.localDMCIp;
        // Starts a proxy for playUrl on the render's localDMCIp and keeps the returned address for
        // renderPlayUri.
        proxyUrl = EduDMRControl.getInstance().startHttpProxy(localDMCIp, playUrl);
        EduLog.d(TAG, "DLNA投屏, playUrl:%s", playUrl);
        EduLog.d(TAG, "DLNA投屏, localDMC:%s", currentRender);
        EduLog.d(TAG, "DLNA投屏, proxyUrl:%s", proxyUrl);

        // 先停止远端当前播放，再设置新的url并播放
        EduDMRControl.getInstance().renderStop(new DLNAControlCallback() {
            @Override
            public void success(Bundle parameter) {
                int resultCode = parameter.getInt("resultCode", -1);
                EduLog.d(TAG, "renderStop result:%d", resultCode);
                // renderPlayUri runs whatever result code the stop returned, so a failed stop does
                // not block the new URI.
                renderPlayUri();
            }
        });
        // 设置对外状态
        playerListeners.onPreparing();
        playState = PlayerState.State_Preparing;
    }

    // 有直接播放地址时，拼接token后投屏
    private void playTokenUrl(String urlWithOutToken) {
        EduLog.i(TAG, "playSeriesOrShortVideo:%s, urlWithOutToken:%s speedRatio:%s loop:%s", getVideoType(), urlWithOutToken, playSpeedRatio, manualPaused);
        // The token is put in front of the file name, not appended as a query string.
        startDlnaCast(getTokenUrl(urlWithOutToken));
    }

    /**
     * Sets the renderer's URI, then asks it to play. A nonzero result at either step goes to
     * notifyPlayError, with -6006 or -6007. On success it notifies onPlaying, sets Playing and
     * schedules the one-off play report.
     */
    private void renderPlayUri() {
        // This emptiness check runs before the playUrl substitution below, so a failed proxy start
        // ends the chain here.
        if (TextUtils.isEmpty(proxyUrl)) {
            EduLog.e(TAG, "current play url is null");
            return;
        }
        if (playUrl != null) {
            // 有原始播放地址时直接使用，不走代理
            proxyUrl = playUrl;
            EduLog.e(TAG, "the proxy url maybe decrease speed. ");
        }
        // 将url传给设备
        EduDMRControl.getInstance().renderSetAVTransportWithURI(proxyUrl, new DLNAControlCallback() {
            @Override
            public void success(Bundle parameter) {
                int resultCode = parameter.getInt("resultCode", -1);
                EduLog.d(TAG, "renderSetAVTransportWithURI result:%d", resultCode);
                if (resultCode != 0) {
                    EduLog.e(TAG, "renderSetAVTransportWithURI failed, url:%s", proxyUrl);
                    notifyPlayError(-6006, "DLNA setUri failed");
                    return;
                }
                EduLog.d(TAG, "renderSetAVTransportWithURI success, url:%s", proxyUrl);
                // 开始播放
                EduDMRControl.getInstance().renderPlay(new DLNAControlCallback() {
                    @Override
                    public void success(Bundle parameter) {
                        int resultCode = parameter.getInt("resultCode", -1);
                        EduLog.d(TAG, "renderPlay result:%d", resultCode);
                        if (resultCode != 0) {
                            EduLog.e(TAG, "renderPlay failed, url:%s", proxyUrl);
                            notifyPlayError(-6007, "DLNA play failed");
                        } else {
                            EduLog.d(TAG, "renderPlay success, url:%s", proxyUrl);
                            playerListeners.onPlaying();
                            playState = PlayerState.State_Playing;
                            // Each successful renderPlay from this chain queues its own report
                            // message.
                            Message message = eventHandler.obtainMessage(MSG_REPORT_PLAY);
                            eventHandler.sendMessageDelayed(message, PLAY_REPORT_DELAY_MS);
                        }
                    }
                });
            }
        });
    }

    /**
     * Splits at the last '/', keeps the directory with its slash and prepends a fixed prefix to
     * the file name. For example, "x/y/v.m3u8" becomes "x/y/" + prefix + "v.m3u8". With no '/',
     * fileNameStart is 0, the directory is empty and the whole string gets the prefix. A null
     * argument throws.
     */
    public static String getTokenUrl(String urlWithOutToken) {
        // 在最后一个'/'之后的文件名前加上token前缀
        int fileNameStart = urlWithOutToken.lastIndexOf('/') + 1;
        String dir = urlWithOutToken.substring(0, fileNameStart);
        String tokenfilename = "voddrm.token.dWluPTA7dm9kX3R5cGU9NDtjaWQ9MDt0ZXJtX2lkPTA7cGxza2V5PTtwc2tleT0=." + urlWithOutToken.substring(fileNameStart);
        return dir + tokenfilename;
    }

    @Override
    public void attachView(EduVodRenderView view) {
        renderView = view;
    }

    @Override
    public void changeVideoDefinition(String definitionName) {
    }

    @Override
    public void captureImage() {
        EduLog.d(TAG, "captureImage, not impl");
    }

    @Override
    public void detachView() {
    }

    @Override
    public long getBufferingSpeed() {
        return 1000;
    }

    @Override
    public long getCurrentPosition() {
        // The cached value is returned at once. A poll is posted on the 1st call and every 10th
        // call after it, so a fresh value appears only on later calls. The counter is shared with
        // getDuration, so calling both shifts the rhythm.
        if ((positionQueryCount++) % (10) == 0){
            EduLog.d(TAG, "getCurrentPosition, pos:%s", position);
            Message msg = eventHandler.obtainMessage(MSG_POLL_POSITION);
            msg.sendToTarget();
        }
        return position;
    }

    @Override
    public SingleVodDataSource getDataSource() {
        return dlnaDataSource;
    }

    @Override
    public View getDrawingView() {
        return renderView;
    }

    @Override
    public long getDuration() {
        // Same scheme as getCurrentPosition on the shared counter, but with a step of 15.
        if ((positionQueryCount++) % (15) == 0) {
            EduLog.d(TAG, "getDuration, dur:%s", duration);
            Message msg = eventHandler.obtainMessage(MSG_POLL_POSITION);
            msg.sendToTarget();
        }
        return duration;
    }

    @Override
    public boolean getMute() {
        EduLog.i(TAG, "EduDLANPlayer getMute invalid, Default return false:");
        return false;
    }

    @Override
    public List<VideoDefinitionInfo> getOptionalDefinitionList() {
        return optionalDefinitions;
    }

    @Override
    public float getPlaySpeedRatio() {
        EduLog.d(TAG, "getPlaySpeedRatio, not impl");
        return 0;
    }

    @Override
    public PlayerState getPlayState() {
        EduLog.d(TAG, "getPlayState, state:%s", playState);
        return playState;
    }

    @Override
    public VideoDefinitionInfo getPlayingDefinition() {
        return definition;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    public void initVersion(int i, int j) {
        majorVersion = i;
        minorVersion = j;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public boolean isPlayLocal() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        EduLog.d(TAG, "isPlaying, state:%s", playState);
        return playState == PlayerState.State_Playing;
    }

    /**
     * Listeners and playState change only when the renderer returns resultCode 0. On failure the
     * state is left as it was.
     */
    @Override
    public void pause() {
        EduLog.d(TAG, "pause");
        EduDMRControl.getInstance().renderPause(new DLNAControlCallback() {
            @Override
            public void success(Bundle parameter) {
                int resultCode = parameter.getInt("resultCode", -1);
                EduLog.d(TAG, "renderPause result:%d", resultCode);
                if (resultCode != 0) {
                    EduLog.d(TAG, "renderPause failed");
                }else {
                    playerListeners.onPaused();
                    playState = PlayerState.State_Paused;
                }
            }
        });
    }

    @Override
    public void pauseBuffing() {
        EduLog.d(TAG, "pauseBuffing, not impl");
    }

    @Override
    public void play(long startTime) {
        // startTime is only written to the log here.
        EduLog.d(TAG, "play, posMs:%s", startTime);
        // 注册DLNA事件回调
        EduDMRControl.getInstance().addDLNAEventCallback(eventCallback);
        userStopped = false;
        String directPlayPath = dlnaDataSource.getDirectPlayPath();
        // A non-empty direct path is used as is; otherwise the URL comes from the backend.
        if (!TextUtils.isEmpty(directPlayPath)) {
            playTokenUrl(directPlayPath);
        } else {
            requestPlayUrl();
        }
    }

    @Override
    public void release() {
        EduLog.d(TAG, "release");
        // Unregisters first, then drops queued polls and reports, then quits the looper. After
        // this, messages posted from getCurrentPosition or getDuration are no longer handled.
        EduDMRControl.getInstance().removeDLNAEventCallback(eventCallback);
        eventHandler.removeCallbacksAndMessages(null);
        eventHandler.getLooper().quit();
    }

    @Override
    public void resume() {
        EduLog.d(TAG, "resume, play dlna");
        // From the stopped state the full set-URI-and-play chain is rerun with the stored
        // addresses. In any other state a plain renderPlay is sent.
        if (playState == PlayerState.State_STOPED) {
            // 已停止时重新设置url并播放
            renderPlayUri();
        } else {
            EduDMRControl.getInstance().renderPlay(new DLNAControlCallback() {
                @Override
                public void success(Bundle parameter) {
                    int resultCode = parameter.getInt("resultCode", -1);
                    EduLog.d(TAG, "resume, renderPlay result:%d", resultCode);
                    if (resultCode != 0) {
                        EduLog.d(TAG, "renderPlay failed");
                        notifyPlayError(-6007, "DLNA play failed");
                    } else {
                        playerListeners.onPlaying();
                        if (DLNAPlayerReporter.getInstance().getDLNAPlayReportListener() != null) {
                            DLNAPlayerReporter.getInstance().getDLNAPlayReportListener().dlnaPlayResumed(dlnaDataSource);
                        }
                        playState = PlayerState.State_Playing;
                    }
                }
            });
        }
    }

    @Override
    public void resumeBuffing() {
        EduLog.d(TAG, "resumeBuffing, not impl");
    }

    @Override
    public void seekTo(long posMs) {
        EduLog.d(TAG, "seekTo, posMs:%s", posMs);
        // Integer division truncates the position to whole seconds, so 90500 ms seeks to second
        // 90.
        EduDMRControl.getInstance().renderSeek(posMs / 1000, new DLNAControlCallback() {
            @Override
            public void success(Bundle parameter) {
                // Playing is set when the seek result arrives, whatever its code; only a zero code
                // calls onSeekComplete.
                playState = PlayerState.State_Playing;
                int resultCode = parameter.getInt("resultCode", -1);
                EduLog.d(TAG, "renderSeek result:%d", resultCode);
                if (resultCode != 0) {
                    EduLog.d(TAG, "renderSeek failed");
                } else {
                    playerListeners.onSeekComplete();
                }
            }
        });
        // Loading is set right after the request is sent. The callback later moves the state to
        // Playing.
        playState = PlayerState.State_Loading;
    }

    @Override
    public void setDataSource(SingleVodDataSource dataSource) {
        this.dlnaDataSource = dataSource;
        // 初始化支持的definition列表
        optionalDefinitions = Arrays.asList(VideoDefinitionInfo.SD, VideoDefinitionInfo.HD, VideoDefinitionInfo.SHD);
        definition = VideoDefinitionInfo.getVideoDefinitionFrom(this.dlnaDataSource.getVideoDefinition());
        EduLog.i(TAG, "setDataSource, %s", this.dlnaDataSource);
    }

    @Override
    public void setLooping(boolean loop) {
    }

    @Override
    public void setMute(boolean mute) {
        EduLog.i(TAG, "EduDLANPlayer setMute invalid: ");
        return;
    }

    @Override
    public void setPlaySpeedRatio(float ratio) {
        EduLog.d(TAG, "setPlaySpeedRatio, not impl");
    }

    @Override
    public void setXYaxis(int rotate) {
    }

    // 推屏停止不再接收事件
    @Override
    public void stop() {
        EduLog.d(TAG, "stop");
        // Set before the request, so a stopped event handled after this point reports the stop as
        // user-initiated.
        userStopped = true;
        EduDMRControl.getInstance().renderStop(new DLNAControlCallback() {
            @Override
            public void success(Bundle parameter) {
                int resultCode = parameter.getInt("resultCode", -1);
                EduLog.d(TAG, "renderStop result:%d", resultCode);
                if (resultCode != 0) {
                    EduLog.d(TAG, "renderStop failed");
                } else {
                    playerListeners.onPaused();
                    playState = PlayerState.State_STOPED;
                }
            }
        });
        // Removed right after the stop request is sent, without waiting for its result; play
        // registers the callback again.
        EduDMRControl.getInstance().removeDLNAEventCallback(eventCallback);
    }

    @Override
    public void setVideoScale(int i, int j, float f) {

    }
}
