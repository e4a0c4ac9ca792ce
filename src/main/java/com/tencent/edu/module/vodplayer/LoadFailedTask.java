/*
 * A Runnable posted after a cover load fails; it shows the notification with the listener's saved
 * values and a null bitmap.
 */
package com.tencent.edu.module.vodplayer;

class LoadFailedTask implements Runnable {
    final CoverImageListener listener;

    LoadFailedTask(CoverImageListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.mgr.showNotification(listener.intent, listener.state, listener.packet, null);
    }
}
