/*
 * Receives image-loader callbacks for a playback notification's cover and passes the outcome to
 * VodPlayNotificationMgr.showNotification on the UI thread. It carries the pending intent, player
 * state and media packet it was built with. On success it posts a LoadCompleteTask with the
 * bitmap, and on failure a LoadFailedTask that passes a null bitmap. Start and cancel are ignored,
 * so a cancelled load shows no notification.
 */
package com.tencent.edu.module.vodplayer;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayerState;

class CoverImageListener implements ImageLoadingListener {
    final VodPlayNotificationMgr mgr;
    final PendingIntent intent;
    final PlayerState state;
    final MediaInfoPacket packet;

    CoverImageListener(VodPlayNotificationMgr mgr, PendingIntent intent, PlayerState state, MediaInfoPacket packet) {
        this.mgr = mgr;
        this.intent = intent;
        this.state = state;
        this.packet = packet;
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Callbacks may come from a loader thread, so the notification work is posted to the UI
        // thread handler.
        ThreadMgr.getInstance().getUIThreadHandler().post(new LoadFailedTask(this));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ThreadMgr.getInstance().getUIThreadHandler().post(new LoadCompleteTask(this, loadedImage));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
