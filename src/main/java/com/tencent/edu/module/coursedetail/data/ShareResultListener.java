package com.tencent.edu.module.coursedetail.data;

import com.tencent.edu.module.share.qq.Share2QQ;

/**
 * Tells the user how a QQ, Qzone or Weibo share ended.
 */
class ShareResultListener implements Share2QQ.OnResultListener {
    private final CourseShare share;

    ShareResultListener(CourseShare share) {
        this.share = share;
    }

    @Override
    public void onComplete() {
        share.showShareSuccess();
    }

    @Override
    public void onCancel() {
        share.showShareCancel();
    }

    @Override
    public void onError() {
        share.showShareFailed();
    }
}
