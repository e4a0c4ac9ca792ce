package com.tencent.edu.module.studytribe;

import android.view.View;
import android.widget.AdapterView;

// The grid's trailing "add" cell, after the picked photos, opens the photo list.
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    private final HomePageStudyTribePublishActivity owner;

    PhotoItemClickListener(HomePageStudyTribePublishActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= owner.picPaths.size()) {
            owner.openPhotoList();
        }
    }
}
