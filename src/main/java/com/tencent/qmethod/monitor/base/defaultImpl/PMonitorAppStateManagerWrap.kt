/*
 * Base class that hands app state handling to BumblebeeAppStateManager. It registers itself as the
 * exception listener before init, so library exceptions reach the subclass. Any state other than
 * background counts as foreground. Each query passes its result to the subclass hook, whose
 * failures are only logged.
 */
package com.tencent.qmethod.monitor.base.defaultImpl

import com.lannefen.tds.fg.core.AppStateInfo
import com.lannefen.tds.fg.core.ExceptionListener
import com.tencent.qmethod.pandoraex.api.IAppStateManager
import com.tencent.qmethod.pandoraex.core.PLog

abstract class PMonitorAppStateManagerWrap : IAppStateInit, IAppStateManager, ExceptionListener {

    override fun init() {
        BumblebeeAppStateManager.setExceptionListener(this)
        BumblebeeAppStateManager.init()
    }

    override fun isAppOnForeground(): Boolean {
        val appStateInfo = BumblebeeAppStateManager.getAppState()
        // 2: 后台
        val rightlyForeground = appStateInfo.state != 2
        try {
            onPostCallIsAppFore(rightlyForeground, appStateInfo)
        } catch (e: Throwable) {
            PLog.d("PMonitorAppStateManagerWrap", "isAppOnForeground", e)
        }
        return rightlyForeground
    }

    /**
     * The new callback is told the current state right away; any change after that arrives through
     * BumblebeeAppStateManager.
     */
    override fun register(callback: IAppStateCallback) {
        BumblebeeAppStateManager.register(callback)
        if (isAppOnForeground()) {
            callback.onForeground()
        } else {
            callback.onBackground()
        }
    }

    abstract fun onPostCallIsAppFore(isRightlyForeground : Boolean, stateInfo: AppStateInfo)
}
