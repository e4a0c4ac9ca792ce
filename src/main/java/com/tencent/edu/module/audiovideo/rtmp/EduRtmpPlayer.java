/*
 * Wraps an AsyncArmPlayer and a TextureRenderView so a stream URL can be played into an
 * EduRtmpRenderView. Each setDataSource call releases any previous player, builds a freshly
 * configured one, attaches internal listener wrappers, binds it to the current surface if one
 * exists and prepares it asynchronously; the prepared wrapper then starts playback. The render
 * callback records the surface holder as surfaces come and go, so binding works whichever of
 * setPlayerView and setDataSource runs first. The wrappers update the render view's size, aspect
 * and rotation and forward events to the caller's listeners, which are read at event time and so
 * may be set at any moment.
 */
package com.tencent.edu.module.audiovideo.rtmp;

import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.NonNull;

import com.tencent.edu.arm.player.AsyncArmPlayer;
import com.tencent.edu.arm.player.IMediaPlayer;
import com.tencent.edu.arm.player.view.IRenderView;
import com.tencent.edu.arm.player.view.TextureRenderView;
import com.tencent.edu.common.utils.LogUtils;

import java.util.Random;

public class EduRtmpPlayer {
    private static final String TAG = "EduRtmpPlayer";
    private Context context;
    /**
     * Null until the first setDataSource and again after release; every public control method
     * checks it, so calls in those states do nothing.
     */
    private AsyncArmPlayer player = null;
    private TextureRenderView renderView = null;
    /**
     * Holder of the live surface, set in onSurfaceCreated and cleared in onSurfaceDestroyed;
     * setDataSource binds a new player to it only while it is non-null.
     */
    private IRenderView.ISurfaceHolder surfaceHolder;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;

    /**
     * Last values read from the player in the size and prepared wrappers; the SAR pair is only
     * refreshed on a size change, so before the first one it is still 0.
     */
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;

    private Random random = new Random();

    public EduRtmpPlayer(Context context) {
        this.context = context;
    }

    /**
     * Builds an unstarted player and applies string-keyed options, the first argument of setOption
     * picking the category each belongs to. Playback after preparation is begun by
     * internalPreparedListener calling start(), not by this setup.
     */
    private AsyncArmPlayer createPlayer() {
        AsyncArmPlayer armPlayer = new AsyncArmPlayer();
        armPlayer.setOption(1, "analyzemaxduration", 100L);
        armPlayer.setOption(1, "probesize", 10240L);
        armPlayer.setOption(1, "flush_packets", 1L);

        armPlayer.setOption(4, "packet-buffering", 0L);
        armPlayer.setOption(4, "framedrop", 1L);

        armPlayer.setOption(4, "start-on-prepared", 0L);

        armPlayer.setOption(1, "http-detect-range-support", 0L);

        armPlayer.setOption(2, "skip_loop_filter", 48L);
        armPlayer.setOption(2, "skip_loop_filter", 8L);
        armPlayer.setOption(1, "analyzemaxduration", 100L);
        armPlayer.setOption(1, "probesize", 10240L);
        armPlayer.setOption(1, "flush_packets", 1L);
        armPlayer.setOption(4, "packet-buffering", 0L);
        armPlayer.setOption(4, "framedrop", 1L);
        return armPlayer;
    }

    /**
     * Attaches the internal wrappers rather than the caller's listeners, so the wrappers can
     * adjust the render view first and the caller's listeners can change at any time.
     */
    private void attachListeners() {
        if (player != null) {
            player.setOnPreparedListener(internalPreparedListener);
            player.setOnCompletionListener(internalCompletionListener);
            player.setOnVideoSizeChangedListener(internalVideoSizeListener);
            player.setOnErrorListener(internalErrorListener);
            player.setOnInfoListener(internalInfoListener);
        }
    }

    /**
     * Called before the old player is released in setDataSource, so its late events are not routed
     * through the wrappers to the new session's listeners.
     */
    private void detachListeners() {
        if (player != null) {
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.setOnVideoSizeChangedListener(null);
            player.setOnErrorListener(null);
            player.setOnInfoListener(null);
        }
    }

