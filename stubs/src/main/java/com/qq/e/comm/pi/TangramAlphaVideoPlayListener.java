// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.comm.pi;

public interface TangramAlphaVideoPlayListener {
    void onPrepared(int width, int height);

    void onStart();

    void onPause();

    void onStop();

    void onSeekComplete();

    void onComplete();

    void onError(int code);
}
