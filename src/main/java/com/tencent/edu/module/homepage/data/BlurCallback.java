/*
 * Receives the blurred result from the blur proxy and, when the bitmap is usable, hands it to a
 * background-thread task that rounds, delivers and disk-caches it.
 */
package com.tencent.edu.module.homepage.data;

import android.graphics.Bitmap;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.commonview.blur.BlurProxy;

class BlurCallback implements BlurProxy.IBlurCallBack {
    final BlurLoadListener blurListener;

    BlurCallback(BlurLoadListener listener) {
        this.blurListener = listener;
    }

    @Override
    public void onCompletedBlur(final Bitmap blurBitmap) {
        // A null or recycled result ends the chain here, so the caller's callback never hears back
        // for this attempt.
        if (blurBitmap == null || blurBitmap.isRecycled()) {
            return;
        }

        //把模糊后的图片保存起来
        ThreadMgr.getInstance().getSubThreadHandler().post(new CacheSaveTask(this, blurBitmap));
    }
}
