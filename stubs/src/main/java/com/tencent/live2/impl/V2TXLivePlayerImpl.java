// Stand-in for the live streaming SDK's player (not served): only the members the app calls; nothing plays here.
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

/** No player engine here: settings are dropped, and playback fails with an error to the observer. */
public class V2TXLivePlayerImpl implements V2TXLivePlayer {
    public static final int V2TXLIVE_OK = 0;
    public static final int V2TXLIVE_ERROR_FAILED = -1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private V2TXLivePlayerObserver observer;

    public V2TXLivePlayerImpl(Context context) {
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderView(TextureView view) {
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderView(SurfaceView view) {
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        return V2TXLIVE_OK;
    }

    @Override
    public int startPlay(String url) {
        final V2TXLivePlayerObserver target = observer;
        if (target != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    target.onError(V2TXLivePlayerImpl.this, V2TXLIVE_ERROR_FAILED, "no player engine on this machine", new Bundle());
                }
            });
        }
        return V2TXLIVE_ERROR_FAILED;
    }

    @Override
    public int stopPlay() {
        return V2TXLIVE_OK;
    }

    @Override
    public int isPlaying() {
        return 0;
    }

    @Override
    public int pauseAudio() {
        return V2TXLIVE_ERROR_FAILED;
    }

    @Override
    public int resumeAudio() {
        return V2TXLIVE_ERROR_FAILED;
    }

    @Override
    public int pauseVideo() {
        return V2TXLIVE_ERROR_FAILED;
    }

    @Override
    public int resumeVideo() {
        return V2TXLIVE_ERROR_FAILED;
    }

    @Override
    public int setPlayoutVolume(int volume) {
        return V2TXLIVE_OK;
    }

    @Override
    public int enableVolumeEvaluation(int intervalMs) {
        return V2TXLIVE_OK;
    }

    @Override
    public int snapshot() {
        return V2TXLIVE_ERROR_FAILED;
    }
}
