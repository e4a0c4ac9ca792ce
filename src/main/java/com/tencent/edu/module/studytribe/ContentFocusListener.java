package com.tencent.edu.module.studytribe;

import android.view.View;

import com.tencent.edu.module.emotionpanel.XPanel;

// Focusing the content field shows the keyboard panel.
class ContentFocusListener implements View.OnFocusChangeListener {
    private final HomePageStudyTribePublishActivity owner;

    ContentFocusListener(HomePageStudyTribePublishActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.panelContainer.showExternalPanel(XPanel.KEYBOARD);
        }
    }
}
