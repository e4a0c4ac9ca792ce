/*
 * Floating mini video player that inflates a layout holding a media surface, a controller overlay,
 * a static cover image and a tap hotspot, then builds its own EduARMVideoView engine bound to that
 * surface. The view registers itself both as the engine listener and as an EventCenter observer,
 * so playback events reach it by two routes. Callers pass a MediaInfoPacket to play(), which seeks
 * to the last watch position, starts playback and refreshes the overlay. Engine callbacks are
 * forwarded to an optional OnVideoEventListener and OnVideoRenderListener. The host activity
 * relays its lifecycle through onActivityPause and onActivityResume, and unInit() undoes the
 * EventCenter registration and stops the engine.
 */
package com.tencent.edu.module.course.detail.floatplayer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.kernel.EduEvent;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.media.IEngineListener;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaView;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.shortvideo.bean.VideoEventBean;
import com.tencent.edu.module.vodplayer.VodPlayService;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.event.EventObserver;
import com.tencent.edu.module.vodplayer.player.EduARMVideoView;

import org.greenrobot.eventbus.EventBus;

public class FloatPlayerView extends FrameLayout implements IEngineListener {
    private static final String logTag = "FloatPlayerView";
    protected EduARMVideoView player;
    private FloatPlayerActionView actionView;
    private MediaView mediaView;
    private MediaInfoPacket mediaInfoPacket;
    private ImageView coverImage;
    private PendingIntent pendingIntent;
    private Context context;
    private String page;
    private String fileId;
    private View hotspotView;
    private OnVideoRenderListener renderListener;
    /**
     * Time in milliseconds of the last onRendering call that passed the 5 ms guard; onResume is
     * not forwarded for calls that land within 5 ms of it.
     */
    private long lastRenderTime;

    public FloatPlayerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FloatPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * initViews must run first: setupPlayer attaches to and resizes mediaView, which only exists
     * after the layout is inflated.
     */
    private void init(Context context) {
        this.context = context;
        initViews(context);
        setupPlayer();
    }

