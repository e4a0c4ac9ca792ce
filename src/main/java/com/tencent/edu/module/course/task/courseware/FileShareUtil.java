/*
 * Presents a bottom sheet for sending a local file to WeChat or QQ and carries out the chosen
 * share. The constructor builds the dialog for an owner activity, prepares the WeChat API and
 * styles the window. share() then records the file, an optional name prefix and the image flag,
 * wires the two items and shows the sheet. A click dismisses the sheet, lets the optional listener
 * veto, checks that the target app is installed and picks a route: bitmap or QQ image sharing for
 * images, WeChat file sharing or an explicit send intent to QQ for other files.
 */
package com.tencent.edu.module.course.task.courseware;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.BitmapUtil;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.share.qq.Share2QQ;
import com.tencent.edu.wxapi.WXOpenApi;

import java.io.File;

public class FileShareUtil {

    private File shareFile;
    private Dialog dialog;
    private WXOpenApi wxApi;
    private TextView titleView;
    /**
     * Set by share(); selects image sharing over file sharing for both targets.
     */
    private boolean isImage;
    /**
     * Optional display name used for WeChat file shares in place of the file's own name.
     */
    private String fileNamePrefix;
    private OnShareSelectedListener listener;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The sheet closes first, so it is dismissed even when the listener vetoes the share.
            dialog.dismiss();
            int id =  view.getId();
            switch (id) {
                case R.id.share_select_item_wx:
                    // With no listener every selection goes ahead; otherwise a false return
                    // cancels it. The argument is true for WeChat and false for QQ.
                    if (listener == null || listener.OnShareSelected(true)) {
                        shareToWeChat();
                    }
                    break;
                case R.id.share_select_item_qq:
                    if (listener == null || listener.OnShareSelected(false)) {
                        shareToQQ();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    public FileShareUtil(Activity activity, OnShareSelectedListener listener) {
        this.listener = listener;
        dialog = new Dialog(activity, R.style.SimpleDialog);
        // shareViaIntent and shareImageToQQ later start from this owner activity.
        dialog.setOwnerActivity(activity);
        dialog.setContentView(R.layout.dialog_file_share);
        titleView = (TextView) dialog.findViewById(R.id.text_title);
        wxApi = new WXOpenApi();
        wxApi.initWXApi(activity);
        setupWindow();
    }

    private boolean isQQInstalled() {
        return AndroidUtil.isPackageInstalled("com.tencent.mobileqq");
    }

    private boolean isWeChatInstalled() {
        return AndroidUtil.isPackageInstalled("com.tencent.mm");
    }

    private static String getMimeType(String filePath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String mimeType = "*/*";
        if (filePath != null) {
            try {
                mmr.setDataSource(filePath);
                mimeType = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException e) {
            }
        }
        return mimeType;
    }

    private void bindItemClick(int id) {
        View v = dialog.findViewById(id);
        if (v != null) {
            v.setOnClickListener(itemClickListener);
        }
    }

    private void bindShareItems() {
        bindItemClick(R.id.share_select_item_qq);
        bindItemClick(R.id.share_select_item_wx);
    }

    private void setupWindow() {
        Window window = dialog.getWindow();
        // Without a window, the dialog keeps its default placement and animation.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.FILL_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.alpha = 0.95f;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.ShareDialogAnimation);
    }

    private void shareToQQ() {
        if (!isQQInstalled()) {
            Tips.showShortToast("未安装QQ客户端，无法分享课件");
            return;
        }

        // The QQ image share is used for images only below API 30 (Android 11); from that level
        // on, and for all other files, the explicit intent is used.
        if (isImage && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
            shareImageToQQ();
        } else {
            shareViaIntent();
        }
    }

    private void shareToWeChat() {
        if (!isWeChatInstalled()) {
            Tips.showShortToast("未安装微信客户端，无法分享课件");
            return;
        }

        if (isImage) {
            shareImageToWeChat();
        } else {
            shareFileToWeChat();
        }
    }

    private void shareViaIntent() {
        // The intent can only be started from the owner activity, so without one the share is
        // silently dropped.
        if (dialog.getOwnerActivity() == null) {
            return;
        }

        Uri uri = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(AppRunTime.getApplicationContext(), "com.tencent.edu.fileprovider", shareFile);
        } else {
            uri = Uri.fromFile(shareFile);
        }
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND); // 启动分享发送的属性
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("*/*");// 分享文件类型
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The intent names one QQ activity directly, and the chooser wraps it with the title
        // Share.
        shareIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        dialog.getOwnerActivity().startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    private void shareFileToWeChat() {
        String fileName = fileNamePrefix;
        // Without a prefix the file keeps its own name; with one, a dot and the extension from
        // FileUtils are appended, so the shared name still carries the file type.
        if (TextUtils.isEmpty(fileName)) {
            fileName = shareFile.getName();
        } else {
            fileName += "." + FileUtils.getFileNameExtension(shareFile.getAbsolutePath());
        }
        wxApi.shareFileToWeiXin(fileName, shareFile.getAbsolutePath());
    }

    private void shareImageToQQ() {
        Share2QQ.shareImage2QQ(dialog.getOwnerActivity(), shareFile.getAbsolutePath(), null);
    }

    private void shareImageToWeChat() {
        Bitmap thumb = BitmapUtil.getBitmap(shareFile.getAbsolutePath());
        wxApi.shareImageToWXFriendOrMoments(thumb, true);
    }

    public void setTitleText(String title) {
        if (titleView != null)
            titleView.setText(title);
    }

    public void share(String fileNamePrefix, File file, boolean isImage) {
        // A zero-length file, which File.length also reports for a missing file, shows no sheet
        // and leaves the earlier state untouched.
        if (file.length() == 0) {
            return;
        }
        this.fileNamePrefix = fileNamePrefix;
        this.isImage = isImage;
        shareFile = file;
        bindShareItems();
        dialog.show();
    }

    static public interface OnShareSelectedListener {
        // if return false, prevent share.
        boolean OnShareSelected(boolean wechat);
    }
}
