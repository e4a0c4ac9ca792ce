/*
 * Shares one image, given by URL, to chat and social targets, using members inherited from
 * ISharePicture for the wx API, image loading, lifecycle registration and result listeners.
 * Callers set the context and the URL-encoded image URL first. setImageUrl decodes the URL and,
 * when no context is set yet, falls back to the current activity, so a later setContext overrides
 * that fallback. The wx paths load the image and hand the bitmap straight to wxOpenApi, while the
 * QQ path writes the bitmap to a fixed temp file and shares its path. Qzone sharing passes the URL
 * without loading anything, and the weibo method does nothing.
 */
package com.tencent.edu.module.webinfopages.data;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.ImageUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.report.ShareMonitor;
import com.tencent.edu.module.share.qq.Share2QQ;
import com.tencent.edu.utils.EduLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SharePicture extends ISharePicture {
    private static final String TAG = "SharePicture";

    private static final String SHARE_IMAGE_NAME = "share.jpg";
    private static final String CHARSET_NAME = "utf-8";
    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";

    private Context context;
    private String imageUrl;

    /**
     * Every QQ share writes to this same share.jpg path, so each share overwrites the file left by
     * the one before.
     */
    private String getShareImagePath() {
        return FileUtils.getAppCanUseTempPath() + File.separator + SHARE_IMAGE_NAME;
    }

    /**
     * 到微信app
     * @param isFriend    是否分享到对话
     */
    private void shareToWeChat(final Context context, final String imageUrl, final boolean isFriend) {
        // share2WXFriends passes true and share2WXMoments passes false; the flag goes unchanged to
        // shareImageToWXFriendOrMoments.
        initWxApi(context);
        // When the app is absent, a dialog offers its download page and the miss is reported, and
        // no image is loaded.
        if (!wxOpenApi.isWXInstalled()) {
            // 显示下载微信的dialog
            showDownloadWxDialog();
            ShareMonitor.reportShareEvent("wx", "share_wxnotinstall", null, null);
            return;
        }
        loadImage(imageUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The loaded bitmap is handed over directly, with no file written, unlike the QQ
                // path.
                wxOpenApi.shareImageToWXFriendOrMoments(loadedImage, isFriend);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                EduLog.e(TAG, "onLoadingFailed");
                ToastUtil.showToast(R.string.wx_sharefail);
            }
        });
    }

    /*
     * 显示安装微信dialog
     */
    private void showDownloadWxDialog() {
        // Uses the context field rather than a parameter, so it depends on setContext or
        // setImageUrl having set it.
        DialogUtil.createDialog(context, MiscUtils.getString(R.string.download_wx_title),
                MiscUtils.getString(R.string.download_wx_msg), MiscUtils.getString(R.string.cancel),
                MiscUtils.getString(R.string.confirm), EduCustomizedDialog.mDismissListener, new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn dialogBtn) {
                        // Opening the page can throw when no activity handles the intent; that
                        // becomes a toast, and the dialog is dismissed either way.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://weixin.qq.com"));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Tips.showShortToast(R.string.cannot_open_url_tips);
                        }
                        dialog.dismiss();
                    }
                }
        ).setMsgMaxLines(3).show();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setImageUrl(String encodedUrl) {
        try {
            // For example, "a%20b" becomes "a b". If decoding throws, imageUrl keeps whatever
            // value it had before.
            imageUrl = URLDecoder.decode(encodedUrl, CHARSET_NAME);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (context == null) {
            context = AppRunTime.getInstance().getCurrentActivity();
        }
    }

    public void share2QQ(final Activity activity) {
        // Both QQ entry points check for the QQ package first and only show a toast when it is
        // absent.
        if (!AndroidUtil.isPackageInstalled(QQ_PACKAGE_NAME)) {
            ToastUtil.showToast(R.string.qq_share_fail);
            return;
        }

        registerLifeListener();

        loadImage(imageUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                EduLog.d(TAG, imageUri);
                String imagePath = getShareImagePath();
                // If writing the file fails, nothing is shared and no toast is shown.
                if (ImageUtils.saveBitmap(loadedImage, imagePath)) {
                    EduLog.d(TAG, imagePath);
                    // The share uses the activity currently in front, not the activity passed to
                    // this method.
                    Share2QQ.shareImage2QQ(AppRunTime.getInstance().getCurrentActivity(), imagePath, getQQResultListener());
                }
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                // The failure toast reuses the wx share-failure string.
                ToastUtil.showToast(R.string.wx_sharefail);
            }
        });
    }


    public void share2WXFriends() {
        shareToWeChat(context, imageUrl, true);
    }

    public void share2WXMoments() {
        shareToWeChat(context, imageUrl, false);
    }

    public void share2WEIBO() {
        // no implete
    }

    public void share2QZone(String summary, String extra) {
        if (!AndroidUtil.isPackageInstalled(QQ_PACKAGE_NAME)) {
            ToastUtil.showToast(R.string.qq_share_fail);
            return;
        }
        registerLifeListener();
        // imageUrl fills two consecutive arguments of share2Qzone.
        Share2QQ.share2Qzone(AppRunTime.getInstance().getCurrentActivity(), summary, extra, imageUrl, imageUrl, getQQResultListener());
    }
}
