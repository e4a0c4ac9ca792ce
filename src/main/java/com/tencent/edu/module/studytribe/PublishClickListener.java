package com.tencent.edu.module.studytribe;

import android.view.View;

import com.tencent.edu.commonview.widget.SmallLoadingDialog;

// Publish: checks the input, then posts the text at once, or first compresses and uploads the photos.
class PublishClickListener implements View.OnClickListener {
    private final HomePageStudyTribePublishActivity owner;

    PublishClickListener(HomePageStudyTribePublishActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.checkInput()) {
            return;
        }
        owner.loadingDialog.changeState(SmallLoadingDialog.PageState.Loading, "正在发布");
        owner.loadingDialog.showDialog(true);
        owner.startTime = System.currentTimeMillis();
        if (owner.picPaths.isEmpty()) {
            owner.postArticle(owner.bizId, owner.contentInput.getText().toString(),
                    owner.titleInput.getText().toString(), null);
        } else {
            owner.waitCompressAndUpload();
        }
    }
}
