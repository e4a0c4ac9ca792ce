// Stand-in for the TVK video player SDK (not served): only the members the app calls; no decoder or play server here.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/** Entry of the SDK: initialisation, logging and the factory of players and views. */
public final class TVK_SDKMgr {

    /** Where the SDK's log lines go. */
    public interface OnLogListener {
        int d(String tag, String msg);

        int e(String tag, String msg);

        int i(String tag, String msg);

        int v(String tag, String msg);

        int w(String tag, String msg);
    }

    /** Creates players and the views they draw into. */
    public interface TVK_IProxyFactory {
        TVK_IMediaPlayer createMediaPlayer(Context context, IVideoViewBase videoView);

        IVideoViewBase createVideoView(Context context);
    }

    private static final TVK_IProxyFactory FACTORY = new TVK_IProxyFactory() {
        @Override
        public TVK_IMediaPlayer createMediaPlayer(Context context, IVideoViewBase videoView) {
            return new MediaPlayerManager(context, videoView);
        }

        @Override
        public IVideoViewBase createVideoView(Context context) {
            return new TVK_PlayerVideoView(context);
        }
    };

    private static volatile boolean sInitialized;

    private TVK_SDKMgr() {
    }

    public static void initSdk(Context context, String appKey, String guid) {
        TencentVideo.init(context, guid);
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void setDebugEnable(boolean debug) {
    }

    public static void setOnLogListener(OnLogListener listener) {
    }

    public static TVK_IProxyFactory getProxyFactory() {
        return FACTORY;
    }
}
