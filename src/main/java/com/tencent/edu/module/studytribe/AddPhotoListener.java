package com.tencent.edu.module.studytribe;

import android.view.View;

// The add-photo button on the input panel opens the photo list.
class AddPhotoListener implements View.OnClickListener {
    private final HomePageStudyTribePublishActivity owner;

    AddPhotoListener(HomePageStudyTribePublishActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openPhotoList();
    }
}
