package com.tencent.edu.common.imageloader.displayer;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Shows images with rounded corners and fades them in when they come from the chosen sources.
 */
public class RoundedFadeInBitmapDisplayer extends RoundedBitmapDisplayer {
    private final int durationMillis;
    private final boolean animateFromNetwork;
    private final boolean animateFromDisk;
    private final boolean animateFromMemory;

    public RoundedFadeInBitmapDisplayer(int cornerRadiusPixels, int durationMillis, boolean animateFromNetwork,
                                        boolean animateFromDisk, boolean animateFromMemory) {
        super(cornerRadiusPixels);
        this.durationMillis = durationMillis;
        this.animateFromNetwork = animateFromNetwork;
        this.animateFromDisk = animateFromDisk;
        this.animateFromMemory = animateFromMemory;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        super.display(bitmap, imageAware, loadedFrom);
        if ((animateFromNetwork && loadedFrom == LoadedFrom.NETWORK)
                || (animateFromDisk && loadedFrom == LoadedFrom.DISC_CACHE)
                || (animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
            if (imageAware instanceof ImageViewAware && imageAware.getWrappedView() != null) {
                FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), durationMillis);
            }
        }
    }
}
