/*
 * Wraps the shared IMediaPlayer from EduMediaPlayerEntry as one app-wide component and adds
 * validation, progress memory, reporting and state broadcasting around it. Callers usually go
 * through startPlayer. When its PlayValidator succeeds it calls play(), and the player then calls
 * back into the IMediaPlayerListener methods here. Many of those callbacks update playerState and
 * post ev_Play_State_Changed or related events through EventCenter. Positions are saved in
 * playTimeRecorder on pause, stop, seek and completion, and are read back as the start position of
 * the next play or auto-played packet. Phone calls, network changes and logout drive pause,
 * resume, restart and stop, and every PlayerReportCtrl call in the class is gated by
 * reporterEnabled.
 */
package com.tencent.edu.module.vodplayer.player;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.dlna.report.DLNAPlayerReporter;
import com.tencent.edu.eduvodsdk.EduVodSDKMgr;
import com.tencent.edu.eduvodsdk.report.VodDataReporter;
import com.tencent.edu.eduvodsdk.report.VodDowngradeReporter;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountChangeListener;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.framework.net.INetStateListener;
import com.tencent.edu.framework.phone.ICallStateListener;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.media.EduMediaPlayerEntry;
import com.tencent.edu.media.IAutoPlayController;
import com.tencent.edu.media.IMediaPlayer;
import com.tencent.edu.media.IMediaPlayerListener;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaView;
import com.tencent.edu.media.PlayList;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.audiovideo.report.RecHardToSoftReport;
import com.tencent.edu.module.audiovideo.report.RecVideoFirstTimeReport;
import com.tencent.edu.module.dlna.IDLNAControlListener;
import com.tencent.edu.module.kingcard.KingCardMgr;
import com.tencent.edu.module.report.PlayerMonitor;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.player.reportlistener.MediaInfoDLNAReportListener;
import com.tencent.edu.module.vodplayer.player.reportlistener.MediaInfoDowngradeReportListener;
import com.tencent.edu.module.vodplayer.player.reportlistener.MediaInfoReportListener;
import com.tencent.edu.module.vodplayer.report.PlayerReportCtrl;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edu.module.vodplayer.widget.VodLoadingView;
import com.tencent.edu.utils.EduLog;

import java.util.Locale;

import pelmelix.common.KcSdkManager;

/**
 * Obtained through getInstance as a framework app component. The constructor subscribes to
 * player-state, auto-play, account and call-state callbacks, and onDestroy undoes them; callers
 * add and remove the network listener separately.
 */
