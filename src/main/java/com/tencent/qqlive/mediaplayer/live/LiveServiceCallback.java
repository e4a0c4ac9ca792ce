package com.tencent.qqlive.mediaplayer.live;

/**
 * Hears the end of a live program request of a player: the program's info, or the failure (in the info's error
 * fields).
 */
public interface LiveServiceCallback {

    void onSuccess(int playerId, LiveProgInfo info);

    void onFailure(int playerId, LiveProgInfo info);
}
