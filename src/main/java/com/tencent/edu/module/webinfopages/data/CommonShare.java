/*
 * Shares a ShareInfo to QQ, QZone, WeChat chat, WeChat Moments, the clipboard or local storage.
 * share() stores the info, sets the selector's UI type and title from shareType, and shows the
 * ShareSelector. The selector's callback then calls one method per channel, sends report events
 * and forwards the choice to an optional listener. directShare and shareByType skip the selector
 * and call the channel methods directly. Every channel method reads the shareInfo field, so it
 * must be set first. Local_save (poster) shares decode base64PosterImg, while other types load
 * coverImageUrl as the thumbnail.
 */
package com.tencent.edu.module.webinfopages.data;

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

import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.ImageUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.misc.RoleType;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.report.ShareMonitor;
import com.tencent.edu.module.share.ShareRet;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.share.qq.Share2QQ;
import com.tencent.edu.wxapi.WXOpenApi;
import com.tencent.qmethod.pandoraex.monitor.ClipboardMonitor;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

public class CommonShare extends ISharePicture {
    /**
     * Values written into the from= query parameter by appendShareParams, one per target;
     * SHARE_SOURCE_DEFAULT is used when the tag is empty, as it is for copyShareLink.
     */
    private static final String SHARE_SOURCE_QQ_CHAT = "Mobile_qqchat";
    private static final String SHARE_SOURCE_QZONE = "800000954";
    private static final String SHARE_SOURCE_WECHAT = "wechat";
    private static final String SHARE_SOURCE_TIMELINE = "timeline";
    private static final String SHARE_SOURCE_DEFAULT = "share";

    /**
     * Used for dialogs, string resources, QQ SDK calls and the FileProvider URI grant, so it must
     * stay valid while a share is in progress.
     */
    private Activity activity;
    private ShareSelector shareSelector;

    /**
     * Created on the first Save choice so that its grant observer is registered only once per
     * CommonShare.
     */
    private PermissionManager permissionManager;
    /**
     * Replaced by each share, directShare or shareByType call and read by every channel method,
     * which do not check it for null; only the selector callback guards against null.
     */
    private ShareInfo shareInfo;
    /**
     * Last thumbnail or poster bitmap handed to WeChat; recycleShareBitmap frees it before it is
     * replaced and in doDestroy.
     */
    private Bitmap shareBitmap;
    /**
     * Told about every selector choice after the share and report steps have run.
     */
    private ShareSelector.OnShareItemSelectListener itemSelectListener;
    /**
     * This class's own WXOpenApi, initialised in the constructor and released in doDestroy; the
     * base class's wxOpenApi field is separate and is not touched here.
     */
    private WXOpenApi wxOpenApi2;

    /**
     * Turns QQ and QZone SDK results into cancel, success or failure toasts; passed to every
     * Share2QQ call.
     */
    private Share2QQ.OnResultListener shareResultListener = new Share2QQ.OnResultListener() {
        @Override
        public void onCancel() {
            showShareCancelToast();
        }

        @Override
        public void onComplete() {
            showShareSuccessToast();
        }

        @Override
        public void onError() {
            showShareFailToast();
        }
    };

    /**
     * Each constant's code matches the int stored in ShareInfo.shareType, and getShareType maps
     * the int back to a constant.
     */
    public enum ShareType {
        Normal(0),
        Local_save(1),
        Poster(2),
        Knowledge(3),
        Series(4);

        int code;

        ShareType(int code) {
            this.code = code;
        }
    }

    public static class ShareReportInfo {
        public String courseId;
        public String termId;
        public String from;
    }

    /**
     * Plain data filled in by the caller; which fields matter depends on shareType and the chosen
     * channel.
     */
    public static class ShareInfo {
        public String title;
        public String summary;
        public String url;
        public String coverImageUrl;
        public String agencyName;
        public String tencentUrl;
        public String posterType;
        /**
         * May carry a prefix ending in a comma; saveShareImage and transformShareImage keep only
         * the text after the first comma.
         */
        public String base64PosterImg;
        /**
         * Looked up with getShareType, so unknown values behave as Normal.
         */
        public int shareType;
        public ShareReportInfo reportInfo;
        /**
         * 是否使用小程序
         */
        public boolean shareMiniProgram;
        /**
         * 是否使用View生成的图片,只支持分享好友
         */
        public boolean useShortcutImage;
        /**
         * 是否是短视频
         */
        public boolean isShortVideo;
        /**
         * 小程序的path地址
         */
        public String miniProgramPath;
        /**
         * 微信好友的小程序 分享卡片view
         */
        public View[] shortcutViews;
        /**
         * 微信好友的小程序 分享卡片图片
         */
        public Bitmap shortcutBitmap;

