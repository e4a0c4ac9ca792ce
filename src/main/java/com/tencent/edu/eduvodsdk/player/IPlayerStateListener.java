/*
 * Callbacks through which a player reports state changes; only onFailed carries data, its codes
 * and message.
 */
package com.tencent.edu.eduvodsdk.player;

public interface IPlayerStateListener {
    void onFailed(int playerCode, int errorCode, String errorMsg);

    // 第一帧画面
    void onFirstFrame();

    // 播放跳转完成
    void onSeekComplete();

    // 缓冲中
    void onLoading();

    // 暂停
    void onPaused();

    // 播放中
    void onPlaying();

    // 准备开始播放
    void onPreparing();

    // 播放完成
    void onFinished();
}
