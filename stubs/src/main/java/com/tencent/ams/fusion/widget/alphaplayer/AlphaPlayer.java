// Stand-in for the ad SDK's alpha-channel video player (a renderer, not rebuilt): only the members the app calls.
package com.tencent.ams.fusion.widget.alphaplayer;

public interface AlphaPlayer {

    void setVideoConfig(AlphaVideoConfig config);

    void setPlayerListener(Listener listener);

    void start();

    void stop();

    interface Listener {
        void onComplete();

        void onError(int what);

        void onPause();

        void onPrepared(int width, int height);

        void onSeekComplete();

        void onStart();

        boolean onInfo(int what, int extra);

        void onStop();
    }
}
