/*
 * Keeps one lazily created TXV_MediaPlayer for the app and hands it out as IMediaPlayer, so every
 * getPlayer caller shares the same instance. onTerminate uninitializes the player and clears the
 * field, after which the next getPlayer builds a fresh one.
 */
package com.tencent.edu.kernel.mgr;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.module.vodplayer.player.IMediaPlayer;
import com.tencent.edu.module.vodplayer.player.TXV_MediaPlayer;

public class TXMediaPlayerMgr extends AppMgrBase {
    private TXV_MediaPlayer player = null;

    public static TXMediaPlayerMgr getInstance() {
        return getAppCore().getAppMgr(TXMediaPlayerMgr.class);
    }

    public void start() {
    }

    @Override
    public void onTerminate() {
        if (player != null) {
            player.unInit();
            player = null;
        }
    }

    public IMediaPlayer getPlayer() {
        if (player == null) {
            player = new TXV_MediaPlayer();
        }
        return player;
    }

    public void releasePlayer() {

    }
}
