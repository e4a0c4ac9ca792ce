/*
 * Shows a share picker for a course and sends the chosen course link to WeChat friends, the WeChat
 * timeline, QQ, Qzone or the clipboard. Callers build a ShareInfo with one of its factories and
 * pass it to updateShareInfo, which pushes poster text to the picker and starts loading the cover
 * image; share then opens the picker. The picker's listener sends each choice to a private share
 * method. Each of these methods reads the one shared shareInfo and builds its link with
 * buildShareUrl, which tags the link with a source string for that channel. QQ and Qzone results
 * come back through qqResultListener and are shown as toasts.
 */
package com.tencent.edu.module.course.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.RoleType;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.nextdegree.NextCourseMap;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.share.qq.Share2QQ;
import com.tencent.edu.wxapi.WXOpenApi;
import com.tencent.qmethod.pandoraex.monitor.ClipboardMonitor;

/**
 * 课程分享
 */
public class CourseShare {
    private static final String QQ_APP_ID = "YOUR_APP_ID";

    /**
     * Mutable bundle of everything the share methods read. The outer class writes thumbnail and
     * saleToken after creation, so one instance is read and changed across many calls until
     * updateShareInfo replaces it.
     */
    public static class ShareInfo {
        public String courseId;
        public String termId;
        public String taskId;
        public String courseType;  // 课程类型，直播为 live
        public String title;
        public String coverImageUrl;
        public String extraParamA;
        public String extraParamB;
        public Bitmap thumbnail;
        public String saleToken;
        public boolean miniProgramEnabled; // 是否分享小程序
        public boolean hideThumbnail; // 是否不展示小程序封面
        public String miniProgramPath; // 小程序页面路径
        public View[] previewViews;
        public Bitmap posterBitmap;
        public String posterTitle;
        public String posterContent;

        /**
         * Builds info for a course page share that carries preview views. The mini program path
         * holds the course id, so id 123 gives pages/course/course?cid=123. Thumbnail starts null
         * and is filled later by loadShareImage or share(Bitmap).
         */
        public static ShareInfo fromCourseInfo(CourseInfo courseInfo, String extraParamA, String extraParamB, String saleToken, View[] previewViews) {
            ShareInfo information = new ShareInfo();
            information.courseId = courseInfo.mCourseId;
            information.title = courseInfo.mName;
            information.coverImageUrl = courseInfo.mCoverImgUrl;
            information.extraParamA = extraParamA;
            information.extraParamB = extraParamB;
            information.thumbnail = null;
            information.saleToken = saleToken;
            information.miniProgramEnabled = true;
            information.hideThumbnail = false;
            information.miniProgramPath = "pages/course/course?cid=" + courseInfo.mCourseId;
            information.previewViews = previewViews;
            return information;
        }

        /**
         * Same as the preview-view variant but carries poster data instead. Non-empty posterTitle
         * and posterContent are what turn on the poster UI and the login check for the Poster and
         * copy-link choices.
         */
        public static ShareInfo fromCourseInfo(CourseInfo courseInfo, String extraParamA, String extraParamB, String saleToken, Bitmap posterBitmap, String posterTitle, String posterContent) {
            ShareInfo information = new ShareInfo();
            information.courseId = courseInfo.mCourseId;
            information.title = courseInfo.mName;
            information.coverImageUrl = courseInfo.mCoverImgUrl;
            information.extraParamA = extraParamA;
            information.extraParamB = extraParamB;
            information.thumbnail = null;
            information.saleToken = saleToken;
            information.miniProgramEnabled = true;
            information.hideThumbnail = false;
            information.miniProgramPath = "pages/course/course?cid=" + courseInfo.mCourseId;
            information.posterBitmap = posterBitmap;
            information.posterTitle = posterTitle;
            information.posterContent = posterContent;
            return information;
        }

        /**
         * Used when the caller already has the mini program path. courseType stays null, so
         * buildShareUrl uses the detail-page template.
         */
        public static ShareInfo fromNewCourseTask(String courseId, String courseName, String coverUrl,
                                                  String extraParamA, String extraParamB, String saleToken, String miniProgramPath) {
            ShareInfo information = new ShareInfo();
            information.courseId = courseId;
            information.title = courseName;
            information.coverImageUrl = coverUrl;
            information.extraParamA = extraParamA;
            information.extraParamB = extraParamB;
            information.thumbnail = null;
            information.saleToken = saleToken;
            information.miniProgramEnabled = true;
            information.hideThumbnail = false;
            information.miniProgramPath = miniProgramPath;
            return information;
        }

