package com.tencent.edu.module.studytribe;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.SmallLoadingDialog;
import com.tencent.edu.module.studytribe.misc.UpLoadPic;

import java.util.ArrayList;

// Once every photo is uploaded, posts the text with the photos' URLs; a failed upload fails the publish.
class UploadCallback implements UpLoadPic.UpLoadCallback {
    private final HomePageStudyTribePublishActivity owner;

    UploadCallback(HomePageStudyTribePublishActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onUpLoadFinished(boolean success, ArrayList<UpLoadPic.NetPicInfo> netPicInfos) {
        LogUtils.i("StudyTribePublish", "upload " + success + " after "
                + (System.currentTimeMillis() - owner.startTime) + " ms");
        if (!success) {
            owner.loadingDialog.changeState(SmallLoadingDialog.PageState.LoadingFailed, "发布失败");
            owner.loadingDialog.showDialog(true);
            return;
        }
        owner.postArticle(owner.bizId, owner.contentInput.getText().toString(),
                owner.titleInput.getText().toString(), netPicInfos);
    }
}
