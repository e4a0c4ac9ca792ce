/*
 * Empty implementations of the IPlayerStateListener callbacks. Listeners can extend this class and
 * override only the state changes they care about.
 */
package com.tencent.edu.eduvodsdk.player;

/**
 * 播放器状态监听器的基类
 */
public class BasePlayerStateListener implements IPlayerStateListener {

    @Override
    public void onFailed(int errorFrom, int errorCode, String errorMsg) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onFirstFrame() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onPreparing() {

    }

    @Override
    public void onSeekComplete() {

    }
}
