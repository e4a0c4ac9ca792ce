// Stand-in for the TVK video player SDK (not served): only the members the app calls; no decoder or play server here.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/** Creates players (older entry, the same as TVK_SDKMgr.getProxyFactory()). */
public final class TVK_MediaPlayerFactory {

    private TVK_MediaPlayerFactory() {
    }

    public static TVK_IMediaPlayer createMediaPlayer(Context context, IVideoViewBase videoView) {
        return TVK_SDKMgr.getProxyFactory().createMediaPlayer(context, videoView);
    }
}