        //弹出窗口的标题
        public String shareDialogTitle;

        @Override
        public String toString() {
            return "ShareInfo{"
              + "mTitle='" + title + '\''
              + ", mSummary='" + summary + '\''
              + ", mUrl='" + url + '\''
              + ", mCoverImageUrl='" + coverImageUrl + '\''
              + ", mAgencyName='" + agencyName + '\''
              + ", mTencentUrl='" + tencentUrl + '\''
              + ", mPosterType='" + posterType + '\''
              + ", mBase64PosterImg='" + base64PosterImg + '\''
              + ", mShareType=" + shareType
              + ", mReportInfo=" + reportInfo
              + ", mShareMiniProgram=" + shareMiniProgram
              + ", mUseShortcutImage=" + useShortcutImage
              + ", mIsShortVideo=" + isShortVideo
              + ", mMiniProgramPath='" + miniProgramPath + '\''
              + ", mShortcutView=" + Arrays.toString(shortcutViews)
              + ", mShortcutBitmap=" + shortcutBitmap
              + ", mShareDialogTitle='" + shareDialogTitle + '\''
              + '}';
        }
    }

    /**
     * Same as the one-argument constructor, and also sets the listener that hears each selector
     * choice.
     */
    public CommonShare(Activity activity, ShareSelector.OnShareItemSelectListener listener) {
        this(activity);
        itemSelectListener = listener;
    }

    /**
     * Sets up the WeChat API and the selector once; the selector's callback below runs every later
     * choice against whatever shareInfo is current at that moment.
     */
    public CommonShare(Activity activity) {
        this.activity = activity;

        wxOpenApi2 = new WXOpenApi();
        wxOpenApi2.initWXApi(this.activity);

        shareSelector = new ShareSelector(activity, shareEnum -> {
            // A choice made before share() has set any info is ignored, so no report or listener
            // call happens.
            if (shareInfo == null) {
                return;
            }
            // Only the Wx and Friends branches set an event name, so only those two send the
            // custom report below.
            String eventName = "";
            if (shareEnum == ShareSelector.ShareEnum.QQ) {
                shareToQQ();
            } else if (shareEnum == ShareSelector.ShareEnum.QZone) {
                shareToQzone();
            } else if (shareEnum == ShareSelector.ShareEnum.Wx) {
                shareToWx();
                eventName = "share_single_chose";
            } else if (shareEnum == ShareSelector.ShareEnum.Friends) {
                shareToWxMoments();
                eventName = "share_circle_chose";
            } else if (shareEnum == ShareSelector.ShareEnum.CopyLink) {
                copyShareLink();
            } else if (shareEnum == ShareSelector.ShareEnum.Save) {
                requestSaveImagePermission();
            } else if (shareEnum == ShareSelector.ShareEnum.Poster) {
                // Poster only announces channel 6 as selectable; nothing is shared here.
                notifyShareChannel(true, 6);
            }

            // The custom event also needs reportInfo; without it the event is dropped but the
            // share still happens.
            if (shareInfo.reportInfo != null && !TextUtils.isEmpty(eventName)) {
                Report.customDataBulider()
                        .addParam("course_id", shareInfo.reportInfo.courseId)
                        .addParam("term_id", shareInfo.reportInfo.termId)
                        .addParam("from", shareInfo.reportInfo.from)
                        .submit(eventName);
            }

            // Runs for every choice, and reportLocalShare itself returns early unless the info is
            // of the Local_save type.
            reportLocalShare(shareEnum);

            if (null != itemSelectListener) {
                itemSelectListener.onItemSelected(shareEnum);
            }
        }, true);
    }