        /**
         * Leaves saleToken null, so buildShareUrl adds no saleToken parameter for these shares.
         */
        public static ShareInfo fromNextDegree(String courseId, String courseName, String coverUrl, String extraParamA, String extraParamB) {
            ShareInfo information = new ShareInfo();
            information.courseId = courseId;
            information.title = courseName;
            information.coverImageUrl = coverUrl;
            information.thumbnail = null;
            information.extraParamA = extraParamA;
            information.extraParamB = extraParamB;
            information.miniProgramEnabled = true;
            information.hideThumbnail = false;
            information.miniProgramPath = "pages/course/course?cid=" + courseId;
            return information;
        }
    }

    /**
     * Called after the picker's own handling, with whichever option was chosen.
     */
    public interface ClickListener {
        void click(ShareSelector.ShareEnum type);
    }

    /**
     * Source tags written into the share URL so each channel's link can be told apart;
     * DEFAULT_SOURCE is used whenever a caller passes an empty source.
     */
    private static final String DEFAULT_SOURCE = "share";
    private static final String WECHAT_SOURCE = "wechat";
    private static final String QQ_CHAT_SOURCE = "Mobile_qqchat";
    private static final String QZONE_SOURCE = "800000954";
    private static final String TIMELINE_SOURCE = "timeline";

    private Activity activity;
    private ShareInfo shareInfo;
    private WXOpenApi wxApi;
    private ShareSelector shareSelector = null;

    private ClickListener clickListener;

    /**
     * Sets up the WeChat API before the picker so the share methods can check whether WeChat is
     * installed. showPoster is passed on to ShareSelector.
     */
    public CourseShare(Activity activity, boolean showPoster) {
        this.activity = activity;

        wxApi = new WXOpenApi();
        wxApi.initWXApi(activity);

        shareSelector = new ShareSelector(activity, new ShareSelector.OnShareSelectedListener() {
            @Override
            public void OnShareSelected(ShareSelector.ShareEnum eShare) {
                if (eShare == ShareSelector.ShareEnum.QQ) {
                    shareToQq();
                } else if (eShare == ShareSelector.ShareEnum.CopyLink) {
                    copyShareLink();
                } else if (eShare == ShareSelector.ShareEnum.Wx) {
                    shareToWxFriend();
                } else if (eShare == ShareSelector.ShareEnum.QZone) {
                    shareToQzone();
                } else if (eShare == ShareSelector.ShareEnum.Friends) {
                    shareToWxTimeline();
                }

                // clickListener hears every choice, including the ones already shared above. A
                // Poster choice with poster text requires login: a logged-out user is sent to
                // login and the listener is not called.
                if (clickListener != null) {
                    boolean showPoster = eShare == ShareSelector.ShareEnum.Poster && (shareInfo != null && !TextUtils.isEmpty(shareInfo.posterTitle) && !TextUtils.isEmpty(shareInfo.posterContent));
                    if (showPoster) {
                        if (!LoginMgr.getInstance().isLogin()) {
                            LoginRouter.login(activity);
                            return;
                        }
                    }
                    clickListener.click(eShare);
                }
            }
        }, showPoster);
    }

    /**
     * Maps QQ and Qzone SDK results to toasts; only completion also records a shareok user action.
     */
    private Share2QQ.OnResultListener qqResultListener = new Share2QQ.OnResultListener() {
        @Override
        public void onCancel() {
            onShareCancel();
        }

        @Override
        public void onComplete() {
            onShareComplete();
        }

        @Override
        public void onError() {
            onShareError();
        }
    };

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setShareTitle(String title) {
        if (shareSelector != null) {
            shareSelector.setTitleText(title);
        }
    }

    public void setShareUIType(ShareSelector.ShareUIType uiType) {
        if (shareSelector != null) {
            shareSelector.setShareUIType(uiType);
        }
    }

    /**
     * The given thumbnail is stored only if info is already set. Otherwise it is dropped, and the
     * picker still opens.
     */
    public void share(Bitmap thumbnail) {
        if (shareInfo != null) {
            shareInfo.thumbnail = thumbnail;
        }
        if (shareSelector != null) {
            shareSelector.showSelector();
        }
    }

    /**
     * Releases the WeChat API and the picker. Neither field is null-checked here.
     */
    public void uninit() {
        wxApi.unInit();
        shareSelector.uninit();
    }

    /**
     * info must be non-null, because loadShareImage reads its cover URL directly. The thumbnail
     * loads asynchronously, so a share started right after this call may still see it as null.
     */
    public void updateShareInfo(ShareInfo info) {
        shareInfo = info;

        refreshShareUi();

        loadShareImage();
    }

    /**
     * Stores the token as decimal text, so 9876 becomes "9876". A call made before updateShareInfo
     * is ignored.
     */
    public void updateShareToken(long saleToken) {
        if (shareInfo == null) {
            return;
        }
        shareInfo.saleToken = "" + saleToken;
    }

    public void share() {
        shareSelector.showSelector();
    }

