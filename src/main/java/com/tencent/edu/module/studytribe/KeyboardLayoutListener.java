package com.tencent.edu.module.studytribe;

import android.view.ViewTreeObserver;

import com.tencent.edu.module.emotionpanel.XPanelContainer;

// Custom panels take the height the keyboard was last measured at.
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final HomePageStudyTribePublishActivity owner;

    KeyboardLayoutListener(HomePageStudyTribePublishActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        int keyboardHeight = owner.panelContainer.getKeyboardHeight();
        if (keyboardHeight > 0) {
            XPanelContainer.PPI_HANDLER_HEIGHT = keyboardHeight;
        }
    }
}