    /**
     * Fallback used when no thumbnail is available; the mini-program card still gets the shortcut
     * views and bitmap, with only the thumbnail passed as null.
     */
    private void shareLinkToWxFriend() {
        if (shareInfo.shareMiniProgram) {
            wxOpenApi2.shareMiniProgramToWXFriend(
              shareInfo.title,
              shareInfo.summary,
              null,
              shareInfo.shortcutViews,
              shareInfo.shortcutBitmap,
              appendShareParams(shareInfo.url, SHARE_SOURCE_WECHAT),
              shareInfo.miniProgramPath);
        } else {
            wxOpenApi2.shareWebToWXFriend(shareInfo.title, shareInfo.summary,
              null, appendShareParams(shareInfo.url, SHARE_SOURCE_WECHAT));
        }
    }

    /**
     * Asynchronous; the listener decides which WeChat send follows. Null display options are
     * passed, unlike the base class's loadImage.
     */
    private void loadShareImage(ImageLoadingListener listener) {
        ImageLoaderProxy.loadImage(shareInfo.coverImageUrl, null, listener);
    }

    /**
     * Linear search over the constants with Normal as the default, e.g. 1 gives Local_save, 4
     * gives Series and 7 gives Normal.
     */
    private ShareType getShareType(int type) {
        ShareType shareType = ShareType.Normal;
        for (ShareType t : ShareType.values()) {
            if (t.code == type) {
                shareType = t;
                break;
            }
        }
        return shareType;
    }

    /**
     * Broadcasts the chosen channel on ev_share_channel_selected: retCode 0 when selectable, -1
     * otherwise. The types used here are 1 WeChat chat, 2 Moments, 3 QQ, 4 QZone, 5 copy link and
     * 6 poster.
     */
    private void notifyShareChannel(boolean selectable, int channelType) {
        ShareRet shareRet = new ShareRet();
        shareRet.type = channelType;
        shareRet.retCode = selectable ? 0 : -1;
        EventMgr.getInstance().notify("ev_share_channel_selected", shareRet);
    }

    private void showShareCancelToast() {
        Tips.showShortToast(R.string.wx_sharecancel);
    }

    private void showShareSuccessToast() {
        Tips.showShortToast(R.string.wx_sharesuccess);
    }

    private void showShareFailToast() {
        Tips.showShortToast(R.string.wx_sharefail);
    }

    /**
     * Sets the field to null only after recycling, so a bitmap that is already recycled stays
     * referenced until it is overwritten.
     */
    private void recycleShareBitmap() {
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    /**
     * Reports poster shares only: a null info, a non-Local_save type or a null choice returns with
     * no report.
     */
    private void reportLocalShare(ShareSelector.ShareEnum shareEnum) {
        if (shareInfo == null || getShareType(shareInfo.shareType) != ShareType.Local_save || shareEnum == null) {
            return;
        }
        ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(activity);
        if (extraInfo == null) {
            return;
        }
        extraInfo = extraInfo.getBuilder().build();

        String channel = "";
        // CopyLink and Poster leave the channel empty, so ver1 is reported as an empty string.
        switch (shareEnum) {
            case Save:
                channel = "local";
                break;
            case QZone:
                channel = "qqkj";
                break;
            case QQ:
                channel = "qq";
                break;
            case Wx:
                channel = "wechat";
                break;
            case Friends:
                channel = "pyq";
                break;
            default:
                break;
        }
        extraInfo.setEventCode("share");
        extraInfo.setPage("distributionposter");
        // The poster type becomes the report position, so it can differ between posters on the
        // same page.
        extraInfo.setPosition(shareInfo.posterType);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ver1", channel);
        extraInfo.setCustomDatas(hashMap);

        Report.autoReportData(extraInfo);
    }

    /**
     * With no base64 data this returns without calling the listener, so the caller's follow-up
     * never runs. Otherwise it writes a millisecond-timestamp .jpg to the temp path when isTemp is
     * set, or else to the image path.
     */
    private void saveShareImage(ImageHandlerThread.OnStorageListener storageListener, boolean isTemp) {
        if (TextUtils.isEmpty(shareInfo.base64PosterImg)) {
            return;
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        String base64Info = shareInfo.base64PosterImg;
        // For example, "prefix,payload" becomes "payload"; text without a comma is used as it is.
        if (base64Info.contains(",")) {
            base64Info = base64Info.split(",")[1];
        }
        String filePath = isTemp ? FileUtils.getAppCanUseTempPath() : FileUtils.getImagePath();
        ImageHandlerThread.saveBase64Image(base64Info, filePath, fileName, storageListener);
    }

    /**
     * Asks for storage permission before saving the poster; the observer is set up once and reused
     * on later Save choices.
     */
    private void requestSaveImagePermission() {
        if (permissionManager == null) {
            permissionManager = new PermissionManager();
            permissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                @Override
                public void onGrant(int requestCode, String[] permissions, int[] grantResults) {
                    // Request code 0 is the only one acted on: a denied grant shows a failure
                    // toast, and a granted one saves to the permanent image path and adds the file
                    // to the gallery on success.
                    switch (requestCode) {
                        case 0:
                            if (!PermissionsDispatcher.isGrant(grantResults)) {
                                Tips.showShortToast(R.string.share_save_failed);
                            } else {
                                CommonShare.this.saveShareImage(new ImageHandlerThread.OnStorageListener() {
                                    @Override
                                    public void onFinish(boolean success, String path) {
                                        if (success) {
                                            ImageHandlerThread.notifyGallery(path);
                                        }
                                        Tips.showShortToast(success ? R.string.share_save_success : R.string.share_save_failed);
                                    }
                                }, false);
                            }

                            break;
                        default:
                            break;
                    }
                }
            });
        }
        permissionManager.checkStoragePermission(activity, activity.getString(R.string.permission_detail_storage_save_image), 2001);
    }

