package com.tencent.edu.common.misc;

import android.os.Handler;

/**
 * A one-shot timer that ticks its handler (an empty message, what 0) after a delay; scheduling
 * again drops a tick that is still pending.
 */
public class CustomTimer {
    private final Handler handler;

    public CustomTimer(Handler handler) {
        this.handler = handler;
    }

    public void schedule(long delayMs) {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delayMs);
    }

    public void cancel() {
        handler.removeMessages(0);
    }
}
