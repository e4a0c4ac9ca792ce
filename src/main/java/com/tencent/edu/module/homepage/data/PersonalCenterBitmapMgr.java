/*
 * Singleton that supplies a blurred version of a remote image to a callback, using the image
 * loader's disk cache so the blur is not repeated. A request is posted to the sub-thread handler.
 * It checks the disk cache for a key built from the URL and radius. On a hit it loads the cached
 * result; on a miss it reports the miss and loads the source with BlurLoadListener, which blurs it
 * and hands off to CacheSaveTask.
 */
package com.tencent.edu.module.homepage.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.blur.BlurProxy;

import java.security.InvalidParameterException;

public class PersonalCenterBitmapMgr {

    private static final String LOG_TAG = "PersonalCenterBitmapMgr";
    private static volatile PersonalCenterBitmapMgr instance;
    private DisplayImageOptions displayOptions = null;

    private PersonalCenterBitmapMgr() {
        // Every load through this manager uses these options: the default cover for loading, empty
        // URI and failure, and RGB_565 decoding, which uses two bytes per pixel instead of four.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_cover)
                .showImageForEmptyUri(R.drawable.default_cover)
                .showImageOnFail(R.drawable.default_cover).cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(false)
                .build();
    }


    /**
     * Posts the result to the UI thread so callbacks run where views can be touched. A null
     * callback is ignored there, and a null bitmap is still passed through.
     */
    final void notifyBitmapDone(final Bitmap blurBitmap, final IBitmapCallback callback) {
        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onBitmapDone(blurBitmap);
                }
            }
        });
    }


    private void loadBlurredBitmap(String sourceUrl, BlurProxy blurProxy, int radius, IBitmapCallback callback) {
        // For example, URL u with radius 10 gives key u#blur_effect_10, so each radius is cached
        // separately.
        String blurCacheKey = sourceUrl + "#blur_effect_" + radius;
        // 检测模糊图片是否被缓存
        if (ImageLoader.getInstance().getDiskCache().get(blurCacheKey).exists()) {
            LogUtils.i(LOG_TAG, "blur has cache!");
            // A cached result is loaded by its key. If that load fails or is cancelled, the
            // callback gets no result at all.
            ImageLoaderProxy.loadImage(blurCacheKey, displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    notifyBitmapDone(bitmap, callback);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            // The miss notice is posted to the UI thread ahead of the source load; the blurred
            // result arrives later through CacheSaveTask.
            ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onBitmapCacheMiss();
                    }
                }
            });
            // 先加载背景图
            ImageLoaderProxy.loadImage(sourceUrl, displayOptions,
                    new BlurLoadListener(this, sourceUrl, blurProxy, radius, callback, blurCacheKey));
        }
    }

    /**
     * Draws the middle band of the source into a fixed 220 by 65 ARGB bitmap with rounded corners;
     * returns null for a null or recycled source.
     */
    final Bitmap applyRoundedCorners(Bitmap blurBitmap, int roundPixels) {
        if(blurBitmap == null || blurBitmap.isRecycled()) {
            return null;
        }
        Bitmap roundedBitmap = Bitmap.createBitmap(220, 65, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, roundedBitmap.getWidth(),
                roundedBitmap.getHeight());
        RectF rectF = new RectF(rect);
        final float roundPx = roundPixels;
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // The opaque rounded rectangle acts as a mask: SRC_IN keeps the drawn bitmap only where it
        // overlaps, so the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 裁剪中间区域
        Rect srcRect = new Rect(0, blurBitmap.getHeight() / 5, blurBitmap.getWidth(),
                (int) (blurBitmap.getHeight() / 1.4));

        canvas.drawBitmap(blurBitmap, srcRect, rect, paint);
        return roundedBitmap;
    }

    public static PersonalCenterBitmapMgr getInstance() {
        // Double-checked locking; the volatile field lets other threads see a fully constructed
        // instance.
        if (instance == null) {
            synchronized (PersonalCenterBitmapMgr.class) {
                if (instance == null) {
                    instance = new PersonalCenterBitmapMgr();
                }
            }

        }
        return instance;
    }

    public void getBlurBitmap(final String sourceUrl, final BlurProxy blurProxy, final int radius,
                              final IBitmapCallback callback) {
        // A null proxy throws at once on the caller's thread, while a null or empty URL returns
        // silently with no callback.
        if (blurProxy == null) {
            throw new InvalidParameterException();
        }
        if (sourceUrl == null || sourceUrl.isEmpty()) {
            return;
        }

        // Work moves to the sub-thread handler, so this returns immediately and results come back
        // only through the callback.
        ThreadMgr.getInstance().getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                loadBlurredBitmap(sourceUrl, blurProxy, radius, callback);
            }
        });
    }

    /**
     * When the blur must be computed, onBitmapCacheMiss comes before onBitmapDone; a cached blur
     * gets only onBitmapDone.
     */
    public interface IBitmapCallback {
        void onBitmapCacheMiss();

        void onBitmapDone(Bitmap blurBitmap);
    }
}
