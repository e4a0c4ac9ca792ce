/*
 * Wraps an ARMVideoView as a video-on-demand player. The constructor builds the view from the
 * application context and registers seven inner listeners, which turn the view's callbacks into
 * ARMFFEvent codes for the single IARMPlayListener given to setPlayListener. Source setters and
 * playback controls pass straight through to the view, and setPlayerView places the view inside a
 * host FrameLayout. The notifyFirstIFrame flag is shared state: each accepted source clears it and
 * the info listener sets it, so the first-frame event is reported at most once per source. Bitrate
 * queries read stream metadata from the view's MediaInfo.
 */
package com.tencent.edu.arm.player.armplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tencent.edu.arm.player.ARMMediaMeta;
import com.tencent.edu.arm.player.config.ARMConfig;
import com.tencent.edu.arm.player.view.ARMVideoView;
import com.tencent.edu.arm.player.IMediaPlayer;
import com.tencent.edu.arm.player.ISnapshotListener;
import com.tencent.edu.arm.player.MediaInfo;
import com.tencent.edu.arm.player.log.ARMLog;
import com.tencent.edu.arm.player.misc.ITrackInfo;

import java.util.ArrayList;
import java.util.Map;

public class ARMVodPlayer {
    /**
     * Bundle keys under which the error listener stores the player's what and extra codes for
     * ARM_FFP_MSG_ERROR.
     */
    public static String WHAT = "what";
    public static String EXTRA = "extra";
    /**
     * The application context is kept instead of the caller's context, so neither the player nor
     * its view holds a shorter-lived context such as an Activity.
     */
    private Context AppContext = null;
    private static final String TAG = "ARMVodPlayer";

    ARMVideoView videoView;

    IARMPlayListener mListener;

    /**
     * Stored so that onPrepared can apply it again after each new source is prepared; the default
     * of 1.0 means normal speed.
     */
    float mPlaySpeedRatio = 1.0f;// 播放速度倍率

    /**
     * Stays null until setPlayerView is called; release and onDestroy detach the view from it.
     */
    private FrameLayout mDrawingView; // ARMVideoView的父view

    /**
     * The callbacks registered here call mListener without a null check, so setPlayListener must
     * be called before a source is set.
     */
    public ARMVodPlayer(Context context) {
        AppContext = context.getApplicationContext();

        videoView = new ARMVideoView(AppContext);

        videoView.setOnPreparedListener(mOnPreparedListener);
        videoView.setOnCompletionListener(mOnCompletionListener);
        videoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        videoView.setOnSeekCompleteListener(mOnSeekCompleteListener);
        videoView.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
        videoView.setOnErrorListener(mOnErrorListener);
        videoView.setOnInfoListener(mOnInfoListener);
    }

    public void setConfig(ARMConfig config) {
        videoView.setConfig(config);
    }

    /**
     * Returns false and does nothing for a null or empty url. Otherwise it clears the first-frame
     * flag and gives the parsed Uri to the view. A true result only means the source was handed
     * over, not that playback began.
     */
    public boolean startPlay(String url) {
        boolean ret = true;
        if (TextUtils.isEmpty(url)) {
            ret = false;
        } else {
            notifyFirstIFrame = false;
            videoView.setVideoURI(Uri.parse(url));
        }
        return ret;
    }

    /**
     * Same as the single-argument form, but the headers go to the view along with the Uri.
     */
    public boolean startPlay(String url, Map<String, String> headers) {
        boolean ret = true;
        if (TextUtils.isEmpty(url)) {
            ret = false;
        } else {
            notifyFirstIFrame = false;
            videoView.setVideoURI(Uri.parse(url), headers);
        }
        return ret;
    }

    /**
     * Unlike startPlay there is no empty check here, but the first-frame flag is still reset, as
     * in every setDataSource overload.
     */
    public void setDataSource(Uri uri) {
        notifyFirstIFrame = false;
        videoView.setVideoURI(uri);
    }

    public void setDataSource(Uri uri, Map<String, String> headers) {
        notifyFirstIFrame = false;
        videoView.setVideoURI(uri, headers);
    }

    public void setDataSource(String path) {
        notifyFirstIFrame = false;
        videoView.setVideoPath(path);
    }

    public String getDataSource() {
        return null;
    }

    public void start() throws IllegalStateException {
        videoView.start();
    }

    public void pause() throws IllegalStateException {
        videoView.pause();
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        videoView.setKeepScreenOn(screenOn);
    }

