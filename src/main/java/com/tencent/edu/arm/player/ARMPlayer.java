package com.tencent.edu.arm.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.edu.arm.player.cache.ARMCacheInfo;
import com.tencent.edu.arm.player.log.ARMLog;
import com.tencent.edu.arm.player.misc.IMediaDataSource;
import com.tencent.edu.arm.player.misc.ITrackInfo;
import com.tencent.edu.arm.player.preload.IArmPreloadMonitorInterface;
import com.tencent.edu.arm.player.profile.TimeCostItem;
import com.tencent.edu.arm.player.proxy.IPlayCache;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Java side of the native ARM player (libarmplayer). Construction loads the native libraries;
 * when they cannot be loaded it throws UnsatisfiedLinkError, which the wrappers catch and then act
 * as if no player existed. The static preload helpers do nothing in that case.
 */
public class ARMPlayer extends AbstractMediaPlayer {
    private static final String TAG = "ARMPlayer";

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int MEDIA_NOP = 0;
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_TIMED_TEXT = 99;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;
    private static final int MEDIA_SET_VIDEO_SAR = 10001;

    private static IArmPreloadMonitorInterface sPreloadMonitor;

    /**
     * Set and read by the native code.
     */
    private long mNativeMediaPlayer;
    private final EventHandler mEventHandler;
    private final String mTrackUUID;
    private String mDataSource;
    private PowerManager.WakeLock mWakeLock;
    private SurfaceHolder mSurfaceHolder;
    private boolean mScreenOnWhilePlaying;
    private boolean mStayAwake;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoSarNum;
    private int mVideoSarDen;
    private boolean mLoopForever;
    private boolean mMute;
    private float mVolume = 1.0f;
    private IPlayCache mPlayProxy;
    private final List<TimeCostItem> mTimeCostItems = new ArrayList<>();

    /**
     * Loads the native libraries once; true when they are usable.
     */
    private static boolean loadLibrariesOnce() {
        ARMLibLoaderMgr.loadLibrariesOnce(null);
        return ARMLibLoaderMgr.loadSoSuccess();
    }

