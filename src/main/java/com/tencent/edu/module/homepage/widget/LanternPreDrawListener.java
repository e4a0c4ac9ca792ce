package com.tencent.edu.module.homepage.widget;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Before the pager's first draw, gives it the lantern's fixed aspect ratio (height = 0.396 of
 * the width), then removes itself.
 */
class LanternPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private static final float ASPECT_RATIO = 0.39583334f;

    private final LanternLayoutView host;

    LanternPreDrawListener(LanternLayoutView host) {
        this.host = host;
    }

    @Override
    public boolean onPreDraw() {
        host.pager.getViewTreeObserver().removeOnPreDrawListener(this);
        int width = host.pager.getWidth();
        if (width <= 0) {
            return true;
        }
        ViewGroup.LayoutParams params = host.pager.getLayoutParams();
        int height = (int) (width * ASPECT_RATIO);
        if (params != null && params.height != height) {
            params.height = height;
            host.pager.setLayoutParams(params);
            return false;
        }
        return true;
    }
}
