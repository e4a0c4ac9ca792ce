package com.tencent.edu.module.homepage.widget;

import android.view.ViewTreeObserver;

/**
 * Loads the images of a HorzRichGridLayoutView before its first draw, when the container width
 * is measured, and then removes itself.
 */
class LoadImagesOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final HorzRichGridLayoutView host;

    LoadImagesOnPreDrawListener(HorzRichGridLayoutView host) {
        this.host = host;
    }

    @Override
    public boolean onPreDraw() {
        host.getViewTreeObserver().removeOnPreDrawListener(this);
        host.loadImages();
        return true;
    }
}
