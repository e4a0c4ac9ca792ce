/*
 * Turns the upgrade SDK's strategy results into an optional upgrade dialog. onReceiveStrategy
 * drops strategies whose remindType is 2 and asks PopFrequencyLimiter whether a dialog may pop. If
 * it may, the pop is recorded with onNotifyPopDialog and showing the dialog is posted to the UI
 * thread. Failures and no-strategy results are only logged. The dialog is forced when the
 * strategy's extra map has force_update equal to "1".
 */
package com.tencent.edu.module.update

import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.kernel.AppRunTime
import com.tencent.edu.module.update.dialog.CustomUpgradeDialog
import com.tencent.upgrade.bean.UpgradeStrategy
import com.tencent.upgrade.callback.UpgradeStrategyRequestCallback
import com.tencent.upgrade.core.PopFrequencyLimiter

/**
 * 自定义更新请求回调
 * 当前的逻辑：回调 onReceiveStrategy 方法时，由 PopFrequencyLimiter 判断当前是否需要弹窗
 */
class CustomUpgradeRequestCallBack : UpgradeStrategyRequestCallback {

    override fun onFail(errCode: Int, errMsg: String?) {
        LogUtils.d(TAG, "onFailed errCode = $errCode, errMsg:  $errMsg")
    }

    override fun onReceiveStrategy(strategy: UpgradeStrategy) {
        // 不支持的提醒类型，忽略
        if (strategy.remindType == REMIND_TYPE_UNSUPPORTED) {
            LogUtils.d(TAG, "this policy is not supported")
            return
        }
        // 1.判断策略弹窗次数是否已满
        if (!PopFrequencyLimiter.getInstance().checkNeedPopDialog(strategy)) {
            LogUtils.d(TAG, "tryPopUpgradeDialog new strategy enable but dialog pop deny, strategyInfo = $strategy")
        } else {
            // 2.根据对应的策略，弹出版本更新弹窗
            PopFrequencyLimiter.getInstance().onNotifyPopDialog()
            LogUtils.d(TAG, "tryPopUpgradeDialog pop dialog, allowPopTime = " + strategy.popTimes)
            postUpgradeDialog(strategy)
        }
    }

    override fun onReceivedNoStrategy() {
        LogUtils.d(TAG, "onReceivedNoStrategy")
    }

    private fun postUpgradeDialog(strategyInfo: UpgradeStrategy) {
        ThreadMgr.postToUIThread(Runnable {
            showUpgradeDialog(strategyInfo)
        })
    }

    private fun showUpgradeDialog(strategyInfo: UpgradeStrategy) {
        // Any value other than "1", including a missing key, gives a non-forced dialog.
        val isForce = strategyInfo.extra[KEY_FORCE_UPDATE] == "1"
        val activity = AppRunTime.getInstance().currentActivity
        // Skips silently when there is no current activity or it is finishing, since the dialog is
        // built on that activity.
        if (activity != null && !activity.isFinishing) {
            CustomUpgradeDialog(activity).show(strategyInfo.clientInfo.title,
                    strategyInfo.clientInfo.description, isForce)
        }
    }

    companion object {

        private const val TAG = "CustomUpgradeRequestCallBack"

        // 不支持的策略提醒类型
        private const val REMIND_TYPE_UNSUPPORTED = 2

        // 是否强制升级，值为 "1" 时强制升级
        private const val KEY_FORCE_UPDATE = "force_update"
    }

}
