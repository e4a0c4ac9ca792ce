/*
 * A Runnable posted to the UI thread after a cover loads; it forwards the listener's saved intent,
 * state and packet with the loaded bitmap to showNotification.
 */
package com.tencent.edu.module.vodplayer;

import android.graphics.Bitmap;

class LoadCompleteTask implements Runnable {
    final CoverImageListener listener;
    final Bitmap bitmap;

    LoadCompleteTask(CoverImageListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {
        listener.mgr.showNotification(listener.intent, listener.state, listener.packet, bitmap);
    }
}
