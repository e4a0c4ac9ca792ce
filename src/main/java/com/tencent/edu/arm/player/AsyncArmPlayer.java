/*
 * Runs an ARMPlayer behind a dedicated HandlerThread, so most control calls made on the caller's
 * thread are packed into Messages and carried out later, in order, on that thread. Setters and
 * commands post a message code with a boxed argument; AsyncArmHandler unpacks it and calls the
 * matching do* method, which acts on the current ARMPlayer. Queries such as position, duration and
 * size read the ARMPlayer directly on the caller's thread and return 0, false, null or an empty
 * object when no player exists. Two integers, a current state and a target state, let a start
 * requested during preparation take effect once the player reports it is prepared. Release quits
 * the thread, after which posting methods return without doing anything.
 */
package com.tencent.edu.arm.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.edu.arm.player.cache.ARMCacheInfo;
import com.tencent.edu.arm.player.log.ARMLog;
import com.tencent.edu.arm.player.misc.IMediaDataSource;
import com.tencent.edu.arm.player.misc.ITrackInfo;
import com.tencent.edu.arm.player.profile.TimeCostItem;
import com.tencent.edu.arm.player.proxy.IPlayCache;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends AbstractMediaPlayer. Mute, loop-forever and single-value volume calls bypass the queue
 * and reach ARMPlayer immediately. Every other setter and command goes through the handler, so it
 * runs only after any calls already queued before it.
 */
public class AsyncArmPlayer extends AbstractMediaPlayer {
    /**
     * A Message carries one object, so a context, URI and headers are bundled here for message 2;
     * the handler tells this apart from the other source kinds with instanceof.
     */
    class DataSource {
        public Context context;
        public Map<String, String> headers;
        public Uri uri;

        public DataSource(Context context, Uri uri, Map<String, String> headers) {
            this.context = context;
            this.uri = uri;
            this.headers = headers;
        }
    }

    /**
     * The value is boxed as either a String or a Long by the two setOption overloads; doSetOption
     * picks the matching ARMPlayer overload from its runtime type and ignores any other type.
     */
    class PlayerOption {
        public int category;
        public String name;
        public Object value;

