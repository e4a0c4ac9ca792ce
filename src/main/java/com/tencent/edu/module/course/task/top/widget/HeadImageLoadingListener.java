package com.tencent.edu.module.course.task.top.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Puts the user's head picture, once loaded, as the logo of "my progress" on the second page.
 */
class HeadImageLoadingListener implements ImageLoadingListener {
    private final TaskProgressLayoutView view;

    HeadImageLoadingListener(TaskProgressLayoutView view) {
        this.view = view;
    }

    @Override
    public void onLoadingStarted(String imageUri, View v) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
        if (loadedImage != null && view.myProgresser != null) {
            view.myProgresser.setLogo(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View v) {
    }
}
