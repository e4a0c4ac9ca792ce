/*
 * Implements the player facade on top of MediaEngineWrapper. Commands go down to the wrapper, and
 * because this object is passed as the engine's listener, engine events come back through the on*
 * methods. A MediaPlayerListenerDispatcher relays those events to registered listeners. Playback
 * is organised as packets of MediaInfo held in a PlayList: play records the packet as current,
 * creates or updates the list, and plays the packet's current info. On completion the packet
 * advances to its next info, and at its end an optional IAutoPlayController decides whether the
 * list's next packet plays. The manual-pause flag is only stored here, for callers to set and
 * read.
 */
package com.tencent.edu.media;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;

class MediaPlayerImpl implements IMediaPlayer, IEngineListener, IManualPausedVideo {

    private static final String TAG = "edu_MediaPlayerImpl";
    private final MediaPlayerListenerDispatcher listenerDispatcher;
    private final MediaEngineWrapper mediaEngine;
    /**
     * The engine receives this application context rather than the context the caller passed in.
     */
    private final Context appContext;
    /**
     * 是否是手动暂停视频播放。实现 IManualPausedVideo.isManualPaused
     * 注意：当有手动暂停视频的操作时，请调用 setManualPaused(true) , 当有重新播放视频的操作时，请调用 setManualPaused(false)
     */
    private boolean manualPaused = false;

    /**
     * Null until the first play or switchPlayList. Once set, play reuses it instead of creating a
     * new list.
     */
    @Nullable
    private PlayList playList;
    /**
     * Optional. When it is null, playback stops after the current packet ends and playNext does
     * nothing.
     */
    private IAutoPlayController autoPlayController;
    /**
     * Packet most recently passed to play. onCompletion advances it, and switchPlayList hands it
     * to the new list.
     */
    private MediaInfoPacket currentPacket;


    MediaPlayerImpl(Context context) {
        appContext = context.getApplicationContext();
        mediaEngine = new MediaEngineWrapper(appContext, this);
        listenerDispatcher = new MediaPlayerListenerDispatcher();
    }

    /**
     * Called only when autoPlayController is set. Takes the next packet from the list. If the list
     * has no next packet, or the controller intercepts it, the player reports idle. Otherwise the
     * packet is rewound with locateStart, and the controller decides through its callback whether
     * to play it or go idle.
     */
    private void playNextAuto() {
        if (playList != null && playList.hasNext()) {
            final MediaInfoPacket packet = playList.next();
            if (autoPlayController.isAutoPlayNextIntercepted(packet)) {
                autoPlayController.onPlayerIdle();
                return;
            }
            packet.locateStart();
            autoPlayController.onAutoPlayNext(packet, new IAutoPlayController.IAutoPlayListener() {
                @Override
                public void onContinue(boolean autoPlay) {
                    if (autoPlay) {
                        play(packet);
                    } else {
                        autoPlayController.onPlayerIdle();
                    }
                }
            });
        } else {
            autoPlayController.onPlayerIdle();
        }
    }

    /**
     * Nothing plays if the packet or its current info is null.
     */
    private void playPacket(@Nullable MediaInfoPacket packet) {
        if (packet != null) {
            MediaInfo currentInfo = packet.currentInfo();
            if (currentInfo != null) {
                playMediaInfo(currentInfo);
            }
        }
    }

    private void playMediaInfo(final MediaInfo info) {
        mediaEngine.play(info);
    }

    @Override
    public void addPlayerStateListener(IMediaPlayerListener lis) {
        listenerDispatcher.add(lis);
    }

    @Override
    public void attachView(MediaView view) {
        mediaEngine.attachView(view);
    }


