// Stand-in for the software decoder of the native player core (the video player core, not rebuilt): the core's frames would come through the native
// callbacks, and the core is absent, so this player only carries its decoder type.
package com.tencent.qqlive.mediaplayer.player;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public class SoftWareDecMediaPlayer extends SelfMediaPlayerBase {
    private final IVideoViewBase view;

    public SoftWareDecMediaPlayer(int playerID, IVideoViewBase view, ISelfMediaPlayerCallBack callback, int width, int height) {
        super(playerID, callback, width, height);
        this.view = view;
    }

    @Override
    public int getDecType() {
        return 1;
    }
}
