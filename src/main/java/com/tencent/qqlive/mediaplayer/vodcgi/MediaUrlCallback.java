package com.tencent.qqlive.mediaplayer.vodcgi;

/**
 * Receives the play URL and video info of a player's request, or its failure.
 */
public abstract class MediaUrlCallback extends ServiceCallback<VideoInfo> {
    private final int playerId;

    public MediaUrlCallback(int playerId) {
        this.playerId = playerId;
    }

    public abstract void onSuccess(int playerId, VideoInfo videoInfo);

    @Override
    public void onSuccess(VideoInfo videoInfo) {
        onSuccess(playerId, videoInfo);
    }

    public int getPlayerId() {
        return playerId;
    }

    @Override
    public boolean isCancelled() {
        return super.isCancelled();
    }

    @Override
    public boolean cancel() {
        return super.cancel();
    }
}
