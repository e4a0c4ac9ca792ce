/*
 * Callback for a loaded bitmap drawable and for the end of loading.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.BitmapDrawable;

/**
 * 图片加载监听
 */
public interface OnImageLoadListener {

    void onImageLoad(BitmapDrawable drawable);

    void onFinish();
}
