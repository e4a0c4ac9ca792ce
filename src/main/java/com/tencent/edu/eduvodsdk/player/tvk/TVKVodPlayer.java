/*
 * Adapts a TVK media player to the BaseVodPlayer interface. play() builds a fresh TVK player,
 * installs its callbacks, and opens the video in the SingleVodDataSource with the current
 * definition, account cookie and uin. The callbacks update the shared playState and prepared
 * flags, then post events to playerListener through handler instead of calling it inside the SDK
 * callback. setDataSource must run before play, and attachView supplies the render surface,
 * creating a TVK video view inside the EduVodRenderView when it lacks one. pause, resume, stop,
 * seekTo and the getters act on the live player and do nothing, or return 0 or false, when there
 * is none.
 */
package com.tencent.edu.eduvodsdk.player.tvk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tencent.edu.eduvodsdk.player.AccountMgr;
import com.tencent.edu.eduvodsdk.player.BaseVodPlayer;
import com.tencent.edu.eduvodsdk.player.IMediaPlayer;
import com.tencent.edu.eduvodsdk.player.OnCaptureImageListener;
import com.tencent.edu.eduvodsdk.player.PlayerState;
import com.tencent.edu.eduvodsdk.player.VideoDefinitionInfo;
import com.tencent.edu.eduvodsdk.player.arm.CaptureImageView;
import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;
import com.tencent.edu.eduvodsdk.player.renderview.EduVodRenderView;
import com.tencent.edu.utils.EduLog;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.util.Collections;
import java.util.List;

public class TVKVodPlayer extends BaseVodPlayer {
    /**
     * Holds the application context, not the passed one, and is used both to create the TVK player
     * and to open media.
     */
    private Context context;

    /**
     * Null until the first play() and again after stop(), so almost every method checks it before
     * use.
     */
    private TVK_IMediaPlayer mediaPlayer = null;
    /**
     * Turns the SDK's two error codes into the text that onError places at the front of the
     * failure message.
     */
    private TVKErrorMessageLoader loader;

    /**
     * State shared by the SDK callbacks and the control methods: play() resets it to Created, the
     * callbacks move it to Preparing, Finished or Failed, and pause, resume and stop set Paused,
     * Playing and STOPED.
     */
    private PlayerState playState = PlayerState.State_Created;
    /**
     * Built in the constructor to cover the whole render view; addCaptureImage adds it and
     * removeCaptureImage takes it off whatever parent holds it.
     */
    private CaptureImageView captureImageView = null; // 截图特殊处理
    /**
     * Set true only in onVideoPrepared and cleared on preparing, completion, error, setDataSource
     * and play; resume() will not start playback until it is true, and play() will not rebuild the
     * player while it is.
     */
    private boolean prepared = false;
    /**
     * Last non-zero position reported by the player, kept by resolvePosition.
     */
    private long cachedPosition = 0;
    /**
     * Last target passed to seekTo; a non-zero value lets resolvePosition replace a 0 reading with
     * cachedPosition.
     */
    private long seekPosition = 0;

    /**
     * Gains a "_" plus video-type suffix on the first accepted setDataSource.
     */
    private String logTag = "TVKVodPlayer";

    private EduVodRenderView renderView;

