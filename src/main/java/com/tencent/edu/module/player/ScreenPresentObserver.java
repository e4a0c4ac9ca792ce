/*
 * Screen-present handler registered by PlayControlView for ev_ScreenPresent: shows the pause icon
 * and resumes that view's player, so the view needs a player set.
 */
package com.tencent.edu.module.player;

import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;

class ScreenPresentObserver extends EventObserver {
    @Override
    public void onEvent(String eventKey, Object eventObj) {
        playControlView.mPlayBtn.setBackgroundResource(playControlView.mPauseBtnRes);
        playControlView.mMediaPlayer.resume();
    }

    final PlayControlView playControlView;

    ScreenPresentObserver(PlayControlView _pcv, EventObserverHost host) {
        super(host);
        this.playControlView = _pcv;
    }
}