    /**
     * Reports the view's laid-out width, not the decoded frame width, so it is 0 before layout.
     */
    public int getVideoWidth() {
        return videoView.getWidth();
    }

    public int getVideoHeight() {
        return videoView.getHeight();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * A request for 0 is sent as 500 ms and any other value passes unchanged, so seekTo(0) calls
     * videoView.seekTo(500). The cast to int wraps values above Integer.MAX_VALUE.
     */
    public void seekTo(long timeMs) throws IllegalStateException {
        long position = timeMs;
        if (timeMs == 0L) {
            position = 500L;
        }
        videoView.seekTo((int)position);
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public long getDuration() {
        return videoView.getDuration();
    }

    /**
     * Detaches the view from its host and then releases it, doing the same as onDestroy.
     * mDrawingView keeps its value afterwards, so a later setPlayerView with the same layout
     * returns early.
     */
    public void release() {
        if (mDrawingView != null) mDrawingView.removeView(videoView);
        if (videoView != null) videoView.release(true);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        videoView.setVolume(leftVolume, rightVolume);
    }

    public void setAspectRatio(int aspectRatio) {
        if (videoView != null) videoView.setAspectRatio(aspectRatio);
    }

    public int getAudioSessionId() {
        return 0;
    }

    public MediaInfo getMediaInfo() {
        return videoView.getMediaInfo();
    }

    @Deprecated
    public void setLogEnabled(boolean enabled) {
        videoView.setLogEnabled(enabled);
    }

    @Deprecated
    public boolean isPlayable() {
        return videoView.isPlayable();
    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    public void setPlayListener(IARMPlayListener IARMPlayListener) {
        mListener = IARMPlayListener;
    }

    public void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener listener) {

    }

    public void setAudioStreamType(int streamType) {

    }

    public void setWakeMode(Context context, int mode) {

    }

    public ITrackInfo[] getTrackInfo() {
        return videoView.getTrackInfo();
    }

    /**
     * Passing the current host does nothing. Otherwise the view is first removed from any
     * ViewGroup parent, because Android throws IllegalStateException when a view that already has
     * a parent is added. It is then added to fill the new host.
     */
    public void setPlayerView(FrameLayout drawingView) {
        if (drawingView == mDrawingView) {
            ARMLog.d(TAG, "setPlayerView is same");
            return;
        }
        ViewParent parent = videoView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(videoView);
            ARMLog.d(TAG,"mARMVideoView has parent, remove parent:" + parent.toString());
        }
        mDrawingView = drawingView;
        videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        drawingView.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ARMLog.d(TAG,"add mARMVideoView to frameLayout:" + drawingView.toString());
    }

    public void onDestroy() {
        if (mDrawingView != null) mDrawingView.removeView(videoView);
        if (videoView != null) videoView.release(true);
    }

    /**
     * Returns one item per stream whose type is "video", in metadata order, and skips all other
     * types. For streams [video 720p, audio, video 1080p] the result is [720p, 1080p]. Positions
     * in this list are the indices used by getBitrateIndex.
     */
    public ArrayList<ARMBitrateItem> getSupportedBitrates() {
        ArrayList<ARMBitrateItem> bitrates = new ArrayList<>();
        MediaInfo mediaInfo = videoView.getMediaInfo();
        for (ARMMediaMeta.IjkStreamMeta stream : mediaInfo.mMeta.mStreams) {
            if (!TextUtils.equals("video", stream.mType)) continue;
            ARMBitrateItem item = new ARMBitrateItem();
            item.height = stream.mHeight;
            item.width = stream.mWidth;
            item.bitrate = stream.mBitrate;
            bitrates.add(item);
        }
        return bitrates;
    }

    /**
     * Matches the current video stream against the supported list by width and height only, not
     * bitrate, and returns the first hit. With the list above, a current 1080p stream gives 1. If
     * nothing matches, the result is the list size, here 2.
     */
    public int getBitrateIndex() {
        MediaInfo mediaInfo = videoView.getMediaInfo();
        ARMMediaMeta.IjkStreamMeta stream = mediaInfo.mMeta.mVideoStream;
        ArrayList<ARMBitrateItem> bitrates = getSupportedBitrates();
        int i = 0;
        for (ARMBitrateItem item : bitrates) {
            if (item.width == stream.mWidth && item.height == stream.mHeight) {
                return i;
            } else {
                i++;
            }
        }
        return i;
    }

    /**
     * Turns a position among video streams into an index in the full stream list by counting every
     * stream before it. For [video, audio, video] and supportBitrate 1: the first video sets i=1
     * and ret=1, the audio sets ret=2, and the loop breaks at the second video, returning 2. A
     * position past the last video stream returns the total stream count.
     */
    private int getVideoStreamIndex(int supportBitrate) {
        int i = 0;
        int ret = 0;
        MediaInfo mediaInfo = videoView.getMediaInfo();
        for (ARMMediaMeta.IjkStreamMeta stream : mediaInfo.mMeta.mStreams) {
            if (TextUtils.equals("video", stream.mType)) {
                if (i == supportBitrate) {
                    break;
                }
                i++;
            }
            ret++;
        }
        return ret;
    }

    public void setBitrateIndex(int index) {
    }

    /**
     * Applies the speed now and also stores it, so the prepared listener restores it for the next
     * source.
     */
    public void setRate(float rate) {
        mPlaySpeedRatio = rate;
        videoView.setSpeed(rate);
    }

    public void stopPlay() {
        videoView.stopPlayback();
    }

    public void snapshot(ISnapshotListener listener) {
        videoView.snapshot(listener);
    }

    public void setStartTime(long startMs) {
        videoView.setStartTime(startMs);
    }

    /**
     * Applies the stored speed before reporting PREPARED, so a rate set earlier carries over to
     * the newly prepared stream.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            ARMVodPlayer.this.videoView.setSpeed(mPlaySpeedRatio);
            ARMVodPlayer.this.mListener.onPlayEvent(ARMVodPlayer.this, ARMFFEvent.ARM_FFP_MSG_PREPARED, null);
        }
    };

    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            ARMVodPlayer.this.mListener.onPlayEvent(ARMVodPlayer.this, ARMFFEvent.ARM_FFP_MSG_COMPLETED, null);
        }
    };

    /**
     * The buffering percentage i is dropped, and the event carries a null bundle.
     */
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
            ARMVodPlayer.this.mListener.onPlayEvent(ARMVodPlayer.this, ARMFFEvent.ARM_FFP_MSG_BUFFERING_UPDATE, null);
        }
    };

    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            ARMVodPlayer.this.mListener.onPlayEvent(ARMVodPlayer.this, ARMFFEvent.ARM_FFP_MSG_SEEK_COMPLETE, null);
        }
    };

    /**
     * Width, height and sample aspect ratio are not forwarded, so the listener only learns that
     * the size changed.
     */
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
            ARMVodPlayer.this.mListener.onPlayEvent(ARMVodPlayer.this, ARMFFEvent.ARM_FFP_MSG_VIDEO_SIZE_CHANGED, null);
        }
    };

    /**
     * The what and extra codes are packed under WHAT and EXTRA. The method returns true to report
     * the error as handled to the view.
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {

            Bundle b = new Bundle();
            b.putInt(WHAT, what);
            b.putInt(EXTRA, extra);
            ARMVodPlayer.this.mListener.onPlayEvent(ARMVodPlayer.this, ARMFFEvent.ARM_FFP_MSG_ERROR, b);
            return true;
        }
    };





    /**
     * Cleared whenever a new source is set, so the first-frame event fires once per stream.
     */
    boolean notifyFirstIFrame = false;
    /**
     * Maps only three info codes to events; every other code is only logged. Rendering start is
     * forwarded only the first time after a source is set, and the method always returns true.
     */
    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            ARMLog.d(TAG,"onInfo, what:" + what + ", extra:" + extra);
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) { // 缓冲开始
                ARMVodPlayer.this.mListener.onPlayEvent(ARMVodPlayer.this, ARMFFEvent.ARM_FFP_MSG_BUFFERING_START, null);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) { // 缓冲结束
                ARMVodPlayer.this.mListener.onPlayEvent(ARMVodPlayer.this, ARMFFEvent.ARM_FFP_MSG_BUFFERING_END, null);
            } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) { // 视频渲染开始
                if (!notifyFirstIFrame) { // 只抛出一次首个帧
                    notifyFirstIFrame = true;
                    ARMVodPlayer.this.mListener.onPlayEvent(ARMVodPlayer.this, ARMFFEvent.ARM_FFP_MSG_EXT_FIRST_I_FRAME, null);
                }
            }
            return true;
        }
    };

}