    /**
     * WeChat is checked before info, so the download prompt shows even when no info is set.
     */
    private void shareToWxFriend() {
        if (!this.wxApi.isWXInstalled()) {
            showDownloadWxDialog();
            return;
        }

        if (shareInfo == null) {
            return;
        }

        final String title = buildShareTitle();
        final String content = buildShareContent();

        // Mini program shares pass null as the thumbnail when hideThumbnail is set; web shares
        // always pass the current thumbnail.
        Runnable action = new Runnable() {
            @Override
            public void run() {
                if (shareInfo.miniProgramEnabled) {
                    wxApi.shareMiniProgramToWXFriend(
                            title,
                            content,
                            shareInfo.hideThumbnail ? null : shareInfo.thumbnail,
                            shareInfo.previewViews,
                            shareInfo.posterBitmap,
                            buildShareUrl(WECHAT_SOURCE),
                            shareInfo.miniProgramPath);
                } else {
                    wxApi.shareWebToWXFriend(title, content, shareInfo.thumbnail, buildShareUrl(WECHAT_SOURCE));
                }
            }
        };

        // With no thumbnail yet, a load is started and the share runs 1000 ms later on the UI
        // thread. It uses whatever thumbnail is present by then, which is still null if the load
        // has not finished.
        if (shareInfo.thumbnail == null) {
            loadShareImage();
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(action, 1000);
        } else {
            action.run();
        }
    }

