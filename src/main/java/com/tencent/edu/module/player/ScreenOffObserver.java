/*
 * Screen-off handler registered by PlayControlView for ev_ScreenOff: pauses that view's player and
 * shows the play icon, so the view needs a player set.
 */
package com.tencent.edu.module.player;

import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;

class ScreenOffObserver extends EventObserver {
    @Override
    public void onEvent(String eventKey, Object eventObj) {
        playControlView.mMediaPlayer.pause();
        playControlView.mPlayBtn.setBackgroundResource(playControlView.mPlayBtnRes);
    }

    final PlayControlView playControlView;

    ScreenOffObserver(PlayControlView _pcv, EventObserverHost host) {
        super(host);
        this.playControlView = _pcv;
    }
}
