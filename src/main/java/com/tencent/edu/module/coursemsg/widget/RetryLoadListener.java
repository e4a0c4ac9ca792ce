/*
 * Handles the fallback load of the full picture after a thumbnail failure. It reaches the row,
 * message and URLs through the PicLoadListener it wraps. On success the full picture stands in for
 * the thumbnail, so both message URL fields get the full URL. On failure the default message
 * picture is shown and no further attempt follows.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;

/**
 * 重试加载监听器
 */
class RetryLoadListener implements ImageLoadingListener {

    final PicLoadListener loadListener;
    RetryLoadListener(PicLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        LogUtils.d("ChatImageItemView", "loading image fail：" + failReason.getCause());
        loadListener.itemView.contentImage.setImageResource(R.drawable.default_msg_pic);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        loadListener.message.thumbPicUrl = loadListener.picUrl;
        loadListener.message.picUrl = loadListener.picUrl;
        loadListener.itemView.contentImage.setImageBitmap(loadedImage);
        loadListener.itemView.contentImage.setThumbPicDownLoadStatus(true);
        LogUtils.d("ChatImageItemView", "loading image success");
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
