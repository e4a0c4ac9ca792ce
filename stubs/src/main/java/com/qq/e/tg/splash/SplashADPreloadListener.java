// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.tg.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADPreloadListener {
    void onLoadSuccess();

    void onError(AdError error);
}
