/*
 * Wraps one V2TXLivePlayer created in the constructor, forwarding playback, volume, rendering and
 * snapshot calls and turning its observer callbacks into LivePlayerListener events. Every
 * forwarding method logs and returns -1 when the player reference is null; otherwise it returns
 * the player's own code. startPlay stores the URL and installs a fresh PlayerObserver. stopPlay
 * detaches the observer before stopping, and retryPlay restarts with the stored URL and observer.
 * The listener field is read when each callback fires, so it can be set or replaced before or
 * after playback starts.
 */
package com.tencent.edulivesdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;

import com.tencent.edu.utils.EduLog;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TrtcLivePlayer {
    /**
     * The underlying SDK player; each public method checks it for null before use.
     */
    private V2TXLivePlayer player;
    private LivePlayerListener listener;
    private static final String TAG = "EduLive.TrtcLivePlayer";
    /**
     * URL from the last startPlay call that passed the empty check; stopPlay leaves it set, so
     * retryPlay can replay it.
     */
    private String url;
    /**
     * Created by startPlay and kept so retryPlay can reattach it after stopPlay has cleared it
     * from the player; null until startPlay runs.
     */
    private PlayerObserver observer;

    public TrtcLivePlayer(Context context) {
        player = new V2TXLivePlayerImpl(context);
    }

    public int enableVolumeEvaluation(int intervalMs) {
        if (player == null) {
            EduLog.e(TAG,"enableVolumeEvaluation mLivePlayer == null error");
            return -1;
        }else{
            return player.enableVolumeEvaluation(intervalMs);
        }
    }

    public int isPlaying() {
        if (player == null) {
            EduLog.e(TAG,"isPlaying mLivePlayer == null error");
            return -1;
        }else{
            return player.isPlaying();
        }
    }

    /**
     * Pauses video, then audio, and drops both return codes; call pauseVideo and pauseAudio
     * directly to see them.
     */
    public void pause(){
        pauseVideo();
        pauseAudio();
    }

    public int pauseAudio() {
        if (player == null) {
            EduLog.e(TAG,"pauseAudio mLivePlayer == null error");
            return -1;
        }else{
            return player.pauseAudio();
        }
    }

    public int pauseVideo() {
        if (player == null) {
            EduLog.e(TAG,"pauseVideo mLivePlayer == null error");
            return -1;
        }else{
            return player.pauseVideo();
        }
    }

    /**
     * Mirrors pause: video first, then audio, with the return codes ignored.
     */
    public void resume(){
        resumeVideo();
        resumeAudio();
    }

    public int resumeAudio() {
        if (player == null) {
            EduLog.e(TAG,"resumeAudio mLivePlayer == null error");
            return -1;
        }else{
            return player.resumeAudio();
        }
    }

    public int resumeVideo() {
        if (player == null) {
            EduLog.e(TAG,"resumeVideo mLivePlayer == null error");
            return -1;
        }else{
            return player.resumeVideo();
        }
    }

    /**
     * Needs a prior startPlay, because with no stored URL it returns -1. It stops the current
     * stream, reattaches the stored observer (stopPlay sets the player's observer to null), then
     * starts the same URL again.
     */
    public int retryPlay(){
        if(TextUtils.isEmpty(url) || player == null){
            EduLog.e(TAG,"retryPlay params error");
            return -1;
        }
        player.stopPlay();
        player.setObserver(observer);
        return player.startPlay(url);
    }

    /**
     * The observer reads this field at callback time, so a change applies to the next event. With
     * null, events are only logged or dropped.
     */
    public void setPlayerListener(LivePlayerListener listener) {
        this.listener = listener;
    }

    public int setPlayoutVolume(int volume) {
        if (player == null) {
            EduLog.e(TAG,"setPlayoutVolume mLivePlayer == null error");
            return -1;
        }else{
            return player.setPlayoutVolume(volume);
        }
    }

    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        if (player == null) {
            EduLog.e(TAG,"setRenderFillMode mLivePlayer == null error");
            return -1;
        }else{
            return player.setRenderFillMode(mode);
        }
    }

    public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        if (player == null) {
            EduLog.e(TAG,"setRenderRotation mLivePlayer == null error");
            return -1;
        }else{
            return player.setRenderRotation(rotation);
        }
    }

    /**
     * First of three setRenderView overloads, for TXCloudVideoView, TextureView and SurfaceView.
     * Each returns -1 for a null view instead of passing it to the player.
     */
    public int setRenderView(TXCloudVideoView videoView) {
        if(videoView == null || player == null){
            EduLog.e(TAG,"setRenderView params error");
            return -1;
        }
       return player.setRenderView(videoView);
    }

    /**
     * Success arrives later through PlayerObserver.onSnapshotComplete(true, bitmap). A non-zero
     * result is reported at once as onSnapshotComplete(false, null), but only when startPlay has
     * created an observer and a listener is set; otherwise the failure is silent.
     */
    public void snapshot() {
        if (player == null) {
            EduLog.e(TAG,"snapshot mLivePlayer == null error");
            return;
        }else{
            int result = player.snapshot();
            if(result!=0&&observer!=null&&listener!=null){
                EduLog.e(TAG,"snapshot fail result %d",result);
                listener.onSnapshotComplete(false,null);
            }
        }
    }

    /**
     * An empty URL returns -1 and leaves the stored URL and observer unchanged. Otherwise a new
     * observer is installed before startPlay, so events from this stream reach the listener from
     * the start.
     */
    public int startPlay(String url) {
        if (TextUtils.isEmpty(url) || player == null) {
            EduLog.e(TAG,"startPlay url empty error");
            return -1;
        }else{
            this.url = url;
            observer = new PlayerObserver();
            player.setObserver(observer);
            return player.startPlay(url);
        }
    }

    /**
     * Detaching the observer first means later player events are not forwarded to the listener;
     * url and observer stay stored for retryPlay.
     */
    public int stopPlay() {
        if (player == null) {
            EduLog.e(TAG,"stopPlay mLivePlayer == null error");
            return -1;
        }else{
            EduLog.i(TAG,"stopPlay url %s make Observer null",url);
            player.setObserver(null);
            return player.stopPlay();
        }
    }

    public int setRenderView(TextureView textureView) {
        if(textureView == null || player == null){
            EduLog.e(TAG,"setRenderView params error");
            return -1;
        }
        return player.setRenderView(textureView);
    }

    public int setRenderView(SurfaceView videoView) {
        if(videoView == null || player == null){
            EduLog.e(TAG,"setRenderView params error");
            return -1;
        }
        return player.setRenderView(videoView);
    }

    /**
     * An inner class, so each callback reads the outer listener field when it fires. Every
     * override calls super first, then forwards only if the listener is non-null.
     */
    private class PlayerObserver extends V2TXLivePlayerObserver{

        /**
         * Only logs the first audio playback; nothing reaches the listener.
         */
        @Override
        public void onAudioPlaying(V2TXLivePlayer v2TXLivePlayer, boolean isFirstPlay, Bundle extraInfo) {
            super.onAudioPlaying(v2TXLivePlayer, isFirstPlay, extraInfo);
            if(isFirstPlay){
                EduLog.i(TAG,"onAudioPlaying extraInfo :"+(extraInfo!=null?extraInfo.toString():""));
            }
        }

        @Override
        public void onError(V2TXLivePlayer v2TXLivePlayer, int code, String msg, Bundle extraInfo) {
            super.onError(v2TXLivePlayer, code, msg, extraInfo);
            EduLog.e(TAG, "PlayerListener onError code : " + code + " msg: " + msg);
            if(listener!=null)listener.onError(code, msg);
        }

        @Override
        public void onPlayoutVolumeUpdate(V2TXLivePlayer v2TXLivePlayer, int volume) {
            super.onPlayoutVolumeUpdate(v2TXLivePlayer, volume);
            if (listener != null) listener.onPlayoutVolumeUpdate(volume);
        }

        /**
         * Frames are not forwarded to the listener.
         */
        @Override
        public void onRenderVideoFrame(V2TXLivePlayer v2TXLivePlayer, V2TXLiveDef.V2TXLiveVideoFrame videoFrame) {
            super.onRenderVideoFrame(v2TXLivePlayer, videoFrame);
        }

        /**
         * Only results delivered by the player come here, reported as success; an immediate
         * failure code is handled in TrtcLivePlayer.snapshot.
         */
        @Override
        public void onSnapshotComplete(V2TXLivePlayer v2TXLivePlayer, Bitmap bitmap) {
            super.onSnapshotComplete(v2TXLivePlayer, bitmap);
            if(listener!=null){
                EduLog.i(TAG,"onSnapshotComplete success");
                listener.onSnapshotComplete(true,bitmap);
            }
        }

        @Override
        public void onStatisticsUpdate(V2TXLivePlayer v2TXLivePlayer, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
            super.onStatisticsUpdate(v2TXLivePlayer, statistics);
            if(listener!=null){
                listener.onStatisticsUpdate(statistics);
            }
        }

        @Override
        public void onVideoLoading(V2TXLivePlayer v2TXLivePlayer, Bundle extraInfo) {
            super.onVideoLoading(v2TXLivePlayer, extraInfo);
            if(listener!=null)listener.onVideoLoading();
        }
        /**
         * Splits the event: isFirstPlay true calls onFirstVideoFrame, and any later playing event
         * calls onVideoPlaying.
         */
        @Override
        public void onVideoPlaying(V2TXLivePlayer v2TXLivePlayer, boolean isFirstPlay, Bundle extraInfo) {
            super.onVideoPlaying(v2TXLivePlayer, isFirstPlay, extraInfo);
            if(listener==null)return;

            if(isFirstPlay){
                listener.onFirstVideoFrame();
                EduLog.i(TAG,"onRenderVideoFrame FirstFrame");
            }else {
                listener.onVideoPlaying();
            }
        }
    }
}
