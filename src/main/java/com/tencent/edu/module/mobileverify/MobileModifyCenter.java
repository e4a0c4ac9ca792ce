/*
 * Decides whether the user must confirm their bound phone number before going on. modify fetches
 * the binding, then shows MobileModifyDialog with the number or calls onConfirm directly. A
 * 2-second UI-thread timeout races the request, and a shared flag lets only one of the two paths
 * act. The dialog's choices go straight to the caller's IMobileModifyCallback; cancelling the
 * dialog calls neither method.
 */
package com.tencent.edu.module.mobileverify;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.bindtelephone.BindTelephoneStrategy;

import org.jetbrains.annotations.NotNull;

public class MobileModifyCenter {
    private static final String TAG = "MobileModify";

    private IMobileModifyCallback callback;
    private MobileModifyDialog dialog;
    private Activity activity;
    private String courseId;
    private String agencyId;
    private Runnable timeoutRunnable;
    private static final long TIMEOUT_MS = 2000;
    // 请求状态标记
    private volatile boolean timedOut = false;

    public MobileModifyCenter(@NotNull Activity activity, String courseId, String agencyId, @NotNull IMobileModifyCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.courseId = courseId;
        this.agencyId = agencyId;
    }

    private void showMobileModifyDialog(String mobile) {
        // An earlier dialog still on screen is closed before the reference is replaced.
        if (dialog != null && dialog.isShowing()) {
            dialog.close();
        }

        dialog = new MobileModifyDialog(activity, mobile, courseId, agencyId, new MobileModifyDialog.ICallback() {
            @Override
            public void onChangeNumber() {
                callback.onChangeNumber();
            }

            @Override
            public void onConfirm() {
                callback.onConfirm();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.showDialog();
        LogUtils.i(TAG, "showMobileModifyDialog");
    }

    // 启动请求
    public void modify() {
        // 1. 启动超时任务
        timeoutRunnable = () -> {
            // 2. 超时后标记无效并执行兜底逻辑
            if (timedOut) {
                LogUtils.i(TAG, "request timeout, skip show dialog");
                timeoutRunnable = null;
                timedOut = false;
                // On timeout the flow goes on as if the number were confirmed, without showing the
                // dialog.
                callback.onConfirm();
            }
        };
        ThreadMgr.postToUIThread(timeoutRunnable, TIMEOUT_MS);
        timedOut = true;
        BindTelephoneStrategy.getBindTelephone(new BindTelephoneStrategy.IBindTelephoneCallback() {
            @Override
            public void needBindTelephone(boolean need, boolean force) {
                LogUtils.i(TAG, "needBindTelephone need=" + need + " force=" + force);
            }

            @Override
            public void onSucc(boolean isBind) {
                LogUtils.i(TAG, "getBindTelephone onSucc isBind=" + isBind);
                if (!timedOut) {
                    LogUtils.i(TAG, "timeout, has handled, return");
                    return;
                }

                timedOut = false;
                if (timeoutRunnable != null) {
                    // Removes the pending timeout so it cannot fire later.
                    ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(timeoutRunnable);
                }

                String mobile = MiscUtils.getBindTelephone();
                // No bound number means nothing to confirm, so the caller goes on through
                // onConfirm.
                if (TextUtils.isEmpty(mobile)) {
                    LogUtils.i(TAG, "getBindTelephone empty, skip show dialog");
                    callback.onConfirm();
                } else {
                    showMobileModifyDialog(mobile);
                }
            }
        });
    }


    public interface IMobileModifyCallback {
        void onConfirm();
        void onChangeNumber();
    }
}
