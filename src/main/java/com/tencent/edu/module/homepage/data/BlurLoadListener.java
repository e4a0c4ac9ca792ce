/*
 * Image-loader listener that drives the blur for one source URL. When the source finishes loading,
 * it blurs it through the proxy with a BlurCallback. A three-second watchdog started on load start
 * asks for the blur again if completion has not arrived by then. The two flags are shared with
 * BlurDelayTask, which reads and sets them from the timer thread.
 */
package com.tencent.edu.module.homepage.data;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.commonview.blur.BlurProxy;

import java.util.Timer;

class BlurLoadListener implements ImageLoadingListener {
    final PersonalCenterBitmapMgr bitmapMgr;
    final String sourceKey;
    final BlurProxy blurProxy;
    final int blurRadius;
    /**
     * Set by the watchdog, so this listener's watchdog restarts the request at most once.
     */
    boolean blurStarted;
    boolean loadComplete;
    final PersonalCenterBitmapMgr.IBitmapCallback callback;
    final String blurCacheKey;
    private Timer timer;

    BlurLoadListener(PersonalCenterBitmapMgr bitmapMgr, String sourceKey, BlurProxy blurProxy, int blurRadius,
                     PersonalCenterBitmapMgr.IBitmapCallback callback, String blurCacheKey) {
        this.bitmapMgr = bitmapMgr;
        this.sourceKey = sourceKey;
        this.blurProxy = blurProxy;
        this.blurRadius = blurRadius;
        this.callback = callback;
        this.blurCacheKey = blurCacheKey;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Cancelling any earlier watchdog means a repeated start leaves only one pending timer.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new BlurDelayTask(this), 3000);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Set before the timer is cancelled, so a watchdog that fires at the same moment sees the
        // load as done.
        loadComplete = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // 再对背景进行模糊处理
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        try {
            blurProxy.doBlur(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), new BlurCallback(this));
        } catch (Throwable t) {
            if (callback != null) {
                callback.onBitmapDone(bitmap);
            }
            t.printStackTrace();
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
