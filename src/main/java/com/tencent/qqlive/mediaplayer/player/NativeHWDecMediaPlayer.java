// Stand-in for the hardware decoder of the native player core (the video player core, not rebuilt): the core's frames
// would come through the native callbacks, and the core is absent, so this player only carries its decoder type
// (2 or 3, as created).
package com.tencent.qqlive.mediaplayer.player;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public class NativeHWDecMediaPlayer extends SelfMediaPlayerBase {
    private final IVideoViewBase view;
    private final int decType;

    public NativeHWDecMediaPlayer(int playerID, IVideoViewBase view, ISelfMediaPlayerCallBack callback, int width,
            int height, int decType) {
        super(playerID, callback, width, height);
        this.view = view;
        this.decType = decType;
    }

    @Override
    public int getDecType() {
        return decType;
    }
}
