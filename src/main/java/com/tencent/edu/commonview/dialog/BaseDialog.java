/*
 * Base dialog that registers itself with its context when that context implements IDialogRegister,
 * and unregisters on dismiss. dismiss skips the actual window removal when the owning Activity is
 * finishing, or destroyed on API 17+, but still unregisters unless release() was called first.
 * release marks the dismissal as normal and then cancels.
 */
package com.tencent.edu.commonview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.tencent.edu.common.utils.LogUtils;

/**
 * 所有的dialog都要继承这个类，统一管理
 * 申请使用dialog必须实现接口IDialogRegister，
 * 接口注册dialog、反初始化dialog
 */
public class BaseDialog extends Dialog {

    private static final String TAG = "BaseDialog";
    private Context mContext = null;
    /**
     * Set only by release(); once true, dismiss no longer calls uninit.
     */
    private boolean mIsNormalDismiss = false;

    public BaseDialog(Context context) {
        super(context);
        init(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Any other context only logs an error; the dialog still works but is not tracked.
        if (context instanceof IDialogRegister) {
            IDialogRegister dialogRegister = (IDialogRegister) context;
            dialogRegister.registerDialog(this);
        } else {
            LogUtils.e(TAG, "context is not BaseActivity");
        }
    }

    private void uninit() {
        if (mContext != null && mContext instanceof IDialogRegister) {
            IDialogRegister dialogRegister = (IDialogRegister) mContext;
            dialogRegister.unregisterDialog(this);
        } else {
            LogUtils.e(TAG, "context is not BaseActivity");
        }

        // With the context cleared, a later dismiss takes the non-Activity branch and calls
        // super.dismiss unconditionally.
        mContext = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Dialog#dismiss()
     */
    @Override
    public void dismiss() {
        if (this.mContext instanceof Activity) {
            Activity activity = (Activity) this.mContext;
            // isDestroyed exists only from API 17, so older versions check isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // try to dismiss dialog
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    super.dismiss();
                }
            } else {
                if (!activity.isFinishing()) {
                    super.dismiss();
                }
            }
        } else {
            // mContext is not Activity, we just dismiss it (e.g.context is ContextThemeWrapper)
            super.dismiss();
        }

        // Unregistration runs even when the window was left in place because the activity was
        // going away.
        if (!mIsNormalDismiss) {
            uninit();
        }
    }

    /**
     * 标记为正常关闭后取消dialog，dismiss时不再反注册
     */
    public void release() {
        mIsNormalDismiss = true;
        // Dialog.cancel ends in dismiss(), which now sees the flag and skips uninit.
        cancel();
    }

}
