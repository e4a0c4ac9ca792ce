/*
 * Handles the result of an upgrade check the user started: a received strategy always opens the
 * upgrade dialog, while no strategy or a failure is only logged.
 */
package com.tencent.upgrade.core;

import com.tencent.upgrade.bean.UpgradeStrategy;
import com.tencent.upgrade.callback.UpgradeStrategyRequestCallback;
import com.tencent.upgrade.ui.UpgradeDialogActivity;
import com.tencent.upgrade.util.LogUtil;

/**
 * @description: 用户手动检测回调
 */
public class UpgradeReqCallbackForUserManualCheck implements UpgradeStrategyRequestCallback {

    private final static String TAG = "UpgradeReqCallbackForUser";

    protected void popUpgradeDialog(UpgradeStrategy upgradeStrategy) {
        LogUtil.d(TAG, "tryPopUpgradeDialog remindType = " + upgradeStrategy.getRemindType());
        // The pop is recorded with the frequency limiter, but its limit is not checked here, so
        // the dialog opens regardless.
        PopFrequencyLimiter.getInstance().onNotifyPopDialog();
        LogUtil.d(TAG, "tryPopUpgradeDialog pop dialog");
        UpgradeDialogActivity.launch(UpgradeManager.getInstance().getContext(), upgradeStrategy);
    }

    @Override
    public void onReceiveStrategy(UpgradeStrategy upgradeStrategy) {
        LogUtil.d(TAG, "onReceiveStrategy strategy = " + upgradeStrategy);
        popUpgradeDialog(upgradeStrategy);
    }

    @Override
    public void onReceivedNoStrategy() {
        LogUtil.d(TAG, "onReceivedNoStrategy");
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        LogUtil.d(TAG, "onFail errCode = " + errCode + "，errMsg = " + errMsg);
    }
}