    /**
     * Asks the user to get WeChat. Confirming opens the WeChat site in a viewer app, and a toast
     * covers the case where no app can open the link.
     */
    private void showDownloadWxDialog() {
        DialogUtil.createDialog(
                activity,
                activity.getString(R.string.download_wx_title),
                activity.getString(R.string.download_wx_msg),
                activity.getString(R.string.cancel),
                activity.getString(R.string.confirm),
                EduCustomizedDialog.mDismissListener,
                //点击确定按钮后开启微信的官网进行下载
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn eWhichBtn) {
                        try {
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://weixin.qq.com"));
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Tips.showShortToast(R.string.cannot_open_url_tips);
                        }
                        dialog.dismiss();
                    }
                })
                .setMsgMaxLines(3)
                .show();
    }

    /**
     * Poster text is pushed to the picker only when both title and content are non-empty.
     */
    private void refreshShareUi() {
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.posterTitle) && !TextUtils.isEmpty(shareInfo.posterContent)) {
            shareSelector.updateShareUI(shareInfo.posterTitle, shareInfo.posterContent);
        }
    }

    /**
     * Uses the same poster login gate as the picker listener. The empty source makes buildShareUrl
     * fall back to DEFAULT_SOURCE.
     */
    private void copyShareLink() {
        boolean showPoster = shareInfo != null && !TextUtils.isEmpty(shareInfo.posterTitle) && !TextUtils.isEmpty(shareInfo.posterContent);
        if (showPoster) {
            if (!LoginMgr.getInstance().isLogin()) {
                LoginRouter.login(activity);
                return;
            }
        }

        String shareUrl = buildShareUrl("");

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipboardMonitor.setText(clipboard, shareUrl);
        Tips.showShortToast("已复制到剪贴板");
    }

    /**
     * Picks a template by course type, fills it with String.format, then adds saleToken and tuin
     * parameters. When info is null, empty strings fill every slot.
     */
    private String buildShareUrl(String source) {
        String shareUrl;
        // Live courses use the live template with three values: course id, extraParamA and source.
        if (shareInfo != null && "live".equals(shareInfo.courseType)) {
            shareUrl = String.format(MiscUtils.getString(R.string.course_live_url),
                    shareInfo == null ? "" : shareInfo.courseId,
                    shareInfo == null ? "" : shareInfo.extraParamA, TextUtils.isEmpty(source) ? DEFAULT_SOURCE : source);
        } else {
            String pageUrl = MiscUtils.getString(R.string.course_detail_url);
            // A course known to NextCourseMap returns its mapped URL unchanged, so no saleToken or
            // tuin is added to it.
            if (shareInfo != null && NextCourseMap.instance().containsCourse(shareInfo.courseId)) {
                return NextCourseMap.instance().getNextCourseUrl(shareInfo.courseId);
            }

            shareUrl = String.format(pageUrl,
                    shareInfo == null ? "" : shareInfo.courseId,
                    shareInfo == null ? "" : shareInfo.extraParamA,
                    shareInfo == null ? "" : shareInfo.extraParamB,
                    TextUtils.isEmpty(source) ? DEFAULT_SOURCE : source);
        }

        // The parameter goes before the last '#' so the fragment stays at the end: a#b with token
        // 7 gives a&saleToken=7#b. With no '#', or one at index 0, it is appended with '&'. A
        // failure only logs and keeps the URL built so far.
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.saleToken)) {
            try {
                StringBuilder builder = new StringBuilder(shareUrl);
                int pos = shareUrl.lastIndexOf("#");
                if (pos > 0) {
                    builder.insert(pos, "&saleToken=" + shareInfo.saleToken);
                } else {
                    builder.append("&").append("saleToken=").append(shareInfo.saleToken);
                }
                shareUrl = builder.toString();
            } catch (Exception e) {
                LogUtils.i("CourseShare", "buildShareUrl error=" + e.toString());
            }
        }

        // Added after saleToken by the same '#' rule, so the result reads
        // ...&saleToken=7&tuin=N#b.
        String tUin = RoleType.getTUin();
        //增加渠道信息，客户端直接带上tuin参数
        if (!TextUtils.isEmpty(tUin)) {
            try {
                StringBuilder builder = new StringBuilder(shareUrl);
                int pos = shareUrl.lastIndexOf("#");
                if (pos > 0) {
                    builder.insert(pos, "&tuin=" + tUin);
                } else {
                    builder.append("&").append("tuin=").append(tUin);
                }
                shareUrl = builder.toString();
            } catch (Exception e) {
                LogUtils.i("CourseShare", "buildShareUrl error=" + e.toString());
            }
        }

        return shareUrl;
    }

    /**
     * Missing info yields the prefix followed by an empty title.
     */
    private String buildShareTitle() {
        return "腾讯课堂 - " + (shareInfo == null ? "" : shareInfo.title);
    }

    private String buildShareContent() {
        return "我在腾讯课堂学习\"" + (shareInfo == null ? "" : shareInfo.title) + "\"课程哟，也来看看吧~。好好学习，Day Day Up";
    }

    /**
     * On completion, writes the bitmap into whichever info is current at that moment. A failed
     * load leaves thumbnail unchanged.
     */
    private void loadShareImage() {
        ImageLoaderProxy.loadImage(shareInfo.coverImageUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                shareInfo.thumbnail = loadedImage;
            }
        });
    }

    private void onShareCancel() {
        Tips.showShortToast("分享取消");
    }

    private void onShareComplete() {
        UserActionPathReport.addAction("shareok");
        Tips.showShortToast("分享成功");
    }

    private void onShareError() {
        Tips.showShortToast("分享失败");
    }

    /**
     * Same flow as shareToWxFriend but always a web share to the timeline. The delayed path reads
     * shareInfo.thumbnail again after 1000 ms.
     */
    private void shareToWxTimeline() {
        if (!this.wxApi.isWXInstalled()) {
            showDownloadWxDialog();
            return;
        }

        if (shareInfo == null) {
            return;
        }

        final String title = buildShareTitle();
        final String content = buildShareContent();
        Bitmap thumbnail = shareInfo.thumbnail;

        if (thumbnail == null) {
            loadShareImage();
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    wxApi.shareWebToWXFriendGroup(title, content, shareInfo.thumbnail, buildShareUrl(TIMELINE_SOURCE));
                }
            }, 1000);
        } else {
            wxApi.shareWebToWXFriendGroup(title, content, thumbnail, buildShareUrl(TIMELINE_SOURCE));
        }
    }

    /**
     * Any exception from building or sending is logged and swallowed. With no info, the title and
     * content lack a course name and the cover is empty.
     */
    private void shareToQq() {
        try {
            String title = buildShareTitle();
            String content = buildShareContent();
            String targetUrl = buildShareUrl(QQ_CHAT_SOURCE);
            String cover = shareInfo != null ? shareInfo.coverImageUrl : "";
            Share2QQ.share2QQ(activity, title, content, targetUrl, cover, qqResultListener);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("CourseShare", "qq share show error");
        }
    }

    /**
     * Builds the title inline in the same form as buildShareTitle and passes the buildShareContent
     * text as the description.
     */
    private void shareToQzone() {
        if (shareInfo == null) {
            return;
        }

        String title = "腾讯课堂 - " + shareInfo.title;
        String shareUrl = buildShareContent();
        String targetUrl = buildShareUrl(QZONE_SOURCE);
        Share2QQ.share2Qzone(activity, title, shareUrl, targetUrl, shareInfo.coverImageUrl, qqResultListener);
    }

    /**
     * The empty source makes the link carry DEFAULT_SOURCE.
     */
    private void shareToWeibo() {
        String targetUrl = buildShareUrl("");

        String shareContent = buildShareContent();
        Share2QQ.share2Wblog(activity, shareContent, targetUrl, shareInfo.coverImageUrl, qqResultListener);
    }

    public void hideShareDialog() {
        if (shareSelector != null) {
            shareSelector.hideSelector();
        }
    }

    public void onNewIntent(Intent intent) {
    }
}
