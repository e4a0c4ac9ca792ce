/*
 * Supplies one still image, decoded by Glide as an RGB_565 bitmap at the requested size, with
 * fetching and fallback delegated to BitmapProviderCommon. prepare fetches and stores the bitmap
 * and sets errorFlag on failure. get returns the bitmap only after a successful prepare, and clean
 * recycles it.
 */
package com.tencent.textureimagechannelplugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

class NormalBitmapProvider implements BitmapProvider {
    private static String LOG_TAG = "NormalBitmapProvider";
    private final String url;
    private final int height;
    private final int width;
    private boolean errorFlag;
    private Bitmap bitmap;
    private BitmapProviderCommon<Bitmap> common;

    NormalBitmapProvider(Context context, String url, String fallbackUrl, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
        // must align to BitmapUtils.MEMORY_ALIGNMENT_BITS
        int wAlignedToBitmapAlignment = (width / BitmapUtils.MEMORY_ALIGNMENT_BITS)
                * BitmapUtils.MEMORY_ALIGNMENT_BITS;

        RequestOptions options = RequestOptions
                .overrideOf(wAlignedToBitmapAlignment, height)
                .format(DecodeFormat.PREFER_RGB_565);
        // Center-cropping is applied only when a positive height is requested.
        if (height > 0) {
            options = (RequestOptions) options.centerCrop();
        }
        this.common = new BitmapProviderCommon<>(
                context,
                Glide.with(context).asBitmap().apply(options),
                url,
                fallbackUrl);
        this.errorFlag = false;
    }

    public void clean() {
        common.clean();
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }

    }

    public Bitmap get() {
        // Returns null before prepare, after clean, or whenever prepare failed.
        return (bitmap != null && !errorFlag) ? bitmap : null;
    }

    public boolean hasError() {
        return this.errorFlag;
    }

    public boolean prepare() {
        // Any exception from the fetch is logged with the URL and turned into a false result with
        // errorFlag set.
        try {
            bitmap = common.get();
            if (bitmap == null || !(bitmap instanceof Bitmap) || bitmap.isRecycled()) {
                errorFlag = true;
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.e(LOG_TAG, String.format(
                    "Exception caught when preparing image with url = %s: %s", this.url, e.toString()));
            bitmap = null;
            errorFlag = true;
            return false;
        }
    }

    /**
     * Returning true makes the renderer draw a single frame and then leave its loop.
     */
    public boolean isStatic() {
        return true;
    }

    public void nextFrame() {
        // do nothing
    }

}
