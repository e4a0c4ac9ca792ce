package com.tencent.edu.commonview.dialogplus;

/**
 * Called when the user cancels a DialogPlus (back key or a touch outside the content).
 */
public interface OnCancelListener {
    void onCancel(DialogPlus dialog);
}
