/*
 * Hands the renderer the current frame from a BitmapProvider and remembers its size. getBitmap
 * first advances the provider by one frame. With the indexed constructor it reads the entry at
 * index from an UnknownHeightBitmapProvider; otherwise it reads the provider's single bitmap.
 * getBitmap and onDispose are synchronized on the worker, so reading a frame and cleaning the
 * provider never overlap.
 */
package com.tencent.textureimagechannelplugin;

import android.graphics.Bitmap;
import android.util.Log;

class ImageRenderWorker {
    private static final String LOG_TAG = "ImageRenderWorker";
    private BitmapProvider bitmapProvider;
    private boolean isUnknownHeightImage = false;
    private int index;
    private int mWidth;
    private int mHeight;

    /**
     * This constructor requires an UnknownHeightBitmapProvider, or getBitmap fails with a
     * ClassCastException.
     */
    ImageRenderWorker(BitmapProvider bitmapProvider, int index) {
        isUnknownHeightImage = true;
        this.index = index;
        this.bitmapProvider = bitmapProvider;
    }

    ImageRenderWorker(BitmapProvider bitmapProvider) {
        this.bitmapProvider = bitmapProvider;
    }

    public synchronized Bitmap getBitmap() {
        bitmapProvider.nextFrame();
        Bitmap bitmap;
        int tmpWidth;
        int tmpHeight;

        if (isUnknownHeightImage) {
            BitmapEntry entry = ((UnknownHeightBitmapProvider) bitmapProvider).get(index);
            if (entry == null) {
                Log.e(LOG_TAG, "entry draw null");
                return null;
            }
            bitmap = entry.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                Log.e(LOG_TAG, "updateTexture: bitmap == null or isRecycled()");
                return null;
            }
            tmpWidth = entry.getWidth();
            tmpHeight = entry.getHeight();
            // A zero size stored in the entry means the bitmap's own dimension is used.
            if (tmpWidth == 0) {
                tmpWidth = bitmap.getWidth();
            }
            if (tmpHeight == 0) {
                tmpHeight = bitmap.getHeight();
            }
        } else {
            bitmap = bitmapProvider.get();
            if (bitmap == null || bitmap.isRecycled()) {
                Log.e(LOG_TAG, "updateTexture: bitmap == null or isRecycled()");
                return null;
            }
            tmpWidth = bitmap.getWidth();
            tmpHeight = bitmap.getHeight();
        }

        // The size is updated only when a usable bitmap is returned; after a null result the
        // getters keep the previous frame's size.
        mWidth = tmpWidth;
        mHeight = tmpHeight;
        return bitmap;
    }

    BitmapProvider getBitmapProvider() {
        return bitmapProvider;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    synchronized void onDispose() {
        bitmapProvider.clean();
    }
}