        PlayerOption(int category, String name, Object value) {
            this.category = category;
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Packs both setWakeMode arguments into the single object that message 17 carries to
     * doSetWakeMode.
     */
    class WakeModePram {
        public int mode;
        public Context context;

        public WakeModePram(Context context, int mode) {
            this.context = context;
            this.mode = mode;
        }
    }

    /**
     * The handler compares msg.what against the literal numbers rather than these names, so a
     * changed value must be changed in both places. Codes 5 and 10 have no branch there and are
     * ignored when handled.
     */
    private static final int MSG_CTRL_CREATE = 1;
    private static final int MSG_CTRL_DESELECT_TRACK = 12;
    private static final int MSG_CTRL_PAUSE = 6;
    private static final int MSG_CTRL_PLAYING = 5;
    private static final int MSG_CTRL_PREPARE_ASYNC = 3;
    private static final int MSG_CTRL_RELEASE = 9;
    private static final int MSG_CTRL_RETRY = 10;
    private static final int MSG_CTRL_SEEK = 8;
    private static final int MSG_CTRL_SELECT_TRACK = 11;
    private static final int MSG_CTRL_SET_ACCURATE_SEEK = 50;
    private static final int MSG_CTRL_SET_BUFFERINGUPDATE_LISTENER = 42;
    private static final int MSG_CTRL_SET_COMPLETION_LISTENER = 41;
    private static final int MSG_CTRL_SET_DATASOURCE = 2;
    private static final int MSG_CTRL_SET_DISPLAY = 16;
    private static final int MSG_CTRL_SET_ERROR_LISTENER = 45;
    private static final int MSG_CTRL_SET_INFO_LISTENER = 46;
    private static final int MSG_CTRL_SET_LOOPING = 18;
    private static final int MSG_CTRL_SET_MP4_DATASOURCE = 20;
    private static final int MSG_CTRL_SET_OPTION = 15;
    private static final int MSG_CTRL_SET_PLAY_PROXY = 49;
    private static final int MSG_CTRL_SET_PREPARED_LISTENER = 40;
    private static final int MSG_CTRL_SET_RESET_LISTENER = 48;
    private static final int MSG_CTRL_SET_SCREEN_ON = 13;
    private static final int MSG_CTRL_SET_SEEKCOMPLETE_LISTENER = 43;
    private static final int MSG_CTRL_SET_SPEED = 19;
    private static final int MSG_CTRL_SET_TIMEDTEXT_LISTENER = 47;
    private static final int MSG_CTRL_SET_VIDEOSIZECHANGED_LISTENER = 44;
    private static final int MSG_CTRL_SET_VOLUME = 14;
    private static final int MSG_CTRL_SET_WAKEMODE = 17;
    private static final int MSG_CTRL_START = 4;
    private static final int MSG_CTRL_STOP = 7;
    /**
     * Values held by mCurrentState and mTargetState. isInPlaybackState treats PREPARED, PLAYING,
     * PAUSED and PLAYBACK_COMPLETED (2 to 5) as states in which start may be posted; ERROR, IDLE
     * and PREPARING are not.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PREPARING = 1;
    private static final String TAG = "AsyncArmPlayer";
    /**
     * The prepared, completion and error callbacks from the application are stored here instead of
     * on ARMPlayer, because ARMPlayer holds the inner listeners below; those update the state
     * first and then forward to these. They are written on the worker thread by messages 40, 41
     * and 45.
     */
    private IMediaPlayer.OnCompletionListener mOutOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOutOnErrorListener;
    private IMediaPlayer.OnPreparedListener mOutOnPreparedListener;
    /**
     * Created in initPlayer and cleared in releaseMediaPlayer, both of which run on the worker
     * thread. It is null until message 1 is handled, after release, and when ARMPlayer
     * construction failed with UnsatisfiedLinkError.
     */
    private ARMPlayer mediaPlayer;
    /**
     * Set on the worker thread by doRelease and read by isReleased from any thread; volatile makes
     * that write visible to other threads.
     */
    private volatile boolean released;
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * mCurrentState is what the player is believed to be doing; mTargetState is what the caller
     * last asked for. The two differ while preparing. For example, start() during PREPARING only
     * sets the target to 3, and onPrepared then starts playback.
     */
    private int mCurrentState = 0;
    private int mTargetState = 0;
    /**
     * Records the last setIsAutoPlay value; the same choice is sent to ARMPlayer as the
     * start-on-prepared option.
     */
    private boolean mIsAutoPlay = true;
    private boolean mDnsCacheClear = true;
    /**
     * Passed to the ARMPlayer constructor in initPlayer; stays null when the no-argument
     * constructor is used.
     */
    private String trackUUID;
    /**
     * Installed on ARMPlayer by initPlayerListener. It marks the state PREPARED before calling the
     * application listener, so isInPlaybackState is already true if that listener calls start().
     */
    private IMediaPlayer.OnPreparedListener mInnerOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            ARMLog.d(AsyncArmPlayer.TAG, "onPrepared mp:%s, targetState:%s", mp, Integer.valueOf(AsyncArmPlayer.this.mTargetState));
            AsyncArmPlayer.this.mCurrentState = 2;
            if (AsyncArmPlayer.this.mOutOnPreparedListener != null) {
                AsyncArmPlayer.this.mOutOnPreparedListener.onPrepared(mp);
            }
            // Finishes a start() that arrived while preparing. Because mCurrentState is now 2,
            // this start() call posts message 4 instead of only recording the target.
            if (AsyncArmPlayer.this.mTargetState == 3) {
                AsyncArmPlayer.this.start();
            }
        }
    };
    /**
     * Sets both states to PLAYBACK_COMPLETED (5), which isInPlaybackState counts as playable, so a
     * later start() posts a real start again.
     */
    private IMediaPlayer.OnCompletionListener mInnerCompletionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            ARMLog.d(AsyncArmPlayer.TAG, "onCompletion" + mp);
            AsyncArmPlayer.this.mCurrentState = 5;
            AsyncArmPlayer.this.setTargetState(5);
            if (AsyncArmPlayer.this.mOutOnCompletionListener != null) {
                AsyncArmPlayer.this.mOutOnCompletionListener.onCompletion(mp);
            }
        }
    };
    /**
     * Moves both states to ERROR (-1), so later start() and pause() calls post nothing until the
     * state changes, and then forwards to the application listener if one is set.
     */
    private IMediaPlayer.OnErrorListener mInnerOnErrorListener = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            ARMLog.e(AsyncArmPlayer.TAG, "Error: " + what + "," + extra);
            AsyncArmPlayer.this.mCurrentState = -1;
            AsyncArmPlayer.this.setTargetState(-1);
            // The value returned by the application listener does not change the outcome; this
            // method returns true in every case.
            if (AsyncArmPlayer.this.mOutOnErrorListener == null || !AsyncArmPlayer.this.mOutOnErrorListener.onError(mp, what, extra)) {
            }
            return true;
        }
    };
    /**
     * The single thread on which every queued do* call runs, which keeps ARMPlayer commands in
     * submission order. A negative priority on Android's Process scale means higher than default
     * scheduling priority.
     */
    private final HandlerThread mInternalPlaybackThread = new HandlerThread("AsyncArm:Handler", -16);
    private Handler handler;

    /**
     * Static, holding only a WeakReference, so messages waiting in the queue do not keep the
     * AsyncArmPlayer reachable on their own.
     */
    static class AsyncArmHandler extends Handler {
        private WeakReference<AsyncArmPlayer> mPlayerRef;

        public AsyncArmHandler(Looper looper, WeakReference<AsyncArmPlayer> mediaPlayer) {
            super(looper);
            this.mPlayerRef = mediaPlayer;
        }

        public void handleMessage(Message msg) {
            ARMLog.d(AsyncArmPlayer.TAG, "async handle msg:%d", Integer.valueOf(msg.what));
            // If the player has been garbage collected, the message is logged and dropped.
            AsyncArmPlayer asyncArmPlayer = this.mPlayerRef.get();
            if (asyncArmPlayer == null) {
                ARMLog.w(AsyncArmPlayer.TAG, "asyncArmPlayer is null");
                return;
            }
            int what = msg.what;
            // Message 9. The isReleased guard keeps a second release message from doing any work
            // once the first has been handled.
            if (what == 9) {
                if (!asyncArmPlayer.isReleased()) {
                    removeCallbacks(null);
                    asyncArmPlayer.doRelease();
                }
            } else if (what == 1) {
                removeCallbacks(null);
                try {
                    asyncArmPlayer.initPlayer();
                } catch (UnsatisfiedLinkError e) {
                    ARMLog.w(AsyncArmPlayer.TAG, "UnsatisfiedLinkError:", e);
                }
            } else if (what == 2) {
                Object obj = msg.obj;
                if (obj instanceof DataSource) {
                    asyncArmPlayer.doSetDataSource((DataSource) obj);
                } else if (obj instanceof FileDescriptor) {
                    asyncArmPlayer.doSetDataSource((FileDescriptor) obj);
                } else if (obj instanceof String) {
                    asyncArmPlayer.doSetDataSource((String) obj);
                } else if (obj instanceof IMediaDataSource) {
                    asyncArmPlayer.doSetDataSource((IMediaDataSource) obj);
                }
            } else if (what != 3) {
                if (what != 4) {
                    if (what != 6) {
                        if (what != 7) {
                            if (what != 8) {
                                switch (what) {
                                    case 11:
                                        // The cast assumes selectTrack or deselectTrack put an
                                        // Integer in obj; any other object would throw a
                                        // ClassCastException on this thread.
                                        asyncArmPlayer.doSelectTrack(((Integer) msg.obj).intValue());
                                        return;
                                    case 12:
                                        asyncArmPlayer.doDeselectTrack(((Integer) msg.obj).intValue());
                                        return;
                                    case 13:
                                        Object screenOn = msg.obj;
                                        if (screenOn instanceof Boolean) {
                                            asyncArmPlayer.doSetScreenOnWhilePlaying(((Boolean) screenOn).booleanValue());
                                            return;
                                        }
                                        return;
                                    case 14:
                                        Object volumeMap = msg.obj;
                                        if (volumeMap instanceof Map) {
                                            asyncArmPlayer.doSetVolume((Map) volumeMap);
                                            return;
                                        }
                                        return;
                                    case 15:
                                        Object option = msg.obj;
                                        if (option instanceof PlayerOption) {
                                            asyncArmPlayer.doSetOption((PlayerOption) option);
                                            return;
                                        }
                                        return;
                                    case 16:
                                        Object display = msg.obj;
                                        // A null display clears it through doSetDisplay, so
                                        // setSurface(null) also ends up in doSetDisplay(null)
                                        // rather than doSetSurface.
                                        if (display == null) {
                                            asyncArmPlayer.doSetDisplay(null);
                                            return;
                                        } else if (display instanceof SurfaceHolder) {
                                            asyncArmPlayer.doSetDisplay((SurfaceHolder) display);
                                            return;
                                        } else if (display instanceof Surface) {
                                            asyncArmPlayer.doSetSurface((Surface) display);
                                            return;
                                        } else {
                                            return;
                                        }
                                    case 17:
                                        Object wakeMode = msg.obj;
                                        if (wakeMode instanceof WakeModePram) {
                                            asyncArmPlayer.doSetWakeMode((WakeModePram) wakeMode);
                                            return;
                                        }
                                        return;
                                    case 18:
                                        Object looping = msg.obj;
                                        if (looping instanceof Boolean) {
                                            asyncArmPlayer.doSetLooping(((Boolean) looping).booleanValue());
                                            return;
                                        }
                                        return;
                                    case 19:
                                        Object speed = msg.obj;
                                        if (speed instanceof Float) {
                                            asyncArmPlayer.doSetSpeed(((Float) speed).floatValue());
                                            return;
                                        }
                                        return;
                                    case 20:
                                        Object paths = msg.obj;
                                        if (paths instanceof String[]) {
                                            asyncArmPlayer.doSetDataSource((String[]) paths);
                                            return;
                                        }
                                        return;
                                    // Listener and option codes 40 to 50 use a second switch
                                    // because they do not follow on from 11 to 20.
                                    default:
                                        switch (what) {
                                            case 40:
                                                Object preparedListener = msg.obj;
                                                if (preparedListener instanceof IMediaPlayer.OnPreparedListener) {
                                                    asyncArmPlayer.doSetOnPreparedListener((IMediaPlayer.OnPreparedListener) preparedListener);
                                                    return;
                                                }
                                                return;
                                            case 41:
                                                Object completionListener = msg.obj;
                                                if (completionListener instanceof IMediaPlayer.OnCompletionListener) {
                                                    asyncArmPlayer.doSetOnCompletionListener((IMediaPlayer.OnCompletionListener) completionListener);
                                                    return;
                                                }
                                                return;
                                            case 42:
                                                Object bufferingListener = msg.obj;
                                                if (bufferingListener instanceof IMediaPlayer.OnBufferingUpdateListener) {
                                                    asyncArmPlayer.doSetOnBufferingUpdateListener((IMediaPlayer.OnBufferingUpdateListener) bufferingListener);
                                                    return;
                                                }
                                                return;
                                            case 43:
                                                Object seekCompleteListener = msg.obj;
                                                if (seekCompleteListener instanceof IMediaPlayer.OnSeekCompleteListener) {
                                                    asyncArmPlayer.doSetOnSeekCompleteListener((IMediaPlayer.OnSeekCompleteListener) seekCompleteListener);
                                                    return;
                                                }
                                                return;
                                            case 44:
                                                Object sizeChangedListener = msg.obj;
                                                if (sizeChangedListener instanceof IMediaPlayer.OnVideoSizeChangedListener) {
                                                    asyncArmPlayer.doSetOnVideoSizeChangedListener((IMediaPlayer.OnVideoSizeChangedListener) sizeChangedListener);
                                                    return;
                                                }
                                                return;
                                            case 45:
                                                Object errorListener = msg.obj;
                                                if (errorListener instanceof IMediaPlayer.OnErrorListener) {
                                                    asyncArmPlayer.doSetOnErrorListener((IMediaPlayer.OnErrorListener) errorListener);
                                                    return;
                                                }
                                                return;
                                            case 46:
                                                Object infoListener = msg.obj;
                                                if (infoListener instanceof IMediaPlayer.OnInfoListener) {
                                                    asyncArmPlayer.doSetOnInfoListener((IMediaPlayer.OnInfoListener) infoListener);
                                                    return;
                                                }
                                                return;
                                            case 47:
                                                Object timedTextListener = msg.obj;
                                                if (timedTextListener instanceof IMediaPlayer.OnTimedTextListener) {
                                                    asyncArmPlayer.doSetOnTimedTextListener((IMediaPlayer.OnTimedTextListener) timedTextListener);
                                                    return;
                                                }
                                                return;
                                            case 48:
                                                asyncArmPlayer.doResetListeners();
                                                return;
                                            case 49:
                                                Object playProxy = msg.obj;
                                                if (playProxy instanceof IPlayCache) {
                                                    asyncArmPlayer.doSetPlayProxy((IPlayCache) playProxy);
                                                    return;
                                                }
                                                return;
                                            case 50:
                                                Object accurateSeek = msg.obj;
                                                if (accurateSeek instanceof Boolean) {
                                                    asyncArmPlayer.doEnableAccurateSeek(((Boolean) accurateSeek).booleanValue());
                                                    return;
                                                }
                                                return;
                                            // Codes with no case, such as 5 and 10, end here and
                                            // have no effect.
                                            default:
                                                return;
                                        }
                                }
                            } else {
                                // Message 8 carries the position boxed as a Long by seekTo; the
                                // cast relies on that.
                                asyncArmPlayer.doSeekTo(((Long) msg.obj).longValue());
                            }
                        } else {
                            asyncArmPlayer.doStop();
                        }
                    } else {
                        asyncArmPlayer.doPause();
                    }
                } else {
                    asyncArmPlayer.doStart();
                }
            } else {
                asyncArmPlayer.doPrepareAsync();
            }
        }
    }

    /**
     * Delegates to the no-argument constructor, which starts the thread and queues creation, and
     * then stores the UUID that initPlayer passes to ARMPlayer.
     */
    public AsyncArmPlayer(String uuid) {
        this();
        this.trackUUID = uuid;
    }

    /**
     * The thread must be started before getLooper() is called. getLooper() blocks until the looper
     * exists, so the handler is always bound to a running looper.
     */
    public AsyncArmPlayer() {
        this.mInternalPlaybackThread.start();
        this.handler = new AsyncArmHandler(this.mInternalPlaybackThread.getLooper(), new WeakReference<>(this));
        // Queues creation as the first message, so any setter called right after construction is
        // handled after the ARMPlayer exists.
        this.handler.obtainMessage(1).sendToTarget();
    }

    public boolean isReleased() {
        return this.released;
    }

    /**
     * Posting methods call this first. Once doRelease has quit the looper and the thread has
     * ended, it returns false and the caller's request is logged and discarded.
     */
    private boolean checkHandlerValid() {
        boolean valid = this.handler.getLooper().getThread().isAlive();
        if (!valid) {
            ARMLog.e(TAG, "handler is not valid");
        }
        return valid;
    }

    /**
     * Registers only the three inner listeners. The other listener types are handed straight to
     * ARMPlayer by their do* methods.
     */
    private void initPlayerListener() {
        this.mediaPlayer.setOnPreparedListener(this.mInnerOnPreparedListener);
        this.mediaPlayer.setOnCompletionListener(this.mInnerCompletionListener);
        this.mediaPlayer.setOnErrorListener(this.mInnerOnErrorListener);
    }

    /**
     * Detaches the inner listeners before the player is released, so callbacks from the old player
     * no longer change this wrapper's state.
     */
    private void resetPlayerListener() {
        this.mediaPlayer.setOnPreparedListener(null);
        this.mediaPlayer.setOnCompletionListener(null);
        this.mediaPlayer.setOnErrorListener(null);
    }

    public void setLogEnabled(boolean enable) {
    }

    /**
     * Reads mediaPlayer once into a local so the null check and the call use the same object, even
     * if the worker thread clears the field in between. The other getters below follow the same
     * pattern.
     */
    public ITrackInfo[] getTrackInfo() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getTrackInfo();
        }
        return null;
    }

    public void selectTrack(int track) {
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(11, Integer.valueOf(track)).sendToTarget();
    }

    public void deselectTrack(int track) {
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(12, Integer.valueOf(track)).sendToTarget();
    }

    public void setKeepInBackground(boolean enable) {
    }

    public void setSpeed(float speed) {
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(19, Float.valueOf(speed)).sendToTarget();
    }

    public MediaInfo getMediaInfo() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getMediaInfo();
        }
        return null;
    }

    public List<TimeCostItem> getTimeCostItems() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer == null) {
            return new ArrayList<>();
        }
        return mediaPlayer.getTimeCostItems();
    }

    /**
     * Category 4 with 1 or 0 for start-on-prepared. The option goes through the queue, so it
     * reaches ARMPlayer only after earlier queued calls.
     */
    public void setIsAutoPlay(boolean isAutoPlay) {
        this.mIsAutoPlay = isAutoPlay;
        setOption(4, "start-on-prepared", isAutoPlay ? 1L : 0L);
    }

    /**
     * Unlike setLooping and isLooping, loop-forever is read and written directly on the caller's
     * thread.
     */
    public boolean getLoopForever() {
        return doGetLoopForever();
    }

    public void setLoopForever(boolean isLoopForever) {
        doSetLoopForever(isLoopForever);
    }

    /**
     * Wraps the String value in a PlayerOption for message 15; the long overload below does the
     * same with a boxed Long.
     */
    public void setOption(int category, String name, String value) {
        if (!checkHandlerValid()) {
            return;
        }
        PlayerOption playerOption = new PlayerOption(category, name, value);
        this.handler.obtainMessage(15, playerOption).sendToTarget();
    }

    public void setOption(int category, String name, long value) {
        if (!checkHandlerValid()) {
            return;
        }
        PlayerOption playerOption = new PlayerOption(category, name, Long.valueOf(value));
        this.handler.obtainMessage(15, playerOption).sendToTarget();
    }

    /**
     * Applied immediately on the caller's thread and skipped without notice when no player exists
     * yet.
     */
    public void setMute(boolean isMute) {
        doSetMute(isMute);
    }

    public boolean getMute() {
        return doGetMute();
    }

    /**
     * The single-value form calls ARMPlayer directly. The two-channel form below goes through
     * message 14.
     */
    public void setVolume(float volume) {
        doSetVolume(volume);
    }

    /**
     * The keys left and right must match the ones doSetVolume(Map) reads; a missing key would fail
     * when unboxing on the worker thread.
     */
    public void setVolume(float left, float right) {
        Map<String, Float> volMap = new HashMap<>();
        volMap.put("left", Float.valueOf(left));
        volMap.put("right", Float.valueOf(right));
        // Drops volume changes that are still queued so only the newest pair is applied. For
        // example, (0.2, 0.2) followed quickly by (0.8, 0.8) leaves one message carrying 0.8. The
        // removal happens even when the validity check that follows fails.
        this.handler.removeMessages(14);
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(14, volMap).sendToTarget();
    }

    public float getVolume() {
        return doGetVolume();
    }

    /**
     * Shares message 16 with setDisplay; the handler tells a Surface from a SurfaceHolder by its
     * type.
     */
    public void setSurface(Surface surface) {
        ARMLog.d(TAG, "setSurface");
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(16, surface).sendToTarget();
    }

    /**
     * Returns the live ARMPlayer, or null before creation or after release. Calls made on it
     * bypass the queue and the state tracking.
     */
    public ARMPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    public void setDataSource(Context context, Uri uri) {
        ARMLog.i(TAG, "setDataSource, context and uri");
        setDataSource(context, uri, null);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        ARMLog.i(TAG, "setScreenOnWhilePlaying");
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(13, Boolean.valueOf(screenOn)).sendToTarget();
    }

    public void setWakeMode(Context context, int mode) {
        ARMLog.d(TAG, "setWakeMode");
        WakeModePram pram = new WakeModePram(context, mode);
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(17, pram).sendToTarget();
    }

    public void setAudioStreamType(int streamtype) {
    }

    public void setLooping(boolean looping) {
        ARMLog.d(TAG, "setLooping");
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(18, Boolean.valueOf(looping)).sendToTarget();
    }

    public boolean isLooping() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.isLooping();
        }
        return false;
    }

    /**
     * Queues a SurfaceHolder under message 16; null clears the display.
     */
    public void setDisplay(SurfaceHolder surfaceHolder) {
        ARMLog.d(TAG, "setDisplay");
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(16, surfaceHolder).sendToTarget();
    }

    /**
     * Message 48 only makes ARMPlayer reset its own listeners. The prepared, completion and error
     * listeners held by this wrapper are not changed.
     */
    public void resetListeners() {
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(48).sendToTarget();
    }

    /**
     * Every data-source overload queues work that, when handled, does nothing if the player does
     * not exist. Failures from ARMPlayer are only logged, so the caller gets no exception.
     */
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        ARMLog.i(TAG, "setDataSource, context, uri and headers");
        if (!checkHandlerValid()) {
            return;
        }
        DataSource source = new DataSource(context, uri, headers);
        this.handler.obtainMessage(2, source).sendToTarget();
    }

    public String getDataSource() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getDataSource();
        }
        return null;
    }

    public void setDataSource(FileDescriptor fd) {
        ARMLog.i(TAG, "setDataSource, fd");
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(2, fd).sendToTarget();
    }

    public void setDataSource(String path) {
        ARMLog.i(TAG, "setDataSource, path");
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(2, path).sendToTarget();
    }

    public void setDataSource(IMediaDataSource mediaDataSource) {
        ARMLog.i(TAG, "setDataSource, mediaDataSource");
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(2, mediaDataSource).sendToTarget();
    }

    /**
     * Several paths go under their own message 20, separate from the single-source message 2.
     */
    public void setDataSource(String[] path) {
        ARMLog.i(TAG, "setDataSourceMp4");
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(20, path).sendToTarget();
    }

    /**
     * Logs the IOException and the three runtime exceptions listed here instead of passing them
     * on, so a bad path does not stop the worker thread from handling later messages.
     */
    private void doSetDataSource(String[] path) {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            ARMLog.i(TAG, "doSetDataSourceMp4, dataSource");
            try {
                mediaPlayer.setDataSource(path);
            } catch (IOException e) {
                ARMLog.e(TAG, "doSetDataSourceMp4 with datasource error", e);
            } catch (IllegalArgumentException e) {
                ARMLog.e(TAG, "doSetDataSourceMp4 with datasource error", e);
            } catch (IllegalStateException e) {
                ARMLog.e(TAG, "doSetDataSourceMp4 with datasource error", e);
            } catch (SecurityException e) {
                ARMLog.e(TAG, "doSetDataSourceMp4 with datasource error", e);
            }
        }
    }

    /**
     * The state becomes PREPARING at once, before the validity check, so a start() made before the
     * worker prepares is held as a target instead of being posted.
     */
    public void prepareAsync() {
        ARMLog.i(TAG, "prepareAsync");
        this.mCurrentState = 1;
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(3).sendToTarget();
    }

    /**
     * Posts a start and marks PLAYING only from PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED.
     * In every case the target becomes 3, so a start during preparation runs later from the inner
     * prepared listener.
     */
    public void start() {
        ARMLog.d(TAG, "start");
        if (isInPlaybackState()) {
            if (!checkHandlerValid()) {
                return;
            }
            this.handler.obtainMessage(4).sendToTarget();
            this.mCurrentState = 3;
        }
        setTargetState(3);
    }

    /**
     * Both states are reset to IDLE before the check, so the wrapper's state changes even when the
     * thread is gone and nothing is posted.
     */
    public void stop() {
        ARMLog.d(TAG, "stop");
        this.mCurrentState = 0;
        setTargetState(0);
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(7).sendToTarget();
    }

    /**
     * Posts only when ARMPlayer reports it is playing right now. The target still becomes 4, which
     * stops a pending auto-start in onPrepared, since that needs a target of 3.
     */
    public void pause() {
        ARMLog.i(TAG, "pause");
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null && isInPlaybackState() && mediaPlayer.isPlaying()) {
            if (!checkHandlerValid()) {
                return;
            }
            this.handler.obtainMessage(6).sendToTarget();
            this.mCurrentState = 4;
        }
        setTargetState(4);
    }

    public void reset() {
    }

    /**
     * The state is reset only when the thread is alive. The actual release happens when message 9
     * is handled.
     */
    public void release() {
        ARMLog.d(TAG, "release");
        if (!checkHandlerValid()) {
            return;
        }
        this.mCurrentState = 0;
        setTargetState(0);
        this.handler.obtainMessage(9).sendToTarget();
    }

    /**
     * The position is boxed as a Long because the handler casts it back from obj.
     */
    public void seekTo(long time) {
        ARMLog.d(TAG, "seekTo:%d", Long.valueOf(time));
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(8, Long.valueOf(time)).sendToTarget();
    }

    public long getBufferingSpeed() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getBufferingSpeed();
        }
        return 0;
    }

    public ARMCacheInfo getCacheInfo() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer == null) {
            return new ARMCacheInfo();
        }
        return mediaPlayer.getCacheInfo();
    }

    /**
     * This and the following getters return 0 or false when no ARMPlayer exists, for example
     * before message 1 is handled.
     */
    public long getCurrentPosition() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public int getVideoHeight() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoHeight();
        }
        return 0;
    }

    public int getVideoSarDen() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoSarDen();
        }
        return 0;
    }

    public int getVideoSarNum() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoSarNum();
        }
        return 0;
    }

    public int getVideoWidth() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoWidth();
        }
        return 0;
    }

    public boolean isPlayable() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.isPlayable();
        }
        return false;
    }

    /**
     * Also logs a warning in the no-player case, because false here cannot be told apart from a
     * real non-local source.
     */
    public boolean isPlayLocalFile() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.isPlayLocalFile();
        }
        ARMLog.w(TAG, "mediaPlayer not init, not know is play local");
        return false;
    }

    /**
     * Category 1 with 1 for true and 0 for false, sent through the same option message as
     * setOption.
     */
    public void setDnsCacheClear(boolean dnsCacheClear) {
        this.mDnsCacheClear = dnsCacheClear;
        setOption(1, "dns_cache_clear", (long) (dnsCacheClear ? 1 : 0));
    }

    public int getAudioSessionId() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getAudioSessionId();
        }
        return 0;
    }

    public boolean isPlaying() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Listener setters are queued, so a listener set right after construction is applied once the
     * player exists. Passing null still queues a message; message 40 then fails its instanceof
     * check and the old listener stays.
     */
    public final void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(40, listener).sendToTarget();
    }

    public final void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(42, listener).sendToTarget();
    }

    public final void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(41, listener).sendToTarget();
    }

    public final void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(43, listener).sendToTarget();
    }

    public final void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(44, listener).sendToTarget();
    }

    public final void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(45, listener).sendToTarget();
    }

    public final void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(46, listener).sendToTarget();
    }

    public final void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener listener) {
        if (!checkHandlerValid()) {
            return;
        }
        this.handler.obtainMessage(47, listener).sendToTarget();
    }

    /**
     * Unlike the other posting methods, this one does not check that the thread is alive before
     * sending.
     */
    public void setPlayProxy(IPlayCache playProxy) {
        ARMLog.d(TAG, "setPlayProxy");
        this.handler.obtainMessage(49, playProxy).sendToTarget();
    }

    /**
     * Single place where the target changes, so each change is logged.
     */
    private void setTargetState(int targetState) {
        this.mTargetState = targetState;
        ARMLog.d(TAG, "setTargetState:%s", Integer.valueOf(this.mTargetState));
    }

    /**
     * Catches the same exceptions as the path form except SecurityException.
     */
    private void doSetDataSource(FileDescriptor fd) {
        ARMLog.i(TAG, "doSetDataSource, fd");
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDataSource(fd);
            } catch (IOException e) {
                ARMLog.e(TAG, "doSetDataSource with datasource error", e);
            } catch (IllegalArgumentException e) {
                ARMLog.e(TAG, "doSetDataSource with datasource error", e);
            } catch (IllegalStateException e) {
                ARMLog.e(TAG, "doSetDataSource with datasource error", e);
            }
        }
    }

    private void doSetDataSource(String path) {
        ARMLog.i(TAG, "doSetDataSource, path");
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDataSource(path);
            } catch (IOException e) {
                ARMLog.e(TAG, "doSetDataSource with datasource error", e);
            } catch (IllegalArgumentException e) {
                ARMLog.e(TAG, "doSetDataSource with datasource error", e);
            } catch (IllegalStateException e) {
                ARMLog.e(TAG, "doSetDataSource with datasource error", e);
            } catch (SecurityException e) {
                ARMLog.e(TAG, "doSetDataSource with datasource error", e);
            }
        }
    }

    /**
     * No IOException is caught here, unlike the other overloads, because this ARMPlayer call is
     * not caught for one.
     */
    private void doSetDataSource(IMediaDataSource mediaDataSource) {
        ARMLog.i(TAG, "doSetDataSource, path");
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDataSource(mediaDataSource);
            } catch (IllegalArgumentException e) {
                ARMLog.e(TAG, "doSetDataSource with datasource error", e);
            } catch (IllegalStateException e) {
                ARMLog.e(TAG, "doSetDataSource with datasource error", e);
            } catch (SecurityException e) {
                ARMLog.e(TAG, "doSetDataSource with datasource error", e);
            }
        }
    }

    /**
     * Releases any previous player first, so handling message 1 again would not leave the old
     * native instance alive. The main looper is passed to the new ARMPlayer.
     */
    private void initPlayer() {
        releaseMediaPlayer();
        ARMLog.d(TAG, "createMediaPlayer");
        this.mediaPlayer = new ARMPlayer(Looper.getMainLooper(), this.trackUUID);
        initPlayerListener();
    }

    /**
     * Listeners are removed before release(), and the field is set to null afterwards, so do*
     * calls that run later find no player and do nothing.
     */
    private void releaseMediaPlayer() {
        if (this.mediaPlayer != null) {
            ARMLog.d(TAG, "releaseMediaPlayer");
            resetPlayerListener();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    /**
     * Returns false when no player exists, whatever the state value. For example, state 2 with a
     * null player still returns false.
     */
    private boolean isInPlaybackState() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer == null) {
            return false;
        }
        int state = this.mCurrentState;
        if (state == -1 || state == 0 || state == 1) {
            return false;
        }
        return true;
    }

    /**
     * Called on the caller's thread by setMute, not through the handler.
     */
    private void doSetMute(boolean mute) {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setMute(mute);
        }
    }

    private boolean doGetMute() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getMute();
        }
        return false;
    }

    private void doSetLoopForever(boolean isLoopForever) {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setLoopForever(isLoopForever);
        }
    }

    private boolean doGetLoopForever() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getLoopForever();
        }
        return false;
    }

    private void doSetVolume(float volume) {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume);
        }
    }

    /**
     * Expects the map from setVolume(float, float); both values are unboxed, so each key must be
     * present.
     */
    private void doSetVolume(Map<String, Float> volMap) {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(((Float) volMap.get("left")).floatValue(), ((Float) volMap.get("right")).floatValue());
        }
    }

    private float doGetVolume() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getVolume();
        }
        return 0.0f;
    }

    private void doSelectTrack(int track) {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.selectTrack(track);
        }
    }

    private void doDeselectTrack(int track) {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.deselectTrack(track);
        }
    }

    private void doSetScreenOnWhilePlaying(boolean isScreenKeepOn) {
        if (this.mediaPlayer != null) {
            ARMLog.i(TAG, "doSetScreenOnWhilePlaying");
            this.mediaPlayer.setScreenOnWhilePlaying(isScreenKeepOn);
        }
    }

    private void doSetWakeMode(WakeModePram pram) {
        if (this.mediaPlayer != null) {
            ARMLog.d(TAG, "doSetWakeMode");
            this.mediaPlayer.setWakeMode(pram.context, pram.mode);
        }
    }

    private void doSetLooping(boolean looping) {
        if (this.mediaPlayer != null) {
            ARMLog.d(TAG, "doSetLooping");
            this.mediaPlayer.setLooping(looping);
        }
    }

    /**
     * A value that is neither String nor Long is ignored without logging.
     */
    private void doSetOption(PlayerOption option) {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            Object obj = option.value;
            if (obj instanceof String) {
                mediaPlayer.setOption(option.category, option.name, (String) obj);
            } else if (obj instanceof Long) {
                mediaPlayer.setOption(option.category, option.name, ((Long) obj).longValue());
            }
        }
    }

    private void doSetSpeed(float speed) {
        if (this.mediaPlayer != null) {
            ARMLog.d(TAG, "doSetSpeed:%s", Float.valueOf(speed));
            this.mediaPlayer.setSpeed(speed);
        }
    }

    /**
     * Reached only for a non-null Surface; a null Surface is routed to doSetDisplay by the
     * handler.
     */
    private void doSetSurface(Surface SurfaceHolder) {
        if (this.mediaPlayer != null) {
            ARMLog.d(TAG, "doSetSurface");
            this.mediaPlayer.setSurface(SurfaceHolder);
        }
    }

    private void doSetDisplay(SurfaceHolder SurfaceHolder) {
        if (this.mediaPlayer != null) {
            ARMLog.d(TAG, "doSetDisplay");
            this.mediaPlayer.setDisplay(SurfaceHolder);
        }
    }

    /**
     * Opens the URI with the supplied headers. Errors are logged and the player stays without a
     * source, so a following prepare is attempted on that player.
     */
    private void doSetDataSource(DataSource dataSource) {
        if (this.mediaPlayer != null) {
            ARMLog.i(TAG, "doSetDataSource, dataSource");
            try {
                this.mediaPlayer.setDataSource(dataSource.context, dataSource.uri, dataSource.headers);
            } catch (IOException e) {
                ARMLog.e(TAG, "doSetDataSource with datasource error", e);
            } catch (IllegalArgumentException e) {
                ARMLog.e(TAG, "doSetDataSource with datasource error", e);
            } catch (IllegalStateException e) {
                ARMLog.e(TAG, "doSetDataSource with datasource error", e);
            } catch (SecurityException e) {
                ARMLog.e(TAG, "doSetDataSource with datasource error", e);
            }
        }
    }

    /**
     * Runs on the worker thread when message 50 is handled, but this method is public, so a direct
     * call runs on the caller's thread instead.
     */
    public void doEnableAccurateSeek(boolean accurateSeek) {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.enableAccurateSeek(accurateSeek);
        }
    }

    /**
     * Stored rather than passed to ARMPlayer, because the inner prepared listener must run first
     * and then forward to this one.
     */
    private void doSetOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.mOutOnPreparedListener = listener;
    }

    /**
     * Clears listeners held by ARMPlayer; the three outer listeners stored in this class are left
     * as they are.
     */
    private void doResetListeners() {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.resetListeners();
        }
    }

    private void doSetPlayProxy(IPlayCache playProxy) {
        if (this.mediaPlayer != null) {
            ARMLog.d(TAG, "doSetPlayProxy");
            this.mediaPlayer.setPlayProxy(playProxy);
        }
    }

    /**
     * Buffering, seek-complete, size-change, info and timed-text listeners go straight to
     * ARMPlayer and are lost if it is replaced, because initPlayerListener restores only the three
     * inner ones.
     */
    private void doSetOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setOnBufferingUpdateListener(listener);
        }
    }

    private void doSetOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setOnSeekCompleteListener(listener);
        }
    }

    private void doSetOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setOnVideoSizeChangedListener(listener);
        }
    }

    private void doSetOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.mOutOnErrorListener = listener;
    }

    private void doSetOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setOnInfoListener(listener);
        }
    }

    private void doSetOnTimedTextListener(IMediaPlayer.OnTimedTextListener listener) {
        ARMPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setOnTimedTextListener(listener);
        }
    }

    private void doSetOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.mOutOnCompletionListener = listener;
    }

    /**
     * An IllegalStateException from ARMPlayer is logged, but start() has already marked the
     * wrapper as PLAYING.
     */
    private void doStart() {
        if (this.mediaPlayer != null) {
            ARMLog.d(TAG, "doStart");
            try {
                this.mediaPlayer.start();
            } catch (IllegalStateException e) {
                ARMLog.e(TAG, "doStart error", e);
            }
        }
    }

    private void doPause() {
        if (this.mediaPlayer != null) {
            ARMLog.i(TAG, "doPause");
            try {
                this.mediaPlayer.pause();
            } catch (IllegalStateException e) {
                ARMLog.e(TAG, "doPause error", e);
            }
        }
    }

    private void doStop() {
        if (this.mediaPlayer != null) {
            ARMLog.d(TAG, "doStop");
            try {
                this.mediaPlayer.stop();
            } catch (IllegalStateException e) {
                ARMLog.e(TAG, "doStop error", e);
            }
        }
    }

    /**
     * Guards against double release. The flag is set before the player is released, so isReleased
     * becomes true as soon as this begins.
     */
    private void doRelease() {
        if (this.released) {
            ARMLog.w(TAG, "had released");
            return;
        }
        ARMLog.d(TAG, "doRelease");
        // quit() lets the current message finish, and the player is released below on this same
        // thread. Messages still queued behind this one are discarded, and the thread ends, so
        // checkHandlerValid fails for later calls.
        this.mInternalPlaybackThread.quit();
        this.released = true;
        releaseMediaPlayer();
    }

    /**
     * A seek rejected by ARMPlayer is logged at debug level with only the exception message, and
     * the state is not changed.
     */
    private void doSeekTo(long time) {
        if (this.mediaPlayer != null) {
            ARMLog.d(TAG, "doSeekTo:%d", Long.valueOf(time));
            try {
                this.mediaPlayer.seekTo(time);
            } catch (IllegalStateException e) {
                ARMLog.d(TAG, "seekTo:%d error:%s", Long.valueOf(time), e.getMessage());
            }
        }
    }

    /**
     * Preparation runs on the worker thread; the result arrives later through the inner prepared
     * or error listener.
     */
    private void doPrepareAsync() {
        if (this.mediaPlayer != null) {
            ARMLog.i(TAG, "doPrepareAsync");
            try {
                this.mediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                // Marks ERROR so start() and pause() stop posting. The target state is left
                // unchanged, unlike in the inner error listener.
                this.mCurrentState = -1;
                ARMLog.e(TAG, "doPrepareAsync error", e);
            }
        }
    }
}
