/*
 * Runs on the sub-thread handler: synchronously decodes the image at path through the Universal
 * Image Loader singleton, then posts the result, possibly null, to the UI handler as a
 * ThumbnailTask carrying this task's view and adapter.
 */
package com.tencent.edu.module.photo.misc;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.core.ThreadMgr;

class ImageLoadTask implements Runnable {

    final ImageView imageView;
    final String    path;
    final AlbumListAdapter adapter;

    ImageLoadTask(AlbumListAdapter adapter, String path, ImageView imageView) {
        this.adapter = adapter;
        this.path = path;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageLoader.getInstance()
                                   .loadImageSync("file://" + path);
        ThreadMgr.getInstance().getUIThreadHandler().post(new ThumbnailTask(this, bitmap));
    }
}
