package com.tencent.edu.module.studytribe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.edu.module.studytribe.widget.PublishItemBar;

// Messages from the publish item bar; its add item opens the photo list.
class PublishItemHandler extends Handler {
    private final HomePageStudyTribePublishActivity owner;

    PublishItemHandler(HomePageStudyTribePublishActivity owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == PublishItemBar.TAG_ADD_ITEM) {
            owner.openPhotoList();
        }
    }
}
