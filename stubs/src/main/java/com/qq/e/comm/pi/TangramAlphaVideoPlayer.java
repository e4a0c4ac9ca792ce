// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.comm.pi;

import android.view.View;

import com.qq.e.tg.TangramAlphaVideoPlayInfo;

/** A player of transparent videos that the app lends to the ad SDK. */
public interface TangramAlphaVideoPlayer {
    View getVideoView();

    boolean executeTask(Runnable task);

    void setPlayInfo(TangramAlphaVideoPlayInfo info);

    void setPlayListener(TangramAlphaVideoPlayListener listener);

    void start();

    void stop();
}
