// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.tg.tangram;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.tg.tangram.action.TangramAdActionTrigger;

/** The SDK's entry. Without its plugin and server it cannot start: init reports an error. */
public class TangramAdManager {
    public static final int ERROR_INIT_FAILED = -1;
    private static final TangramAdManager INSTANCE = new TangramAdManager();
    private final TangramAdActionTrigger trigger = new TangramAdActionTrigger();

    public static TangramAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, final TangramManagerListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_INIT_FAILED);
            }
        });
    }

    public TangramAdActionTrigger getAdActionTrigger() {
        return trigger;
    }
}
