package com.tencent.edu.module.exam;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard of a sub-question page: when it closes, the typed answer is saved.
 */
class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final SubQuestionFragment fragment;
    private final View decorView;
    private boolean keyboardShown = false;

    KeyboardVisibilityListener(SubQuestionFragment fragment, View decorView) {
        this.fragment = fragment;
        this.decorView = decorView;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decorView.getRootView().getHeight();
        boolean shown = screenHeight - visible.bottom > screenHeight / 4;
        if (keyboardShown && !shown) {
            fragment.submitAnswer();
        }
        keyboardShown = shown;
    }
}
