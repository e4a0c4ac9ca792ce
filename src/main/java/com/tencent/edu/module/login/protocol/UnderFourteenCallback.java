/*
 * Receives the outcome of the under-14 policy dialog opened from the agreement dialog. Acceptance
 * brings back the shared agreement dialog without its under-14 entry; refusal closes it and
 * forwards disagree.
 */
package com.tencent.edu.module.login.protocol;

import com.tencent.edu.module.login.fourteenauthorization.FourteenAuthorizationMgr;

class UnderFourteenCallback implements FourteenAuthorizationMgr.FourteenAuthorizationCallback {

    final ProtocolMgr.LicenseDialog dialog;

    UnderFourteenCallback(ProtocolMgr.LicenseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void agree() {
        // 同意小于14岁的政策
        if (ProtocolMgr.licenseDialog != null) {
            // 隐藏"我未满14岁"入口后重新显示协议弹窗
            ProtocolMgr.licenseDialog.hideNotYetButton();
            ProtocolMgr.licenseDialog.show();
        }
    }

    @Override
    public void disagree() {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.disagree();
        }
    }
}
