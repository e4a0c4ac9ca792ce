/*
 * Handles the thumbnail load started by PicFetchCallback. On success it stores both URLs on the
 * message and shows the bitmap in the bubble view. On failure it loads the full download URL once
 * more, with the same display options, and RetryLoadingListener handles that result.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;

class ThumbLoadingListener implements ImageLoadingListener {
    final PicFetchCallback callback;
    final String downloadUrl;
    final String thumbUrl;

    ThumbLoadingListener(PicFetchCallback callback, String downloadUrl, String thumbUrl) {
        this.callback = callback;
        this.downloadUrl = downloadUrl;
        this.thumbUrl = thumbUrl;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The URLs reach the message only on success, which lets loadPicBubble load the thumbnail
        // directly on later binds; if this load and the retry both fail, the message keeps its
        // previous URLs.
        callback.message.picUrl = downloadUrl;
        callback.message.thumbPicUrl = thumbUrl;
        callback.view.setImageBitmap(bitmap);
        callback.view.setThumbPicDownLoadStatus(true);
    }

    /**
     * Falls back to the full download URL, passing this listener so the retry can reach the same
     * message and view.
     */
    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // retry
        ImageLoaderProxy.loadImage(downloadUrl, callback.outer.buildDisplayOptions(), new RetryLoadingListener(this));
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