    private void setupPlayer() {
        player = new EduARMVideoView(getContext());
        player.setEngineListener(this);
        // Brings a newly built engine to the stopped state before the surface is attached.
        if (!player.isStopped()) {
            player.stop();
        }
        player.attachView(mediaView);
        // Enables delivery to the @EventObserver methods (onPlayStateChanged, onRendering); unInit
        // removes this registration with delObserver.
        EventCenter.getInstance().addObserver(this);

        // Width is fixed at 110 dp, and height defaults to a portrait 16:9 box; for example, dw =
        // 330 px gives dh = 330 * 16 / 9 = 586 (integer division).
        int dw = PixelUtil.dp2px(110.0F);
        int dh = dw * 16 / 9;
        // When the engine already reports a video size, height follows its aspect ratio instead; a
        // 1280x720 video with dw = 330 gives 330 * 720 / 1280 = 185.
        if (player.getVideoWidth() != 0 && player.getVideoHeight() != 0) {
            dh = dw * player.getVideoHeight() / player.getVideoWidth();
        }
        LogUtils.i(logTag, "videoWidth : " + player.getVideoWidth() + ",videoHeight:" + player.getVideoHeight());
        LayoutParams lps = new LayoutParams(dw, dh);
        lps.gravity = Gravity.CENTER;
        mediaView.setLayoutParams(lps);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_float_player_view, this);
        mediaView = (MediaView) findViewById(R.id.qqlive_mediaplayer_view);
        actionView = (FloatPlayerActionView) findViewById(R.id.player_controller_view);
        coverImage = (ImageView) findViewById(R.id.iv_static_cover);
        hotspotView = findViewById(R.id.v_hotspot);
    }

    /**
     * Requires mediaInfoPacket to be set, because currentInfo() is called on it; play and
     * setPauseState both reach this.
     */
    private void updateViews() {
        actionView.updateView(this, player, mediaInfoPacket);
        onStartPlay(mediaInfoPacket, mediaInfoPacket.currentInfo());
    }

    /**
     * Subclass hook that runs after the overlay is updated and receives the packet and its current
     * item; the default body only logs.
     */
    protected void onStartPlay(MediaInfoPacket info, MediaInfo baseVideoInfo) {
        LogUtils.i(logTag, "onStartPlay");
    }

    public String getFileId() {
        return fileId;
    }

    /**
     * Scales the bitmap's height to the target width while keeping its aspect ratio; for example,
     * dw = 330 and a 200x400 bitmap give 330 * 400 / 200 = 660.
     */
    public int getImageHeight(int dw, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        return dw * h / w;
    }

    protected MediaInfoPacket getMediaInfoPacket() {
        return mediaInfoPacket;
    }

    /**
     * Builds a new options object on each call: the placeholder shows while loading, for an empty
     * URI and on failure, and the image is cached in memory and on disk, decoded as RGB_565 and
     * downsampled by an integer factor.
     */
    public DisplayImageOptions getOptions() {
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_svideo_placeholder)
                .showImageForEmptyUri(R.drawable.image_svideo_placeholder)
                .showImageOnFail(R.drawable.image_svideo_placeholder).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(false).delayBeforeLoading(1).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    public String getPage() {
        return page;
    }

    /**
     * 获取当前播放点
     *
     * @return position
     */
    public long getPlayPos() {
        // Returns -1 when there is no engine.
        if (player != null) {
            return player.getPosition();
        }
        return -1;
    }

    /**
     * 获取视频总时长
     *
     * @return duration
     */
    public long getTotalDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return -1;
    }

    /**
     * Returns without action once the cover is GONE; otherwise it fades from opaque to clear over
     * 1200 ms and sets GONE only when the animation ends, so the cover stays in the layout during
     * the fade.
     */
    public void hideCover() {
        if (coverImage.getVisibility() == View.GONE) {
            return;
        }
        AlphaAnimation alphaAnima = new AlphaAnimation(1, 0);
        alphaAnima.setDuration(1200);
        alphaAnima.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                coverImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        coverImage.startAnimation(alphaAnima);
    }

    /**
     * When background play is allowed and a pending intent is set, the engine state is left alone;
     * otherwise a running or paused engine is paused.
     */
    public void onActivityPause() {
        if (SettingUtil.isAllowBackgroundPlay() && pendingIntent != null) {
            PlayerState state = player.getPlayerState();
            if (state == PlayerState.State_Running) {
            } else if (state == PlayerState.State_Pause) {

            }
        } else {
            PlayerState state = player.getPlayerState();
            if (state == PlayerState.State_Running || state == PlayerState.State_Pause) {
                player.pause();
            }
        }
        // Posts the last position and play state so other parts of the app can restore them:
        // checked is true when the engine is not playing, and the long position is cast to int.
        VideoEventBean videoEventBean = new VideoEventBean();
        // 设置当前视频的暂停或播放的状态
        videoEventBean.checked = !player.isPlaying();
        videoEventBean.position = (int) player.getPosition();
        EventBus.getDefault().post(new EduEvent("ev_svideo_last_play_position", videoEventBean));
        if (actionView != null) {
            actionView.setOnResume(false);
        }
    }

    public void onActivityResume() {
        // In background-play mode, resume stops VodPlayService and reattaches the surface instead
        // of calling start; in other cases it restarts the engine.
        if (SettingUtil.isAllowBackgroundPlay() && pendingIntent != null) {
            VodPlayService.stopVodPlayService(context);
            player.attachView(mediaView);
        } else {
            player.start();
        }
        if (actionView != null) {
            actionView.setOnResume(true);
        }
        UserActionPathReport.pushPath("play");
    }

    @Override
    public void onBufferComplete() {
        LogUtils.i(logTag, "onBufferComplete");
    }

    @Override
    public void onBuffering() {
        LogUtils.i(logTag, "onBuffering");
    }

    /**
     * Passes the engine duration to the listener, then broadcasts FLOAT_PLAYER_ON_COMPLETION
     * whether or not a listener is set.
     */
    @Override
    public void onCompletion() {
        LogUtils.i(logTag, "onCompletion");
        if (player != null) {
            long duration = player.getDuration();
            if (videoEventListener != null) {
                videoEventListener.onComplete(duration);
            }
        }
        getContext().sendBroadcast(new Intent("FLOAT_PLAYER_ON_COMPLETION"));
    }

    @Override
    public void onFirstFrame() {
        LogUtils.i(logTag, "onFirstFrame");
    }

    @Override
    public void onPlayError(int model, int code, String msg) {
        LogUtils.e(logTag, "model:%s code:%s msg:%s", model, code, msg);
        if (videoEventListener != null) {
            videoEventListener.onError();
        }
    }

    /**
     * Delivered through EventCenter; a null state is ignored, and only the pause state is
     * forwarded to the listener.
     */
    @EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChanged(PlayerState state, String OldState, String newState) {
        if (state == null) {
            return;
        }
        if (state == PlayerState.State_Pause) {
            if (videoEventListener != null) {
                videoEventListener.onPause();
            }
        }
        LogUtils.i(logTag, "onPlayStateChanged:" + state.name());
    }

    @Override
    public void onPrepared() {
        LogUtils.i(logTag, "onPrepared");
    }

    @Override
    public void onPreparing() {
        LogUtils.i(logTag, "onPreparing");
    }

    /**
     * Reachable both as an engine callback and as the ev_start_rendering observer, so one
     * rendering start can arrive twice.
     */
    @Override
    @EventObserver(event = "ev_start_rendering")
    public void onRendering() {
        LogUtils.i(logTag, "onRendering");
        if (renderListener != null) {
            renderListener.onRendering();
        }

        // The render listener is told of every call, but onResume is skipped for any call within 5
        // ms of the last accepted one, so two near-simultaneous deliveries fire it once; abs also
        // covers a clock that moves backwards.
        if (Math.abs(System.currentTimeMillis() - lastRenderTime) < 5) {
            return;
        }
        lastRenderTime = System.currentTimeMillis();

        if (videoEventListener != null) {
            videoEventListener.onResume();
        }
    }

    @Override
    public void onSeekComplete() {
        LogUtils.i(logTag, "onSeekComplete");
    }

    @Override
    public void onStopped() {
        LogUtils.i(logTag, "onStopped");
    }

    public void pausePlayer(boolean isDrop) {
        player.pause();
    }

    /**
     * Marks the caller's packet with mediaType 1 and seeks before play so playback starts at
     * lastWatchPos; info must be non-null.
     */
    public void play(MediaInfoPacket info) {
        mediaView.setVisibility(VISIBLE);
        mediaInfoPacket = info;
        mediaInfoPacket.mediaType = 1;
        player.seekTo(mediaInfoPacket.lastWatchPos);
        player.play(mediaInfoPacket);
        updateViews();
    }

    public void resumePlayer() {
        player.start();
    }

    /**
     * Replays the stored packet, so it seeks again to that packet's lastWatchPos.
     */
    public void retryPlayWhenFailed() {
        LogUtils.e(logTag, "retryPlayWhenFailed");
        play(mediaInfoPacket);
    }

    public void setActionCloseListener(OnClickListener listener) {
        actionView.setCloseClickListener(listener);
    }

    public void setCloseBtnSize(int size) {
        actionView.setCloseBtnSize(size);
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setHotSpotClickListener(OnClickListener listener) {
        hotspotView.setOnClickListener(listener);
    }

    public void setLoop(boolean looping) {
        if (player != null) {
            player.setLooping(looping);
        }
    }

    /**
     * Stores the packet without playing it; retryPlayWhenFailed and setPauseState then use it.
     */
    public void setMediaInfoPacket(MediaInfoPacket mediaInfoPacket) {
        this.mediaInfoPacket = mediaInfoPacket;
    }

    public void setMute(boolean isMute) {
        LogUtils.i(logTag, "setMute:" + isMute);
        if (player != null) {
            player.setMute(isMute);
        } else {
            LogUtils.i(logTag, "setMute failed, mMediaPlayer is null");
        }
    }

    private OnVideoEventListener videoEventListener;

    public void setOnVideoEventListener(OnVideoEventListener onVideoEventListener) {
        this.videoEventListener = onVideoEventListener;
    }

    public void setOnVideoRenderListener(OnVideoRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Also re-runs updateViews, which calls onStartPlay again; a packet must already be set.
     */
    public void setPauseState(boolean isPause) {
        actionView.setPause(isPause);
        updateViews();
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    /**
     * On success the cover is resized to 110 dp wide with a height that keeps the image's aspect
     * ratio, falling back to a 110 dp square if the bitmap is null or recycled; on failure or
     * cancellation the cover is hidden.
     */
    public void showCover(String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, coverImage, getOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                coverImage.setVisibility(GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                LayoutParams lps = new LayoutParams(PixelUtil.dp2px(110.0F), PixelUtil.dp2px(110.0F));
                if (bitmap != null && !bitmap.isRecycled()) {
                    lps = new LayoutParams(PixelUtil.dp2px(110.0F), getImageHeight(PixelUtil.dp2px(110.0F), bitmap));
                }
                coverImage.setLayoutParams(lps);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                coverImage.setVisibility(GONE);
            }
        });
    }

    public void stop() {
        player.stop();
    }

    /**
     * Teardown order: stop EventCenter delivery, detach the surface, stop the engine, then release
     * the controller overlay.
     */
    public void unInit() {
        LogUtils.i(logTag, "unInit");
        EventCenter.getInstance().delObserver(this);
        player.attachView(null);
        player.stop();
        actionView.unInit();
    }

    /**
     * onResume fires on rendering starts that pass the 5 ms guard, not when the activity resumes.
     */
    public interface OnVideoEventListener {
        void onComplete(long duration);

        void onError();

        void onPause();

        void onResume();
    }

    public interface OnVideoRenderListener {
        void onRendering();
    }
}
