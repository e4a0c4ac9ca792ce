/*
 * Builds one shared Universal Image Loader DisplayImageOptions on first use and returns it on
 * every later call. It shows the default cover for an empty URI or a failed load, caches in memory
 * and on disk, respects EXIF data, decodes to RGB_565 (2 bytes per pixel instead of 4 for
 * ARGB_8888) with IN_SAMPLE_INT scaling, and fades images in over 300 ms.
 */
package com.tencent.edu.module.nextdegree.model;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.edu.R;

/**
 * Function: imageLoaderOptions配置
 */
public class ImageLoadOptions {
    private static DisplayImageOptions options;

    public static DisplayImageOptions build() {
        // Builds the options only while the field is still null; every later call returns the same
        // instance.
        if (options == null) {

            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.auto_fit_default_cover)
                    .showImageOnFail(R.drawable.auto_fit_default_cover)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .delayBeforeLoading(1)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }
        return options;
    }
}
