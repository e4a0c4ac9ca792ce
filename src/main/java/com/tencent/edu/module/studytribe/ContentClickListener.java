package com.tencent.edu.module.studytribe;

import android.view.View;

import com.tencent.edu.module.emotionpanel.XPanel;

// A tap on the content field brings the keyboard back in place of any other panel.
class ContentClickListener implements View.OnClickListener {
    private final HomePageStudyTribePublishActivity owner;

    ContentClickListener(HomePageStudyTribePublishActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.panelContainer.showExternalPanel(XPanel.KEYBOARD);
    }
}
