package com.tencent.edu.arm.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.edu.arm.player.misc.IMediaDataSource;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.edu.arm.player.ARMLibLoaderMgr;
import com.tencent.edu.arm.player.ARMPlayer;
import com.tencent.edu.arm.player.AsyncArmPlayer;
import com.tencent.edu.arm.player.IMediaPlayer;
import com.tencent.edu.arm.player.ISnapshotListener;
import com.tencent.edu.arm.player.MediaInfo;
import com.tencent.edu.arm.player.cache.ARMCacheInfo;
import com.tencent.edu.arm.player.config.ARMConfig;
import com.tencent.edu.arm.player.log.ARMLog;
import com.tencent.edu.arm.player.misc.ITrackInfo;
import com.tencent.edu.arm.player.profile.TimeCostItem;
import com.tencent.edu.arm.player.proxy.IPlayCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A video view: it owns an AsyncArmPlayer and a TextureRenderView, opens the source set with
 * setVideoPath/setVideoURI once both the source and the surface exist, and relays the player's
 * callbacks. A start requested before the player is prepared runs when it is.
 */
public class ARMVideoView extends FrameLayout {
    private static final String TAG = "ARMVideoView";

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextureRenderView renderView;
    private IRenderView.ISurfaceHolder surfaceHolder;
    private AsyncArmPlayer player;
    private ARMConfig config = new ARMConfig();
    private IPlayCache playProxy;

    private Uri uri;
    private String[] paths;
    private IMediaDataSource dataSource;
    private Map<String, String> headers;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private long startTimeMs = 0;
    private float speed = 1.0f;
    private boolean looping = false;
    private boolean mute = false;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;
    private boolean logEnabled = false;
    private int aspectRatio = IRenderView.AR_ASPECT_FIT_PARENT;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public ARMVideoView(Context context) {
        this(context, null);
    }

