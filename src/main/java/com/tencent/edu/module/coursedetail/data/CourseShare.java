/*
 * Shares a course through a share selector to several targets or as a copied link. updateShareInfo
 * sets the course's id, name and cover, and starts loading the cover image. share() shows the
 * selector, whose listener calls back into the package-private share methods. Each of these builds
 * its title, text and URL from shareInfo, falling back to empty strings when it is null. Every
 * Share2QQ call receives the same result listener, and uninit() releases the messaging API and the
 * selector.
 */
package com.tencent.edu.module.coursedetail.data;

import android.app.Activity;

import com.tencent.edu.module.course.common.data.CourseInfo;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.share.qq.Share2QQ;
import com.tencent.edu.wxapi.WXOpenApi;

public class CourseShare {
    private static final String APP_ID = "YOUR_APP_ID";
    Activity activity;
    CourseShare.ShareInfo shareInfo;
    private ShareSelector shareSelector = null;
    /**
     * Created once, so every Share2QQ share reports to this same listener instance.
     */
    private Share2QQ.OnResultListener shareResultListener = new ShareResultListener(this);
    private WXOpenApi wxApi;

    public CourseShare(Activity activity, Bundle savedInstanceState, Intent intent) {
        this.activity = activity;
        wxApi = new WXOpenApi();
        // The messaging API is initialised with the activity here; uninit() is the matching
        // release.
        wxApi.initWXApi(this.activity);
        shareSelector = new ShareSelector(this.activity, new ShareSelectorListener(this), false);
    }

    public void uninit() {
        wxApi.unInit();
        shareSelector.uninit();
    }

    public void onNewIntent(Intent intent) {
    }

    public void updateShareInfo(CourseShare.ShareInfo info) {
        shareInfo = info;
        // info must not be null, because its coverUrl is read at once. What happens to the loaded
        // image is decided by ShareImageLoadListener.
        ImageLoader.getInstance().loadImage(shareInfo.coverUrl, new ShareImageLoadListener(this));
    }

    final void showShareFailed() {
        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
    }

    final void showShareSuccess() {
        UserActionPathReport.addAction("shareok");
        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
    }

    final void showShareCancel() {
        Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
    }

    final void shareToQzone() {
        if (shareInfo != null) {
            String shareTitle = "腾讯课堂 - " + shareInfo.courseName;
            String shareDesc = buildShareText();
            String url = buildShareUrl();
            Share2QQ.share2Qzone(activity, shareTitle, shareDesc, url, shareInfo.coverUrl, shareResultListener);
        }
    }

    final void copyShareLink() {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(buildShareUrl());
        Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    final void shareToQQ() {
        try {
            String shareTitle = buildShareTitle();
            String shareDesc = buildShareText();
            String shareUrl = buildShareUrl();
            // Unlike shareToQzone, this still shares when shareInfo is null, with an empty course
            // name, id and icon. Any exception is logged rather than thrown.
            String icon = shareInfo != null ? shareInfo.coverUrl : "";
            Share2QQ.share2QQ(activity, shareTitle, shareDesc, shareUrl, icon, shareResultListener);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("CourseShare", "qq share show error");
        }
    }

    final void shareToWechatFriend() {
        if (!wxApi.isWXInstalled()) {
            showWxNotInstalledDialog();
        } else {
            String title = buildShareTitle();
            String desc = buildShareText();
            // A null shareInfo still shares, just without a thumbnail.
            Bitmap thumb = shareInfo != null ? shareInfo.bitmap : null;
            String url = buildShareUrl();
            wxApi.shareWebToWXFriend(title, desc, thumb, url);
        }
    }

    final void shareToWechatMoments() {
        if (!wxApi.isWXInstalled()) {
            showWxNotInstalledDialog();
        } else {
            String title = buildShareTitle();
            String desc = buildShareText();
            // Unlike the friend share, nothing is sent when shareInfo is null.
            if (shareInfo != null) {
                wxApi.shareWebToWXFriendGroup(title, desc, shareInfo.bitmap, buildShareUrl());
            }
        }
    }

    private void shareToWeibo() {
        String appUrl = buildShareUrl();
        String content = buildShareText();
        Share2QQ.share2Wblog(activity, content, appUrl, shareInfo.coverUrl, shareResultListener);
    }

    private void showWxNotInstalledDialog() {
        // The positive button's action lives in WxNotInstalledDialogListener, while the negative
        // button only dismisses through the shared dismiss listener.
        EduCustomizedDialog dlg = (EduCustomizedDialog) DialogUtil.createDialog(activity, activity.getString(R.string.personner_share_wx_not_installed_dlg_title), activity.getString(R.string.personner_share_wx_not_installed_dlg_content), activity.getString(R.string.personner_cancel), activity.getString(R.string.personner_share_wx_not_installed_download), EduCustomizedDialog.mDismissListener, new WxNotInstalledDialogListener(this));
        dlg.setMsgMaxLines(3);
        dlg.show();
    }

    /**
     * Attaches the bitmap to the current shareInfo before the selector opens, so the later message
     * shares can use it as a thumbnail. The bitmap is dropped when no info has been set.
     */
    public void share(Bitmap bitmap) {
        if (shareInfo != null) {
            shareInfo.bitmap = bitmap;
        }

        if (shareSelector != null) {
            shareSelector.showSelector();
        }
    }

    /**
     * Opens the selector without touching the stored thumbnail.
     */
    public void share() {
        shareSelector.showSelector();
    }

    private String buildShareText() {
        return "我在腾讯课堂学习\"" + (shareInfo == null ? "" : shareInfo.courseName) + "\"课程哟，也来看看吧~。好好学习，Day Day Up";
    }

    private String buildShareTitle() {
        return "腾讯课堂 - " + (shareInfo == null ? "" : shareInfo.courseName);
    }

    private String buildShareUrl() {
        // The string resource is used as a format pattern, filled with the course id as its only
        // argument. Without shareInfo the id is "".
        return String.format(MiscUtils.getString(R.string.course_share_url), shareInfo == null ? "" : shareInfo.courseId);
    }

    public static class ShareInfo {
        public String courseId;
        public String coverUrl;
        public String courseName;
        public Bitmap bitmap;

        /**
         * Copies the id, name and cover URL from the course info, and leaves bitmap null until
         * share(Bitmap) supplies one.
         */
        public static CourseShare.ShareInfo fromCourseInfo(CourseInfo info) {
            CourseShare.ShareInfo shareInfo = new ShareInfo();
            shareInfo.courseId = info.mCourseId;
            shareInfo.courseName = info.mName;
            shareInfo.coverUrl = info.mCoverImgUrl;
            shareInfo.bitmap = null;
            return shareInfo;
        }
    }
}
