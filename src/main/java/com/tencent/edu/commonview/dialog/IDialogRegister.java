/*
 * Declares the register and unregister calls for a BaseDialog.
 */
package com.tencent.edu.commonview.dialog;

public interface IDialogRegister {
    void registerDialog(BaseDialog dialog);

    void unregisterDialog(BaseDialog dialog);
}
