// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.tg.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

/** A splash ad slot. No ad is ever delivered: fetching tells the listener there is none. */
public class TGSplashAD {
    public static final int ERROR_NO_AD = 5004;

    /** Event numbers the SDK reports splash events by. */
    public static class Event {
        public static final int SPLASH_ALPHA_VIDEO_PLAY_START = 1;
        public static final int SPLASH_ALPHA_VIDEO_PLAY_END = 2;
        public static final int SPLASH_ALPHA_VIDEO_PLAY_ERROR = 3;
        public static final int SPLASH_ALPHA_VIDEO_NOT_PLAY_END = 4;
    }

    private final TGSplashAdListenerV2 listener;

    public TGSplashAD(Activity activity, String appId, String posId, TGSplashAdListenerV2 listener, int fetchTimeout) {
        this.listener = listener;
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    public void setFloatView(View view) {
    }

    public void setAdLogoView(View view) {
    }

    public void setSkipView(View view) {
    }

    public void setPreloadView(View view) {
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(ERROR_NO_AD, "no ad"));
            }
        });
    }
}
