/*
 * Hosts the series-video player as a FrameLayout: it inflates its layout, creates a
 * VodPlayerCommonView, and wires the lock, replay, gesture, control-bar, orientation and
 * screenshot listeners, passing player changes to a PlayerInfoCallBack set by the host. Videos to
 * play arrive as "ev_catalog_inform_player" events; catalogObserver builds a MediaInfoPacket, then
 * either recreates the player and plays it, seeks within the current one, or shows the replay
 * cover. The host must pass its lifecycle through onPause, onResume, onStop and onDestroy, and
 * onResume rebuilds the player when the player's init time has changed. Most user actions, and the
 * broadcast actions the player sends, become SeriesVideoReport calls tagged with the current
 * catalog ids. playBySmaller moves the player view into a floating window and finishes the
 * activity, and the static savedSeekPos and savedSpeedRatio carry its position and speed back into
 * catalogObserver.
 */
package com.tencent.edu.module.series.views;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.penfeizhou.animation.FrameAnimationDrawable;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.google.gson.Gson;
import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.floatview.FloatWindowManager;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.flutter.route.search.SearchFlutterActivity;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.course.detail.top.MutePromptsView;
import com.tencent.edu.module.floatmedia.FloatSeriesVideoManager;
import com.tencent.edu.module.floatmedia.bean.SeriesVideoBean;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.ridewind.editCover.gallery.ScreenUtils;
import com.tencent.edu.module.series.SeriesVideoActivity;
import com.tencent.edu.module.series.catalog.CatalogPresenter;
import com.tencent.edu.module.series.catalog.entity.CatalogIdManager;
import com.tencent.edu.module.series.catalog.entity.CatalogPosBean;
import com.tencent.edu.module.series.catalog.entity.CatalogVideoBean;
import com.tencent.edu.module.series.catalog.view.VideoContainerCatalogListView;
import com.tencent.edu.module.series.model.WorkBean;
import com.tencent.edu.module.series.report.SeriesVideoReport;
import com.tencent.edu.module.series.report.VideoDurationReport;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.player.SpeedRatioType;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edu.module.vodplayer.widget.IOrientationChangeListener;
import com.tencent.edu.module.vodplayer.widget.IScreenShotListener;
import com.tencent.edu.module.vodplayer.widget.MediaPlayerView;
import com.tencent.edu.module.vodplayer.widget.PlayControlView;
import com.tencent.edu.module.vodplayer.widget.PlayerActionView;
import com.tencent.edu.module.vodplayer.widget.PlayerGestureView;
import com.tencent.edu.module.vodplayer.widget.PlayerScreenLockView;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.edu.module.webinfopages.data.CommonShare;
import com.tencent.edu.module.webinfopages.data.ImageHandlerThread;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every listener, the catalog observer and the broadcast receiver act on whatever instance the
 * player field holds when they run, because recreatePlayer swaps in a new player and rebuilds the
 * whole child view tree while this container object stays the same.
 */
public class VideoContainer extends FrameLayout {
    final static String TAG = VideoContainer.class.getName();
    private boolean hasStarted = false;
    /**
     * Set by the VodPlaySucListener when the video's height-to-width ratio is above 1; read when
     * the replay cover is shown, to reset the host's player height.
     */
    private boolean portraitVideo = false;
    /**
     * One-shot flag set by doNotRunDetachCodeOnThisTime; the next onDetachedFromWindow clears it
     * and returns without unregistering observers.
     */
    private boolean skipDetachCleanup = false;
    /**
     * Toggled by the lock button and cleared by the replay button; initViews reapplies it, so the
     * lock survives recreatePlayer.
     */
    private boolean lockScreen = false;
    /**
     * False while initViews is replacing the child views; scaleVideoToBottom does nothing until it
     * is true again.
     */
    private boolean viewsReady = false;
    /**
     * Written only by setInFullScreen; it decides whether the lock button is shown or animated,
     * and initViews uses it to put a rebuilt player back into landscape.
     */
    private boolean inFullScreen = false;
    private View episodesIcon;
    private String videoName;
    private String playUrl;
    private FrameLayout episodeListContainer;
    private View overlayView;
    private FrameLayout replayCover;
    private FrameLayout loadFailedCover;
    private ImageView coverImage;
    private LinearLayout replayButtonLayout;
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Ids copied from the catalog bean when a new file id arrives in catalogObserver; playSeqId
     * goes into the back-to-series intent and the share link, and both go into the study-progress
     * report.
     */
    int playEpId;
    int playSeqId;
    /**
     * File id from the catalog bean; used for the share link, the back-to-series intent extra and
     * the study-progress report, unlike playFileId, which is compared to detect a new video.
     */
    String fileId;
    /**
     * Only read, as the full-screen flag of reportStudyProgress.
     */
    boolean isFullScreenState;
    // 用来比较是否为同一个视频资源
    String playFileId;
    /**
     * Picture URL of the current video; shown on the replay cover and used as the share cover,
     * where null becomes an empty string.
     */
    private String coverUrl;
    /**
     * State from the previous onPlayStateChanged call, kept so that startToPlay fires only when
     * the player enters State_StandBy from another state.
     */
    private PlayerState playerState;
    private WorkBean workBean;
    private int episodeCount;
    private ImageView lockButton;
    private RelativeLayout rewindBarLayout;
    private RelativeLayout fastForwardBarLayout;
    private TextView titleView;
    /**
     * Host callback; nearly every listener skips its forwarding while it is null, and onDestroy
     * clears it.
     */
    private PlayerInfoCallBack playerInfoCallBack;
    /**
     * Replaced on each recreatePlayer and set to null by releasePlayer, and by onDestroy when not
     * in float mode, so callers check it for null.
     */
    VodPlayerCommonView player;
    private GifImageViewExt ffFocusImage;
    private GifImageViewExt frFocusImage;
    private GifImageViewExt ffBackgroundImage;
    private GifImageViewExt frBackgroundImage;
    private PlayerGestureView gestureView;
    private TextView fastForwardText;
    private TextView rewindText;
    private PlayControlView portraitControlView;
    private PlayControlView landscapeControlView;
    private ConstraintLayout topBarLayout;
    /**
     * Speed last chosen through the PLAY_SPEED_SETTING broadcast; play() writes it into each
     * packet and into the player, so a rebuilt player keeps the speed.
     */
    private float playSpeedRatio = 1.0f;
    /**
     * Becomes true once the floating-window permission is granted; from then on onPause, onStop
     * and onDestroy leave the player alone, because the floating window now holds it.
     */
    private boolean floatMode = false;
    private VideoContainerCatalogListView catalogLayer;
    private CatalogPresenter catalogPresenter;
    /**
     * Last ratio given to scaleVideoToBottom, at most 1; reapplied to the gesture layer when the
     * player reaches Prepared or Running.
     */
    private float scaleRatio = 1.0f;
    private FrameLayoutWithLock lockableContainer;
    /**
     * Set when the catalog reports an isLive bean and the replay cover is shown; on the next
     * catalog event for the same packet, the player is rebuilt from the start position instead of
     * seeking, and playBySmaller seeks to 0.
     */
    private boolean needReplay;  // 是否需要重新整个播放
    /**
     * Long.MIN_VALUE until initViews reads the new player's init time; onResume compares it with
     * the player's current value to detect that the player was reinitialised while this screen was
     * away.
     */
    private long lastInitTime = Long.MIN_VALUE;
    /**
     * Packet for the current video; it is replaced only when a catalog event carries a new file
     * id, so identity against player.getMediaInfoPacket() tells a new video from the same one.
     */
    private MediaInfoPacket mediaInfoPacket;
    private FrameLayout rootLayout;


    /**
     * Each constructor builds the full view tree at once through initViews, so the player exists
     * as soon as the view is constructed.
     */
    public VideoContainer(@NonNull Context context) {
        super(context);
        initViews(false);
    }