public class EduMediaPlayer extends PersistentAppComponent implements IAutoPlayController,
        IMediaPlayerListener, IAccountChangeListener {
    private static final String TAG = "edu_EduMediaPlayer";
    private static final String KEY_VIDEO_GUIDE_HAS_SHOW = "VideoGuideHasShow";
    private static final String KEY_VIDEO_FFFR_GUIDE_HAS_SHOW = "VideoFFFRGuideHasShow";
    private Context context;
    /**
     * Set when a ringing or off-hook call arrives during playback, even if DLNA skipped the actual
     * pause. It is cleared by resume() or onIdle, so only a pause caused by a call is resumed
     * automatically.
     */
    private boolean pausedByCall;
    /**
     * Held weakly so the player does not keep the screen's loading view alive; every use checks
     * both the reference and its referent for null.
     */
    private WeakReference<VodLoadingView> vodLoadingViewRef;
    /**
     * Course of the last startPlayer call; resetSpeedRatioTypeIfNeed compares against it.
     */
    private String courseId;

    /**
     * Stored as the negation of the flag the PlayValidator success callback receives. play() marks
     * each MediaInfo local when this is false, and the network listener applies the mobile-cache
     * setting and free-data check only when it is true.
     */
    private boolean playOnline;

    /**
     * Local mirror of the playback state, written by the player callbacks and the public controls.
     * PlayError makes resume() refuse, and it is the only state in which network changes restart
     * playback.
     */
    private PlayerState playerState = PlayerState.State_NotInit;

    private final PlayerMonitor playerMonitor = new PlayerMonitor();
    /**
     * Static and replaced on each phone-permission request, so only the latest manager and its
     * grant observer are kept.
     */
    private static PermissionManager permissionManager;
    /**
     * Remembers positions per task id and media id; read back to build the start position of a
     * play or an auto-play.
     */
    private final PlayTimeRecorder playTimeRecorder = new PlayTimeRecorder();

    private IVodPlayCompleteListener playCompleteListener;

    public VodPlaySucListener vodPlaySucListener;
    public VodPlaySucListenerForVol vodPlaySucListenerForVol;
    private PlayerReportCtrl reporterCtrl = new PlayerReportCtrl();

    /**
     * Last ratio applied by setSpeedRatioType. It starts at 0, so the first call with any non-zero
     * ratio is reported as a change.
     */
    private float speedRatio;

    /**
     * Restarts a failed playback when connectivity changes; outside PlayError, onNet2Mobile and
     * onNet2Wifi return at once.
     */
    private final INetStateListener netStateListener = new INetStateListener() {
        @Override
        public void onNet2Mobile(int type) {
            LogUtils.i(TAG, "netState type:" + type);
            if (playerState != PlayerState.State_PlayError) {
                return;
            }
            // With mobile caching disallowed, an online stream is not restarted on mobile data and
            // stays in PlayError until a Wi-Fi switch.
            if (!SettingUtil.getIsAllow23GCacheSetting() && isPlayOnline()) {
                return;
            }
            // Only online streams go through the free-data check, which may show a tip and request
            // the phone permission.
            if (isPlayOnline()) {
                checkFreeKingCard();
            }

            // Restarts through startPlayer and its validation, using the packet the player still
            // holds, rather than calling play() directly.
            startPlayer(getMediaInfoPacket());
        }

        @Override
        public void onNet2Wifi(int type) {
            if (playerState != PlayerState.State_PlayError) {
                return;
            }
            Tips.showShortToast(R.string.fullscreen_wificonnected);

            startPlayer(getMediaInfoPacket());
        }

        @Override
        public void onNet2None() {
            // Losing the network only shows a tip; playerState and playback are left untouched
            // here.
            Tips.showShortToast(R.string.fullscreen_nonetworkconnected);
            return;
        }
    };

    /**
     * Pauses for incoming or active calls and resumes afterwards, but only when the pause came
     * from a call.
     */
    private final ICallStateListener callStateListener = new ICallStateListener() {
        @Override
        public void onRinging(String incomingNum) {
            if (videoPlayer.isPlaying()) {
                // While DLNA is enabled the local pause is skipped but pausedByCall is still set,
                // so onIdle later clears it without resuming.
                if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                    pause();
                }
                pausedByCall = true;
            }
        }

        @Override
        public void onOffHook(String incomingNumber) {
            if (videoPlayer.isPlaying()) {
                if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                    pause();
                }
                pausedByCall = true;
            }
        }

        @Override
        public void onIdle() {
            if (pausedByCall) {
                pausedByCall = false;
                // Resumes only if playback has not already been restarted meanwhile and DLNA is
                // off; resume() itself also refuses in PlayError.
                if (!videoPlayer.isPlaying() && !DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                    resume();
                }
            }
        }
    };

    /**
     * These listeners are weak references, so callers must keep their own strong reference for
     * callbacks to arrive.
     */
    private WeakReference<IPlayListener> playListener;
    private WeakReference<IPlayerStateListener> playerStateListener;
    private WeakReference<IDLNAControlListener> dlnaControlListenerRef;

    private WeakReference<IAutoPlayListener> autoPlayListener;

    /**
     * When false, every PlayerReportCtrl call in this class is skipped; player callbacks and
     * EventCenter events still run.
     */
    private boolean reporterEnabled = true;

    /**
     * Shared player from EduMediaPlayerEntry; all playback commands here delegate to it.
     */
    private final IMediaPlayer videoPlayer = EduMediaPlayerEntry.getVideoPlayer();

    public EduMediaPlayer() {
        videoPlayer.addPlayerStateListener(this);
        videoPlayer.setAutoPlayNext(this);

        EduFramework.getAccountManager().addAccountChangeListener(this);
        EduFramework.getAppComponent(EduPhoneStateMonitor.class).addCallStateListener(callStateListener);
    }

    /**
     * Saves cur for the packet's current media, or 0 once cur has reached total so a finished
     * video starts over. For example, cur 120000 with total 120000 stores 0. Nothing is saved when
     * total is 0, when there is no packet, or when the packet's mediaType is 1 or 4.
     */
    private void recordProgress(long cur, long total) {
        MediaInfoPacket packet = videoPlayer.getMediaInfoPacket();
        if (total != 0 && packet != null && packet.mediaType != 1 && packet.mediaType != 4) {
            MediaInfo videoInfo = packet.currentInfo();
            //记录播放日志
            playTimeRecorder.addRecord(packet.taskId, videoInfo.getMediaId(),
                    (cur < total) ? cur : 0);
        }
    }

    private void resumeBuffering() {
        videoPlayer.resumeBuffering();
    }

    private void pauseBuffering() {
        videoPlayer.pauseBuffering();
    }

    /**
     * Called on each play(). It gives every reporter singleton a new listener built on the given
     * player, so reports read from the player that is about to start.
     */
    private void registerReportListeners(IMediaPlayer mediaPlayer) {

        MediaInfoReportListener dataListener = new MediaInfoReportListener(mediaPlayer);
        VodDataReporter.getInstance().setDataReportListener(dataListener);

        MediaInfoDowngradeReportListener downgradeListener = new MediaInfoDowngradeReportListener(mediaPlayer);
        VodDowngradeReporter.getInstance().setVodDowngradeListener(downgradeListener);

        MediaInfoDLNAReportListener dlnaListener = new MediaInfoDLNAReportListener(mediaPlayer);
        DLNAPlayerReporter.getInstance().setDLNAPlayReportListener(dlnaListener);
        //上报体验课推荐时间记录
        EduVodSDKMgr.getInstance().setRecVideoReportListener(new RecVideoFirstTimeReport(mediaPlayer));
        EduVodSDKMgr.getInstance().setHardToSoftReportListener(new RecHardToSoftReport(mediaPlayer));
    }

    /**
     * Returns the component the framework holds for this class, so all callers share one wrapper
     * and one player.
     */
    public static EduMediaPlayer getInstance() {
        return EduFramework.getAppComponent(EduMediaPlayer.class);
    }

    /**
     * Asks UtilPrompt to check the network for the current activity. Both confirm paths resume
     * playback and buffering on the main thread, posting through ThreadMgr when called from
     * another thread. Cancelling broadcasts ev_video_stopped instead.
     */
    private void checkNetworkAndResume() {
        UtilPrompt.checkNetWork(EduFramework.getAppLifeMonitor().getCurrentActivity(), new UtilPrompt.CheckNetworkCallback() {
            @Override
            public void onConfirm() {
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            resume();
                            resumeBuffering();
                        }
                    });
                } else {
                    resume();
                    resumeBuffering();
                }
            }

            @Override
            public void onAutoConfirm() {
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    resume();
                    resumeBuffering();
                } else {
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            resume();
                            resumeBuffering();
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                EventMgr.getInstance().notify("ev_video_stopped", null);
            }
        });
    }

    /**
     * Returns an empty string when the player holds no packet, so state events can be sent before
     * anything has played.
     */
    private String getCurrentTaskId() {
        if (videoPlayer == null || videoPlayer.getMediaInfoPacket() == null) {
            return "";
        }
        return videoPlayer.getMediaInfoPacket().taskId;
    }

    public void addNetStateListener() {
        EduFramework.getNetStateMonitor().addNetStateListener(netStateListener);
    }

    /**
     * A non-null mediaView is attached, and a non-null loadingView replaces the weak loading-view
     * reference; a null loadingView keeps the old one. A null mediaView behaves like detachView.
     */
    public void attachView(MediaView mediaView, VodLoadingView loadingView) {
        if (mediaView != null) {
            if (loadingView != null) {
                this.vodLoadingViewRef = new WeakReference<>(loadingView);
            }
            videoPlayer.attachView(mediaView);
        } else {
            vodLoadingViewRef = null;
            videoPlayer.detachView();
        }
    }

    /**
     * Also drops the loading view, so buffering and error callbacks stop updating it until the
     * next attachView.
     */
    public void detachView() {
        EduLog.d(TAG, "detachView");
        vodLoadingViewRef = null;
        videoPlayer.detachView();
    }

    public long getBufferingSpeed() {
        return videoPlayer.getBufferingSpeed();
    }

    public long getDuration() {
        return videoPlayer.getDuration();
    }

    public MediaInfoPacket getMediaInfoPacket() {
        return videoPlayer.getMediaInfoPacket();
    }

    public boolean getMute() {
        if (videoPlayer == null) {
            EduLog.i(TAG, "getMute failed, default value is fasle.");
            return false;
        }
        return videoPlayer.getMute();
    }

    public long getPlayPos() {
        return videoPlayer.getPosition();
    }

    public PlayerReportCtrl getPlayerReportCtrl() {
        return reporterCtrl;
    }

    public PlayerState getPlayerState() {
        return this.playerState;
    }

    public SpeedRatioType getSpeedRatioType() {
        return SpeedRatioType.ratioOf(videoPlayer.getPlaySpeedRatio());
    }

    public int getVideoHeight() {
        if (videoPlayer != null) {
            return videoPlayer.getVideoHeight();
        }
        return 0;
    }

    public MediaInfo getVideoInfo() {
        return videoPlayer.getMediaInfo();
    }

    public int getVideoWidth() {
        if (videoPlayer != null) {
            return videoPlayer.getVideoWidth();
        }
        return 0;
    }

    public boolean hasNext() {
        return videoPlayer.hasNext();
    }

    @Override
    public boolean isAutoPlayNextIntercepted(@NonNull MediaInfoPacket mediaInfoPacket) {
        boolean ret = !mediaInfoPacket.isTaskBegin(KernelUtil.currentTimeMillis());
        LogUtils.i(TAG, "name = " + mediaInfoPacket.taskName
                + ",isAutoPlayNextIntercepted = " + ret);
        return ret;
    }

    public boolean isLooping() {
        if (videoPlayer != null) {
            return videoPlayer.isLooping();
        }
        return false;
    }

    public boolean isManualPaused() {
        return videoPlayer.isManualPaused();
    }

    public boolean isPlayOnline() {
        return playOnline;
    }

    public boolean isPlaying() {
        return videoPlayer.isPlaying();
    }

    public boolean isStopped() {
        return videoPlayer.isStopped();
    }

    @Override
    public void onAutoPlayNext(MediaInfoPacket mediaInfoPacket, IAutoPlayController.IAutoPlayListener event) {
        // Decides whether the player may move on to the next packet. event.onContinue(false) stops
        // it when there is no current packet, when the current one needs payment that was not
        // made, or when validation fails. On success the next packet is prepared and
        // onContinue(true) lets it play.
        LogUtils.v("edu_player", "optNextMediaInfoPacket:" + mediaInfoPacket.taskId + " name:" + mediaInfoPacket.taskName);

        MediaInfoPacket prePacket = videoPlayer.getMediaInfoPacket();
        if (prePacket == null || (prePacket.isNeedPay && !prePacket.isPayed)) {
            event.onContinue(false);
            return;
        }

        // Validation errors go to handlePlayError with module 0, which shows the plain message
        // with its code.
        PlayValidator playValidator = new PlayValidator(mediaInfoPacket, true,
                new PlayValidator.ValidateCallback() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        handlePlayError(0, errCode, errMsg);
                    }

                    @Override
                    public void onValidateFail() {
                        event.onContinue(false);
                    }

                    @Override
                    public void onValidateSuccess(boolean playOnline) {
                        // The argument is stored negated, the same way startPlayer stores it.
                        EduMediaPlayer.this.playOnline = !playOnline;
                        // 此处清晰度需要传给播放器
                        for (MediaInfo mediaInfo : mediaInfoPacket.getMediaInfoArray()) {
                            // Definition and speed are copied from what the player is playing now,
                            // so the next video keeps the current quality and speed. The start
                            // position comes from playTimeRecorder.getRecord, which is given the
                            // packet's lastWatchPos.
                            MediaInfo info = EduMediaPlayer.this.videoPlayer.getMediaInfo();
                            if (info != null) {
                                mediaInfo.setDefinitionInfo(info.getDefinitionInfo());
                            }

                            mediaInfo.setPlaySpeedRatio(EduMediaPlayer.this.videoPlayer.getPlaySpeedRatio());
                            // 此处播放位置需要传给播放器
                            mediaInfo.setPlayPosition(playTimeRecorder.getRecord(mediaInfoPacket.taskId, mediaInfo.getMediaId(), mediaInfoPacket.lastWatchPos));
                        }
                        // onContinue(true) is sent before the StandBy event. The trace is read
                        // from whatever packet the player reports at that moment, while the task
                        // id is the next packet's.
                        event.onContinue(true);

                        String trace = (EduMediaPlayer.this.getMediaInfoPacket() == null) ? "" : EduMediaPlayer.this.getMediaInfoPacket().mTrace;
                        EventCenter.getInstance().notify("ev_Play_State_Changed", EduMediaPlayer.this.playerState = PlayerState.State_StandBy, mediaInfoPacket.taskId, trace);
                        // The weak listener may already be collected, so both the reference and
                        // its referent are checked.
                        if (autoPlayListener != null) {
                            IAutoPlayListener autoPlayListener = EduMediaPlayer.this.autoPlayListener.get();
                            if (autoPlayListener != null) {
                                autoPlayListener.onAutoPlay(mediaInfoPacket);
                            }
                        }
                    }
                });
        playValidator.validate();
    }

    /**
     * Hides the buffering indicator; only under DLNA does finishing buffering also set the state
     * to Running and broadcast it.
     */
    @Override
    public void onBufferComplete() {
        if (vodLoadingViewRef != null) {
            VodLoadingView vodLoadingView = vodLoadingViewRef.get();
            if (vodLoadingView != null) {
                vodLoadingView.showBufferingView(false);
            }
        }
        EventCenter.getInstance().notify("ev_Play_BufferComplete");

        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {

            String trace = (getMediaInfoPacket() == null) ? "" : getMediaInfoPacket().mTrace;
            EventCenter.getInstance().notify("ev_Play_State_Changed", playerState = PlayerState.State_Running, getCurrentTaskId(), trace);
        }
    }

    @Override
    public void onBuffering() {
        if (vodLoadingViewRef != null) {
            VodLoadingView vodLoadingView = vodLoadingViewRef.get();
            if (vodLoadingView != null) {
                vodLoadingView.showBufferingView(true);
            }
        }
        EventCenter.getInstance().notify("ev_Play_Buffering");
    }

    @Override
    public void onCompletion() {
        // Reports the stop at the final position, then stores position 0 through recordProgress(0,
        // 1). Total 1 is non-zero and 0 < 1, so the next play of this media starts from the
        // beginning.
        MediaInfoPacket mediaInfoPacket = videoPlayer.getMediaInfoPacket();
        if (reporterEnabled) {
            reporterCtrl.reportStopPlay(mediaInfoPacket, videoPlayer.getPosition());
        }
        recordProgress(0, 1);

        if (reporterEnabled) {
            this.reporterCtrl.notifyPlayState(playerState = PlayerState.State_Stopped);
        }
        String trace = (getMediaInfoPacket() == null) ? "" : getMediaInfoPacket().mTrace;
        EventCenter.getInstance().notify("ev_Play_State_Changed", playerState, getCurrentTaskId(), trace);

        // The playing-completely event needs a packet, but the completion listener is called
        // either way.
        if (mediaInfoPacket != null) {
            LogUtils.v("edu_player", "current onCompletion:" + mediaInfoPacket.taskId + " name:" + mediaInfoPacket.taskName);
            EventCenter.getInstance().notify("ev_playing_completely");
        }

        if (playCompleteListener != null) {
            playCompleteListener.onComplete("");
        }
    }

    private void checkFreeKingCard() {
        // Asks KingCardMgr about the current mobile data. If the result is free it shows a tip and
        // may request the phone permission; otherwise it shows the mobile-playback tip.
        KingCardMgr.checkKingCard(context, new KingCardMgr.IFetchKingCardListener() {
            @Override
            public void onFetched(int code, boolean isKingCardFree, String tffControlId) {
                if (isKingCardFree) {
                    Tips.showShortToast(R.string.kingcard_free_tips);
                    requestPhonePermission(context);
                } else {
                    Tips.showShortToast(R.string.fullscreen_playusing23G);
                }
            }
        });
    }

    @Override
    protected void onCreate(Context context) {
        // Keeps the context that checkFreeKingCard and handlePlayError's network test read, so
        // both need onCreate to have run.
        super.onCreate(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        // Undoes the constructor's three registrations; the network listener has to be removed
        // separately with removeNetStateListener.
        videoPlayer.removePlayerStateListener(this);
        EduFramework.getAccountManager().removeAccountChangeListener(this);
        EduFramework.getAppComponent(EduPhoneStateMonitor.class).removeCallStateListener(callStateListener);
    }

    @Override
    public void onFirstFrame() {
        // Makes the same monitor calls as onPrepared, again once a frame is shown.
        playerMonitor.playFirstFrame(videoPlayer.getMediaInfo());
        playerMonitor.playSecondInVod(videoPlayer.getMediaInfo());
        EventCenter.getInstance().notify("ev_Play_FirstFrame");
    }

    @Override
    public void onLogin(String uin) {
    }

    @Override
    public void onLogout() {
        // Logging out stops playback, which also saves progress and reports the stop.
        stop();
    }

    @Override
    public void onPlayError(int model, int what, String errorMsg) {
        // Sets PlayError before anything else, so resume() refuses and the network listener can
        // restart playback later.
        playerState = PlayerState.State_PlayError;
        String trace = (getMediaInfoPacket() == null) ? "" : getMediaInfoPacket().mTrace;
        EventCenter.getInstance().notify("ev_Play_State_Changed", playerState, getCurrentTaskId(), trace);
        handlePlayError(model, what, errorMsg);
    }

    @Override
    public void onPlayerIdle() {
        EventMgr.getInstance().notify("ev_video_stopped", null);
    }

    @Override
    public void onPrepared() {
        // Prepared is broadcast and then resume() starts playback at once, moving the state on to
        // Running.
        playerMonitor.playFirstFrame(videoPlayer.getMediaInfo());
        playerMonitor.playSecondInVod(videoPlayer.getMediaInfo());
        playerState = PlayerState.State_Prepared;
        String trace = (getMediaInfoPacket() == null) ? "" : getMediaInfoPacket().mTrace;
        EventCenter.getInstance().notify("ev_Play_State_Changed", playerState, getCurrentTaskId(), trace);
        resume();
    }

    @Override
    public void onPreparing() {
        playerMonitor.playLoading(videoPlayer.getMediaInfo());
        playerState = PlayerState.State_Preparing;
        String trace = (getMediaInfoPacket() == null) ? "" : getMediaInfoPacket().mTrace;
        EventCenter.getInstance().notify("ev_Play_State_Changed", playerState, getCurrentTaskId(), trace);
    }

    @Override
    public void onRendering() {
        LogUtils.d(TAG, "onRendering: ");
        // Rendering confirms playback. The state becomes Running, ev_start_rendering is posted,
        // and both success listeners are notified.
        playerState = PlayerState.State_Running;
        String trace = (getMediaInfoPacket() == null) ? "" : getMediaInfoPacket().mTrace;
        EventCenter.getInstance().notify("ev_Play_State_Changed", playerState, getCurrentTaskId(), trace);
        EventCenter.getInstance().notify("ev_start_rendering");

        if (reporterEnabled) {
            reporterCtrl.notifyPlayState(PlayerState.State_Running);
        }
        if (vodPlaySucListener != null) {
            vodPlaySucListener.notifyCanSetOthers();
        }
        if (vodPlaySucListenerForVol != null) {
            vodPlaySucListenerForVol.notifyCanSetVolListener();
        }
    }

    @Override
    public void onSeekComplete() {
        // Saves the position right after a seek, so a later play resumes there.
        recordProgress(videoPlayer.getPosition(), videoPlayer.getDuration());
        if (reporterEnabled) {
            reporterCtrl.reportSeekPlay(videoPlayer.getMediaInfoPacket(), videoPlayer.getPosition());
        }
    }

    @Override
    public void onStopped() {
        // Acts only while DLNA is enabled. The reporter is told Stopped while listeners receive
        // Pause.
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            if (reporterEnabled) {
                reporterCtrl.notifyPlayState(PlayerState.State_Stopped);
            }
            String trace = (getMediaInfoPacket() == null) ? "" : getMediaInfoPacket().mTrace;
            EventCenter.getInstance().notify("ev_Play_State_Changed", playerState = PlayerState.State_Pause, getCurrentTaskId(), trace);
        }
    }

    public void pause() {
        LogUtils.d(TAG, "视频pause");
        // Position and duration are read before pausing, so the saved progress matches the moment
        // of the pause. The reporter is told Stopped while listeners receive Pause.
        long position = videoPlayer.getPosition();
        long duration = videoPlayer.getDuration();

        videoPlayer.pause();
        recordProgress(position, duration);

        if (reporterEnabled) {
            reporterCtrl.notifyPlayState(PlayerState.State_Stopped);
        }
        String trace = (getMediaInfoPacket() == null) ? "" : getMediaInfoPacket().mTrace;
        EventCenter.getInstance().notify("ev_Play_State_Changed", playerState = PlayerState.State_Pause, getCurrentTaskId(), trace);
    }

    public void play(MediaInfoPacket mediaInfoPacket) {
        // Starts the packet without validation; startPlayer reaches it after validating. A null
        // packet is only logged and ignored.
        if (mediaInfoPacket == null) {
            LogUtils.i(TAG, "mediaInfoPacket == null");
            return;
        }
        MiscUtils.ensureQCloudAppId();

        LogUtils.d(TAG, "play with mediaInfoPacket:" + mediaInfoPacket.taskId + " name:" + mediaInfoPacket.taskName);
        // Stops current playback directly on the player, bypassing stop(), so no progress is saved
        // or stop reported for it.
        if (videoPlayer.isPlaying()) {
            videoPlayer.stop();
        }

        // 播放速度
        for (MediaInfo mediaInfo : mediaInfoPacket.getMediaInfoArray()) {
            // Each media gets its local flag from playOnline, the packet's speed ratio, and a
            // start position from playTimeRecorder, so a media watched before resumes at its saved
            // position.
            mediaInfo.setIsLocalVideo(!playOnline);
            mediaInfo.setPlaySpeedRatio(mediaInfoPacket.getPlaySpeedRatio());
            mediaInfo.setPlayPosition(playTimeRecorder.getRecord(mediaInfoPacket.taskId, mediaInfo.getMediaId(), mediaInfoPacket.lastWatchPos));
        }

        // Reporter listeners are rebound before play so they observe this start.
        registerReportListeners(videoPlayer);

        videoPlayer.play(mediaInfoPacket);
        // Uses the new packet's own id and trace rather than getCurrentTaskId.
        EventCenter.getInstance().notify("ev_Play_State_Changed", playerState = PlayerState.State_StandBy, mediaInfoPacket.taskId, mediaInfoPacket.mTrace);
        playerMonitor.startPlay(videoPlayer.getMediaInfo());

        if (reporterEnabled) {
            reporterCtrl.reportStartPlay(mediaInfoPacket, videoPlayer.getPosition());
        }

        if (playListener != null) {
            IPlayListener playListener = this.playListener.get();
            if (playListener != null) {
                playListener.onPlay(mediaInfoPacket);
            }
        }
    }

    public void playNext() {
        videoPlayer.playNext();
    }

    public void release() {
        videoPlayer.release();
    }

    /**
     * 重置倍数播放
     */
    public void resetSpeedRatioTypeIfNeed(String pCourseId) {
        // Resets to 1.0x when no course is given or when the stored courseId differs. An empty
        // stored courseId, or the same course, keeps the current speed. For example, with "A"
        // stored, passing "B" resets and passing "A" keeps.
        if (TextUtils.isEmpty(pCourseId)) {
            setSpeedRatioType(SpeedRatioType.SPEED1_0);
        } else {
            if (TextUtils.isEmpty(courseId) || courseId.equals(pCourseId)) {
            } else {
                setSpeedRatioType(SpeedRatioType.SPEED1_0);
            }
        }
    }

    public void removeNetStateListener() {
        EduFramework.getNetStateMonitor().removeNetStateListener(netStateListener);
    }

    public void resume() {
        // A failed playback is not resumed here; it has to be restarted through startPlayer, as
        // the network listener does.
        if (playerState == PlayerState.State_PlayError) {
            LogUtils.d(TAG, "resume current play Error return");
            return;
        }
        LogUtils.d(TAG, "视频resume");
        // Clearing pausedByCall stops onIdle from resuming a playback that has already been
        // resumed.
        pausedByCall = false;
        videoPlayer.start();

        if (playerStateListener != null && playerStateListener.get() != null) {
            this.playerStateListener.get().onPlayerResume();
        }
        if (vodLoadingViewRef != null) {
            VodLoadingView vodLoadingView = vodLoadingViewRef.get();
            if (vodLoadingView != null) {
                vodLoadingView.showBufferingView(false);
            }
        }
        playerState = PlayerState.State_Running;

        if (reporterEnabled) {
            reporterCtrl.notifyPlayState(playerState);
        }
        String trace = (getMediaInfoPacket() == null) ? "" : getMediaInfoPacket().mTrace;
        EventCenter.getInstance().notify("ev_Play_State_Changed", playerState, getCurrentTaskId(), trace);

        if (reporterEnabled) {
            reporterCtrl.checkSuccessPlayReport(videoPlayer.getMediaInfoPacket());
        }
    }

    public void seek(int msec) {
        videoPlayer.seekTo(msec);
    }

    public void setAutoPlayListener(IAutoPlayListener autoPlayListener) {
        // Held weakly; passing null clears the listener. The other listener setters below behave
        // the same way, except the completion listener.
        if (autoPlayListener != null) {
            this.autoPlayListener = new WeakReference<>(autoPlayListener);
        } else {
            this.autoPlayListener = null;
        }
    }

    public void setDLNAControlListener(IDLNAControlListener controlListener) {
        if (controlListener != null) {
            this.dlnaControlListenerRef = new WeakReference<>(controlListener);
        } else {
            this.dlnaControlListenerRef = null;
        }
    }

    public void setLooping(boolean looping) {
        EduLog.d(TAG, "setLooping");
        if (videoPlayer != null) {
            videoPlayer.setLooping(looping);
        }
    }

    public void setManualPaused(boolean isManualPaused) {
        videoPlayer.setManualPaused(isManualPaused);
    }

    public void setMute(boolean mute) {
        if (videoPlayer == null) {
            return;
        }
        EduLog.i(TAG, "setMute: " + mute);
        videoPlayer.setMute(mute);
    }

    public void setPlayCompeteListener(IVodPlayCompleteListener playCompeteListener) {
        // Unlike the other listeners, this one is held strongly, so it stays until it is replaced
        // or cleared with null.
        if (playCompeteListener != null) {
            this.playCompleteListener = playCompeteListener;
        } else {
            this.playCompleteListener = null;
        }
    }

    public void setPlayListener(IPlayListener playListener) {
        if (playListener != null) {
            this.playListener = new WeakReference<>(playListener);
        } else {
            this.playListener = null;
        }
    }

    public void setPlayerStateListener(IPlayerStateListener playerStateListener) {
        if (playerStateListener != null) {
            this.playerStateListener = new WeakReference<>(playerStateListener);
        } else {
            this.playerStateListener = null;
        }
    }

    // 倍速
    public void setSpeedRatioType(SpeedRatioType type) {
        // The ratio is always applied, but only a change from the last stored ratio is reported.
        // For example, 1.0 then 1.5 reports once, and 1.5 again reports nothing.
        videoPlayer.setPlaySpeedRatio(type.ratio);

        if (this.speedRatio != type.ratio && reporterEnabled) {
            reporterCtrl.reportSpeedRatioTypeChange(type.ratio);
        }

        this.speedRatio = type.ratio;
    }

    public void setTurnOnReporter(boolean turnOnReporter) {
        this.reporterEnabled = turnOnReporter;
    }

    public void setVideoScale(int width, int height, float widthheightscale) {
        videoPlayer.setVideoScale(width, height, widthheightscale);
    }

    public void setVodPlaySucListener(VodPlaySucListener vodPlaySucListener1) {
        vodPlaySucListener = vodPlaySucListener1;
    }

    public void setVodPlaySucListenerForVol(VodPlaySucListenerForVol listenerForVol) {
        vodPlaySucListenerForVol = listenerForVol;
    }

    public void startPlayer(MediaInfoPacket mediaInfoPacket) {
        // Records the course for resetSpeedRatioTypeIfNeed, then validates with false. Success
        // stores the negated flag in playOnline and calls play(), failure broadcasts
        // ev_video_stopped, and errors go to handlePlayError with module 0.
        courseId = mediaInfoPacket.courseId;
        PlayValidator playValidator = new PlayValidator(mediaInfoPacket, false,
                new PlayValidator.ValidateCallback() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        handlePlayError(0, errCode, errMsg);
                    }

                    @Override
                    public void onValidateFail() {
                        EventMgr.getInstance().notify("ev_video_stopped", null);
                    }

                    @Override
                    public void onValidateSuccess(boolean playOnline) {
                        EduMediaPlayer.this.playOnline = !playOnline;
                        play(mediaInfoPacket);
                    }
                });
        playValidator.validate();
    }

    public void stop() {
        LogUtils.d(TAG, "视频stop");
        // Does nothing when already stopped, so repeated stops do not report or save twice.
        if (this.videoPlayer.isStopped()) {
            return;
        }
        // Packet, position and duration are captured before stopping, so the stop report, saved
        // progress and play-time report all use the values from the moment of stopping.
        MediaInfoPacket mediaInfoPacket = this.videoPlayer.getMediaInfoPacket();
        long position = videoPlayer.getPosition();
        long duration = videoPlayer.getDuration();
        this.videoPlayer.stop();

        if (reporterEnabled) {
            reporterCtrl.reportStopPlay(mediaInfoPacket, position);
        }

        recordProgress(position, duration);

        if (reporterEnabled) {
            reporterCtrl.reportPlayTime(mediaInfoPacket);
        }

        this.playerState = PlayerState.State_Stopped;
        if (reporterEnabled) {
            this.reporterCtrl.notifyPlayState(playerState);
        }
        String trace = (getMediaInfoPacket() == null) ? "" : getMediaInfoPacket().mTrace;
        EventCenter.getInstance().notify("ev_Play_State_Changed", playerState, getCurrentTaskId(), trace);
    }

    public void switchPlayList(PlayList list) {
        videoPlayer.switchPlayList(list);
    }

    private void handlePlayError(int errorModule, int errorCode, String errorMsg) {
        // Without a packet nothing is shown or broadcast. Module 0 shows the plain message with
        // its code: message "x" with code 5 gives "x(5)". Other modules show both numbers, so
        // module 2 gives "播放失败(2_5)x".
        LogUtils.e(TAG, "播放失败 error what = " + errorCode + " model=" + errorModule + "msg:" + errorMsg);
        MediaInfoPacket mPacket = this.videoPlayer.getMediaInfoPacket();
        if (mPacket == null) {
            return;
        }
        MediaInfo didaInfo = mPacket.currentInfo();
        // Offline, a tip appears only for a local video and no failure report is sent; online,
        // every error shows a tip and is reported when reporting is on.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (didaInfo.isLocalVideo()) {
                if (errorModule == 0) {
                    Tips.showToast(String.format(Locale.US, "%s(%d)", errorMsg, errorCode));
                } else {
                    Tips.showToast(String.format(Locale.US, "离线播放失败(%d_%d)%s", errorModule, errorCode, errorMsg));
                }
            }
        } else {
            if (errorModule == 0) {
                Tips.showToast(String.format(Locale.US, "%s(%d)", errorMsg, errorCode));
            } else {
                Tips.showToast(String.format(Locale.US, "播放失败(%d_%d)%s", errorModule, errorCode, errorMsg));
            }
            if (reporterEnabled) {
                reporterCtrl.reportPlayFailed(mPacket, didaInfo, errorModule, errorCode, errorMsg);
            }
        }
        // The remaining steps run both online and offline: the error event, the monitor, the
        // failure view showing the code, the log upload and, under DLNA, stopping the remote
        // render.
        EventCenter.getInstance().notify("ev_Play_State_Error", errorModule, errorCode, errorMsg);
        playerMonitor.playFail(didaInfo, errorModule, errorCode, errorMsg);

        if (vodLoadingViewRef != null) {
            VodLoadingView vodLoadingView = vodLoadingViewRef.get();
            if (vodLoadingView != null) {
                vodLoadingView.showLoadingFailView(String.format(Locale.US, "%d", errorCode));
            }
        }

        VodUploadLogUtil.uploadLogIfNeed();
        if (DLNAGlobalConfig.getInstance().isEnableDLNA() && dlnaControlListenerRef != null && dlnaControlListenerRef.get() != null) {
            this.dlnaControlListenerRef.get().onStopDLNARender();
        }
    }

    private static void requestPhonePermission(final Context context) {
        // Proceeds only when the stored phone_permission value is not "true" and the phone
        // permission is not held. A new manager replaces the static one, its observer forwards a
        // granted result to KcSdkManager, and the request is made only if an Activity can be found
        // from the context.
        if (!"true".equals(UserDB.readValue("phone_permission"))
                && !PermissionsDispatcher.checkSelfPermission(context, PermissionsDispatcher.PHONE_PERMISSIONS)) {
            permissionManager = null;
            permissionManager = new PermissionManager();
            permissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                @Override
                public void onGrant(int requestCode, String[] permissions, int[] grantResults) {
                    if (requestCode == 1
                            && PermissionsDispatcher.isGrant(grantResults)) {
                        KcSdkManager.getInstance().onPermissionStateChanged(true);
                    }
                }
            });

            if (AndroidUtil.findActivity(context) != null) {
                permissionManager.checkPhonePermission(AndroidUtil.findActivity(context), 1003);
            }
        }
    }

    private boolean canShowGuide(Activity activity) {
        // Returns false only when the loading view belongs to an Activity other than the given
        // one; with no loading view it allows the guide.
        Activity loadingAct = null;
        if (vodLoadingViewRef != null && vodLoadingViewRef.get() != null) {
            VodLoadingView vodLoadingView = vodLoadingViewRef.get();
            if (vodLoadingView != null && vodLoadingView.getContext() instanceof Activity) {
                loadingAct = (Activity) vodLoadingView.getContext();
            }
        }

        if (loadingAct != null && loadingAct != activity) {
            LogUtils.i(TAG, "showGuide but in other Activity");
            return false;
        } else {
            return true;
        }
    }

    public interface IAutoPlayListener {
        /**
         * Called after a next packet passes validation during auto-play, once onContinue(true) and
         * the StandBy event have been sent.
         */
        void onAutoPlay(MediaInfoPacket packet);
    }

    public interface IPlayListener {
        /**
         * Called at the end of play() with the packet that was started.
         */
        void onPlay(MediaInfoPacket mediaInfoPacket);
    }

    public interface IPlayerStateListener {
        /**
         * Called from resume() right after the player is started.
         */
        void onPlayerResume();
    }

    public interface IVodPlayCompleteListener {
        /**
         * Called at the end of onCompletion.
         */
        void onComplete(String taskid);
    }

    // 通知 界面是否播放成功了
    public interface VodPlaySucListener {
        /**
         * Called from onRendering, after the state has become Running.
         */
        void notifyCanSetOthers();
    }

    public interface VodPlaySucListenerForVol {
        /**
         * Called from onRendering, right after VodPlaySucListener.
         */
        void notifyCanSetVolListener();
    }
}