    public ARMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderView = new TextureRenderView(context);
        renderView.setAspectRatio(aspectRatio);
        renderView.addRenderCallback(renderCallback);
        addView(renderView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private final IRenderView.IRenderCallback renderCallback = new IRenderView.IRenderCallback() {
        @Override
        public void onSurfaceCreated(@NonNull IRenderView.ISurfaceHolder holder, int width, int height) {
            surfaceHolder = holder;
            if (player != null) {
                holder.bindToMediaPlayer(player);
            } else {
                openVideo();
            }
        }

        @Override
        public void onSurfaceChanged(@NonNull IRenderView.ISurfaceHolder holder, int format, int width, int height) {
            surfaceHolder = holder;
        }

        @Override
        public void onSurfaceDestroyed(@NonNull IRenderView.ISurfaceHolder holder) {
            surfaceHolder = null;
            if (player != null) {
                player.setSurface((Surface) null);
            }
        }
    };

    // ---------------------------------------------------------------- configuration

    public void setConfig(ARMConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void setPlayProxy(IPlayCache playProxy) {
        this.playProxy = playProxy;
        if (player != null) {
            player.setPlayProxy(playProxy);
        }
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        if (player != null) {
            player.setLogEnabled(enabled);
        }
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        renderView.setAspectRatio(aspectRatio);
    }

    public void setStartTime(long startMs) {
        startTimeMs = startMs;
    }

    public void setStartTimeMs(long startMs) {
        startTimeMs = startMs;
    }

    // ---------------------------------------------------------------- sources

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        this.uri = uri;
        this.paths = null;
        this.dataSource = null;
        this.headers = headers;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Plays the local files one after another as one video.
     */
    public void setVideoURIS(String[] paths) {
        this.paths = paths;
        this.uri = null;
        this.dataSource = null;
        this.headers = null;
        openVideo();
    }

    /**
     * Plays media read through a data source, e.g. a raw resource (RawDataSourceProvider).
     */
    public void setVideoURI(IMediaDataSource source) {
        this.dataSource = source;
        this.uri = null;
        this.paths = null;
        this.headers = null;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (uri == null && paths == null && dataSource == null) {
            return;
        }
        // Without the native player core no player can be made: report that as the player's error.
        ARMLibLoaderMgr.loadLibrariesOnce(null);
        if (!ARMLibLoaderMgr.loadSoSuccess()) {
            new Handler(Looper.getMainLooper()).post(() -> errorListener.onError(null, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
            return;
        }
        if (surfaceHolder == null) {
            release(false);
            return;
        }
        release(false);
        player = new AsyncArmPlayer();
        applyConfig(player);
        player.setLogEnabled(logEnabled);
        if (playProxy != null) {
            player.setPlayProxy(playProxy);
        }
        player.setOnPreparedListener(preparedListener);
        player.setOnVideoSizeChangedListener(sizeChangedListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        player.setOnInfoListener(infoListener);
        player.setOnBufferingUpdateListener(bufferingUpdateListener);
        player.setOnSeekCompleteListener(seekCompleteListener);
        if (dataSource != null) {
            player.setDataSource(dataSource);
        } else if (paths != null) {
            player.setDataSource(paths);
        } else {
            player.setDataSource(getContext(), uri, headers);
        }
        surfaceHolder.bindToMediaPlayer(player);
        player.setScreenOnWhilePlaying(true);
        player.setLooping(looping);
        player.setMute(mute);
        player.setVolume(leftVolume, rightVolume);
        player.setSpeed(speed);
        player.prepareAsync();
        currentState = STATE_PREPARING;
    }

    private void applyConfig(AsyncArmPlayer p) {
        p.setOption(ARMPlayer.OPT_CATEGORY_PLAYER, "mediacodec", config.getUsingMediaCodec() ? 1 : 0);
        p.setOption(ARMPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", config.getUsingMediaCodecAutoRotate() ? 1 : 0);
        p.setOption(ARMPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change",
                config.getMediaCodecHandleResolutionChange() ? 1 : 0);
        p.setOption(ARMPlayer.OPT_CATEGORY_PLAYER, "opensles", config.getUsingOpenSLES() ? 1 : 0);
        if (config.getPixelFormat() != null && config.getPixelFormat().length() > 0) {
            p.setOption(ARMPlayer.OPT_CATEGORY_PLAYER, "overlay-format", config.getPixelFormat());
        }
        p.setOption(ARMPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", config.loopFilter() ? 0 : 48);
        if (config.getProbeSize() > 0) {
            p.setOption(ARMPlayer.OPT_CATEGORY_FORMAT, "probesize", config.getProbeSize());
        }
        if (config.getAnalyzeDuration() > 0) {
            p.setOption(ARMPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", config.getAnalyzeDuration());
        }
        p.doEnableAccurateSeek(config.getEnableAccurateSeek());
    }

    // ---------------------------------------------------------------- player callbacks

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            currentState = STATE_PREPARED;
            renderView.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
            renderView.setVideoSampleAspectRatio(mp.getVideoSarNum(), mp.getVideoSarDen());
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (startTimeMs > 0) {
                seekTo(startTimeMs);
                startTimeMs = 0;
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnVideoSizeChangedListener sizeChangedListener =
            new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                    renderView.setVideoSize(width, height);
                    renderView.setVideoSampleAspectRatio(sarNum, sarDen);
                    if (onVideoSizeChangedListener != null) {
                        onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
                    }
                }
            };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            ARMLog.e(TAG, "player error " + what + "," + extra);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                renderView.setVideoRotation(extra);
            }
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener =
            new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    if (onBufferingUpdateListener != null) {
                        onBufferingUpdateListener.onBufferingUpdate(mp, percent);
                    }
                }
            };

    private final IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    // ---------------------------------------------------------------- control

    private boolean isInPlaybackState() {
        return player != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            player.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            player.seekTo(msec);
        } else {
            startTimeMs = msec;
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    /**
     * Releases the player; with clearTargetState a pending start is forgotten too.
     */
    public void release(boolean clearTargetState) {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    public void releaseWithoutStop() {
        release(true);
    }

    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    public boolean isPlayable() {
        return player != null && player.isPlayable();
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isInPlaybackState() ? player.getDuration() : -1;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            player.setMute(mute);
        }
    }

    public boolean getMute() {
        return mute;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    public long getBufferingSpeed() {
        return player != null ? player.getBufferingSpeed() : 0;
    }

    public ARMCacheInfo getCacheInfo() {
        return player != null ? player.getCacheInfo() : new ARMCacheInfo();
    }

    public List<TimeCostItem> getTimeCostItems() {
        return player != null ? player.getTimeCostItems() : new ArrayList<TimeCostItem>();
    }

    public MediaInfo getMediaInfo() {
        return player != null ? player.getMediaInfo() : null;
    }

    public ITrackInfo[] getTrackInfo() {
        return player != null ? player.getTrackInfo() : null;
    }

    /**
     * The frame on screen now, or null when nothing is shown.
     */
    public Bitmap snapshot() {
        return renderView.isAvailable() ? renderView.getBitmap() : null;
    }

    public void snapshot(final ISnapshotListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSnapshot(snapshot());
            }
        });
    }
}
