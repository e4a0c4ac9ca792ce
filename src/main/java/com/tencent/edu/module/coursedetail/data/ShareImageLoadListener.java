package com.tencent.edu.module.coursedetail.data;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Keeps the loaded course cover as the picture of the WeChat shares.
 */
class ShareImageLoadListener implements ImageLoadingListener {
    private final CourseShare share;

    ShareImageLoadListener(CourseShare share) {
        this.share = share;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (share.shareInfo != null) {
            share.shareInfo.bitmap = loadedImage;
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
