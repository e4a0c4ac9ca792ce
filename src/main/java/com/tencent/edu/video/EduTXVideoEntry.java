/*
 * Holds the app-wide video player in a persistent app component and sets up the playback SDK
 * around it. init must run before getVideoPlayer, which throws IllegalStateException while the
 * player is still null.
 */
package com.tencent.edu.video;

import android.content.Context;

import com.tencent.edu.download.transfer.TransferManagerImpl;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.video.download.VideoDownloadEngine;
import com.tencent.edu.video.player.IVideoPlayer;
import com.tencent.edu.video.player.VideoPlayerImpl;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;

public class EduTXVideoEntry extends PersistentAppComponent {

    private IVideoPlayer videoPlayer;

    private static EduTXVideoEntry getComponent() {
        return EduFramework.getAppComponent(EduTXVideoEntry.class);
    }


    public static IVideoPlayer getVideoPlayer() {
        if (getComponent().videoPlayer == null) {
            throw new IllegalStateException("init first");
        }
        return getComponent().videoPlayer;
    }

    /**
     * Only the first call, made while the player is null, creates the VideoPlayerImpl and runs
     * initPlayer. Later calls leave the player and SDK settings as they are.
     */
    public static void init(Context context, String licenseKey) {
        if (getComponent().videoPlayer == null) {
            synchronized (EduTXVideoEntry.class) {
                getComponent().videoPlayer = new VideoPlayerImpl(context);
                initPlayer(context, licenseKey);
            }
        }
    }

    private static void initPlayer(Context context, String licenseKey) {
        // The download engine goes to the transfer manager under the key "txv". The SDK then gets
        // the licence key and an empty third argument, its debug output follows the build type,
        // and its logs go to a TvkLogListener.
        TransferManagerImpl.getInstance().registerTransferEngine("txv", new VideoDownloadEngine(context));
        TVK_SDKMgr.initSdk(context, licenseKey, "");
        TVK_SDKMgr.setDebugEnable(EduFramework.isBuildDebug());
        TVK_SDKMgr.setOnLogListener(new TvkLogListener());
    }
}