    public VideoContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(false);
    }

    public VideoContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(false);
        }

        /**
         * Builds or rebuilds the whole child tree and the player; it runs from the constructors
         * and from recreatePlayer. State kept in fields (lock, full screen, catalog layer,
         * previous button visibilities) is read before the views are replaced and applied to the
         * new ones afterwards. Its last step wakes any catalogObserver thread waiting for a
         * player.
         */
        private void initViews(boolean recreated) {
            // Cleared first so that scaleVideoToBottom cannot reach views that are half replaced.
            viewsReady = false;

            // Any floating series player is stopped and its callbacks cleared before a new in-page
            // player is built, so the floating window's callbacks no longer point at an earlier
            // container.
            FloatSeriesVideoManager.getInstance().stop();
            clearFloatCallbacks();

            // With this view as root, the layout is attached to the container itself, and inflate
            // returns that root.
            rootLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.series_video_container, this);

            // 倒带
            rewindBarLayout = findViewById(R.id.frcontainer_series_video);
            // 快进
            fastForwardBarLayout = findViewById(R.id.ffcontainer_series_video);

            // A fresh player on every call; its init time is recorded so that onResume can tell
            // whether the player was reinitialised later.
            player = new VodPlayerCommonView(getContext());
            player.setShowGuidEnable(false);
            lastInitTime = player.getLastInitTime();
            lockableContainer = findViewById(R.id.id_video_view_container);
            lockableContainer.addView(player);

             //倒带
            rewindBarLayout = findViewById(R.id.frcontainer_series_video);
             //快进
            fastForwardBarLayout = findViewById(R.id.ffcontainer_series_video);
             // 快进 focus
            ffFocusImage = findViewById(R.id.ff_focus_image_series_video);
             // 倒带 focus
            frFocusImage = findViewById(R.id.fr_focus_image_series_video);
             //快进背景图
            ffBackgroundImage = findViewById(R.id.ff_background_image_series_video);
             //倒带背景图
            frBackgroundImage = findViewById(R.id.fr_background_image_series_video);
             // 快进 focus text
            fastForwardText = findViewById(R.id.ff_focus_text_series_video);
             // 倒带 focus text
            rewindText = findViewById(R.id.fr_focus_text_series_video);
            // The gesture view is looked up inside the new player, so every listener set on it
            // below belongs to this player instance only.
            gestureView = player.findViewById(R.id.player_gesture_view);

            portraitControlView = (PlayControlView) player.findViewById(R.id.controller);
            // The old landscape episodes icon's visibility is read before the controller is
            // replaced and restored on the new icon below; on the first build there is no icon, so
            // GONE is used.
            int prevEpisodeBtnState = episodesIcon != null ? episodesIcon.getVisibility() : GONE;
            landscapeControlView = (PlayControlView) player.findViewById(R.id.controller_landscape);

            // 传递触屏事件通知引导
            portraitControlView.setGuideListener(player);
            landscapeControlView.setGuideListener(player);

            // The old container is emptied first so that a kept catalogLayer loses its previous
            // parent; addView would reject a child that still has one.
            if (null != episodeListContainer) {
                episodeListContainer.removeAllViews();
            }
            episodeListContainer = findViewById(R.id.series_video_container_catalog);

            // The catalog layer is found in the layout only the first time; after that the same
            // instance is moved into the new container, so its state survives a player rebuild.
            if (catalogLayer == null) {
                catalogLayer = (VideoContainerCatalogListView) findViewById(R.id.video_container_catalog_layer);
            } else {
                episodeListContainer.removeAllViews();
                episodeListContainer.addView(catalogLayer);
            }

            replayCover = findViewById(R.id.fl_series_video_replay_screen_cover);
            loadFailedCover = findViewById(R.id.fl_loading_failed_cover);
            coverImage = findViewById(R.id.iv_series_video_cover);
            replayButtonLayout = findViewById(R.id.ll_series_video_replay_screen_btn);

            // Same carry-over as the episodes icon, applied at the end of this method.
            int prevLockButtonState = lockButton != null ? lockButton.getVisibility() : GONE;
            lockButton = findViewById(R.id.btn_series_fullscrenn_ui_lock);
            lockButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locking also locks the touch container, hides the controls, disables the
                    // orientation sensor and hides the host top bar; unlocking restores the
                    // controls and the sensor but leaves the top bar as it was.
                    lockScreen = !lockScreen;
                    lockableContainer.setLockScreen(lockScreen);

                    if (lockScreen) {
                        player.hideControlView();
                        player.disableSensor();
                        topBarLayout.setVisibility(View.INVISIBLE);
                        gestureView.hideCorPos();
                    } else {
                        player.showControlView();
                        player.enableSensor();
                    }

                    if (lockScreen) {
                        lockButton.setImageResource(R.drawable.ic_series_video_lock_btn_lock);
                    } else {
                        lockButton.setImageResource(R.drawable.ic_series_video_lock_btn_unlock);
                    }

                    // 埋点
                    VideoBean videoBean = getVideoBean();
                    // Report only when the host's work info converts to a bean with a file id;
                    // every report in this class follows this rule.
                    if (null != videoBean && null != videoBean.getFileId()) {
                        SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                videoBean.getFileId(),
                                String.valueOf(CatalogIdManager.getCurEpId()),
                                String.valueOf(CatalogIdManager.getCurSeqId())
                                , "click", "lock_screen");
                    }
                }
            });

            PlayerActionView actionView = findViewById(R.id.player_controller_view);
            // The action view shows fast-forward and rewind controls, while the gesture view's own
            // display of them is turned off further down.
            actionView.getPlayControlMgr().setShowFastForwardAndBackWard(true);

            // 点击重播
            replayButtonLayout.setOnClickListener(view -> {
                // Replay hides the episode list and posts ev_catalog_change_pos with posType 3 and
                // seqId 1, then undoes the container lock that the replay cover had set, so the
                // replayed video is not left locked.
                Log.i(TAG, "点击重播");
                episodeListContainer.setVisibility(View.GONE);
                CatalogPosBean catalogPosBean = new CatalogPosBean();
                catalogPosBean.posType = 3;
                catalogPosBean.seqId = 1;
                EventMgr.getInstance().notify("ev_catalog_change_pos", catalogPosBean);
                if (null != this.player) {
                    lockableContainer.setLockScreen(false);
                    lockScreen = false;
                    lockButton.setImageResource(R.drawable.ic_series_video_lock_btn_unlock);
                }
            });

            // The gesture view drives the two seek bars' visibility and reports an exposure on
            // every change, including when a bar is hidden.
            gestureView.setPlayGestureViewUIChangeListener(new PlayerGestureView.PlayGestureViewUIChangeListener() {
                @Override
                public void fastBackwardUIVisibility(int visibility) {
                    rewindBarLayout.setVisibility(visibility);
                    // 埋点
                    VideoBean videoBean = getVideoBean();
                    if (null != videoBean && null != videoBean.getFileId()) {
                        SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                videoBean.getFileId(),
                                String.valueOf(CatalogIdManager.getCurEpId()),
                                String.valueOf(CatalogIdManager.getCurSeqId())
                                , "exposure", "backward_bar");
                    }

                }

                @Override
                public void fastForwardUIVisibility(int visibility) {
                    fastForwardBarLayout.setVisibility(visibility);
                    // 埋点
                    VideoBean videoBean = getVideoBean();
                    if (null != videoBean && null != videoBean.getFileId()) {
                        SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                videoBean.getFileId(),
                                String.valueOf(CatalogIdManager.getCurEpId()),
                                String.valueOf(CatalogIdManager.getCurSeqId())
                                , "exposure", "forward_bar");
                    }
                }
            });

            gestureView.setGuideListener(player);

            // One listener is shared by the portrait and landscape controllers, so the host sees
            // the same bottom-bar callbacks in either orientation.
            PlayControlView.PlayControlViewVisibleChangeListener playControlViewVisibleChangeListener =
                    new PlayControlView.PlayControlViewVisibleChangeListener() {
                @Override
                public void animationCallBack(Animation animation) {
                    // The bar animation is copied to the title controller, and in full screen to
                    // the lock button, but only when a host callback is set.
                    if (null != playerInfoCallBack) {
                        playerInfoCallBack.bottomBarAnimationCallBack(animation);
                        View titleController = findViewById(R.id.titlecontroller);

                        if (null != titleController) {
                            titleController.startAnimation(animation);
                        }

                        if (null != lockButton && inFullScreen) {
                            lockButton.startAnimation(animation);
                        }
                    }
                }

                    @Override
                public void visibilityCallBack(int visibility) {
                    if (null != playerInfoCallBack) {
                        View titleController = findViewById(R.id.titlecontroller);

                        if (null != titleController) {
                            // 透明为0, 不可见为4(有空白区域占位), 空白为8(无空白区域占位)
                            titleController.setAlpha(0);
                            titleController.setVisibility(View.GONE);
                        }

                        playerInfoCallBack.bottomBarVisibilityCallBackCallBack(visibility);

                        if (null != lockButton && inFullScreen) {
                            // In full screen the lock button follows the bottom bar, so both
                            // appear and disappear together.
                            lockButton.setVisibility(visibility);
                        }

                        VideoBean videoBean = getVideoBean();

                        if (null != videoBean && null != videoBean.getFileId() && null != player) {
                            JSONObject extra = new JSONObject();

                            try {
                                // The value is the action the button now offers: "pause" while
                                // playing, "play" otherwise.
                                extra.put("pause_play", player.isPlaying() ? "pause" : "play");
                            } catch (JSONException e) {
                                LogUtils.e(TAG, "visibilityCallBack JSONException: %s", e.toString());
                            }

                            // 埋点
                            SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                    videoBean.getFileId(),
                                    String.valueOf(CatalogIdManager.getCurEpId()),
                                    String.valueOf(CatalogIdManager.getCurSeqId())
                                    , "exposure", "pause_play", extra);
                        }

                        if (null != videoBean && null != videoBean.getFileId() && null != player) {
                            // 埋点
                            SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                    videoBean.getFileId(),
                                    String.valueOf(CatalogIdManager.getCurEpId()),
                                    String.valueOf(CatalogIdManager.getCurSeqId())
                                    , "exposure", "speed_click");

                            // The exposure reported is for the button now showing: full_screen
                            // when not in full screen, exit_full_screen when in it.
                            if (!inFullScreen) {
                                SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                        videoBean.getFileId(),
                                        String.valueOf(CatalogIdManager.getCurEpId()),
                                        String.valueOf(CatalogIdManager.getCurSeqId())
                                        , "exposure", "full_screen");
                            } else {
                                SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                        videoBean.getFileId(),
                                        String.valueOf(CatalogIdManager.getCurEpId()),
                                        String.valueOf(CatalogIdManager.getCurSeqId())
                                        , "exposure", "exit_full_screen");
                            }

                        }
                    }
                }
            };

        portraitControlView.setPlayControlViewVisibleChangeListener(playControlViewVisibleChangeListener);
        landscapeControlView.setPlayControlViewVisibleChangeListener(playControlViewVisibleChangeListener);

        // The host's fullScreen callback and the controller orientation switch run only when a
        // callback is set; the top bar and the lock button are updated in every case.
        IOrientationChangeListener orientationListener = new IOrientationChangeListener() {
            @Override
            public void onScreenOrientation(boolean isFullScreen) {
                if (null != playerInfoCallBack) {
                    playerInfoCallBack.fullScreen(isFullScreen);

                    switchOrientation(isFullScreen);

                    if (!isFullScreen) {
                        episodeListContainer.setVisibility(View.GONE);
                    }
                }   // end null

                updateTopBarForOrientation(isFullScreen);
                lockButton.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);

            }
        };

            portraitControlView.setFullScreenViewChangeListener(orientationListener);
            landscapeControlView.setFullScreenViewChangeListener(orientationListener);

            gestureView.setShowFastForwardAndBackWard(false);

        // 倒带 focus
        FrameAnimationDrawable animation = APNGDrawable.fromResource(getContext(), R.raw.apng_vod_fr_focus);
        // Each of the four seek-bar APNG animations is loaded from a raw resource, given the same
        // loop limit and set on its image view.
        animation.setLoopLimit(-1);
        frFocusImage.setImageDrawable(animation);

        // 倒带 背景
        FrameAnimationDrawable animation2 = APNGDrawable.fromResource(getContext(), R.raw.apng_vod_fr_background);
        animation2.setLoopLimit(-1);
        frBackgroundImage.setImageDrawable(animation2);

        // 快进 focus
        FrameAnimationDrawable animation3 = APNGDrawable.fromResource(getContext(), R.raw.apng_vod_ff_focus);
        animation3.setLoopLimit(-1);
        ffFocusImage.setImageDrawable(animation3);

        // 快进 背景
        FrameAnimationDrawable animation5 = APNGDrawable.fromResource(getContext(), R.raw.apng_vod_ff_background);
        animation5.setLoopLimit(-1);
        ffBackgroundImage.setImageDrawable(animation5);

            overlayView = findViewById(R.id.player_overlay_view);

            player.setVodPlaySucListener(new EduMediaPlayer.VodPlaySucListener() {
                @Override
                public void notifyCanSetOthers() {
                    if (null == player) {
                        return;
                    }

                    // The host gets the height that keeps the video's aspect ratio at the
                    // container's width: a 1920x1080 video in a 1080 px wide container gives ratio
                    // 0.5625 and 607 px, while a 720x1280 video gives 1.78, is marked portrait and
                    // yields 1920 px.
                    float ratio = (float) player.getVideoHeight() / (float) player.getVideoWidth();
                    if (ratio > 1) {
                        portraitVideo = true;
                    } else {
                        portraitVideo = false;
                    }

                    int ysHeight = (int) (ratio * ((float) lockableContainer.getWidth()));
                    if (null != playerInfoCallBack) {
                        playerInfoCallBack.videoHeight(ysHeight);
                    }
                }
            });


            player.setSeekBarChangeListener(new MediaPlayerView.SeekBarChangeListener() {

                @Override
                public void onStartTrackingTouch() {
                }

                @Override
                public void onStopTrackingTouch() {
                    if (playerInfoCallBack != null) {
                        playerInfoCallBack.seekEventCallBack(player.getPlayPos());
                    }
                }
            });

            player.setScreenShotListener(new IScreenShotListener() {
                @Override
                public void onScreenShotClick(Bitmap bitmap) {
                    // The bitmap is saved to storage with a permission request; on success the
                    // gallery is told about the file, and a success or failure toast is shown
                    // either way.
                    ImageHandlerThread.saveBitmapImageWithPermission(bitmap, new ImageHandlerThread.OnStorageListener() {
                        @Override
                        public void onFinish(boolean success, String filePath) {
                            if (success) {
                                ImageHandlerThread.notifyGallery(filePath);
                            }
                            Tips.showShortToast(success ? R.string.share_save_success : R.string.share_save_failed);
                        }
                    });
                }
            });

            // A tap on the container outside its children closes the episode list.
            setOnClickListener(view -> episodeListContainer.setVisibility(View.GONE));

            {
                // The episodes button lives in the landscape controller, so it is looked up again
                // after every rebuild.
                episodesIcon = landscapeControlView.findViewById(R.id.rl_directory);
                episodesIcon.setVisibility(prevEpisodeBtnState);
                episodesIcon.setOnClickListener(view -> {
                    // 埋点
                    VideoBean videoBean = getVideoBean();
                    if (null != videoBean && null != videoBean.getFileId()) {
                        SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                videoBean.getFileId(),
                                String.valueOf(CatalogIdManager.getCurEpId()),
                                String.valueOf(CatalogIdManager.getCurSeqId())
                                , "click", "episodes_icon");
                    }

                    // A second tap closes the list and brings back the top bar and the play
                    // controls; opening the list hides both, so the list is not covered.
                    if (episodeListContainer.getVisibility() == View.VISIBLE) {
                        episodeListContainer.setVisibility(View.GONE);
                        topBarLayout.setVisibility(View.VISIBLE);
                        actionView.getPlayControlMgr().showPlayCtrlView();
                        SeriesVideoReport.reportClick(getContext(), getVideoBean().isSingle(),
                                getVideoBean().getFileId(), "episodes_full_close");
                    } else {
                        actionView.getPlayControlMgr().hidePlayCtrlView();
                        episodeListContainer.setVisibility(View.VISIBLE);
                        topBarLayout.setVisibility(View.INVISIBLE);
                        SeriesVideoReport.reportEpisodesFullExposure(getContext(), getVideoBean().isSingle(),
                                getVideoBean().getFileId(), true);
                    }
                });
            }

            // Tapping the list's background closes it but brings back only the projection and
            // landscape-menu buttons, not the whole top bar.
            episodeListContainer.setOnClickListener(view -> {
                episodeListContainer.setVisibility(View.GONE);
                topBarLayout.findViewById(R.id.top_bar_screen_projection).setVisibility(View.VISIBLE);
                topBarLayout.findViewById(R.id.top_bar_landscape_menu).setVisibility(View.VISIBLE);

                SeriesVideoReport.reportClick(getContext(), getVideoBean().isSingle(),
                        getVideoBean().getFileId(), "episodes_full_close");
            });

            // 重新创建播放器后需要初始化
            if (inFullScreen) {
                // The new action view starts in its default orientation, so full screen must be
                // applied again.
                switchOrientation(true);
            }

            lockButton.setVisibility(prevLockButtonState);

            // A locked screen is applied again to the new player and container; the icon is always
            // reset to match the flag.
            if (lockScreen) {
                lockButton.setImageResource(R.drawable.ic_series_video_lock_btn_lock);
                lockableContainer.setLockScreen(lockScreen);
                player.hideControlView();
                player.disableSensor();
                topBarLayout.setVisibility(View.INVISIBLE);
            } else {
                lockButton.setImageResource(R.drawable.ic_series_video_lock_btn_unlock);
            }

            // At first the player's pending intent reopens the host activity; play() replaces it
            // with the back-to-series intent.
            player.setPendingIntent(getBackToCoursePendingIntent());

            // registerObservers removes before adding, so calling it on every rebuild does not
            // register twice.
            registerObservers();

            // The player reports user and floating-window actions as broadcasts;
            // PlayerActionReceiver turns each one into a report, or into a speed change.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("MOVING_FLOATING_WINDOW");
            intentFilter.addAction("FLOAT_PLAYER_CLICK_PAUSE_OR_PLAY");
            intentFilter.addAction("FLOAT_PLAYER_ON_COMPLETION");
            intentFilter.addAction("PLAY_SPEED_SETTING");

            intentFilter.addAction("PLAYER_SEEK_FORWARD");
            intentFilter.addAction("PLAYER_SEEK_BACKWARD");
            intentFilter.addAction("FASTFORWARD_OR_FASTBACKWARD_GUIDE_PAGE_SHOW");
            intentFilter.addAction("PLAYER_CLICK_PAUSE");
            intentFilter.addAction("PLAYER_CLICK_RESUME");
            intentFilter.addAction("PLAYER_WAS_DOUBLE_CLICK");
            intentFilter.addAction("PLAYER_SPEED_BTN_CLICK");

            getContext().registerReceiver(playerActionReceiver, intentFilter);

            // From here scaleVideoToBottom may touch the new views.
            viewsReady = true;

            if (null != player) {
                PlayerScreenLockView screenLockView = player.findViewById(R.id.player_lock_view);
                if (null != screenLockView) {
                    // The player's own screen-lock overlay is kept hidden, because this container
                    // supplies its own lock button.
                    screenLockView.show(false);
                }
            }

            // Wakes a catalogObserver that is waiting up to one second on waitLock for a player to
            // exist.
            synchronized (waitLock) {
                waitLock.notifyAll();
            }
    }


    /**
     * Lifecycle phase last reported by the host; only the four lifecycle methods write it.
     */
    private enum Status {
        ONPAUSE,
        ONRESUME,
        ONSTOP,
        ONDESTROY
    }

    private Status status = Status.ONRESUME;
    /**
     * Monitor shared by initViews, which notifies, and catalogObserver, which waits when the
     * player is null.
     */
    private Object waitLock = new Object();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        if ((specWidth != measuredWidth) || (specHeight != measuredHeight)) {
            measuredWidth = specWidth;
            measuredHeight = specHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    // 打开搜索后返回时需要重新绑定事件
    private boolean needRebind = false;

    /**
     * In float mode the player goes on in the floating window and is not paused; the position, -1
     * without a player, is saved so that a rebuild in onResume can resume there.
     */
    public void onPause() {
        status = Status.ONPAUSE;

        if (!floatMode) {
            getPlayer().onActivityPause();
        }

        savedPosition = getPlayPosition();
    }

    /**
     * Observers removed by openSearch are re-registered here. If the player's init time differs
     * from the one recorded at creation, the player is rebuilt 500 ms later and starts at the
     * saved position; otherwise the existing player simply resumes.
     */
    public void onResume() {
        status = Status.ONRESUME;
        if (needRebind) {
            registerObservers();
            needRebind = false;
        }

        if (lastInitTime != Long.MIN_VALUE && lastInitTime != getPlayer().getLastInitTime()) {
            ThreadMgr.postToUIThread(() -> {
                if (null != mediaInfoPacket) {
                    // savedPosition comes from the player's position, which reportStudyProgress
                    // treats as milliseconds, and is narrowed to int for lastWatchPos.
                    mediaInfoPacket.lastWatchPos = (int) savedPosition;
                }

                recreatePlayer();
                play(mediaInfoPacket);
            }, 500);
        } else {
            getPlayer().onActivityResume();
        }

    }

    public void onStop() {
        // As in onPause, a player handed to the floating window is not stopped.
        status = Status.ONSTOP;
        if (!floatMode) {
            getPlayer().onActivityStop();
        }

    }

    /**
     * Tears down in order: the receiver, the pending layout runnable (removed before the field is
     * cleared), the views and host references, and the player unless it now belongs to the
     * floating window, then the observers.
     */
    public void onDestroy() {
        status = Status.ONDESTROY;
        Context ctx = getContext();
        if (null != ctx) {
            ctx.unregisterReceiver(playerActionReceiver);
        }
        removeCallbacks(layoutRunnable);
        removeAllViews();
        titleView = null;
        topBarLayout = null;
        playerInfoCallBack = null;
        coverImage.setImageBitmap(null);
        coverImage.destroyDrawingCache();
        coverImage = null;
        layoutRunnable = null;

        if (!floatMode) {
            getPlayer().stop();
            player.unInit();
            player.release();
            player = null;
        }

        unregisterObservers();

        LogUtils.d(TAG, "memory leak trace video container onDestroy");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // When the flag was set, this single detach keeps the event observers so that a quick
        // reattach goes on receiving events.
        if (skipDetachCleanup) {
            // 只跳过这一次
            skipDetachCleanup = false;
            return;
        }

        LogUtils.i(TAG, "onDetachedFromWindow");

        // Only the event observers are removed here; the broadcast receiver stays registered until
        // onDestroy.
        unregisterObservers();
    }

    /**
     * 使用外部传进来SeriesVideoActivity顶部bar
     *
     * @param topBarLayout
     */
    public void setParentTopBar(ConstraintLayout topBarLayout) {
        this.topBarLayout = topBarLayout;
        ImageButton searchButton = topBarLayout.findViewById(R.id.top_bar_search);
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
                // 埋点
                VideoBean videoBean = getVideoBean();
                if (null != videoBean && null != videoBean.getFileId()) {
                    SeriesVideoReport.reportVideoSearchBtnClick(getContext(), videoBean.isSingle(),
                            videoBean.getFileId(),
                            String.valueOf(CatalogIdManager.getCurEpId()),
                            String.valueOf(CatalogIdManager.getCurSeqId()));
                }
            }
        });
    }

    public void setTitleTextView(TextView titleTextView) {
        // Shown in full screen and hidden otherwise by updateTopBarForOrientation.
        this.titleView = titleTextView;
    }

    public void setCallParentToChangeHeight(PlayerInfoCallBack playerInfoCallBack) {
        // Setting the callback enables the orientation, animation, visibility and height
        // forwarding, which all skip while it is null.
        this.playerInfoCallBack = playerInfoCallBack;
    }

    /**
     * 设置目录操作的CatalogPresenter
     *
     * @param catalogPresenter
     */
    public void setCatalogPresenter(CatalogPresenter catalogPresenter) {
        // The presenter supplies the episode count that decides whether the episodes button shows
        // and which series_scene the back intent carries; without it the count is 0.
        this.catalogPresenter = catalogPresenter;
    }

    /**
     * 设置横竖屏切换，由外部通知
     *
     * @param inFullScreen
     */
    public void setInFullScreen(boolean inFullScreen) {
        this.inFullScreen = inFullScreen;
        portraitControlView.setInFullScreen(inFullScreen);

        removeCallbacks(layoutRunnable);
        postDelayed(layoutRunnable, 600);
        switchOrientation(inFullScreen);

        if (!inFullScreen) {
            episodeListContainer.setVisibility(View.GONE);
        }

        updateTopBarForOrientation(inFullScreen);
        lockButton.setVisibility(inFullScreen ? View.VISIBLE : View.GONE);

        // 埋点
        VideoBean videoBean = getVideoBean();
        if (null != videoBean && null != videoBean.getFileId()) {
            SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                    videoBean.getFileId(),
                    String.valueOf(CatalogIdManager.getCurEpId()),
                    String.valueOf(CatalogIdManager.getCurSeqId()), "exposure", "lock_screen");
            if (inFullScreen) {
                SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                        videoBean.getFileId(),
                        String.valueOf(CatalogIdManager.getCurEpId()),
                        String.valueOf(CatalogIdManager.getCurSeqId()), "click", "full_screen");
            } else {
                SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                        videoBean.getFileId(),
                        String.valueOf(CatalogIdManager.getCurEpId()),
                        String.valueOf(CatalogIdManager.getCurSeqId()), "click", "exit_full_screen");
            }
        }

        // 埋点
        if (null != videoBean && null != videoBean.getFileId()) {
            JSONObject extra = new JSONObject();

            try {
                extra.put("isfull", inFullScreen ? 1 : 2);
                extra.put("direction", inFullScreen ? 1 : 2);

                SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                        videoBean.getFileId(),
                        String.valueOf(CatalogIdManager.getCurEpId()),
                        String.valueOf(CatalogIdManager.getCurSeqId()), "exposure", "player", extra);
                // 播放埋点
                SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                        videoBean.getFileId(),
                        String.valueOf(CatalogIdManager.getCurEpId()),
                        String.valueOf(CatalogIdManager.getCurSeqId()), "play", "player", extra);
            } catch (JSONException e) {
                LogUtils.e(TAG, "setInFullScreen JSONException: %s", e.toString());
            }
        }
    }

    /**
     * Posted by setInFullScreen so that a layout pass runs after the orientation change has
     * settled.
     */
    private Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    // 获取播放进度
    public long getPlayPosition() {
        if (null == player) {
            return -1;
        }

        return player.getPlayPos();
    }

    // summary : 获取播放总时间
    public long getVideoTotalTime() {
        if (null == player) {
            return -1;
        }

        return player.getPlayDuration();
    }

    /**
     * 接收播放器事件
     *
     * @param state
     * @param eventName
     * @param trace
     */
    @com.tencent.edu.module.vodplayer.event.EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChanged(PlayerState state, String eventName, String trace) {
        if (!TextUtils.equals(this.getActivityHost().getClass().getSimpleName(), trace)) {
            LogUtils.i(TAG, "onPlayStateChanged : is not series video event ignore, trace : %s", trace);
            return;
        } // end if

        // for player state callback
        if (null != playerInfoCallBack) {
            playerInfoCallBack.playerStatesChange(state);
        }

        switch (state) {
            case State_StandBy:
                // startToPlay fires only on the change into StandBy, because playerState still
                // holds the previous state; repeated StandBy events do not fire it again.
                if (null != playerInfoCallBack && playerState != PlayerState.State_StandBy) {
                    LogUtils.i(TAG, "startToPlay callBack");
                    playerInfoCallBack.startToPlay(playFileId);

                    VideoBean videoBean = getVideoBean();

                    // The episodes button shows only with two or more episodes; without a
                    // presenter the count is 0 and it stays hidden.
                    if (getEpsCount() <= 1) {
                        episodesIcon.setVisibility(View.GONE);
                    } else {
                        episodesIcon.setVisibility(View.VISIBLE);

                        // 展示剧集按钮曝光埋点
                        if (null != videoBean && null != videoBean.getFileId()) {
                            SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                    videoBean.getFileId(),
                                    String.valueOf(CatalogIdManager.getCurEpId()),
                                    String.valueOf(CatalogIdManager.getCurSeqId())
                                    , "exposure", "episodes_icon");
                        }
                    }

                    if (null != videoBean && null != videoBean.getFileId()) {
                        JSONObject extra = new JSONObject();

                        try {
                            extra.put("isfull", inFullScreen ? 1 : 2);
                            extra.put("direction", inFullScreen ? 1 : 2);
                            SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                    videoBean.getFileId(),
                                    String.valueOf(CatalogIdManager.getCurEpId()),
                                    String.valueOf(CatalogIdManager.getCurSeqId())
                                    , "exposure", "player", extra);
                            // 播放埋点
                            SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                    videoBean.getFileId(),
                                    String.valueOf(CatalogIdManager.getCurEpId()),
                                    String.valueOf(CatalogIdManager.getCurSeqId())
                                    , "play", "player", extra);
                        } catch (JSONException e) {
                            LogUtils.e(TAG, "onPlayStateChanged JSONException: %s", e.toString());
                        }
                    }
                }

                // Duration recording starts on every StandBy event, even when it repeats.
                VideoDurationReport.startRecord();

                break;

            case State_Prepared:
                // The stored scale is applied again once the player is prepared or running,
                // because the gesture layer may have been laid out again.
                scaleGestureView(scaleRatio);
                break;
            case State_Running:
                scaleGestureView(scaleRatio);
                break;
            default:
                break;
        }

        // Stored after the switch, so the StandBy check compares with the state before this event.
        this.playerState = state;

        LogUtils.i(TAG, "onPlayStateChanged:" + state.name());
    }

    @com.tencent.edu.module.vodplayer.event.EventObserver(event = "ev_playing_completely")
    public void onPlayingComplete() {
        LogUtils.i(TAG, "onPlayingComplete");

        if (null != playerInfoCallBack) {
            // Passes the total time, which is -1 when there is no player.
            playerInfoCallBack.currentVideoPlayFinish(getVideoTotalTime());
        }
    }


    // Summary : 判断video是否已经被删除或者失效
    private boolean isVideoInvalid(CatalogVideoBean video) {
        // Invalid when the bean is null, is flagged isFree, or has no video or an empty info list.
        return video == null || video.isFree || video.video == null || video.video.info.get() == null || video.video.info.get().size() == 0;
    }

    // 在系列课页面时 需要监听catalog的事件
    private EventObserver catalogObserver = new EventObserver(null) {
        @Override
        public void onEvent(String event, Object object) {
            CatalogVideoBean catalogVideoBean = (CatalogVideoBean) object;
            // An invalid bean shows the load-failed cover unless it is flagged isLive; a null bean
            // always takes this path.
            if (isVideoInvalid(catalogVideoBean) && (catalogVideoBean == null || !catalogVideoBean.isLive)) {
                loadFailedCover.setVisibility(View.VISIBLE);
                LogUtils.e(TAG, "CatalogInformPlayer.onEvent: data object is null");
                return;
            }

            loadFailedCover.setVisibility(View.GONE);

            if (catalogVideoBean != null) {
                LogUtils.d("VideoContainer-Seek", "onSeekEvent: seekPos: " + catalogVideoBean.videoLen  + " seq: " + catalogVideoBean.epId);
                // A new packet is built only when the file id differs from playFileId and the
                // first info entry has a URL; otherwise the previous packet is kept, and the code
                // below then treats the event as a seek in the same video.
                if (null != catalogVideoBean.video && (!TextUtils.equals(playFileId, catalogVideoBean.video.file_id.get())
                    && null != catalogVideoBean.video.info.get() && catalogVideoBean.video.info.get().size() > 0
                        && null != catalogVideoBean.video.info.get(0).url.get())) {
                    Log.i(TAG, "video.mSeqId:" + catalogVideoBean.epId);

                    episodeCount = catalogVideoBean.video.info.get().size();
                    playSeqId = catalogVideoBean.epId;
                    playEpId = catalogVideoBean.seqId;
                    playFileId = catalogVideoBean.video.file_id.get();

                    // The source plays straight from the first info entry's URL at the quality
                    // from settings, and is marked local when its download has finished; the start
                    // position and speed here are defaults that are overwritten later through
                    // lastWatchPos and play().
                    MediaInfo.Builder builder = new MediaInfo.Builder(EduVodDataSourceType.EduVodDataSourceTypeARMQCloud,
                            catalogVideoBean.video.file_id.get());
                    MediaInfo mediaInfo = builder.setMediaName(" ")
                            .setMediaType(MediaType.VOD)
                            .setDefinitionInfo(new DefinitionInfo(SettingUtil.getVodQualityDef(), null))
                            .setIsLocalVideo(CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(playFileId, DownloadTaskType.VOD))
                            .setPlayPosition(0)
                            .setPlaySpeedRatio(1.0f)
                            .setCourseId("1")
                            .setTermId("1")
                            .setQCloudVideoType(3)
                            .setDirectPlayPath(catalogVideoBean.video.info.get(0).url.get())
                            .build();
                    coverUrl = catalogVideoBean.video.pic_url.get();
                    videoName = catalogVideoBean.video.video_name.get();
                    playUrl = catalogVideoBean.video.info.get(0).url.get();
                    fileId = catalogVideoBean.fileId;
                    mediaInfoPacket = new MediaInfoPacket(mediaInfo);
                    // Impression id and name come from the host and the bean; mediaType 4 is set
                    // on every packet built here.
                    mediaInfoPacket.impressionId = getActivityHost().getUrlImpressionId();
                    mediaInfoPacket.courseName = catalogVideoBean.video.video_name.get();
                    mediaInfoPacket.mediaType = 4;
                    if (null != titleView) {
                        titleView.setText(videoName);
                    }
                }

                // wait releases waitLock while blocked, so initViews can take it and notify; if
                // there is still no player after the wait, or the thread is interrupted, the event
                // is dropped.
                synchronized (VideoContainer.this.waitLock) {
                    boolean isSame = true;  // 是否为同一个视频

                    if (null == VideoContainer.this.player) {
                        try {
                            VideoContainer.this.waitLock.wait(1000);

                            if (null == VideoContainer.this.player) {
                                LogUtils.e(TAG, "player is null, can not play this video.");
                                return;
                            }
                        } catch (InterruptedException e) {
                            LogUtils.e(TAG, "CatalogInformPlayer.onEvent InterruptedException: %s", e.toString());
                            return;
                        }
                    }

                    // Nothing can play without a packet. A bean flagged isLive instead shows the
                    // replay cover with the cover image, hides the lock button, locks the
                    // container and hides the controls, then sets needReplay for the next event.
                    if (null == mediaInfoPacket || catalogVideoBean.isLive) {
                        if (catalogVideoBean.isLive) {
                            LogUtils.d("VideoContainer-Seek", "mCatalogInformPlayer isEnd seekPos: " + catalogVideoBean.videoLen);
                            // 视频播放完毕后显示重播按钮
                            replayCover.setVisibility(VISIBLE);
                            lockButton.setVisibility(View.GONE);
                            if (null != playerInfoCallBack && null != topBarLayout) {
                                topBarLayout.setVisibility(View.VISIBLE);
                            }

                            if (null != playerInfoCallBack) {
                                if (portraitVideo) {
                                    // A portrait video's height is put back to the activity's
                                    // default, converted from dp to px, while the replay cover
                                    // shows.
                                    playerInfoCallBack.videoHeight(ScreenUtils.dip2px(getActivityHost(), SeriesVideoActivity
                                            .defaultVideoHeight));
                                }
                            }

                            ImageLoaderProxy.displayImage(coverUrl, coverImage);
                            lockableContainer.setLockScreen(true);
                            VideoContainer.this.player.hideControlView();
                            needReplay = true;
                        }
                        return;
                    }

                    // Any other event hides the replay cover and unlocks the container before
                    // choosing how to play.
                    replayCover.setVisibility(View.INVISIBLE);
                    lockButton.setVisibility(inFullScreen ? View.VISIBLE : View.GONE);

                    if (null != playerInfoCallBack && null != topBarLayout) {
                        topBarLayout.setVisibility(View.VISIBLE);
                    }

                    lockableContainer.setLockScreen(false);

                    // The packets are compared by identity: a packet built above differs from the
                    // player's, so the player is rebuilt and started at videoLen times 1000, e.g.
                    // a videoLen of 42 starts at 42000.
                    if (VideoContainer.this.player.getMediaInfoPacket() != mediaInfoPacket) {
                        isSame = false;

                        mediaInfoPacket.lastWatchPos = (int) (catalogVideoBean.videoLen * 1000);

                        recreatePlayer();
                        play(mediaInfoPacket);
                    }

                    // For the same packet the code seeks to videoLen times 1000, or rebuilds the
                    // player at that position when needReplay is set; both are skipped while a
                    // floating-window position is waiting to be restored.
                    LogUtils.d("VideoContainer-Seek", " isSame: " + isSame);

                    // 判断是否要seek
                    if (isSame && savedSeekPos <= 0 ) {
                        // 判断是否要重新播放
                        if (needReplay) {
                            mediaInfoPacket.lastWatchPos = (int) (catalogVideoBean.videoLen * 1000);
                            recreatePlayer();
                            play(mediaInfoPacket);
                        } else {
                            VideoContainer.this.player.seekTo((int) (catalogVideoBean.videoLen * 1000));
                        }
                    }

                    VideoContainer.this.player.showControlView();   // 切换视频后显示控制界面
                    // Returning from the floating window seeks to the saved position and restores
                    // the saved speed, then sets both statics back to their defaults so that they
                    // apply only once.
                    if (savedSeekPos > 0) {
                        LogUtils.i(TAG, "从小窗恢复 速度:" + savedSpeedRatio.contentDescription + ", 进度:" + savedSeekPos);
                        player.seekTo((int) savedSeekPos);
                        // 恢复播放速率
                        player.setSpeedRatioType(savedSpeedRatio);
                        savedSpeedRatio = SpeedRatioType.SPEED1_0;
                        savedSeekPos = -1;
                    }
                    // Cleared on every path that reaches here, so a replay rebuild happens at most
                    // once per replay cover.
                    needReplay = false;
                }
            }
        }
    };

    /**
     * Scales the gesture layer on both axes and moves its top to half the height lost: at height
     * 600 and ratio 0.8 it is placed at y = 60.
     */
    private void scaleGestureView(float scaleRatio) {
        View gestureView = findViewById(R.id.player_listen_gesture);
        if (null != gestureView) {
            gestureView.setScaleX(scaleRatio);
            gestureView.setScaleY(scaleRatio);
            gestureView.setY((gestureView.getHeight() * (1 - scaleRatio)) / 2);
        }   // end null
    }


    public void scaleVideoToBottom(float ratio) {
        // Ignored while initViews is rebuilding the views; ratios above 1 are capped, so 1 means
        // no shrinking.
        if (!viewsReady) return;

        if (ratio > 1) ratio = 1;
        this.scaleRatio = ratio;

        scaleGestureView(ratio);

        // Each bar is shrunk vertically while its text and focus image are scaled by the inverse,
        // so their net scale stays 1: at ratio 0.5 the bar gets 0.5 and the text 2.0.
        fastForwardBarLayout.setScaleY(ratio);
        fastForwardBarLayout.setY((fastForwardBarLayout.getHeight() * (1 - ratio)) / 2);
        fastForwardText.setScaleY(1f / ratio);
        ffFocusImage.setScaleY(1f / ratio);

        rewindBarLayout.setScaleY(ratio);
        rewindBarLayout.setY((rewindBarLayout.getHeight() * (1 - ratio)) / 2);
        rewindText.setScaleY(1f / ratio);
        frFocusImage.setScaleY(1f / ratio);

        // The replay cover shrinks the same way, while its cover image and button are
        // counter-scaled to keep their proportions.
        replayCover.setScaleY(ratio);
        replayCover.setY((replayCover.getHeight() * (1 - ratio)) / 2);

        if (null != coverImage) {
            coverImage.setScaleY(1f / ratio);
        }
        loadFailedCover.setY((loadFailedCover.getHeight() * (1 - ratio)) / 2);

        replayButtonLayout.setScaleY(1f / ratio);

        // The gesture view is shrunk too, but its volume and brightness panel and its time display
        // keep their size through counter-scaling.
        gestureView.setScaleY(ratio);
        gestureView.setY((gestureView.getHeight() * (1 - ratio)) / 2);

        View operationVolumeBrightness = gestureView.findViewById(R.id.operation_volume_brightness);
        View timeContainer = gestureView.findViewById(R.id.timecontainer);
        operationVolumeBrightness.setScaleY(1f / ratio);
        timeContainer.setScaleY(1f / ratio);

        if (null != player) {
            PlayerActionView actionView = (PlayerActionView) findViewById(R.id.player_controller_view);
            if (null != actionView) {
                // Only the loading indicator is moved, so it stays centred in the smaller video
                // area.
                View vodLoadingView = actionView.findViewById(R.id.vod_loading_view);
                vodLoadingView.setY((vodLoadingView.getHeight() * (1 - ratio)) / 2);
            }
        }

    }

    /**
     * Does nothing once the player is already null, so calling it again is harmless; the label is
     * only logged.
     */
    final void releasePlayer(String from) {
        LogUtils.d(TAG, "releasePlayer callFrom: " + from);

        if (null != player) {
            player.stop();
            player.unInit();
            player.release();
            player = null;
        }
    }

    /**
     * Host side of the player: the videoHeight values are in pixels, seekEventCallBack gets the
     * player position, and currentVideoPlayFinish gets the total time or -1.
     */
    public interface PlayerInfoCallBack {
        void videoHeight(int height);
        void bottomBarAnimationCallBack(Animation animation);
        void bottomBarVisibilityCallBackCallBack(int visibility);
        void fullScreen(boolean isFullScreen);
        void playerStatesChange(PlayerState state);
        void startToPlay(String fileId);
        void currentVideoPlayFinish(long videoTotalTime);
        void seekEventCallBack(long mills);
    }

    private int getEpsCount() {
        // Without a presenter the count is 0, which hides the episodes button and picks
        // series_scene 1.
        if (catalogPresenter != null) {
            return catalogPresenter.getEpsCount();
        }
        return 0;
    }


    public void showSettingDlg() {
        PlayerActionView actionView = findViewById(R.id.player_controller_view);
        // The settings dialog is limited to full-HD options before it opens.
        actionView.setIsOnlyFullHD(true);
        actionView.showSettingDlg();
    }

    private void unregisterObservers() {
        EventCenter.getInstance().delObserver(VideoContainer.this);
        EventMgr.getInstance().delEventObserver("ev_catalog_inform_player", catalogObserver);
    }

    private void registerObservers() {
        // Removing first makes the call idempotent; initViews and onResume may both call it on the
        // same instance.
        EventCenter.getInstance().delObserver(VideoContainer.this);
        EventMgr.getInstance().delEventObserver("ev_catalog_inform_player", catalogObserver);

        EventCenter.getInstance().addObserver(VideoContainer.this);
        EventMgr.getInstance().addEventObserver("ev_catalog_inform_player", catalogObserver);
    }

    private void switchOrientation(boolean inFullScreen) {
        PlayerActionView actionView = findViewById(R.id.player_controller_view);
        // The action view switches its controller between portrait and landscape.
        actionView.switchScreenOrientation(inFullScreen);
    }

    private void updateTopBarForOrientation(boolean isFullScreen) {
        // The built-in title controller is always hidden; only the host's title view is switched
        // by orientation.
        findViewById(R.id.titlecontroller).setVisibility(GONE);

        if (null != titleView) {
            if (isFullScreen) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }   // end null
        if (null != topBarLayout) {
            // Full screen swaps share, search and menu for projection and the landscape menu, and
            // attaches the settings dialog to the landscape menu each time; leaving full screen
            // also hides the add-to-course-list button.
            if (isFullScreen) {
                topBarLayout.findViewById(R.id.top_bar_share).setVisibility(View.GONE);
                topBarLayout.findViewById(R.id.top_bar_search).setVisibility(View.GONE);
                topBarLayout.findViewById(R.id.top_bar_menu).setVisibility(View.GONE);
                topBarLayout.findViewById(R.id.top_bar_screen_projection).setVisibility(View.VISIBLE);
                topBarLayout.findViewById(R.id.top_bar_landscape_menu).setVisibility(View.VISIBLE);

                topBarLayout.findViewById(R.id.top_bar_landscape_menu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSettingDlg();
                    }
                });

                // 埋点
                VideoBean videoBean = getVideoBean();
                if (null != videoBean && null != videoBean.getFileId()) {
                    SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(), videoBean.getFileId(),
                            String.valueOf(CatalogIdManager.getCurEpId()),
                            String.valueOf(CatalogIdManager.getCurSeqId())
                            , "exposure", "airplay");
                }
            } else {
                topBarLayout.findViewById(R.id.top_bar_share).setVisibility(View.VISIBLE);
                topBarLayout.findViewById(R.id.top_bar_menu).setVisibility(View.VISIBLE);
                topBarLayout.findViewById(R.id.top_bar_search).setVisibility(View.VISIBLE);
                topBarLayout.findViewById(R.id.top_bar_screen_projection).setVisibility(View.GONE);
                topBarLayout.findViewById(R.id.top_bar_add_to_course_list).setVisibility(View.GONE);
                topBarLayout.findViewById(R.id.top_bar_landscape_menu).setVisibility(View.GONE);
            }
        }   // end null
    }


    public void showShare(Activity activity) {
        // No packet means no video was ever loaded, so there is nothing to share.
        if (null == mediaInfoPacket) {
            return;
        }

        // The listener reports the chosen share kind, or a menu close when the item is None.
        CommonShare commonShare = new CommonShare(activity, new ShareSelector.OnShareItemSelectListener() {
            @Override
            public void onItemSelected(ShareSelector.ShareEnum shareItem) {
                // 埋点
                VideoBean videoBean = getVideoBean();
                if (null != videoBean && null != videoBean.getFileId()) {
                    if (shareItem != ShareSelector.ShareEnum.None) {
                        SeriesVideoReport.reportVideoShareMenuKindClick(getContext(), videoBean.isSingle(),
                                videoBean.getFileId(),
                                String.valueOf(CatalogIdManager.getCurEpId()),
                                String.valueOf(CatalogIdManager.getCurSeqId()),
                                shareItem);
                    } else {
                        SeriesVideoReport.reportVideoShareMenuClose(getContext(), videoBean.isSingle(),
                                videoBean.getFileId(),
                                String.valueOf(CatalogIdManager.getCurEpId()),
                                String.valueOf(CatalogIdManager.getCurSeqId()));
                    }
                }
            }
        });
        CommonShare.ShareInfo shareInfo = new CommonShare.ShareInfo();

        // The title is the host work info's shareTitle when the host is a SeriesVideoActivity with
        // a non-empty one, otherwise an empty string; the link is formatted from fileId and the
        // play seq id.
        shareInfo.title = (activity instanceof SeriesVideoActivity && ((SeriesVideoActivity) activity).getWorkInfo() != null
                && !TextUtils.isEmpty(((SeriesVideoActivity) activity).getWorkInfo().shareTitle))
                ? ((SeriesVideoActivity) activity).getWorkInfo().shareTitle : "";
        shareInfo.url = String.format("https://m.course.example/video/%s_%s", fileId, getPlaySeqId());
        shareInfo.coverImageUrl = coverUrl != null ? coverUrl : "";
        shareInfo.summary = "推荐给爱学习的你";

        shareInfo.shareType = CommonShare.ShareType.Series.ordinal();
        commonShare.share(shareInfo);
        LogUtils.i(TAG, String.format("showShare, title:%s, Url:%s", shareInfo.title, shareInfo.url));

        // 埋点
        VideoBean videoBean = getVideoBean();
        if (null != videoBean && null != videoBean.getFileId()) {
            SeriesVideoReport.reportVideoShareMenuExposure(getContext(), videoBean.isSingle(),
                    videoBean.getFileId(),
                    String.valueOf(CatalogIdManager.getCurEpId()),
                    String.valueOf(CatalogIdManager.getCurSeqId()));
        }
    }

    private PendingIntent getBackToCoursePendingIntent() {
        // Reopens the host activity's own class; FLAG_CANCEL_CURRENT with request code 0 replaces
        // any earlier PendingIntent built the same way, and FLAG_IMMUTABLE keeps it from being
        // changed.
        Intent mainIntent = new Intent(getActivityHost(), getActivityHost().getClass());

        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(getActivityHost(), 0, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public PendingIntent getBackToSeriesVideoPendingIntent() {
        // Carries the current file and seq id back into SeriesVideoActivity; series_scene is 2
        // when there are two or more episodes and 1 otherwise.
        Intent intent = new Intent(getContext(), SeriesVideoActivity.class);
        intent.putExtra("file_id", fileId);
        intent.putExtra("seq_id", playSeqId);

        if (getEpsCount() > 1) {
            intent.putExtra("series_scene", 2);
        } else {
            intent.putExtra("series_scene", 1);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 上报视频课件播放时长
     *
     * @param finishFlag
     */
    final void reportStudyProgress(String finishFlag) {
        // Skipped when either value is 0 or less, which includes the -1 returned without a player;
        // both are sent as whole seconds, so 95500 becomes 95.
        long watchedSecond = getPlayPosition();
        long totalSeconds = getVideoTotalTime();

        if (watchedSecond <= 0 || totalSeconds <= 0) {
            return;
        } // end if

        SeriesVideoReport.reportStudyProgress(finishFlag, isFullScreenState, fileId, playEpId, playSeqId, playFileId, watchedSecond / 1000, totalSeconds / 1000);
    }

    /**
     * Static so that the values outlive the container that opened the floating window;
     * catalogObserver applies them when savedSeekPos is above 0 and then sets them back to
     * SPEED1_0 and -1.
     */
    static SpeedRatioType savedSpeedRatio = SpeedRatioType.SPEED1_0;
    static long savedSeekPos = -1;
    /**
     * Position saved in onPause and reused as the start position when onResume rebuilds the
     * player; -1 until the first pause.
     */
    private long savedPosition = -1;

    public void playBySmaller(final Activity activity, final boolean inFullScreen) {
        // Nothing happens unless overlay permission is granted; a denial shows a toast and leaves
        // the in-page player as it is.
        FloatWindowManager.getInstance().requestPermission(activity, isSucceed -> {
                if (isSucceed) {
                    floatMode = true;

                    // The duration is read while the player is still attached here and passed to
                    // the float report listener and the completion callback.
                    long playDuration = getVideoTotalTime();
                    VideoDurationReport.init("tag_float", new VideoContainerReportListener(VideoContainer.this, playDuration));
                    VideoDurationReport.release("tag_float");
                    // 打开小窗
                    VideoBean videoBean = getVideoBean();
                    // The scale is reset to 1 so the player is not shown shrunk in the floating
                    // window.
                    scaleVideoToBottom(1f);

                    // The player must leave this container before the floating window can adopt
                    // it, since a view can have only one parent.
                    lockableContainer.removeView(player);

                    // 隐藏播放器内所有的静音提示
                    Queue<View> queue = new LinkedBlockingQueue<>();
                    // Breadth-first walk over the player's subtree that makes every
                    // MutePromptsView transparent; only child ViewGroups that are not
                    // MutePromptsView are queued for further descent.
                    queue.add(player);
                    while (!queue.isEmpty()) {
                        View view = queue.poll();

                        if (null != view && view instanceof ViewGroup) {
                            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                                if (((ViewGroup) view).getChildAt(i) instanceof MutePromptsView) {
                                    ((ViewGroup) view).getChildAt(i).setAlpha(0f);
                                } else if (((ViewGroup) view).getChildAt(i) instanceof ViewGroup) {
                                    queue.add(((ViewGroup) view).getChildAt(i));
                                }
                            }
                        }
                    }
                    SeriesVideoBean info = new SeriesVideoBean();
                    info.setPlayerView(player);

                    FloatSeriesVideoManager.getInstance().setVideoInfo(info);
                    // The floating window gets the player view through the SeriesVideoBean; the
                    // resume and completion callbacks hold this container so they can act on it
                    // later.
                    FloatSeriesVideoManager.getInstance().attachToFloatWindow(activity);

                    FloatSeriesVideoManager.getInstance().setFloatViewCallBack(
                            new FloatResumeCallback(VideoContainer.this, videoBean, info));

                    FloatSeriesVideoManager.getInstance().setFloatPlayerCompetition(
                            new FloatCompetitionCallback(VideoContainer.this, playDuration));
                    // The host closes as soon as the window is attached; onPause, onStop and
                    // onDestroy then leave the player running because floatMode is set.
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    // 主动恢复播放
                    if (needReplay) {
                        // A player that was showing the replay cover starts again from 0 in the
                        // floating window.
                        player.seekTo(0);
                    }

                    if (!player.isPlaying()) {
                        player.resumePlayer();
                    }

                    // The in-page gestures, both controllers and the orientation sensor are turned
                    // off for the floating player.
                    gestureView.setVisibility(GONE);
                    portraitControlView.setVisibility(GONE);
                    landscapeControlView.setVisibility(GONE);
                    player.hideControlView();
                    player.disableSensor();
                } else {
                    Tips.showShortToast(R.string.toast_permission_system_window);
                }
        });
    }

    private void clearFloatCallbacks() {
        // Cleared at the start of initViews so callbacks from an earlier floating session cannot
        // reach this container.
        FloatSeriesVideoManager.getInstance().setFloatViewCallBack(null);
        FloatSeriesVideoManager.getInstance().setFloatPlayerCompetition(null);
    }

    public void showScreenProjectionController() {
        PlayerActionView actionView = (PlayerActionView) findViewById(R.id.player_controller_view);
        // Projection starts by clicking the action view's own projection button, so its handler
        // does the work.
        actionView.findViewById(R.id.screen_projection_btn).callOnClick();

        // 埋点
        VideoBean videoBean = getVideoBean();
        if (null != videoBean && null != videoBean.getFileId()) {
            SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                    videoBean.getFileId(),
                    String.valueOf(CatalogIdManager.getCurEpId()),
                    String.valueOf(CatalogIdManager.getCurSeqId())
                    , "click", "airplay");
        }
    }

    private void openSearch() {
        // Observers are removed while search is open so catalog and player events do not act on
        // this player; needRebind makes onResume register them again.
        needRebind = true;
        unregisterObservers();
        Map<String, Object> param = new HashMap<>();

        param.put("searchType", "0");
        param.put("enterFrom", 2);
        param.put("url_page", "svideo");
        param.put("url_module", "search");

        Gson gson = new Gson();
        // The search parameters go to the Flutter page as one JSON string built with Gson.
        String json = gson.toJson(param);

        SearchFlutterActivity.start(getContext(), "searchPageApp", json);
    }

    private class PlayerActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The bean is read once per broadcast, and each case reports only when it has a file
            // id.
            VideoBean videoBean = getVideoBean();

            LogUtils.i(TAG, "BroadCastReceiver:" + intent.getAction());

            switch (intent.getAction()) {
                case "MOVING_FLOATING_WINDOW":    // 小窗拖拽
                    if (null != videoBean && null != videoBean.getFileId()) {
                        SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                videoBean.getFileId(),
                                String.valueOf(CatalogIdManager.getCurEpId()),
                                String.valueOf(CatalogIdManager.getCurSeqId())
                                , "drag", "svideo");
                    }
                    break;
                case "FLOAT_PLAYER_CLICK_PAUSE_OR_PLAY":
                    if (null != videoBean && null != videoBean.getFileId()) {
                        SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                videoBean.getFileId(),
                                String.valueOf(CatalogIdManager.getCurEpId()),
                                String.valueOf(CatalogIdManager.getCurSeqId())
                                , "click", "small_button");
                    }
                    break;
                case "FLOAT_PLAYER_ON_COMPLETION":
                    if (null != videoBean && null != videoBean.getFileId()) {
                        SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                videoBean.getFileId(),
                                String.valueOf(CatalogIdManager.getCurEpId()),
                                String.valueOf(CatalogIdManager.getCurSeqId())
                                , "close", "svideo");
                    }
                    break;

                case "PLAY_SPEED_SETTING":    // 选择播放速度
                    // 播放速度
                    float playSpeed = intent.getFloatExtra("speed", 1.0f);
                    // The speed is stored and applied at the next play(); the report label uses
                    // two decimals, so 1.5 becomes "speed_1.50".
                    playSpeedRatio = playSpeed;

                    if (null != videoBean && null != videoBean.getFileId()) {
                        String param = "speed_" + String.format("%.2f", playSpeedRatio);

                        SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                videoBean.getFileId(),
                                String.valueOf(CatalogIdManager.getCurEpId()),
                                String.valueOf(CatalogIdManager.getCurSeqId())
                                , "click", param);
                    }
                    break;
                case "PLAYER_SEEK_FORWARD":
                    if (null != videoBean && null != videoBean.getFileId()) {
                        SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                videoBean.getFileId(),
                                String.valueOf(CatalogIdManager.getCurEpId()),
                                String.valueOf(CatalogIdManager.getCurSeqId())
                                , "click", "drag_forward");
                    }
                    break;
                case "PLAYER_SEEK_BACKWARD":
                    if (null != videoBean && null != videoBean.getFileId()) {
                        SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                videoBean.getFileId(),
                                String.valueOf(CatalogIdManager.getCurEpId()),
                                String.valueOf(CatalogIdManager.getCurSeqId())
                                , "click", "drag_back");
                    }
                    break;
                // 快进或快退引导浮层显示
                case "FASTFORWARD_OR_FASTBACKWARD_GUIDE_PAGE_SHOW":
                    if (null != videoBean && null != videoBean.getFileId()) {
                        SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                videoBean.getFileId(),
                                String.valueOf(CatalogIdManager.getCurEpId()),
                                String.valueOf(CatalogIdManager.getCurSeqId())
                                , "exposure", "guide_bar");
                    }
                    break;
                case "PLAYER_CLICK_PAUSE":
                    if (null != videoBean && null != videoBean.getFileId()) {
                        SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                videoBean.getFileId(),
                                String.valueOf(CatalogIdManager.getCurEpId()),
                                String.valueOf(CatalogIdManager.getCurSeqId())
                                , "pause", "pause_play");
                    }
                    break;
                case "PLAYER_CLICK_RESUME":
                    if (null != videoBean && null != videoBean.getFileId()) {
                        SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                videoBean.getFileId(),
                                String.valueOf(CatalogIdManager.getCurEpId()),
                                String.valueOf(CatalogIdManager.getCurSeqId())
                                , "play", "pause_play");
                    }
                    break;
                case "PLAYER_WAS_DOUBLE_CLICK":    // 双击
                    if (null != videoBean && null != videoBean.getFileId()) {
                        JSONObject extra = new JSONObject();

                        try {
                            // The value is the action the player now offers, read after the double
                            // tap.
                            extra.put("pause_play", player.isPlaying() ? "pause" : "play");
                            SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                    videoBean.getFileId(),
                                    String.valueOf(CatalogIdManager.getCurEpId()),
                                    String.valueOf(CatalogIdManager.getCurSeqId())
                                    , "double_click", "player", extra);
                        } catch (JSONException e) {
                            LogUtils.e(TAG, "PlayerStatusReceiver : action = PLAYER_WAS_DOUBLE_CLICK, error = %s", e.toString());
                        }
                    }
                    break;
                case "PLAYER_SPEED_BTN_CLICK":    // 点击速度按钮
                    if (null != videoBean && null != videoBean.getFileId()) {
                        SeriesVideoReport.reportSth(getContext(), videoBean.isSingle(),
                                videoBean.getFileId(),
                                String.valueOf(CatalogIdManager.getCurEpId()),
                                String.valueOf(CatalogIdManager.getCurSeqId())
                                , "click", "speed_click");
                    }
                    break;
            }   // end switch
        }   // end method onReceive

    }   // end class PlayerActionReceiver


    public boolean isLockScreen() {
        return lockScreen;
    }

    /**
     * One receiver instance; initViews registers it and onDestroy unregisters it.
     */
    private PlayerActionReceiver playerActionReceiver = new PlayerActionReceiver();

    public int getPlayEpId() {
        return playEpId;
    }

    public String getPlayFileId() {
        return playFileId;
    }

    public int getPlaySeqId() {
        return playSeqId;
    }

    public VideoContainerCatalogListView getVideoContainerCatalogLayer() {
        return catalogLayer;
    }

    public boolean isIsPortraitVideo() {
        return portraitVideo;
    }

    public void doNotRunDetachCodeOnThisTime() {
        // Call just before an expected detach, such as a move between parents, to keep the event
        // observers for that one detach.
        this.skipDetachCleanup = true;
    }

    public VodPlayerCommonView getPlayer() {
        // May return null after releasePlayer, or after onDestroy outside float mode.
        return player;
    }

    public void play(MediaInfoPacket mediaInfoPacket) {
        // A null packet is ignored. The trace stamped here is what onPlayStateChanged matches, and
        // the stored speed is applied to the player and the packet before playback starts.
        if (null == mediaInfoPacket) return;
        mediaInfoPacket.mTrace = getActivityHost().getClass().getSimpleName();
        mediaInfoPacket.mRatio = playSpeedRatio;
        player.setSpeedRatioType(SpeedRatioType.ratioOf(playSpeedRatio));
        player.play(mediaInfoPacket);
        // After playback starts, the pending intent points back at this series video instead of
        // the generic host activity.
        player.setPendingIntent(getBackToSeriesVideoPendingIntent());
    }

    private void recreatePlayer() {
        // The old player is released before every child view is removed; initViews then builds a
        // new player and reapplies lock, full screen and button visibility from the fields.
        this.getPlayer().unInit();
        this.getPlayer().release();
        this.removeAllViews();
        player = null;
        initViews(true);
    }
    private SeriesVideoActivity getActivityHost() {
        // The context must be a SeriesVideoActivity; any other context makes this cast throw a
        // ClassCastException.
        return (SeriesVideoActivity) getContext();
    }
    private VideoBean getVideoBean() {
        // Converts the host's work info again on every call, so each report uses the current data.
        return getActivityHost().getWorkInfo().convert2Video();
    }
}
