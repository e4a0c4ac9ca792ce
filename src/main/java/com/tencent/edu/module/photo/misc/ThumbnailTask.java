/*
 * Runs on the UI thread with the bitmap from ImageLoadTask. A null bitmap shows the default photo
 * drawable; otherwise a centre-cropped square of the adapter's mThumbnailSize is set, and the
 * adapter is then asked to refresh.
 */
package com.tencent.edu.module.photo.misc;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.tencent.edu.R;

class ThumbnailTask implements Runnable {

    final ImageLoadTask imageLoadTask;
    final Bitmap bitmap;

    ThumbnailTask(ImageLoadTask task, Bitmap bitmap) {
        this.imageLoadTask = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap == null) {
            imageLoadTask.imageView.setImageResource(R.drawable.photolist_defaultphoto);
        } else {
            // OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the source bitmap after extracting
            // the thumbnail.
            imageLoadTask.imageView.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, imageLoadTask.adapter.mThumbnailSize, imageLoadTask.adapter.mThumbnailSize,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT));
        }
        imageLoadTask.adapter.notifyDataSetChanged();
    }
}
