package com.tencent.edu.module.vodplayer.player;

/**
 * Gets the reason for a play error from TXVErrorHandler and reports it through the player. The
 * handler was given the player type as the code and the player's error as the sub code, so they
 * come back in that order (an auth rejection comes back as type 0 with the auth code).
 */
class HandleErrorCallback implements TXVErrorHandler.ErrorListener {
    private final TXV_MediaPlayer player;

    HandleErrorCallback(TXV_MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onErrorInfoFetch(int errorCode, int subCode, String message) {
        player.notifyPlayError(errorCode, subCode, message);
    }
}
