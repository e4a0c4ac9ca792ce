/*
 * Builds a share payload from a video's name, share link and cover image plus a fixed summary,
 * passes it to the supplied sharer, then reports the share click with the video's file id.
 */
package com.tencent.edu.module.shortvideo.util;

import android.app.Activity;

import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.report.ShortVideoReport;
import com.tencent.edu.module.webinfopages.data.CommonShare;

/**
 * 微课分享
 */
public class ShortVideoShareUtil {

    /**
     * 执行分享动作
     */
    public static void executeShareAction(Activity activity, CommonShare commonShare, VideoBean videoBean) {
        CommonShare.ShareInfo shareInfo = new CommonShare.ShareInfo();
        shareInfo.title = videoBean.getVideoName();
        shareInfo.url = videoBean.getShareUrl();
        shareInfo.coverImageUrl = videoBean.getPicUrl();
        shareInfo.summary = "推荐给爱学习的你";
        shareInfo.shareType = 4;
        shareInfo.isShortVideo = true;
        commonShare.share(shareInfo);
        // The click report is sent on every call, since nothing here checks how the share went.
        ShortVideoReport.reportVideoClickShare(activity, videoBean.getFileId());
    }
}
