/*
 * Wraps an EduARMPlayerImpl engine and keeps a playerState that mirrors it for the rest of the
 * app. Commands such as play, start, pause and stop go to the engine, which reports back through
 * the IMediaPlayerListener methods here because the constructor passes this object as its
 * listener. Most state changes are broadcast as STATE_CHANGED through EventCenter with the state,
 * task id and trace, then forwarded to the IEngineListener, PlayerMonitor and report controller. A
 * usual run is play (StandBy), onPreparing, onPrepared which calls start (Running), then pause,
 * stop or onCompletion. Phone-call and network events arrive only after
 * addNetAndCallStateListener.
 */
package com.tencent.edu.module.vodplayer.player;

import android.content.Context;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.dlna.report.DLNAPlayerReporter;
import com.tencent.edu.eduvodsdk.EduVodSDKMgr;
import com.tencent.edu.eduvodsdk.report.VodDataReporter;
import com.tencent.edu.eduvodsdk.report.VodDowngradeReporter;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountChangeListener;
import com.tencent.edu.framework.net.INetStateListener;
import com.tencent.edu.framework.phone.ICallStateListener;
import com.tencent.edu.media.IEngineListener;
import com.tencent.edu.media.IMediaEngine;
import com.tencent.edu.media.IMediaPlayerListener;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaView;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.audiovideo.report.RecHardToSoftReport;
import com.tencent.edu.module.audiovideo.report.RecVideoFirstTimeReport;
import com.tencent.edu.module.kingcard.KingCardMgr;
import com.tencent.edu.module.report.PlayerMonitor;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.event.PlayEventDef;
import com.tencent.edu.module.vodplayer.player.reportlistener.MediaInfoDLNAReportListener;
import com.tencent.edu.module.vodplayer.player.reportlistener.MediaInfoDowngradeReportListener;
import com.tencent.edu.module.vodplayer.player.reportlistener.MediaInfoReportListener;
import com.tencent.edu.module.vodplayer.report.ShortVideoPlayerReportCtrl;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edu.video.player.EduARMPlayerImpl;

import java.util.HashSet;
import java.util.Set;

public class EduARMMediaPlayer implements IMediaPlayerListener, IAccountChangeListener {
    private static final String TAG = "EduARMMediaPlayer";

    private Context context;
    private EduARMPlayerImpl player;
    /**
     * Never reassigned in this class, so isPlayOnline always returns true.
     */
    private boolean playOnline = true;
    private IEngineListener engineListener;
    private MediaInfoPacket mediaInfoPacket;
    /**
     * Starts as State_NotInit until play runs; every command or engine callback here that changes
     * it also broadcasts the new value.
     */
    private PlayerState playerState = PlayerState.State_NotInit;

    private final PlayerMonitor playerMonitor = new PlayerMonitor();

    /**
     * Receives play, seek, stop and failure reports. It holds the engine only from play until stop
     * or a play error, when setPlayerEngine(null) is called.
     */
    private ShortVideoPlayerReportCtrl reportCtrl = new ShortVideoPlayerReportCtrl();

