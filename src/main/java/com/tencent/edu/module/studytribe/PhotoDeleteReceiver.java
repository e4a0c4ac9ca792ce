package com.tencent.edu.module.studytribe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Removes the photo at the broadcast's index from the page; at most 3 photos are allowed.
class PhotoDeleteReceiver extends BroadcastReceiver {
    static final String EXTRA_INDEX = "key_photo_delete_index";

    private final HomePageStudyTribePublishActivity owner;

    PhotoDeleteReceiver(HomePageStudyTribePublishActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.removePhoto(intent.getIntExtra(EXTRA_INDEX, -1), 3);
    }
}
