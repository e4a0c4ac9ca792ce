package com.tencent.ads.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the landing page from reaching the views under it.
 */
class TouchListener implements View.OnTouchListener {
    private final AdPage page;

    TouchListener(AdPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
