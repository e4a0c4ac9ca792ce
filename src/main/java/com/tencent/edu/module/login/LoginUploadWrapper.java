/*
 * Provides a hidden log upload: callers report each logo tap to continuousLogoClick, and after
 * enough rapid taps a confirmation dialog leads to uploadLogs, which uploads under a waiting
 * dialog. All state is static, so tap counting and the finished flag are shared by every caller.
 */
package com.tencent.edu.module.login;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.log.CosMgr;
import com.tencent.edu.module.log.LogMgr;

public class LoginUploadWrapper {
    private static final String TAG = LoginUploadWrapper.class.getName();
    private static int clickCount;

    private static long lastClickTime;
    private static boolean uploadFinished;


    /**
     * logo连续点击
     */
    public static void continuousLogoClick() {
        long now = System.currentTimeMillis();
        // Taps less than 600 ms apart extend the run, and a slower tap restarts it at 0. Because
        // the first tap of a run counts as 0, the dialog appears on the 11th quick tap; later taps
        // push the count past 10, so it shows once per run.
        if (now - lastClickTime < 600) {
            clickCount++;
        } else {
            clickCount = 0;
        }
        lastClickTime = now;
        if (clickCount == 10) {
            // 短时间内连续点击后上传日志
            String account = String.format("课堂账号：%s", KernelUtil.getLogAccountId());
            DialogUtil.createDialog(AppRunTime.getInstance().getCurrentActivity(), "确定要上传日志？", account, "取消", "确定",
                (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> {
                    dialog.dismiss();
                    uploadLogs();
                }).setMsgTextIsSelectable(true).show();
        }
    }



    private static void uploadLogs() {
        // Reset for each upload so that the first callback wins and any later success or failure
        // for the same upload is ignored rather than dismissing and toasting twice.
        uploadFinished = false;
        final EduCustomizedDialog waitingDialog = LoadingDialog.createWaitingDialog(AppRunTime.getInstance().getCurrentActivity(), "上传中，请稍等");
        waitingDialog.show();
        LogMgr.getInstance().autoUploadLog("Login", new CosMgr.ICosCallback() {
            @Override
            public void onFailed(int errorCode, String info) {
                if (uploadFinished) {
                    return;
                }
                LogUtils.e(TAG, "uploadLog failed, code=%d", errorCode);
                waitingDialog.dismiss();
                Tips.showToast(String.format("上传失败:code = %d", errorCode));
                uploadFinished = true;
            }

            @Override
            public void onSuccess() {
                if (uploadFinished) {
                    return;
                }
                LogUtils.i(TAG, "uploadLog success");
                waitingDialog.dismiss();
                Tips.showToast("上传成功");
                uploadFinished = true;
            }

            @Override
            public void onProgress(long current, long total) {

            }
        });
    }
}
