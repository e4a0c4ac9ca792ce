package com.tencent.edu.module.exam;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps track of whether the soft keyboard is up on an exercise page.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ExerciseSlidePagerActivity activity;
    private final View decorView;

    GlobalLayoutListener(ExerciseSlidePagerActivity activity, View decorView) {
        this.activity = activity;
        this.decorView = decorView;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decorView.getRootView().getHeight();
        activity.keyboardShown = screenHeight - visible.bottom > screenHeight / 4;
    }
}
