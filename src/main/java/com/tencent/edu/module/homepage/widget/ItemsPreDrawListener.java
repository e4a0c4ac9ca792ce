package com.tencent.edu.module.homepage.widget;

import android.view.ViewTreeObserver;

/**
 * Adds the items of a HorizontalLayoutView before its first draw, when its width is measured, and
 * then removes itself.
 */
class ItemsPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final HorizontalLayoutView host;

    ItemsPreDrawListener(HorizontalLayoutView host) {
        this.host = host;
    }

    @Override
    public boolean onPreDraw() {
        host.getViewTreeObserver().removeOnPreDrawListener(this);
        host.addItems();
        return true;
    }
}
