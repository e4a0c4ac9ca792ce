/*
 * Wraps the upgrade SDK's UpgradeManager as a lazily created singleton. It configures the SDK,
 * sets the user id, starts downloads and runs three kinds of upgrade check. The first-launch check
 * waits for setUserId: if called earlier, it registers LoginObserver for the has_set_user_id
 * event. setUserId then sets userIdSet and notifies that event, and the observer re-enters
 * checkUpgradeFirstEnter, which now runs the check and unregisters the observer. The icon check
 * only reports whether any strategy came back and leaves dialogs out.
 */
package com.tencent.edu.module.update

import android.content.Context
import com.tencent.edu.R
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.event.EventMgr
import com.tencent.edu.common.event.EventObserver
import com.tencent.edu.common.event.EventObserverHost
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.ToastUtil
import com.tencent.edu.module.update.download.CustomUpgradeDownloader
import com.tencent.shiply.processor.DiffPkgHandler
import com.tencent.upgrade.bean.UpgradeConfig
import com.tencent.upgrade.bean.UpgradeStrategy
import com.tencent.upgrade.callback.UpgradeStrategyRequestCallback
import com.tencent.upgrade.core.UpgradeManager
import com.tencent.upgrade.core.UpgradeReqCallbackForUserManualCheck

/**
 * 类说明：版本更新管理器
 */
class UpgradeMgr private constructor() {

    /**
     * Created on first read, which happens in either branch of checkUpgradeFirstEnter; the inner
     * class needs this outer instance.
     */
    private val loginObserverLazy = lazy { LoginObserver(null) }
    /**
     * Becomes true in setUserId and is never reset, so any later first-enter call checks
     * immediately.
     */
    private var userIdSet = false

    private val loginObserver: LoginObserver
        get() = loginObserverLazy.value

    /**
     * 开始下载新版本
     */
    fun beginDownLoadNewVersion() {
        UpgradeManager.getInstance().startDownload()
    }

    /**
     * 版本更新检查：手动触发检查
     */
    fun checkUpgradeByUserClick(context: Context) {
        LogUtils.i(TAG, "checkUpgradeByUserClick")
        // Only onReceivedNoStrategy is overridden. After the base behaviour, it posts a toast with
        // the up-to-date string to the UI thread, with a duration argument of 2000.
        UpgradeManager.getInstance().checkUpgrade(true, null, object : UpgradeReqCallbackForUserManualCheck() {
            override fun onReceivedNoStrategy() {
                super.onReceivedNoStrategy()
                ThreadMgr.postToUIThread(Runnable { showNoUpdateToast(context) })
            }

            private fun showNoUpdateToast(context: Context) {
                ToastUtil.showToast(context, R.string.always_newwest, 2000)
            }
        })
    }

    /**
     * 首次进入时的版本更新检查，未设置 userId 时等待设置后再检查
     */
    fun checkUpgradeFirstEnter() {
        if (userIdSet) {
            LogUtils.i(TAG, "checkUpgradeFirstEnter success")
            UpgradeManager.getInstance().checkUpgrade(false, null, CustomUpgradeRequestCallBack())
            // Removing the observer after the check means one setUserId notification leads to one
            // re-entry per registration.
            EventMgr.getInstance().delEventObserver(EVENT_HAS_SET_USER_ID, loginObserver)
        } else {
            LogUtils.i(TAG, "checkUpgradeFirstEnter failed, wait for set user_id")
            // When setUserId later notifies the event, LoginObserver.onEvent calls back here with
            // userIdSet already true.
            EventMgr.getInstance().addEventObserver(EVENT_HAS_SET_USER_ID, loginObserver)
        }
    }

    /**
     * 检查是否有新版本，有则显示升级标志，否则隐藏
     */
    fun checkUpgradeIconShowState(showIcon: () -> Unit, hideIcon: () -> Unit) {
        LogUtils.i(TAG, "checkUpgradeIconShowState")
        UpgradeManager.getInstance().checkUpgrade(true, null, object : UpgradeStrategyRequestCallback {
            override fun onFail(errorCode: Int, errorMsg: String?) {
                LogUtils.e(TAG, "checkUpgradeIconShowState failed. errorCode: $errorCode" +
                        "; errorMsg: $errorMsg")
            }

            // Any received strategy, even a null one, shows the icon. Both lambdas run on the UI
            // thread, and a failure calls neither.
            override fun onReceiveStrategy(strategy: UpgradeStrategy?) {
                ThreadMgr.postToUIThread(Runnable { invokeShowIcon(showIcon) })
            }

            override fun onReceivedNoStrategy() {
                ThreadMgr.postToUIThread(Runnable { invokeHideIcon(hideIcon) })
            }

            private fun invokeShowIcon(showIcon: () -> Unit) {
                showIcon()
            }

            private fun invokeHideIcon(hideIcon: () -> Unit) {
                hideIcon()
            }
        })
    }

    /**
     * 初始化升级 SDK
     */
    fun initUpgradeSDK(context: Context) {
        UpgradeManager.getInstance().init(context, UpgradeConfig().apply {
            appId = APP_ID
            allowDownloadOverMobile = true // 允许非 wifi 环境下载安装包
            diffPkgHandler = DiffPkgHandler() // 差分包处理
            customLogger = UpgradeLogger() // 输出自定义日志
            customDownloader = CustomUpgradeDownloader() // 自定义下载
        })
    }

    /**
     * 设置用户唯一标识
     */
    fun setUserId(userId: String) {
        LogUtils.i(TAG, "setUserId:$userId")
        UpgradeManager.getInstance().setUserId(userId)
        // Set before notify so that the observer's re-entry into checkUpgradeFirstEnter takes the
        // checking branch instead of registering again.
        userIdSet = true
        EventMgr.getInstance().notify(EVENT_HAS_SET_USER_ID, null)
    }

    inner class LoginObserver(host: EventObserverHost?) : EventObserver<String>(host) {
        /**
         * The event name and data are ignored; the event only signals that the user id is now set.
         */
        override fun onEvent(eventName: String?, data: String?) {
            checkUpgradeFirstEnter()
        }
    }

    companion object {

        private const val TAG = "UpgradeMgr"

        // 升级 SDK 的应用 ID
        private const val APP_ID = "YOUR_APP_ID"

        private const val EVENT_HAS_SET_USER_ID = "has_set_user_id"
        /**
         * Built once on first access, under synchronisation, through the private constructor.
         */
        val instance: UpgradeMgr by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UpgradeMgr() }
    }
}
