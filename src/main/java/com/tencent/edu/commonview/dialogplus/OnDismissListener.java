package com.tencent.edu.commonview.dialogplus;

/**
 * Called after a DialogPlus was dismissed, whatever the reason.
 */
public interface OnDismissListener {
    void onDismiss(DialogPlus dialog);
}