    @Override
    public void detachView() {
        EduLog.d(TAG, "detachView()");
        // Runs inline on the main thread and is otherwise posted to the UI handler. The wrapper
        // applies the same rule again when it runs.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mediaEngine.detachView();
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    mediaEngine.detachView();
                }
            });
        }
    }

    @Override
    public long getBufferingSpeed() {
        return mediaEngine.getBufferingSpeed();
    }

    @Override
    public long getDuration() {
        return mediaEngine.getDuration();
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mediaEngine.getMediaInfo();
    }

    @Override
    public MediaInfoPacket getMediaInfoPacket() {
        return currentPacket;
    }

    @Override
    public boolean getMute() {
        EduLog.i(TAG, "getMute: ");
        if (mediaEngine != null) {
            return mediaEngine.getMute();
        } else {
            EduLog.i(TAG, "getMute falied, mMediaEngineWrapper is null, default return false");
            return false;
        }
    }

    @Override
    public float getPlaySpeedRatio() {
        return mediaEngine.getPlaySpeedRatio();
    }

    @Override
    public long getPosition() {
        return mediaEngine.getPosition();
    }

    @Override
    public int getVideoHeight() {
        if (mediaEngine != null) {
            return mediaEngine.getVideoHeight();
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (mediaEngine != null) {
            return mediaEngine.getVideoWidth();
        }
        return 0;
    }

    @Override
    public boolean hasNext() {
        return playList != null && playList.hasNext();
    }

    @Override
    public boolean isLooping() {
        if (mediaEngine != null) {
            return mediaEngine.isLooping();
        }
        return false;
    }

    /**
     * @return 当前视频是否是手动暂停的。
     */
    @Override
    public boolean isManualPaused() {
        return manualPaused;
    }

    @Override
    public boolean isPlaying() {
        return mediaEngine.isPlaying();
    }

    @Override
    public boolean isStopped() {
        return mediaEngine.isStopped();
    }

    /**
     * Engine callbacks from here on are relayed unchanged to the dispatcher, which posts them to
     * each listener.
     */
    @Override
    public void onBufferComplete() {
        listenerDispatcher.onBufferComplete();
    }

    @Override
    public void onBuffering() {

        listenerDispatcher.onBuffering();
    }

    @Override
    public void onCompletion() {
        // Listeners are notified first. The next step is then posted to the UI handler, so play is
        // not called from inside the engine's completion callback. The step relies on an earlier
        // play having set currentPacket. While the packet is not at its end, it moves to its next
        // info and replays; at the end, autoplay takes over if a controller is set.
        listenerDispatcher.onCompletion();
        EduFramework.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!currentPacket.isEnd()) {
                    currentPacket.nextMediaInfo();
                    play(currentPacket);
                } else {
                    if (autoPlayController != null) {
                        playNextAuto();
                    }
                }
            }
        });
    }

    @Override
    public void onFirstFrame() {
        listenerDispatcher.onFirstFrame();
    }

    @Override
    public void onPlayError(int domain, int what, String message) {
        listenerDispatcher.onPlayError(domain, what, message);
    }

    @Override
    public void onPrepared() {
        listenerDispatcher.onPrepared();
    }

    @Override
    public void onPreparing() {
        listenerDispatcher.onPreparing();
    }

    @Override
    public void onRendering() {
        listenerDispatcher.onRendering();
    }

    @Override
    public void onSeekComplete() {
        listenerDispatcher.onSeekComplete();
    }

    @Override
    public void onStopped() {
        listenerDispatcher.onStopped();
    }

    @Override
    public void pause() {
        mediaEngine.pause();
    }

    @Override
    public void pauseBuffering() {
        mediaEngine.pauseBuffering();
    }

    @Override
    public void play(MediaInfoPacket packet) {
        // The packet becomes current before the list is touched, so the list and playPacket work
        // on the same object. An existing list receives it via putPacket; otherwise a new list is
        // built around it.
        currentPacket = AssertUtils.assertNonNull(packet);
        if (playList != null) {
            playList.putPacket(currentPacket);
        } else {
            playList = new PlayList(packet);
        }

        playPacket(currentPacket);
    }

    @Override
    public void play(MediaInfo mediaInfo) {
        // With a list, the info is matched to an existing packet or added as a new one, then
        // played through play(packet). Without a list, the info is wrapped in a fresh packet, and
        // playing that packet creates the list.
        if (playList != null) {
            currentPacket = playList.findOrAddPacket(mediaInfo);
            play(currentPacket);
        } else {
            play(new MediaInfoPacket(mediaInfo));
        }
    }

    @Override
    public void playNext() {
        // Without a controller there is no automatic next step, so this does nothing.
        if (autoPlayController != null) {
            playNextAuto();
        }
    }

    @Override
    public void release() {
        EduLog.d(TAG, "release()");
        if (mediaEngine != null) {
            mediaEngine.release();
        }
    }

    @Override
    public void removePlayerStateListener(IMediaPlayerListener lis) {
        listenerDispatcher.remove(lis);
    }

    @Override
    public void resumeBuffering() {
        mediaEngine.resumeBuffering();
    }

    @Override
    public void seekTo(int msec) {
        mediaEngine.seekTo(msec);
    }

    @Override
    public void setAutoPlayNext(IAutoPlayController controller) {
        autoPlayController = controller;
    }

    @Override
    public void setLooping(boolean looping) {
        if (mediaEngine != null) {
            mediaEngine.setLooping(looping);
        }
    }

    @Override
    public void setManualPaused(boolean manualPaused) {
        this.manualPaused = manualPaused;
    }

    @Override
    public void setMute(boolean mute) {
        EduLog.i(TAG, "setMute: " + mute);
        if (mediaEngine != null) {
            mediaEngine.setMute(mute);
        } else {
            EduLog.i(TAG, "setMute failed, mMediaEngineWrapper is null");
        }
    }

    @Override
    public void setPlaySpeedRatio(float speedRatio) {
        mediaEngine.setPlaySpeedRatio(speedRatio);
    }

    @Override
    public void setVideoScale(final int width, final int height, final float viewHeightScale) {
        EduLog.d(TAG, "setVideoScale(offsetX:%d offsetY:%d scale:%f)", width, height, viewHeightScale);
        mediaEngine.setVideoScale(width, height, viewHeightScale);
    }

    @Override
    public void start() {
        mediaEngine.start();
    }

    @Override
    public void stop() {
        mediaEngine.stop();
    }

    @Override
    public void switchPlayList(PlayList playList) {
        // Replaces the list as a whole and passes the packet now playing to it via replacePacket.
        // currentPacket is still null if play was never called.
        this.playList = AssertUtils.assertNonNull(playList);
        this.playList.replacePacket(currentPacket);
    }
}
