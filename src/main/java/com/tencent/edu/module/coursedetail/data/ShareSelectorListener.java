package com.tencent.edu.module.coursedetail.data;

import com.tencent.edu.module.share.ShareSelector;

/**
 * The target picked in the share panel: QQ, Qzone, a WeChat friend, WeChat moments, or copying the
 * link.
 */
class ShareSelectorListener implements ShareSelector.OnShareSelectedListener {
    private final CourseShare share;

    ShareSelectorListener(CourseShare share) {
        this.share = share;
    }

    @Override
    public void OnShareSelected(ShareSelector.ShareEnum selItem) {
        if (selItem == null) {
            return;
        }
        switch (selItem) {
            case QQ:
                share.shareToQQ();
                break;
            case QZone:
                share.shareToQzone();
                break;
            case Wx:
                share.shareToWechatFriend();
                break;
            case Friends:
                share.shareToWechatMoments();
                break;
            case CopyLink:
                share.copyShareLink();
                break;
            default:
                break;
        }
    }
}
