/*
 * Callbacks a live stream player uses to report errors, volume, statistics, snapshot results and
 * video loading and playing state to one listener.
 */
package com.tencent.edulivesdk.player;

import android.graphics.Bitmap;

import com.tencent.live2.V2TXLiveDef;

public interface LivePlayerListener {
    /*
     * 渲染首帧回调 已被 onVideoPlaying 替代
     * @deprecated 以onVideoPlaying引用的接口为准，兼容现有逻辑
     * */
    void onRenderVideoFrame();

    /*拉流错误回调*/
    void onError(int code, String msg);

    /*播放音量大小回调*/
    void onPlayoutVolumeUpdate(int volume);

    /*拉流统计信息回调*/
    void onStatisticsUpdate(V2TXLiveDef.V2TXLivePlayerStatistics statistics);

    /*截屏回调*/
    void onSnapshotComplete( boolean result,Bitmap bitmap);

    /*渲染首帧回调*/
    void onFirstVideoFrame();

    void onVideoLoading();

    /**
     * TrtcLivePlayer calls this only for playing events after the first one; the first goes to
     * onFirstVideoFrame.
     */
    void onVideoPlaying();
}