    /**
     * Moments path. If WeChat is missing, it announces channel 2 as unavailable, offers a download
     * dialog and stops; otherwise it sends either the decoded poster or a link card.
     */
    private void shareToWxMoments() {
        if (!wxOpenApi2.isWXInstalled()) {
            notifyShareChannel(false, 2);
            showDownloadWxDialog();
            ShareMonitor.reportShareEvent("wx", "share_wxnotinstall", null, null);
            return;
        }
        notifyShareChannel(true, 2);
        // Poster shares send the decoded image itself rather than a link.
        if (getShareType(shareInfo.shareType) == ShareType.Local_save) {
            transformShareImage(new ImageHandlerThread.OnTransformListener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    shareBitmapToWx(bitmap, false);
                }
            });
        } else {
            loadShareImage(new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Do Nothing
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed cover download still shares the link, just without a thumbnail.
                    shareLinkToWxMomentsNoImage();
                    ShareMonitor.reportShareEvent("wx", "wxshare_downloadimgfail", null, null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Frees the previous thumbnail before it is replaced so repeated shares don't
                    // keep old bitmaps alive.
                    recycleShareBitmap();
                    // Short videos are cropped first; both cases are then scaled to 200 by 200 for
                    // the thumbnail.
                    if (shareInfo.isShortVideo) {
                        shareBitmap = ImageUtils.scaleBitmap(ImageUtils.cropBitmapForShareShortVideo(loadedImage), 200, 200);
                    } else {
                        shareBitmap = ImageUtils.scaleBitmap(loadedImage, 200, 200);
                    }
                    // If scaling gives no usable bitmap, the link is shared without an image
                    // instead of failing.
                    if (shareBitmap != null && !shareBitmap.isRecycled()) {
                        shareLinkToWxMoments();
                    } else {
                        shareLinkToWxMomentsNoImage();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    // Do Nothing
                }
            });
        }
    }

    /**
     * Announces channel 3 with the device's QQ support flag but continues either way; the life
     * listener is registered so the QQ result comes back through the Tencent SDK.
     */
    private void shareToQQ() {
        notifyShareChannel(Tencent.isSupportShareToQQ(activity), 3);
        registerLifeListener();

        // Poster shares save to the temp path and then pass QQ a FileProvider URI with a read
        // grant; other types pass the link, the tagged URL and the cover URL.
        if (getShareType(shareInfo.shareType) == ShareType.Local_save) {
            saveShareImage(new ImageHandlerThread.OnStorageListener() {
                @Override
                public void onFinish(boolean success, String path) {
                    // The save finishes later, so the activity may be gone by then; in that case
                    // nothing is shared and no toast is shown.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (!success) {
                        showShareFailToast();
                        return;
                    }
                    File outFile = new File(path);
                    String uriString = getFileUri(activity, outFile);
                    Share2QQ.shareImage2QQ(activity, uriString, shareResultListener);
                }
            }, true);
        } else {
            Share2QQ.share2QQ(activity, shareInfo.title, shareInfo.summary, appendShareParams(shareInfo.url, SHARE_SOURCE_QQ_CHAT), shareInfo.coverImageUrl, shareResultListener);
        }
    }

    /**
     * Same flow as shareToQQ with channel 4, except that a saved poster is passed to QZone by its
     * plain file path rather than a FileProvider URI.
     */
    private void shareToQzone() {
        notifyShareChannel(Tencent.isSupportShareToQQ(activity), 4);
        registerLifeListener();

        if (getShareType(shareInfo.shareType) == ShareType.Local_save) {
            saveShareImage(new ImageHandlerThread.OnStorageListener() {
                @Override
                public void onFinish(boolean success, String path) {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (!success) {
                        showShareFailToast();
                        return;
                    }
                    Share2QQ.shareImage2Qzone(activity, path, shareResultListener);
                }
            }, true);
        } else {
            Share2QQ.share2Qzone(activity, shareInfo.title, shareInfo.summary, appendShareParams(shareInfo.url, SHARE_SOURCE_QZONE), shareInfo.coverImageUrl, shareResultListener);
        }
    }

    /**
     * WeChat chat path, which mirrors shareToWxMoments with channel 1 but also handles
     * mini-program cards.
     */
    private void shareToWx() {
        if (!wxOpenApi2.isWXInstalled()) {
            notifyShareChannel(false, 1);
            showDownloadWxDialog();
            ShareMonitor.reportShareEvent("wx", "share_wxnotinstall", null, null);
            return;
        }
        notifyShareChannel(true, 1);
        if (getShareType(shareInfo.shareType) == ShareType.Local_save) {
            transformShareImage(new ImageHandlerThread.OnTransformListener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    shareBitmapToWx(bitmap, true);
                }
            });
        } else {
            loadShareImage(new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Do Nothing
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    shareLinkToWxFriend();
                    ShareMonitor.reportShareEvent("wx", "wxshare_downloadimgfail", null, null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    recycleShareBitmap();
                    // Mini-program cards keep the loaded image unscaled; web cards get the same
                    // crop and 200 by 200 scaling as Moments.
                    if (shareInfo.shareMiniProgram) {
                        shareBitmap = loadedImage;
                    } else {
                        if (shareInfo.isShortVideo) {
                            shareBitmap = ImageUtils.scaleBitmap(ImageUtils.cropBitmapForShareShortVideo(loadedImage), 200, 200);
                        } else {
                            shareBitmap = ImageUtils.scaleBitmap(loadedImage, 200, 200);
                        }
                    }

                    if (shareBitmap != null && !shareBitmap.isRecycled()) {
                        shareImageToWxFriend();
                    } else {
                        shareLinkToWxFriend();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    // Do Nothing
                }
            });
        }
    }

    /**
     * Used by shareByType: it always saves the base64 poster to a temp file and shares that file,
     * whatever shareType says. The channel type is 1 for chat and 2 for Moments, as elsewhere.
     */
    private void shareImageToWx(boolean toFriend) {
        if (!wxOpenApi2.isWXInstalled()) {
            int type = 2;
            if (toFriend) {
                type = 1;
            }
            notifyShareChannel(false, type);
            showDownloadWxDialog();
            ShareMonitor.reportShareEvent("wx", "share_wxnotinstall", null, null);
            return;
        }
        int type = 2;
        if (toFriend) {
            type = 1;
        }
        notifyShareChannel(true, type);

        saveShareImage(new ImageHandlerThread.OnStorageListener() {
            @Override
            public void onFinish(boolean success, String path) {
                if (success) {
                    wxOpenApi2.shareImageToWXFriendOrMoments(path, toFriend);
                } else {
                    Tips.showShortToast(R.string.wx_sharefail);
                }
            }
        }, true);
    }

    /**
     * Confirming opens the WeChat site in a browser; if no app handles the intent, a toast is
     * shown instead of crashing.
     */
    private void showDownloadWxDialog() {
        DialogUtil.createDialog(activity, activity.getString(R.string.download_wx_title), activity.getString(R.string.download_wx_msg),
                activity.getString(R.string.cancel), activity.getString(R.string.confirm), EduCustomizedDialog.mDismissListener,
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://weixin.qq.com"));
                            activity.startActivity(intent);

                        } catch (ActivityNotFoundException e) {
                            Tips.showShortToast(R.string.cannot_open_url_tips);
                        }
                        // Dismissed after both the success and the failure branch.
                        dialog.dismiss();
                    }
                }).setMsgMaxLines(3).show();
    }

    /**
     * An empty base64 string returns without calling the listener, so the WeChat send never
     * happens and no error is shown.
     */
    private void transformShareImage(ImageHandlerThread.OnTransformListener listener) {
        if (TextUtils.isEmpty(shareInfo.base64PosterImg)) {
            return;
        }
        String base64Info = shareInfo.base64PosterImg;
        if (base64Info.contains(",")) {
            base64Info = base64Info.split(",")[1];
        }
        ImageHandlerThread.transformBase64ToBitmap(base64Info, listener);
    }

    /**
     * Chooses the selector layout and, for some types, a title; Poster and Normal keep the
     * selector's existing title.
     */
    private void applyShareUiType(ShareType shareType) {
        switch (shareType) {
            case Local_save:
                setShareUIType(ShareSelector.ShareUIType.LOCAL_SAVE);
                setShareTitle(activity.getResources().getString(R.string.share_title_poster));
                break;
            case Poster:
                setShareUIType(ShareSelector.ShareUIType.SHARE_POSTER);
                break;
            case Knowledge:
                setShareUIType(ShareSelector.ShareUIType.SHARE_LINK);
                setShareTitle(activity.getResources().getString(R.string.share_title_knowledge));
                break;
            case Series:
                setShareUIType(ShareSelector.ShareUIType.SHARE_LINK);
                setShareTitle(activity.getResources().getString(R.string.series_share_title));
                break;
            case Normal:
                setShareUIType(ShareSelector.ShareUIType.SHARE_LINK);
                break;
            default:
                break;
        }
    }

    /**
     * Adds tuin when the user has one, then sets from to the tag. For example, "u?a=1&from=x" with
     * tag "wechat" ends as "u?a=1&from=wechat" plus the tuin parameter; an empty or null URL is
     * returned unchanged.
     */
    private String appendShareParams(String url, String tag) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        String tuin = RoleType.getTUin();
        if (!TextUtils.isEmpty(tuin)) {
            url = StringUtil.addParamsForUrl(url, "tuin=" + tuin);
        }
        String sourceParam = "from=" + (TextUtils.isEmpty(tag) ? SHARE_SOURCE_DEFAULT : tag);
        if (url.contains("from=")) {
            // The regex replaces every from= value up to the next & with the new source parameter.
            return url.replaceAll("from=[^&]*", sourceParam);
        } else {
            return StringUtil.addParamsForUrl(url, sourceParam);
        }
    }

    /**
     * Copies the tagged URL with the default from value and reports channel 5 before copying.
     */
    private void copyShareLink() {
        notifyShareChannel(true, 5);
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipboardMonitor.setText(clipboardManager, appendShareParams(shareInfo.url, ""));
        Tips.showShortToast("已复制到剪贴板");
    }

    /**
     * Sends the link card with the scaled thumbnail held in shareBitmap, so it must be set just
     * before this call.
     */
    private void shareLinkToWxMoments() {
        wxOpenApi2.shareWebToWXFriendGroup(shareInfo.title, shareInfo.summary,
                shareBitmap, appendShareParams(shareInfo.url, SHARE_SOURCE_TIMELINE));
    }

    private void shareLinkToWxMomentsNoImage() {
        wxOpenApi2.shareWebToWXFriendGroup(shareInfo.title, shareInfo.summary,
            null, appendShareParams(shareInfo.url, SHARE_SOURCE_TIMELINE));
    }

    private void shareImageToWxFriend() {
        if (shareInfo.shareMiniProgram) {
            wxOpenApi2.shareMiniProgramToWXFriend(
                    shareInfo.title,
                    shareInfo.summary,
                    shareInfo.useShortcutImage ? null : shareBitmap,
                    shareInfo.shortcutViews,
                    shareInfo.shortcutBitmap,
                    appendShareParams(shareInfo.url, SHARE_SOURCE_WECHAT),
                    shareInfo.miniProgramPath);
        } else {
            wxOpenApi2.shareWebToWXFriend(shareInfo.title, shareInfo.summary,
                    shareBitmap, appendShareParams(shareInfo.url, SHARE_SOURCE_WECHAT));
        }
    }

    /**
     * Recycles the old bitmap, then scales the decoded poster by a factor of 1.00 and sends the
     * image directly; a failed scale shows a failure toast.
     */
    private void shareBitmapToWx(Bitmap bitmap, boolean toFriend) {
        recycleShareBitmap();
        shareBitmap = ImageUtils.scaleBitmap(bitmap, 1.00f);
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            wxOpenApi2.shareImageToWXFriendOrMoments(shareBitmap, toFriend);
        } else {
            Tips.showShortToast(R.string.wx_sharefail);
        }
    }

    /**
     * Shares to one channel without showing the selector, so there is no UI setup, no report and
     * no listener call; CopyLink, Save and Poster are ignored here.
     */
    public void directShare(ShareInfo shareInfo, ShareSelector.ShareEnum shareItem) {
        this.shareInfo = shareInfo;
        if (shareItem == ShareSelector.ShareEnum.QQ) {
            shareToQQ();
        } else if (shareItem == ShareSelector.ShareEnum.QZone) {
            shareToQzone();
        } else if (shareItem == ShareSelector.ShareEnum.Wx) {
            shareToWx();
        } else if (shareItem == ShareSelector.ShareEnum.Friends) {
            shareToWxMoments();
        }
    }

    /**
     * Frees the thumbnail and releases the WeChat API and the selector; the instance should not be
     * used afterwards.
     */
    public void doDestroy() {
        recycleShareBitmap();
        wxOpenApi2.unInit();
        shareSelector.uninit();
    }

    /**
     * 获取分享文件的Uri,并授予QQ读取权限
     */
    public String getFileUri(Context context, File file) {
        // Returns null for a missing file, and shareToQQ passes that null on to Share2QQ.
        if (file == null || !file.exists()) {
            return null;
        }
        // The authority is the app package name plus ".fileprovider", so the provider must be
        // declared with that name; read access is then granted to the QQ package only.
        Uri shareFileUri = FileProvider.getUriForFile(context, AppRunTime.getApplicationContext().getPackageName() + ".fileprovider", file);
        context.grantUriPermission("com.tencent.mobileqq", shareFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return shareFileUri.toString();
    }

    public void setOnShareItemSelectListener(ShareSelector.OnShareItemSelectListener listener) {
        itemSelectListener = listener;
    }

    public void setShareTitle(String shareTitle) {
        if (shareSelector != null) {
            shareSelector.setTitleText(shareTitle);
        }
    }

    public void setShareUIType(ShareSelector.ShareUIType shareUIType) {
        if (shareSelector != null) {
            shareSelector.setShareUIType(shareUIType);
        }
    }

    /**
     * Order matters: the info is stored first because applyShareUiType and the selector callback
     * both use it.
     */
    public void share(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        applyShareUiType(getShareType(shareInfo.shareType));
        shareSelector.showSelector(shareInfo);
    }

    /**
     * Chooses a channel by its display label; an unknown label does nothing, though the shareInfo
     * field is still replaced.
     */
    public void shareByType(ShareInfo shareInfo, String shareType) {
        this.shareInfo = shareInfo;
        switch (shareType) {
            case "微信":
                shareImageToWx(true);
                break;
            case "朋友圈":
                shareImageToWx(false);
                break;
            case "QQ空间":
                shareToQzone();
                break;
            case "QQ":
                shareToQQ();
                break;
            default:
                break;
        }

    }
}