    public ARMPlayer() {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), null);
    }

    /**
     * @param looper the thread on which listeners are called
     * @param trackUUID id of this playback in logs and reports
     */
    public ARMPlayer(Looper looper, String trackUUID) {
        if (!loadLibrariesOnce()) {
            throw new UnsatisfiedLinkError("armplayer native libraries are not available");
        }
        mTrackUUID = trackUUID;
        mEventHandler = new EventHandler(this, looper);
        native_setup(new WeakReference<>(this));
    }

    // ---------------------------------------------------------------- static preload helpers

    public static void preloadInit(String cacheDir) {
        if (!loadLibrariesOnce()) {
            ARMLog.w(TAG, "preloadInit skipped, native libraries missing");
            return;
        }
        native_preloadInit(cacheDir);
    }

    public static void preloadM3u8(String url) {
        if (TextUtils.isEmpty(url) || !loadLibrariesOnce()) {
            return;
        }
        native_preloadM3u8(url);
    }

    public static void setPreloadEnable(boolean enable) {
        if (!loadLibrariesOnce()) {
            return;
        }
        native_setPreloadEnable(enable);
    }

    public static void setPreloadMonitor(IArmPreloadMonitorInterface monitor) {
        sPreloadMonitor = monitor;
    }

    /**
     * Drops the preloaded media cache (e.g. on "clear cache" in the settings). Does nothing
     * without the native libraries.
     */
    public static void cleanPreload() {
        if (!loadLibrariesOnce()) {
            return;
        }
        native_cleanPreload();
    }

    /**
     * The cached file of url, or null when nothing is cached or the player is unavailable.
     */
    public static String getMediaCachePath(String url) {
        if (TextUtils.isEmpty(url) || !loadLibrariesOnce()) {
            return null;
        }
        return native_getMediaCachePath(url);
    }

    // ---------------------------------------------------------------- data source

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        mSurfaceHolder = surfaceHolder;
        _setVideoSurface(surfaceHolder != null ? surfaceHolder.getSurface() : null);
        updateSurfaceScreenOn();
    }

    @Override
    public void setSurface(Surface surface) {
        mSurfaceHolder = null;
        _setVideoSurface(surface);
        updateSurfaceScreenOn();
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if ("file".equals(uri.getScheme())) {
            setDataSource(uri.getPath());
            return;
        }
        StringBuilder headerText = new StringBuilder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerText.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
            }
        }
        if (headerText.length() > 0) {
            setOption(OPT_CATEGORY_FORMAT, "headers", headerText.toString());
        }
        setDataSource(uri.toString());
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        mDataSource = String.valueOf(fd);
        _setDataSourceFd(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        String source = path;
        if (mPlayProxy != null && path != null && mPlayProxy.shouldCacheVideo(path)) {
            source = mPlayProxy.getProxyUrl(path);
        }
        mDataSource = source;
        _setDataSource(source);
    }

    /**
     * Plays the given files one after another as a single media.
     */
    public void setDataSource(String[] paths) throws IOException {
        if (paths == null || paths.length == 0) {
            throw new IllegalArgumentException("empty data source");
        }
        mDataSource = paths[0];
        _setDataSourceList(paths);
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        _setDataSourceCallback(mediaDataSource);
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    public void setPlayProxy(IPlayCache playProxy) {
        mPlayProxy = playProxy;
    }

    // ---------------------------------------------------------------- playback

    @Override
    public void prepareAsync() throws IllegalStateException {
        _prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        stayAwake(true);
        _start();
    }

    @Override
    public void stop() throws IllegalStateException {
        stayAwake(false);
        _stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        stayAwake(false);
        _pause();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        _seekTo(msec);
    }

    public void enableAccurateSeek(boolean accurateSeek) {
        setOption(OPT_CATEGORY_PLAYER, "enable-accurate-seek", accurateSeek ? 1 : 0);
    }

    @Override
    public void release() {
        stayAwake(false);
        updateSurfaceScreenOn();
        resetListeners();
        _release();
    }

    @Override
    public void reset() {
        stayAwake(false);
        _reset();
        mEventHandler.removeCallbacksAndMessages(null);
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    @Override
    public boolean isPlaying() {
        return _isPlaying();
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    public boolean isPlayLocalFile() {
        return mDataSource != null && (mDataSource.startsWith("/") || mDataSource.startsWith("file:"));
    }

    @Override
    public long getCurrentPosition() {
        return _getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return _getDuration();
    }

    public long getBufferingSpeed() {
        return _getPropertyLong(20200, 0);
    }

    public ARMCacheInfo getCacheInfo() {
        return new ARMCacheInfo(_getPropertyLong(20301, 0), _getPropertyLong(20302, 0),
                _getPropertyLong(20303, 0), _getPropertyLong(20304, 0));
    }

    public List<TimeCostItem> getTimeCostItems() {
        synchronized (mTimeCostItems) {
            return new ArrayList<>(mTimeCostItems);
        }
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public int getVideoSarNum() {
        return mVideoSarNum;
    }

    @Override
    public int getVideoSarDen() {
        return mVideoSarDen;
    }

    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.mMediaPlayerName = "armplayer";
        mediaInfo.mMeta = ARMMediaMeta.parse(_getMediaMeta());
        if (mediaInfo.mMeta != null && mediaInfo.mMeta.mVideoStream != null) {
            mediaInfo.mVideoDecoder = mediaInfo.mMeta.mVideoStream.mCodecName;
        }
        if (mediaInfo.mMeta != null && mediaInfo.mMeta.mAudioStream != null) {
            mediaInfo.mAudioDecoder = mediaInfo.mMeta.mAudioStream.mCodecName;
        }
        return mediaInfo;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    public void selectTrack(int track) {
        _setStreamSelected(track, true);
    }

    public void deselectTrack(int track) {
        _setStreamSelected(track, false);
    }

    // ---------------------------------------------------------------- settings

    public void setOption(int category, String name, String value) {
        _setOption(category, name, value);
    }

    public void setOption(int category, String name, long value) {
        _setOption(category, name, value);
    }

    public void setSpeed(float speed) {
        _setPropertyFloat(10003, speed);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mVolume = leftVolume;
        _setVolume(mMute ? 0 : leftVolume, mMute ? 0 : rightVolume);
    }

    public void setVolume(float volume) {
        setVolume(volume, volume);
    }

    public float getVolume() {
        return mVolume;
    }

    public void setMute(boolean mute) {
        mMute = mute;
        _setVolume(mute ? 0 : mVolume, mute ? 0 : mVolume);
    }

    public boolean getMute() {
        return mMute;
    }

    @Override
    public void setLooping(boolean looping) {
        setOption(OPT_CATEGORY_PLAYER, "loop", looping ? 0 : 1);
        _setLoopCount(looping ? 0 : 1);
    }

    @Override
    public boolean isLooping() {
        return _getLoopCount() != 1;
    }

    public void setLoopForever(boolean loopForever) {
        mLoopForever = loopForever;
        setLooping(loopForever);
    }

    public boolean getLoopForever() {
        return mLoopForever;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mScreenOnWhilePlaying != screenOn) {
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        boolean washeld = false;
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, ARMPlayer.class.getName());
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }
    }

    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    // ---------------------------------------------------------------- native events

    /**
     * Called by the native code from its threads; hops to the listener looper.
     */
    private static void postEventFromNative(Object weakThiz, int what, int arg1, int arg2, Object obj) {
        if (!(weakThiz instanceof WeakReference)) {
            return;
        }
        ARMPlayer player = (ARMPlayer) ((WeakReference<?>) weakThiz).get();
        if (player == null) {
            return;
        }
        Message msg = player.mEventHandler.obtainMessage(what, arg1, arg2, obj);
        player.mEventHandler.sendMessage(msg);
    }

    private static class EventHandler extends Handler {
        private final WeakReference<ARMPlayer> mWeakPlayer;

        EventHandler(ARMPlayer player, Looper looper) {
            super(looper);
            mWeakPlayer = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            ARMPlayer player = mWeakPlayer.get();
            if (player == null) {
                return;
            }
            switch (msg.what) {
                case MEDIA_PREPARED:
                    player.notifyOnPrepared();
                    break;
                case MEDIA_PLAYBACK_COMPLETE:
                    player.stayAwake(false);
                    player.notifyOnCompletion();
                    break;
                case MEDIA_BUFFERING_UPDATE:
                    player.notifyOnBufferingUpdate(msg.arg1);
                    break;
                case MEDIA_SEEK_COMPLETE:
                    player.notifyOnSeekComplete();
                    break;
                case MEDIA_SET_VIDEO_SIZE:
                    player.mVideoWidth = msg.arg1;
                    player.mVideoHeight = msg.arg2;
                    player.notifyOnVideoSizeChanged(player.mVideoWidth, player.mVideoHeight,
                            player.mVideoSarNum, player.mVideoSarDen);
                    break;
                case MEDIA_SET_VIDEO_SAR:
                    player.mVideoSarNum = msg.arg1;
                    player.mVideoSarDen = msg.arg2;
                    player.notifyOnVideoSizeChanged(player.mVideoWidth, player.mVideoHeight,
                            player.mVideoSarNum, player.mVideoSarDen);
                    break;
                case MEDIA_ERROR:
                    if (!player.notifyOnError(msg.arg1, msg.arg2)) {
                        player.notifyOnCompletion();
                    }
                    player.stayAwake(false);
                    break;
                case MEDIA_INFO:
                    player.notifyOnInfo(msg.arg1, msg.arg2);
                    break;
                case MEDIA_TIMED_TEXT:
                    player.notifyOnTimedText(msg.obj == null ? null : new ARMTimedText(null, (String) msg.obj));
                    break;
                case MEDIA_NOP:
                default:
                    break;
            }
        }
    }

    /**
     * Called by the native code when a timed step (connect, first frame...) finished.
     */
    private void onTimeCost(String eventName, long startUnixTime, long costTimeMs, boolean cache) {
        synchronized (mTimeCostItems) {
            mTimeCostItems.add(new TimeCostItem(eventName, startUnixTime, costTimeMs, cache));
        }
    }

    private static void onPreloadResult(String url, boolean success, long size, String errMsg) {
        IArmPreloadMonitorInterface monitor = sPreloadMonitor;
        if (monitor == null) {
            return;
        }
        if (success) {
            monitor.onPreloadSuccess(url, size);
        } else {
            monitor.onPreloadFailed(url, errMsg);
        }
    }

    // ---------------------------------------------------------------- native methods (libarmplayer)

    private native void native_setup(Object weakThis);

    private native void _setVideoSurface(Surface surface);

    private native void _setDataSource(String path) throws IOException;

    private native void _setDataSourceList(String[] paths) throws IOException;

    private native void _setDataSourceFd(FileDescriptor fd) throws IOException;

    private native void _setDataSourceCallback(IMediaDataSource mediaDataSource);

    private native void _prepareAsync();

    private native void _start();

    private native void _stop();

    private native void _pause();

    private native void _seekTo(long msec);

    private native boolean _isPlaying();

    private native long _getCurrentPosition();

    private native long _getDuration();

    private native void _release();

    private native void _reset();

    private native void _setVolume(float leftVolume, float rightVolume);

    private native void _setLoopCount(int loopCount);

    private native int _getLoopCount();

    private native void _setOption(int category, String name, String value);

    private native void _setOption(int category, String name, long value);

    private native void _setPropertyFloat(int property, float value);

    private native long _getPropertyLong(int property, long defaultValue);

    private native void _setStreamSelected(int stream, boolean select);

    private native Bundle _getMediaMeta();

    private static native void native_preloadInit(String cacheDir);

    private static native void native_preloadM3u8(String url);

    private static native void native_setPreloadEnable(boolean enable);

    private static native String native_getMediaCachePath(String url);

    private static native void native_cleanPreload();
}