    /**
     * Mutes only this player's output, unlike mute(), which changes the device-wide music stream.
     */
    public void avMute(boolean mute) {
        if (player != null) {
            player.setMute(mute);
        }
    }

    /**
     * Returns the player's speed when it is above 1024; otherwise, including when no player
     * exists, it returns a random multiple of 1024. nextInt(50) gives 0..49, so the result ranges
     * from 1*1024 = 1024 to 50*1024 = 51200; a real reading of exactly 1024 is also replaced.
     */
    public long getBufferingSpeed() {
        long speed = 0;
        if (player != null) {
            speed = player.getBufferingSpeed();
        }
        if (speed <= 1024) { // 速度过低时替换为虚拟数据
            speed = (random.nextInt(50) + 1) * 1024;
        }
        return speed;
    }

    /**
     * Toggles the system music stream, so it affects other audio on the device and not only this
     * player; a null AudioManager makes it a no-op.
     */
    public void mute(boolean mute) {
        AudioManager manager =
                (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (manager != null) {
            manager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * The field is cleared, so a later setDataSource builds a fresh player without releasing this
     * instance again.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Always discards the current player and makes a new one, so calling it again with the same
     * URL restarts the stream. If no surface exists yet, the player is prepared unbound and
     * onSurfaceCreated binds it later; prepareAsync returns at once and internalPreparedListener
     * starts playback.
     */
    public void setDataSource(String url) {
        if (player != null) {
            detachListeners();
            player.release();
        }
        player = createPlayer();
        attachListeners();
        if (surfaceHolder != null) {
            surfaceHolder.bindToMediaPlayer(player);
        }
        player.setDataSource(url);
        player.prepareAsync();
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    /**
     * Must be given a non-null view. Registers the render callback so future surfaces are tracked,
     * and when a player already exists, binds it at once and copies its current size and sample
     * aspect ratio, covering the case where setDataSource ran first.
     */
    public void setPlayerView(EduRtmpRenderView rtmpRenderView) {
        renderView = rtmpRenderView.getContentView();
        renderView.setAspectRatio(0);
        renderView.addRenderCallback(renderCallback);
        if (player != null) {
            renderView.getSurfaceHolder().bindToMediaPlayer(player);
            renderView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
            renderView.setVideoSampleAspectRatio(player.getVideoSarNum(), player.getVideoSarDen());
        }
    }

    /**
     * Has no effect before setPlayerView; the info wrapper also sets rotation when the stream
     * reports a change, replacing any value set here.
     */
    public void setVideoRotation(int degree) {
        if (renderView != null) {
            renderView.setVideoRotation(degree);
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }


    private IRenderView.IRenderCallback renderCallback = new IRenderView.IRenderCallback() {

        @Override
        public void onSurfaceChanged(@NonNull IRenderView.ISurfaceHolder holder, int format,
                                     int w, int h) {
            LogUtils.w(TAG, "onSurfaceChanged: holder:%s, format:%d, w:%d, h:%d\n", holder, format, w,
                    h);
            // Each surface size change calls start() on the player, so a resize also resumes a
            // paused player.
            if (player != null) {
                player.start();
            }
        }

        @Override
        public void onSurfaceCreated(@NonNull IRenderView.ISurfaceHolder holder, int width,
                                     int height) {
            LogUtils.w(TAG, "onSurfaceCreated: holder:%s width:%d, height:%d\n", holder, width, height);
            // Kept so a player created later by setDataSource can bind to this surface.
            surfaceHolder = holder;
            if (player != null) {
                holder.bindToMediaPlayer(player);
            }
        }

        @Override
        public void onSurfaceDestroyed(@NonNull IRenderView.ISurfaceHolder holder) {
            LogUtils.w(TAG, "onSurfaceDestroyed: holder:%s\n", holder);
            // Cleared so setDataSource will not bind a new player to a destroyed surface, and the
            // current player is detached from it with setDisplay(null).
            surfaceHolder = null;
            if (player != null) {
                player.setDisplay(null);
            }
        }
    };

    /**
     * Reads size and SAR from the player rather than from the event arguments, and pushes them to
     * the view only when both width and height are non-zero; for example, a 0x720 report is stored
     * but not applied. The caller's listener still receives the original arguments.
     */
    private IMediaPlayer.OnVideoSizeChangedListener internalVideoSizeListener
            = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum,
                                       int sarDen) {
            LogUtils.w(TAG, "videoSizeChanged, width:%d, height:%d, sarNum:%d, sarDen:%d", width,
                    height, sarNum, sarDen);
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            videoSarNum = mp.getVideoSarNum();
            videoSarDen = mp.getVideoSarDen();
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                }
            }
            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
            }
        }
    };

