package com.tencent.edu.module.coursedetail.data;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;

/**
 * "Download" in the WeChat-not-installed dialog: opens WeChat's site to get it.
 */
class WxNotInstalledDialogListener implements EduCustomizedDialog.OnDialogBtnClickListener {
    private final CourseShare share;

    WxNotInstalledDialogListener(CourseShare share) {
        this.share = share;
    }

    @Override
    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
        try {
            share.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://weixin.qq.com")));
        } catch (ActivityNotFoundException e) {
            Tips.showShortToast(R.string.cannot_open_url_tips);
        }
        dialog.dismiss();
    }
}
