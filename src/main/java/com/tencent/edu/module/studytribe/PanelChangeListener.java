package com.tencent.edu.module.studytribe;

import com.tencent.edu.module.emotionpanel.XPanelContainer;

// Takes the input panel's height again whenever the keyboard shows or hides.
class PanelChangeListener implements XPanelContainer.OnPanelChangeListener {
    private final HomePageStudyTribePublishActivity owner;

    PanelChangeListener(HomePageStudyTribePublishActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onKeyboardShowing(boolean isShowing) {
        owner.panelHeight = owner.panelContainer.getHeight();
    }
}
