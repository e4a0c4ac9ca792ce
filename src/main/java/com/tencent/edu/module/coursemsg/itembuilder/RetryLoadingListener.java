/*
 * Handles the second load attempt, of the full download URL, made after a thumbnail fails. On
 * success it shows the bitmap, marks the thumbnail as downloaded and writes URLs to the message,
 * all through the ThumbLoadingListener it was made from. Failure is only logged, so no further
 * attempt follows.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.common.utils.LogUtils;

class RetryLoadingListener implements ImageLoadingListener {
    final ThumbLoadingListener thumb;

    RetryLoadingListener(ThumbLoadingListener thumb) {
        super();
        this.thumb = thumb;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        final PicFetchCallback callback = thumb.callback;
        callback.message.picUrl = thumb.downloadUrl;
        callback.message.thumbPicUrl = thumb.downloadUrl;
        callback.view.setImageBitmap(bitmap);
        callback.view.setThumbPicDownLoadStatus(true);
        LogUtils.d("BubblePicItemBuilder", "loading image success");
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        LogUtils.d("BubblePicItemBuilder", "loading image fail");
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
