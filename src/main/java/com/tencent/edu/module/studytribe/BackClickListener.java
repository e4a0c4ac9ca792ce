package com.tencent.edu.module.studytribe;

import android.view.View;

// The action bar's back button leaves the page as the back key does.
class BackClickListener implements View.OnClickListener {
    private final HomePageStudyTribePublishActivity owner;

    BackClickListener(HomePageStudyTribePublishActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onBackPressed();
    }
}