    // 腾讯播控提供
    private TVK_IMediaPlayer.OnVideoPreparingListener preparingListener = new TVK_IMediaPlayer.OnVideoPreparingListener() {

        // A preparing event is ignored while paused or stopped, so it cannot overwrite a pause or
        // stop the user asked for.
        @Override
        public void onVideoPreparing(TVK_IMediaPlayer mp) {
            EduLog.d(logTag, "onVideoPreparing(), currentState:%s", playState);
            if (playState == PlayerState.State_Paused || playState == PlayerState.State_STOPED) {
                EduLog.d(logTag, "目前处于暂停状态, 不能继续播放.");
                return;
            }
            playState = PlayerState.State_Preparing;
            prepared = false;
            // The listener is notified through handler instead of inside the SDK callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    playerListener.onPreparing();
                }
            });

            return;
        }
    };
    // 腾讯播控提供
    private TVK_IMediaPlayer.OnVideoPreparedListener preparedListener = new TVK_IMediaPlayer.OnVideoPreparedListener() {

        // prepared is set before the state check, so a player prepared during a pause can still be
        // started by a later resume().
        @Override
        public void onVideoPrepared(TVK_IMediaPlayer mp) {
            EduLog.d(logTag, "onVideoPrepared(), , currentState:%s", playState);
            prepared = true;
            if (playState == PlayerState.State_Paused || playState == PlayerState.State_STOPED) {
                EduLog.d(logTag, "目前处于暂停状态, 不能继续播放.");
                return;
            }
            // With state Preparing this goes through resume()'s Preparing branch: play() sets
            // Created, onVideoPreparing sets Preparing, and this call schedules start() 500 ms
            // later.
            resume();
        }
    };
    // 腾讯播控提供
    private TVK_IMediaPlayer.OnNetVideoInfoListener netVideoInfoListener = new TVK_IMediaPlayer.OnNetVideoInfoListener() {

        @Override
        public void onNetVideoInfo(TVK_IMediaPlayer mediaPlayer, TVK_NetVideoInfo tvkNetVideoInfo) {
            // The SDK's current definition replaces the one chosen in setDataSource or
            // changeVideoDefinition.
            VideoDefinitionInfo curVideoDef = VideoDefinitionInfo.getVideoDefinitionFrom(tvkNetVideoInfo.getCurDefinition());
            playingDefinition = curVideoDef;
            List<TVK_NetVideoInfo.DefnInfo> lst = tvkNetVideoInfo.getDefinitionList();
            List<VideoDefinitionInfo> definitionList = VideoDefinitionInfo.getVideoDefinitionsFrom(lst);
            optionalDefinitions = definitionList;
            // Reverses in place the same list held by definitionList, so getOptionalDefinitionList
            // returns the SDK's order reversed.
            Collections.reverse(optionalDefinitions);
            EduLog.i(logTag, "definition fetched:" + "cur:" + curVideoDef.getDefn()
                    + "opt:" + definitionList.size());
        }
    };
    // 腾讯播控提供
    private TVK_IMediaPlayer.OnCompletionListener completionListener = new TVK_IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(TVK_IMediaPlayer mp) {
            playState = PlayerState.State_Finished;
            prepared = false;

            EduLog.d(logTag, "onFinished()");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    playerListener.onFinished();
                }
            });

        }
    };
    // 腾讯播控提供
    private TVK_IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new TVK_IMediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(TVK_IMediaPlayer mp) {
            EduLog.d(logTag, "onSeekComplete()");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    playerListener.onSeekComplete();
                }
            });
        }
    };
    // 腾讯播控提供
    private TVK_IMediaPlayer.OnErrorListener errorListener = new TVK_IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(TVK_IMediaPlayer mp, int what, int tmpDownloadFactor, int extra, String info, Object errDetailInfo) {
            // The log labels the first code "model" and the second "what".
            EduLog.e(logTag, "onError(model:%d what:%d extra:%d detailInfo:%s)",
                    what, tmpDownloadFactor, extra, info);
            playState = PlayerState.State_Failed;
            prepared = false;
            String msg = "";
            // Pulls the text between <msg> and </msg> out of info; adding 5 skips the opening tag,
            // so for "a<msg>x</msg>" st goes 1 to 6, ed is 7 and msg is "x". If either tag is
            // missing, msg stays empty.
            if (!TextUtils.isEmpty(info)) {
                int st = info.indexOf("<msg>");
                int ed = info.indexOf("</msg>");
                if (st != -1 && ed != -1) {
                    st += 5;
                    msg = info.substring(st, ed);
                }
            }
            // Builds "text_extra_msg"; with extra 3 and no <msg> tag it ends in "_3_".
            final String message = loader.getErrorMessage(what, tmpDownloadFactor) + "_" + extra + "_" + msg;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    playerListener.onFailed(what, tmpDownloadFactor, message);
                }
            });
            return false;
        }
    };
    // 腾讯播控提供
    private TVK_IMediaPlayer.OnInfoListener infoListener = new TVK_IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(TVK_IMediaPlayer mp, final int what, final Object extra) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    switch (what) {
                        case 21:
                            EduLog.d(logTag, "onInfo onBuffering, cState:%s", playState);
                            playerListener.onLoading();
                            break;
                        case 22:
                            EduLog.d(logTag, "onInfo onBufferComplete, cState:%s", playState);
                            if (playState == PlayerState.State_Paused) {
                                playerListener.onPaused();
                            } else if (playState == PlayerState.State_Playing) {
                                playerListener.onPlaying();
                            }
                            break;
                        default:
                            EduLog.d(logTag, "onInfo(what:" + what + " extra:" + extra + ")");
                            break;
                    }
                }
            });

            return false;
        }
    };
    /**
     * Fans each capture result out to every registered OnCaptureImageListener; a failure becomes
     * "id_errCode", for example id 4 and errCode 101 give "4_101".
     */
    private TVK_IMediaPlayer.OnCaptureImageListener captureImageListener = new TVK_IMediaPlayer.OnCaptureImageListener() {
        @Override
        public void onCaptureImageSucceed(TVK_IMediaPlayer tvk_iMediaPlayer, int id, int width, int height, Bitmap bitmap) {
            for (OnCaptureImageListener listener : captureImageListeners) {
                listener.onCaptureImageSucceed(bitmap);
            }
        }

        @Override
        public void onCaptureImageFailed(TVK_IMediaPlayer tvk_iMediaPlayer, int id, int errCode) {
            String message = String.format("%s_%s", id, errCode);
            for (OnCaptureImageListener listener : captureImageListeners) {
                listener.onCaptureImageFailed(message);
            }
        }
    };

    /**
     * Starts loading the error texts and builds the full-size, centered capture overlay once per
     * player object.
     */
    public TVKVodPlayer(Context context) {
        this.context = context.getApplicationContext();
        loader = new TVKErrorMessageLoader();
        loader.loadInBackground(context);

        //add capture image
        captureImageView = new CaptureImageView(context);
        captureImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void setDataSource(SingleVodDataSource dataSource) {
        // A null source or an empty video file id is rejected, leaving the earlier data source and
        // prepared flag unchanged.
        if (dataSource == null || TextUtils.isEmpty(dataSource.getVideoFileId())) {
            EduLog.e(logTag, "play vid 为空!");
            return;
        }

        // The suffix is added only while the tag still has its default value, so repeated calls do
        // not stack suffixes.
        if (logTag.equals("TVKVodPlayer")) {
            logTag += "_" + getVideoType();
        }
        prepared = false;
        this.dataSource = dataSource;
        // Only VT_VIDEO takes its definition from the data source; every other video type starts
        // at HD.
        playingDefinition = getVideoType() == IMediaPlayer.VideoType.VT_VIDEO
                ? VideoDefinitionInfo.getVideoDefinitionFrom(dataSource.getVideoDefinition())
                : VideoDefinitionInfo.HD;
        EduLog.i(logTag, "setDataSource:" + dataSource);

    }

    @Override
    public SingleVodDataSource getDataSource() {
        return this.dataSource;
    }

    @Override
    public float getPlaySpeedRatio() {
        return this.playSpeedRatio;
    }

    /**
     * The ratio is stored as well as applied, so play() can set it on each new player.
     */
    @Override
    public void setPlaySpeedRatio(float speedRatio) {
        this.playSpeedRatio = speedRatio;
        if (mediaPlayer != null) {
            mediaPlayer.setPlaySpeedRatio(playSpeedRatio);
        }
    }

    /**
     * Looping is not supported: this always reports false and setLooping ignores its argument.
     */
    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public void setLooping(boolean isLoop) {

    }

    @Override
    public int getVideoWidth() {
        if (mediaPlayer == null) return 0;
        int videoWidth = mediaPlayer.getVideoWidth();
        EduLog.d(logTag, "width:%s", videoWidth);
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        if (mediaPlayer == null) return 0;
        int videoHeight = mediaPlayer.getVideoHeight();
        EduLog.d(logTag, "height:%s", videoHeight);
        return videoHeight;
    }

    @Override
    public List<VideoDefinitionInfo> getOptionalDefinitionList() {
        return this.optionalDefinitions;
    }

    /**
     * Requires setDataSource to have been called first, because dataSource is read without a
     * check.
     */
    @Override
    public boolean isPlayLocal() {
        return dataSource.isLocalVideo();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }

    @Override
    public void setMute(boolean bMute) {
        if (mediaPlayer == null) {
            return;
        }

        EduLog.i(logTag, "mVideoPlayer setMute suc: " + bMute);
        mediaPlayer.setOutputMute(bMute);
    }

    @Override
    public boolean getMute() {
        if (mediaPlayer == null) {
            return false;
        }

        EduLog.i(logTag, "mVideoPlayer getMute suc: " + mediaPlayer.getOutputMute());
        return mediaPlayer.getOutputMute();
    }

    @Override
    public VideoDefinitionInfo getPlayingDefinition() {
        return playingDefinition;
    }

    @Override
    public void setXYaxis(int degree) {
        if (mediaPlayer == null) return;
        mediaPlayer.setXYaxis(degree);
    }

    /**
     * Returns early when no definition is known yet or the requested one is already playing.
     * playingDefinition is updated even with no player, so the next play() opens at the new
     * definition.
     */
    @Override
    public void changeVideoDefinition(String definition) {
        if (playingDefinition == null || TextUtils.equals(playingDefinition.getDefn(), definition)) {
            return;
        }
        playingDefinition = VideoDefinitionInfo.getVideoDefinitionFrom(definition);

        TVK_UserInfo userInfo = createUserInfo();

        String vid = dataSource.getVideoFileId();
        String bizInfo = TVKBizInfo.getTVKPlayBizInfo(vid, dataSource.getCourseId(), dataSource.getTermId(), dataSource.getTaskId());
        TVK_PlayerVideoInfo playerVideoInfo = createPlayerVideoInfo(vid, bizInfo);
        EduLog.i(logTag, "视频changeVideoDefinition:" + playingDefinition + "vid:" + vid + "ext:" + playerVideoInfo.getExtraRequestParamsMap());
        if (mediaPlayer != null) {
            mediaPlayer.switchDefinition(userInfo, playerVideoInfo, definition);
        }
    }

    /**
     * Returns without action when a player exists and there is no data source, it is playing, or
     * it is prepared. Otherwise any old player is torn down and a new one opens the video at
     * position.
     */
    @Override
    public void play(long position) {
        EduLog.d(logTag, "play," + playState + ",prepared:" + prepared);
        if (mediaPlayer != null && (dataSource == null || mediaPlayer.isPlaying() || prepared)) {
            EduLog.i(logTag, "start play, but return, dataSource:%s, isPlaying:%s, mPrepared:%s",
                    dataSource, mediaPlayer.isPlaying(), prepared);
            return;
        }
        if (mediaPlayer != null) {
            // Callbacks are detached before release so the old player cannot change playState or
            // prepared after the new player starts.
            clearPlayerListeners(mediaPlayer);
            resetState();
            mediaPlayer.release();
        }

        mediaPlayer = createPlayer();

        String vid = dataSource.getVideoFileId();

        TVK_UserInfo userInfo = createUserInfo();

        String bizInfo = TVKBizInfo.getTVKPlayBizInfo(vid, dataSource.getCourseId(), dataSource.getTermId(), dataSource.getTaskId());
        TVK_PlayerVideoInfo playerVideoInfo = createPlayerVideoInfo(vid, bizInfo);
        EduLog.i(logTag, "视频play mDefinition:" + playingDefinition + "vid:" + vid + "ext:" + playerVideoInfo.getExtraRequestParamsMap());

        prepared = false;
        playState = PlayerState.State_Created;
        // The view is bound before opening; playState was just set to Created, so attachView
        // passes its STOPED check and gives the new player the surface.
        attachView(renderView);

        mediaPlayer.openMediaPlayer(context, userInfo, playerVideoInfo, playingDefinition.getDefn(), position, 0);
        // A new player does not carry over the old speed, so the stored ratio is applied again.
        mediaPlayer.setPlaySpeedRatio(playSpeedRatio);
    }

    private void resetState() {
        prepared = false;
        playState = PlayerState.State_Created;
    }

    /**
     * Removes the same seven callbacks that createPlayer installs.
     */
    private void clearPlayerListeners(TVK_IMediaPlayer mMediaPlayer) {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setOnVideoPreparedListener(null);
        mMediaPlayer.setOnNetVideoInfoListener(null);
        mMediaPlayer.setOnCompletionListener(null);
        mMediaPlayer.setOnSeekCompleteListener(null);
        mMediaPlayer.setOnErrorListener(null);
        mMediaPlayer.setOnInfoListener(null);
        mMediaPlayer.setOnVideoPreparingListener(null);
    }

    private TVK_IMediaPlayer createPlayer() {
        EduLog.d(logTag, "start createPlayer");
        TVK_IMediaPlayer player = TVK_SDKMgr.getProxyFactory().createMediaPlayer(this.context, null);

        player.setOnVideoPreparedListener(preparedListener);

        player.setOnNetVideoInfoListener(netVideoInfoListener);
        player.setOnCompletionListener(completionListener);
        player.setOnSeekCompleteListener(seekCompleteListener);
        player.setOnErrorListener(errorListener);
        player.setOnInfoListener(infoListener);
        player.setOnVideoPreparingListener(preparingListener);
        player.setTcpTimeOut(13 * 1000, 3);

        EduLog.d(logTag, "end createPlayer:" + player);
        return player;
    }

    /**
     * Reads cookie and uin from AccountMgr on each call, so play() and changeVideoDefinition use
     * the account in effect at that moment.
     */
    private TVK_UserInfo createUserInfo() {
        TVK_UserInfo userInfo = new TVK_UserInfo();
        userInfo.setLoginCookie(AccountMgr.getCookie());
        userInfo.setUin(AccountMgr.getUin());
        return userInfo;
    }

    /**
     * The vid is used as both vid and cid, and bizInfo goes in as the "play_extInfo" request
     * parameter; local and online videos get different play types.
     */
    private TVK_PlayerVideoInfo createPlayerVideoInfo(String vid, String bizInfo) {
        TVK_PlayerVideoInfo playerVideoInfo = new TVK_PlayerVideoInfo();
        playerVideoInfo.setVid(vid);
        playerVideoInfo.setCid(vid);
        playerVideoInfo.setDrm(false);
        playerVideoInfo.setConfigMap("SwitchOffLine2OnLine", String.valueOf(false));// /* true - 支持离线到在线的逻辑 false - 不支持离线到在线的逻辑*/
        EduLog.d(logTag, "bizInfo:" + bizInfo);
        playerVideoInfo.addExtraRequestParamsMap("play_extInfo", bizInfo);
        if (dataSource.isLocalVideo()) {
            playerVideoInfo.setPlayType(3);
        } else {
            playerVideoInfo.setPlayType(2);
        }
        return playerVideoInfo;
    }

    /**
     * Unbinds the view, pauses if needed, stops and releases the player, then drops it, so the
     * next play() builds a new one. Listeners get onPaused, not a separate stop event.
     */
    @Override
    public void stop() {
        EduLog.d(logTag, "Req视频stop," + playState);
        if (mediaPlayer == null) {
            EduLog.d(logTag, "stop, player is null");
            return;
        }

        mediaPlayer.updatePlayerVideoView(null);
        if (!mediaPlayer.isPauseing()) {
            mediaPlayer.pause();
        }

        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;

        // STOPED makes later preparing and prepared callbacks return early and stops attachView
        // from binding a view.
        playState = PlayerState.State_STOPED;

        handler.post(new Runnable() {
            @Override
            public void run() {
                playerListener.onPaused();
            }
        });
    }

    /**
     * A second pause while already Paused does nothing. The state becomes Paused even if the SDK
     * was already paused, which the prepared and buffer-complete callbacks rely on.
     */
    @Override
    public void pause() {
        EduLog.d(logTag, "Req视频pause," + playState);
        if (mediaPlayer == null) {
            EduLog.d(logTag, "pause, player is null");
            return;
        }

        if (playState == PlayerState.State_Paused) {
            return;
        }
        if (!mediaPlayer.isPauseing()) {
            mediaPlayer.pause();
        }
        this.playState = PlayerState.State_Paused;
        handler.post(new Runnable() {
            @Override
            public void run() {
                playerListener.onPaused();
            }
        });
    }

    /**
     * Needs both a render view and the overlay; the bitmap is shown over the video by adding the
     * overlay to renderView.
     */
    private void addCaptureImage(Bitmap bitmap) {
        if (renderView == null || captureImageView == null) {
            return;
        }

        EduLog.d(logTag, "add image");
        captureImageView.setImageBitmap(bitmap);
        renderView.addView(captureImageView);
    }

    private void removeCaptureImage() {
        if (captureImageView == null) {
            return;
        }

        EduLog.d(logTag, "remove image");
        ViewParent parent = captureImageView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            parentView.removeView(captureImageView);
        }
    }

    /**
     * Acts only when a player exists, it is prepared and not already Playing, and the state is
     * Preparing, Paused or Loading; Created, Finished, Failed and STOPED are ignored.
     */
    @Override
    public void resume() {
        EduLog.d(logTag, "Req视频resume," + playState + ",prepared:" + prepared);
        if (mediaPlayer == null) {
            EduLog.d(logTag, "resume, player is null");
            return;
        }
        if (playState == PlayerState.State_Playing || !prepared) {
            return;
        }
        if (playState == PlayerState.State_Preparing || playState == PlayerState.State_Paused
                || playState == PlayerState.State_Loading) {
            // From Paused the player is paused again before the delayed start.
            if (playState == PlayerState.State_Paused) {
                mediaPlayer.pause();
                // start() runs 500 ms later and rechecks the player, which stop() may have
                // released in between.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayer == null) return;
                        mediaPlayer.start();
                        playerListener.onPlaying();
                    }
                }, 500);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayer == null) return;
                        mediaPlayer.start();
                        playerListener.onPlaying();
                    }
                }, 500);
            }
            // The state becomes Playing at once, so another resume() inside the 500 ms window
            // returns early.
            playState = PlayerState.State_Playing;
        }
    }

    /**
     * Records the target for resolvePosition and reports loading at once; onSeekComplete follows
     * when the SDK finishes. The long is narrowed to int for the SDK, so only values within int
     * range pass through unchanged.
     */
    @Override
    public void seekTo(long msTime) {
        if (mediaPlayer == null) {
            EduLog.d(logTag, "seekTo, player is null");
            return;
        }
        seekPosition = msTime;
        mediaPlayer.seekTo((int) msTime);
        handler.post(new Runnable() {
            @Override
            public void run() {
                playerListener.onLoading();
            }
        });
    }

    @Override
    public PlayerState getPlayState() {
        return playState;
    }

    /**
     * Requires attachView to have run, since renderView is read without a check.
     */
    @Override
    public View getDrawingView() {
        return renderView.getContentView();
    }

    /**
     * A null view is ignored. If the render view's content is not an IVideoViewBase, a full-size
     * TVK video view is created and installed; the surface is then bound to the player unless
     * there is none or it is stopped.
     */
    @Override
    public void attachView(EduVodRenderView renderView) {
        EduLog.d(logTag, "attachView()" + renderView);
        if (renderView == null) {
            return;
        }

        this.renderView = renderView;
        View curView = renderView.getContentView();
        if (!(curView instanceof IVideoViewBase)) {
            TVK_PlayerVideoView tmpView = (TVK_PlayerVideoView) TVK_SDKMgr.getProxyFactory().createVideoView(renderView.getContext());
            ViewGroup.LayoutParams vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tmpView.setLayoutParams(vp);
            renderView.setContentView(tmpView);

            curView = tmpView;
            EduLog.d(logTag, "createView()" + renderView);
        }

        if (mediaPlayer == null || playState == PlayerState.State_STOPED) {
            return;
        }

        EduLog.d(logTag, "updatePlayerView:" + renderView);
        mediaPlayer.updatePlayerVideoView((IVideoViewBase) curView);

    }

    /**
     * Only unbinds the surface; renderView is kept, so play() or attachView can bind it again.
     */
    @Override
    public void detachView() {
        EduLog.d(logTag, "detachView()");
        if (mediaPlayer != null) {
            mediaPlayer.updatePlayerVideoView(null);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Registers the capture listener on each call, then asks for an image at the content view's
     * current pixel size; an IllegalAccessException is only logged, so listeners are not notified.
     */
    @Override
    public void captureImage() {
        if (mediaPlayer == null) {
            EduLog.d(logTag, "captureImage, player is null");
            return;
        }
        try {
            mediaPlayer.setOnCaptureImageListener(captureImageListener);
            mediaPlayer.captureImageInTime(renderView.getContentView().getWidth(), renderView.getContentView().getHeight());
        } catch (IllegalAccessException e) {
            EduLog.e(logTag, "captureImageInTime error: %s", e.getMessage());
        }
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null ? resolvePosition(mediaPlayer.getCurrentPostion()) : 0;
    }

    /**
     * A 0 reading after any seek is replaced by the last non-zero position; for example, after
     * seekTo(60000) with 59000 cached, a 0 returns 59000. With no seek, 0 passes through, and
     * every non-zero reading refreshes the cache.
     */
    private long resolvePosition(long msec) {
        long resolvedPosition = msec;
        if (msec == 0) {// 返回 0 且曾经 seek 过时, 使用上次记录的非 0 位置
            if (seekPosition != 0) {
                resolvedPosition = cachedPosition;
            }
        } else {
            cachedPosition = resolvedPosition;
        }
        return resolvedPosition;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void setVideoScale(int screenWidth, int screenHeight, float displayRatio) {
        if (mediaPlayer != null) {
            mediaPlayer.setVideoScaleParam(screenWidth, screenHeight, displayRatio);
        }
    }

    /**
     * Pauses and resumes the SDK's download only, not playback.
     */
    @Override
    public void pauseBuffing() {
        if (mediaPlayer != null) {
            mediaPlayer.pauseDownload();
        }
    }

    @Override
    public void resumeBuffing() {
        if (mediaPlayer != null) {
            mediaPlayer.resumeDownload();
        }
    }

    /**
     * Returns the SDK's download speed for argument 1 multiplied by 1000, or 0 when there is no
     * player.
     */
    @Override
    public long getBufferingSpeed() {
        long speed = 0;
        if (mediaPlayer != null) {
            speed = mediaPlayer.getDownloadSpeed(1) * 1000;
        }
        return speed;
    }
}