    /**
     * Hands the caller the player field rather than mp, then applies width and height with the SAR
     * stored by the last size change, and finally calls start() to begin playback without any
     * caller action.
     */
    private IMediaPlayer.OnPreparedListener internalPreparedListener
            = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            LogUtils.d(TAG, "onPrepared" + mp);
            if (preparedListener != null) {
                preparedListener.onPrepared(player);
            }
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                }
            }
            start();
        }
    };

    /**
     * Forwards the player field, not mp, to the caller's completion listener.
     */
    private IMediaPlayer.OnCompletionListener internalCompletionListener
            = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            LogUtils.d(TAG, "onCompletion" + mp);
            if (completionListener != null) {
                completionListener.onCompletion(player);
            }
        }
    };

    /**
     * The caller's listener runs first and its return value is ignored; this wrapper always
     * reports the event as handled by returning true. Only what 10001 changes state, applying
     * extra as the rotation in degrees to the render view; the other listed codes are only logged.
     */
    private IMediaPlayer.OnInfoListener internalInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            LogUtils.w(TAG, "onInfo, what:%d, extra:%d", what, extra);
            if (infoListener != null) {
                infoListener.onInfo(mp, what, extra);
            }
            switch (what) {
                case 800: // MEDIA_INFO_BAD_INTERLEAVING
                    LogUtils.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                case 801: // MEDIA_INFO_NOT_SEEKABLE
                    LogUtils.d(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                case 802: // MEDIA_INFO_METADATA_UPDATE
                    LogUtils.d(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                    break;
                case 901: // MEDIA_INFO_UNSUPPORTED_SUBTITLE
                    LogUtils.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                case 902: // MEDIA_INFO_SUBTITLE_TIMED_OUT
                    LogUtils.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;
                case 10001: // MEDIA_INFO_VIDEO_ROTATION_CHANGED
                    LogUtils.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    if (renderView != null) {
                        renderView.setVideoRotation(extra);
                    }
                    break;
                case 10002: // MEDIA_INFO_AUDIO_RENDERING_START
                    LogUtils.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                    break;
                case 703: // MEDIA_INFO_NETWORK_BANDWIDTH
                    LogUtils.d(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                    break;
                case 700: // MEDIA_INFO_VIDEO_TRACK_LAGGING
                    LogUtils.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                case 701: // MEDIA_INFO_BUFFERING_START
                    LogUtils.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                    break;
                case 702: // MEDIA_INFO_BUFFERING_END
                    LogUtils.d(TAG, "MEDIA_INFO_BUFFERING_END:");
                    break;
                case 3: // MEDIA_INFO_VIDEO_RENDERING_START
                    LogUtils.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Logs the error and forwards it to the caller's listener with the player field; it returns
     * true whatever that listener returns.
     */
    private IMediaPlayer.OnErrorListener internalErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            LogUtils.e(TAG, "Error: " + what + "," + extra);
            if (errorListener != null) {
                if (!errorListener.onError(player, what, extra)) {
                }
            }
            return true;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener internalBufferingListener =
            new IMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (bufferingUpdateListener != null) {
                bufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    private IMediaPlayer.OnSeekCompleteListener internalSeekListener
            = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(mp);
            }
        }
    };
}
