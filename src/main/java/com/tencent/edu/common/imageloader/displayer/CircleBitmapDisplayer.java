package com.tencent.edu.common.imageloader.displayer;

/**
 * Shows images as circles (the image loader's circle displayer), optionally with a stroke.
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {

    public CircleBitmapDisplayer() {
        super();
    }

    public CircleBitmapDisplayer(Integer strokeColor, float strokeWidth) {
        super(strokeColor, strokeWidth);
    }
}
