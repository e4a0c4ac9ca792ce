/*
 * Handles the thumbnail load started by ChatImageItemView.loadPicture(). On success it records
 * both URLs on the message, shows the bitmap, marks the thumbnail as downloaded and tags the view
 * with the thumbnail URL. On failure it loads the full picture with the same options and a
 * RetryLoadListener that reads this listener's fields.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;

/**
 * 普通图片加载监听器
 * 目前的实现思路：默认加载缩略图；若返回失败则加载原图
 */
class PicLoadListener implements ImageLoadingListener {
    /**
     * These fields are also read by RetryLoadListener, which keeps only a reference to this
     * listener.
     */
    final ChatImageItemView itemView;
    final String picUrl;
    final ChatMessage message;
    final String thumbUrl;

    PicLoadListener(final ChatImageItemView v, final String url, final ChatMessage msg, final String thumbUrl) {
        this.itemView = v;
        this.picUrl = url;
        this.message = msg;
        this.thumbUrl = thumbUrl;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        message.picUrl = picUrl;
        message.thumbPicUrl = thumbUrl;
        itemView.contentImage.setImageBitmap(loadedImage);
        itemView.contentImage.setThumbPicDownLoadStatus(true);
        itemView.contentImage.setTag(thumbUrl);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ImageLoaderProxy.loadImage(picUrl, itemView.getPicOpt(), new RetryLoadListener(this));
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
