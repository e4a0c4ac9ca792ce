/*
 * Builds Universal Image Loader display option sets for the app's image views. Each set chooses
 * the placeholder shown while loading, for an empty URI and on failure, plus memory and disk
 * caching, bitmap decoding and how the finished bitmap is drawn (plain, circle, rounded corners or
 * fade-in). Each getter builds a new DisplayImageOptions per call, except getLayoutImageOptions,
 * which builds once and keeps the result in a static field. Callers pass the result to the
 * loader's display or load calls, such as ImageLoaderProxy.displayImage.
 */
package com.tencent.edu.common.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.displayer.RoundedFadeInBitmapDisplayer;
import com.tencent.edu.common.utils.PixelUtil;

public class BitmapDisplayOptionMgr {
    /**
     * Fade-in time in milliseconds, used only by getRoundOptions; the other fade-in displayers
     * here pass 300 ms directly.
     */
    private static final int DEFAULT_FADE_DURATION = 500;
    /**
     * Null until the first getLayoutImageOptions call. From then on that method hands every caller
     * this same instance.
     */
    private static DisplayImageOptions layoutOptions = null;

    /**
     * 圆形
     */
    public static DisplayImageOptions getCircleImageOptions(int resId) {
        // One resId serves all three placeholder states, so a failed or missing image looks the
        // same as one still loading. The circle crop is done by the displayer from the displayer
        // package, not by the CircleBitmapDisplayer in this package.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new com.tencent.edu.common.imageloader.displayer.CircleBitmapDisplayer())
                .build();
    }

    public static DisplayImageOptions getCourseDetailCoverImageOptions() {
        // Unlike the other sets here, this one keeps the memory cache off, so the bitmap is cached
        // on disk only, and it applies EXIF orientation. delayBeforeLoading(1) defers the load by
        // 1 ms. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves bitmap
        // memory but drops alpha.
        return new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.auto_fit_default_cover)
                        .showImageForEmptyUri(R.drawable.auto_fit_default_cover)
                        .showImageOnFail(R.drawable.auto_fit_default_cover)
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .delayBeforeLoading(1)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT) //根据控件Size来推算出一个合适的缩小比例，这样引擎就不用返回一个超大的bitmap，然后缩小去匹配控件.
                        .displayer(new FadeInBitmapDisplayer(300)) //300ms的渐显时间
                        .build();

    }

    /**
     * Sets no displayer, so the bitmap is shown with the library's default displayer. RGB_565
     * together with IN_SAMPLE_INT keeps the decoded bitmap small.
     */
    public static DisplayImageOptions getDefaultImageOptions(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) //根据控件Size来推算出一个合适的缩小比例，这样引擎就不用返回一个超大的bitmap，然后缩小去匹配控件.
                .considerExifParams(false)
                .build();
    }

    /**
     * 返回一个image options （默认图片圆角）
     */
    public static DisplayImageOptions getDefaultImageRoundOptions(int resId) {
        // Same as getDefaultImageOptions, except that the bitmap is drawn through
        // RoundedBitmapDisplayer. The 12 dp corner radius is converted to pixels by PixelUtil on
        // each call.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) //根据控件Size来推算出一个合适的缩小比例，这样引擎就不用返回一个超大的bitmap，然后缩小去匹配控件.
                .considerExifParams(false)
                .displayer(new RoundedBitmapDisplayer(PixelUtil.dp2px(12.0F)))
                .build();
    }

    /**
     * 封面信息
     */
    public static DisplayImageOptions getLayoutImageOptions() {
        // Only the first call builds the options; each later call returns that same object. Edits
        // to this builder chain therefore affect nothing until the process starts again.
        if (layoutOptions == null) {
            layoutOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.auto_fit_default_cover)
                    .showImageForEmptyUri(R.drawable.auto_fit_default_cover)
                    .showImageOnFail(R.drawable.auto_fit_default_cover)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .delayBeforeLoading(1)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT) //根据控件Size来推算出一个合适的缩小比例，这样引擎就不用返回一个超大的bitmap，然后缩小去匹配控件.
                    .build();
        }
        return layoutOptions;
    }

    /**
     * 返回圆角图片
     */
    public static DisplayImageOptions getRoundOptions(int resId, int circleRadius) {
        // circleRadius is passed to RoundedFadeInBitmapDisplayer as given, without the dp
        // conversion used in getDefaultImageRoundOptions. No imageScaleType is set, so the
        // library's default scale type applies. The fade lasts DEFAULT_FADE_DURATION, and the
        // three boolean flags are fixed.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedFadeInBitmapDisplayer(circleRadius, DEFAULT_FADE_DURATION, true, true, false))
                .considerExifParams(true)
                .build();

    }

    public static DisplayImageOptions getUserHeadImgOptions() {
        // default_head covers all three placeholder states, and the image fades in over 300 ms. No
        // bitmap config or scale type is set, so the library defaults apply to head images.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }
}
