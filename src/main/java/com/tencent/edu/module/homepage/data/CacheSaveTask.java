/*
 * Runs on the sub-thread handler. It delivers the blurred bitmap to the caller through the
 * manager's UI-thread notify. It then writes a copy to the image loader's disk cache under the
 * blur key, so later requests for the same URL and radius are served from the cache.
 */
package com.tencent.edu.module.homepage.data;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

class CacheSaveTask implements Runnable {
    final BlurCallback owner;
    final Bitmap bitmap;

    CacheSaveTask(BlurCallback blurCallback, Bitmap blurBitmap) {
        this.owner = blurCallback;
        bitmap = blurBitmap;
    }

    @Override
    public void run() {
        try {

            // A nonzero radius also crops the bitmap into a fixed-size rounded-corner image, using
            // the blur radius as the corner radius; a radius of zero keeps the blurred bitmap
            // unchanged.
            if(owner.blurListener.blurRadius != 0) {

                Bitmap roundedBit = owner.blurListener.bitmapMgr.applyRoundedCorners(bitmap,
                                                                                     owner.blurListener.blurRadius);
                //  先回调外面显示圆角的图片
                owner.blurListener.bitmapMgr.notifyBitmapDone(roundedBit, owner.blurListener.callback);
                //  再保存起来
                ImageLoader.getInstance()
                        .getDiskCache()
                        .save(owner.blurListener.blurCacheKey, roundedBit.copy(roundedBit.getConfig(), false));
            } else {
                owner.blurListener.bitmapMgr.notifyBitmapDone(bitmap, owner.blurListener.callback);
                ImageLoader.getInstance().getDiskCache().save(owner.blurListener.blurCacheKey, bitmap.copy(bitmap.getConfig(), false));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
