/*
 * Default reaction to a strategy request. The failure and no-strategy cases are only logged. A
 * received strategy goes to tryPopUpgradeDialog, which picks a red dot, a dialog or both by remind
 * type. A dialog is launched only if the shared PopFrequencyLimiter allows it, and the limiter is
 * told of it first.
 */
package com.tencent.upgrade.core;

import com.tencent.upgrade.bean.UpgradeStrategy;
import com.tencent.upgrade.callback.UpgradeStrategyRequestCallback;
import com.tencent.upgrade.ui.UpgradeDialogActivity;
import com.tencent.upgrade.util.LogUtil;

public class DefaultUpgradeStrategyRequestCallback implements UpgradeStrategyRequestCallback {

    private static final String TAG = "DefUpgradeStrategyReqCb";

    /**
     * Only logs here; because it is protected, a subclass can override it to show a real
     * indicator.
     */
    protected void showUpgradeRedDot() {
        LogUtil.d(TAG, "showUpgradeRedDot");

    }

    /**
     * Remind type 2 stops after the red dot; type 3 gets the dot and may still get a dialog; any
     * other type may get a dialog only.
     */
    protected void tryPopUpgradeDialog(UpgradeStrategy upgradeStrategyInfo) {
        LogUtil.d(TAG, "tryPopUpgradeDialog remindType = " + upgradeStrategyInfo.getRemindType());
        // 仅显示小红点不弹窗
        if (upgradeStrategyInfo.getRemindType() == 2) {
            LogUtil.d(TAG, "tryPopUpgradeDialog show red dot: " + upgradeStrategyInfo.toString());
            showUpgradeRedDot();
            return;
        }

        if (upgradeStrategyInfo.getRemindType() == 3) {
            showUpgradeRedDot();
        }

        // 弹窗频率控制
        if (!PopFrequencyLimiter.getInstance().checkNeedPopDialog(upgradeStrategyInfo)) {
            LogUtil.d(TAG, "tryPopUpgradeDialog new strategy enable but dialog pop deny, strategyInfo = " + upgradeStrategyInfo.toString());
            return;
        }

        // Reached only after the check passes, so the limiter is told of dialogs that are actually
        // launched.
        PopFrequencyLimiter.getInstance().onNotifyPopDialog();

        LogUtil.d(TAG, "tryPopUpgradeDialog pop dialog, allowPopTime = " + upgradeStrategyInfo.getPopTimes());
        // Uses the manager's stored context, so UpgradeManager must already hold one.
        UpgradeDialogActivity.launch(UpgradeManager.getInstance().getContext(), upgradeStrategyInfo);
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        LogUtil.d(TAG, "onFail errCode = " + errCode + "，errMsg = " + errMsg);

    }

    @Override
    public void onReceiveStrategy(UpgradeStrategy upgradeStrategy) {
        LogUtil.d(TAG, "onReceiveStrategy strategy = " + upgradeStrategy);
        tryPopUpgradeDialog(upgradeStrategy);
    }

    @Override
    public void onReceivedNoStrategy() {
        LogUtil.d(TAG, "onReceivedNoStrategy");
    }

}