    // 检查网络状态后启动播放
    private void checkNetworkAndStart() {
        // Runs start only after UtilPrompt's network check confirms, either automatically or
        // through the user. Both paths post start to the UI thread, while cancelling broadcasts
        // ev_video_stopped on EventMgr rather than EventCenter.
        UtilPrompt.checkNetWork(EduFramework.getAppLifeMonitor().getCurrentActivity(), new UtilPrompt.CheckNetworkCallback() {
            @Override
            public void onAutoConfirm() {
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                });
            }

            @Override
            public void onCancel() {
                EventMgr.getInstance().notify("ev_video_stopped", null);
            }

            @Override
            public void onConfirm() {
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                });
            }
        });
    }

    private String getTaskId() {
        // Returns an empty string until play stores a packet.
        return mediaInfoPacket == null ? "" : mediaInfoPacket.taskId;
    }

    /**
     * Listeners registered through addNetStateListener, held weakly; the callbacks below skip
     * entries whose listener has been collected but do not remove them.
     */
    private Set<WeakReference<INetStateListener>> netStateListeners = new HashSet<WeakReference<INetStateListener>>();
    /**
     * Receives network changes from the framework monitor once registered and fans each one out to
     * netStateListeners; the switches to no network and to WiFi show a toast first, the switch to
     * mobile does not.
     */
    private final INetStateListener netStateListener = new INetStateListener() {
        @Override
        public void onNet2Mobile(int oldState) {
            LogUtils.i(TAG, "onNet2Mobile type:" + oldState);
            // 切换到移动网络
            for (WeakReference<INetStateListener> tmpListener : netStateListeners) {
                INetStateListener netStateListener = tmpListener.get();
                if (netStateListener != null) {
                    netStateListener.onNet2Mobile(oldState);
                }
            }
        }

        @Override
        public void onNet2None() {
            LogUtils.i(TAG, "onNet2None");
            // 网络不可用，或已断开
            Tips.showShortToast(R.string.fullscreen_nonetworkconnected);
            for (WeakReference<INetStateListener> tmpListener : netStateListeners) {
                INetStateListener netStateListener = tmpListener.get();
                if (netStateListener != null) {
                    netStateListener.onNet2None();
                }
            }
        }

        @Override
        public void onNet2Wifi(int oldState) {
            LogUtils.i(TAG, "onNet2Wifi type:" + oldState);
            // 切换到WiFi网络
            Tips.showShortToast(R.string.fullscreen_wificonnected);
            for (WeakReference<INetStateListener> tmpListener : netStateListeners) {
                INetStateListener netStateListener = tmpListener.get();
                if (netStateListener != null) {
                    netStateListener.onNet2Wifi(oldState);
                }
            }
        }
    };

    private final ICallStateListener callStateListener = new ICallStateListener() {
        // Set only when a ringing or off-hook event actually paused playback, and cleared on every
        // idle, so a later idle does not restart a video the user paused.
        private boolean pausedByCall;

        @Override
        public void onIdle() {
            // Resumes after a call only if the call paused playback and it is still paused.
            if (pausedByCall && playerState == PlayerState.State_Pause && !isPlaying()) {
                start();
            }
            pausedByCall = false;
        }

        @Override
        public void onOffHook(String incomingNumber) {
            // Both ringing and answering pause only if still playing. For example, ringing pauses
            // and sets the flag, answering then finds nothing playing and leaves the flag set, and
            // hanging up (idle) calls start.
            if (isPlaying()) {
                pause();
                pausedByCall = true;
            }
        }

        @Override
        public void onRinging(String incomingNumber) {
            if (isPlaying()) {
                pause();
                pausedByCall = true;
            }
        }
    };

    /**
     * Pair this with removeNetAndCallStateListener; both pass the same listener objects, so
     * removal matches what was added.
     */
    public void addNetAndCallStateListener() {
        EduFramework.getNetStateMonitor().addNetStateListener(netStateListener);
        EduFramework.getAppComponent(EduPhoneStateMonitor.class).addCallStateListener(callStateListener);
    }

    public void removeNetAndCallStateListener() {
        EduFramework.getNetStateMonitor().removeNetStateListener(netStateListener);
        EduFramework.getAppComponent(EduPhoneStateMonitor.class).removeCallStateListener(callStateListener);
    }

    /**
     * Each call adds a new weak wrapper, so whether a second add of one listener counts as a
     * duplicate, and whether removeNetStateListener finds it, depends on that WeakReference
     * class's equals and hashCode.
     */
    public void addNetStateListener(INetStateListener netStateListener) {
        netStateListeners.add(new WeakReference<INetStateListener>(netStateListener));
    }

    public void removeNetStateListener(INetStateListener netStateListener) {
        netStateListeners.remove(new WeakReference<INetStateListener>(netStateListener));
    }

    private void showKingCardTips() {
        // Asks KingCardMgr whether traffic is free and shows kingcard_free_tips if so, otherwise
        // fullscreen_playusing23G.
        KingCardMgr.checkKingCard(context, new KingCardMgr.IFetchKingCardListener() {
            @Override
            public void onFetched(int kingCardStatus, boolean freeFlow, String errMsg) {
                if (freeFlow) {
                    Tips.showShortToast(R.string.kingcard_free_tips);
                } else {
                    Tips.showShortToast(R.string.fullscreen_playusing23G);
                }
            }
        });
    }

    public EduARMMediaPlayer(Context context, IEngineListener engineListener) {
        this.context = context;
        this.engineListener = engineListener;
        // Passing this as the listener routes engine callbacks to the IMediaPlayerListener methods
        // below; engineListener must be non-null, since those methods call it without a check.
        player = new EduARMPlayerImpl(context, this);
    }

    public void attachView(MediaView view) {
        LogUtils.i(TAG, "attachView");
        player.attachView(view);
    }

    public void detachView() {
        LogUtils.i(TAG, "detachView");
        player.detachView();
    }

    /**
     * Runs on every play and hands each reporter singleton a new listener built around this
     * engine.
     */
    private void setupReportListeners(IMediaEngine player) {
        MediaInfoReportListener reportListener = new MediaInfoReportListener(player);
        VodDataReporter.getInstance().setDataReportListener(reportListener);

        MediaInfoDowngradeReportListener reportDowngradeListener = new MediaInfoDowngradeReportListener(player);
        VodDowngradeReporter.getInstance().setVodDowngradeListener(reportDowngradeListener);

        MediaInfoDLNAReportListener reportDLNAListener = new MediaInfoDLNAReportListener(player);
        DLNAPlayerReporter.getInstance().setDLNAPlayReportListener(reportDLNAListener);

        RecVideoFirstTimeReport firtsFrameListener = new RecVideoFirstTimeReport(player);
        EduVodSDKMgr.getInstance().setRecVideoReportListener(firtsFrameListener);

        RecHardToSoftReport softListener = new RecHardToSoftReport(player);
        EduVodSDKMgr.getInstance().setHardToSoftReportListener(softListener);
    }

    public void seekTo(int pos) {
        LogUtils.i(TAG, "seekTo:" + pos);
        player.seekTo(pos);
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public void start() {
        LogUtils.i(TAG, "start");
        // playerState becomes State_Running as soon as the engine call returns, without waiting
        // for a rendering callback.
        player.start();

        playerState = PlayerState.State_Running;
        reportCtrl.notifyPlayState(playerState);
        EventCenter.getInstance().notify(PlayEventDef.STATE_CHANGED, playerState, getTaskId(), getMediaInfoPacket() == null ? "" : getMediaInfoPacket().mTrace); // 此处通知最后播放状态

        reportCtrl.checkSuccessPlayReport(mediaInfoPacket);
    }

    // 暂停播放
    public void pause() {
        LogUtils.i(TAG, "pause");
        player.getPosition();
        player.getDuration();
        player.pause();

        // The report controller is told State_Stopped here, while EventCenter observers get
        // State_Pause.
        reportCtrl.notifyPlayState(PlayerState.State_Stopped);

        playerState = PlayerState.State_Pause; // 此处通知最后播放状态
        EventCenter.getInstance().notify(PlayEventDef.STATE_CHANGED, playerState, getTaskId(), getMediaInfoPacket() == null ? "" : getMediaInfoPacket().mTrace);
    }

    public void play(MediaInfoPacket mediaInfoPacket) {
        LogUtils.i(TAG, "play");
        // Stored first because the taskId and trace used by every later broadcast and report come
        // from this packet; the argument must be non-null, as it is dereferenced at once.
        this.mediaInfoPacket = mediaInfoPacket;

        MediaInfo mediaInfo = mediaInfoPacket.currentInfo();

        // Installed before player.play so the reporters are in place when the engine starts
        // working.
        setupReportListeners(player);

        mediaInfo.setIsShortVideoType(mediaInfoPacket.isShortVideoType());
        player.play(mediaInfo);

        playerState = PlayerState.State_StandBy;
        // Uses the argument's taskId directly, which equals getTaskId now that the field is set.
        EventCenter.getInstance().notify(PlayEventDef.STATE_CHANGED, playerState, mediaInfoPacket.taskId, getMediaInfoPacket() == null ? "" : getMediaInfoPacket().mTrace); // 此处通知最后播放状态
        playerMonitor.startPlay(player.getMediaInfo());

        reportCtrl.setPlayerEngine(player);
        reportCtrl.reportStartPlay(mediaInfoPacket, player.getPosition());
    }

    public void pauseBuffering() {
        player.pauseBuffering();
    }

    public boolean isStopped() {
        return player.isStopped();

    }

    public void resumeBuffering() {
        player.resumeBuffering();
    }

    public long getBufferingSpeed() {
        return player.getBufferingSpeed();
    }

    /**
     * Asks the engine directly, so the result can differ from playerState, which changes only
     * through the methods here.
     */
    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void stop() {
        LogUtils.i(TAG, "stop");
        playerState = PlayerState.State_Stopped;
        // The position is read before player.stop, so the stop report carries the point playback
        // reached.
        MediaInfoPacket mediaInfoPacket = this.mediaInfoPacket;
        long playPos = player.getPosition();
        player.getDuration();
        player.stop();

        long curPostion = playPos;
        reportCtrl.reportStopPlay(mediaInfoPacket, curPostion);

        playerState = PlayerState.State_Stopped;
        reportCtrl.notifyPlayState(playerState);
        // Drops the engine reference, undoing setPlayerEngine(player) from play.
        reportCtrl.setPlayerEngine(null);

        EventCenter.getInstance().notify(PlayEventDef.STATE_CHANGED, playerState, getTaskId(), getMediaInfoPacket() == null ? "" : getMediaInfoPacket().mTrace); // 此处通知最后播放状态
    }

    public void setVideoScale(int widthPx, int heightPx, float ratio) {
        player.setVideoScale(widthPx, heightPx, ratio);
    }

    public void setLooping(boolean isLooping) {
        LogUtils.i(TAG, "setLooping:" + isLooping);
        player.setLooping(isLooping);
    }

    public void setMute(boolean isSilent) {
        player.setMute(isSilent);
    }

    public void setPlaySpeedRatio(float speed) {
        player.setPlaySpeedRatio(speed);
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public float getPlaySpeedRatio() {
        return player.getPlaySpeedRatio();
    }

    public boolean isLooping() {
        return player.isLooping();
    }

    public boolean isPlayOnline() {
        return playOnline;
    }

    public long getPosition() {
        return player.getPosition();
    }

    public MediaInfo getMediaInfo() {
        return player.getMediaInfo();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public boolean getMute() {
        return player.getMute();
    }

    // 缓冲事件
    @Override
    public void onBuffering() {
        // BUFFERING goes out before the state change, and buffering is reported to observers as
        // State_Running, not as a separate state.
        EventCenter.getInstance().notify(PlayEventDef.BUFFERING);
        playerState = PlayerState.State_Running;
        EventCenter.getInstance().notify(PlayEventDef.STATE_CHANGED, playerState, getTaskId(), getMediaInfoPacket() == null ? "" : getMediaInfoPacket().mTrace); // 此处通知最后播放状态
        engineListener.onBuffering();
    }

    @Override
    public void onRendering() {
        // Observers get STATE_CHANGED before START_RENDERING, and the report controller learns of
        // Running here as well as in start.
        playerState = PlayerState.State_Running;
        EventCenter.getInstance().notify(PlayEventDef.STATE_CHANGED, playerState, getTaskId(), getMediaInfoPacket() == null ? "" : getMediaInfoPacket().mTrace);
        EventCenter.getInstance().notify(PlayEventDef.START_RENDERING);

        reportCtrl.notifyPlayState(playerState);
        engineListener.onRendering();
    }

    @Override
    public void onPreparing() {
        playerState = PlayerState.State_Preparing;

        EventCenter.getInstance().notify(PlayEventDef.STATE_CHANGED, playerState, getTaskId(), getMediaInfoPacket() == null ? "" : getMediaInfoPacket().mTrace); // 此处通知最后播放状态
        engineListener.onPreparing();
        playerMonitor.playLoading(player.getMediaInfo());
    }

    @Override
    public void onPrepared() {
        // Prepared is broadcast, then start immediately moves the state to Running and broadcasts
        // again, so observers see both in a row; engineListener.onPrepared runs only after start
        // returns.
        playerState = PlayerState.State_Prepared;

        EventCenter.getInstance().notify(PlayEventDef.STATE_CHANGED, playerState, getTaskId(), getMediaInfoPacket() == null ? "" : getMediaInfoPacket().mTrace); // 此处通知最后播放状态

        start();
        engineListener.onPrepared();

        playerMonitor.playFirstFrame(player.getMediaInfo());
        playerMonitor.playSecondInVod(player.getMediaInfo());
    }

    public MediaInfoPacket getMediaInfoPacket() {
        return mediaInfoPacket;
    }

    @Override
    public void onStopped() {
        // Only forwards; playerState keeps whatever stop or another path last set.
        engineListener.onStopped();
    }

    @Override
    public void onSeekComplete() {
        engineListener.onSeekComplete();
        // Reports the engine position read after the seek finishes, not the requested target.
        reportCtrl.reportSeekPlay(mediaInfoPacket, player.getPosition());
    }

    @Override
    public void onPlayError(int err, int extra, String desc) {
        // The engine reference is dropped from the report controller at the end, after the failure
        // report.
        playerState = PlayerState.State_PlayError;
        EventCenter.getInstance().notify(PlayEventDef.STATE_CHANGED, playerState, getTaskId(), getMediaInfoPacket() == null ? "" : getMediaInfoPacket().mTrace); // 此处通知最后播放状态
        EventCenter.getInstance().notify(PlayEventDef.STATE_ERROR, err, extra, desc);
        engineListener.onPlayError(err, extra, desc);

        playerMonitor.playFail(player.getMediaInfo(), err, extra, desc);
        reportCtrl.reportPlayFailed(mediaInfoPacket, player.getMediaInfo(), err, extra, desc);
        reportCtrl.setPlayerEngine(null);
    }

    @Override
    public void onBufferComplete() {
        EventCenter.getInstance().notify(PlayEventDef.BUFFER_COMPLETE);
        engineListener.onBufferComplete();
    }

    @Override
    public void onCompletion() {
        MediaInfoPacket mediaInfoPacket = this.mediaInfoPacket;
        // Stop is reported with position 0 here, unlike stop(), which reports the position
        // reached.
        reportCtrl.reportStopPlay(mediaInfoPacket, 0L);

        playerState = PlayerState.State_Stopped;
        reportCtrl.notifyPlayState(playerState);

        EventCenter.getInstance().notify(PlayEventDef.STATE_CHANGED, playerState, getTaskId(), getMediaInfoPacket() == null ? "" : getMediaInfoPacket().mTrace); // 此处通知最后播放状态

        // engineListener.onCompletion runs only after the stop report and the broadcast.
        engineListener.onCompletion();
    }

    @Override
    public void onFirstFrame() {
        engineListener.onFirstFrame();
        EventCenter.getInstance().notify(PlayEventDef.FIRST_FRAME);
    }

    @Override
    public void onLogin(String status) {
        // do nothing
    }

    @Override
    public void onLogout() {
        // do nothing
    }
}
