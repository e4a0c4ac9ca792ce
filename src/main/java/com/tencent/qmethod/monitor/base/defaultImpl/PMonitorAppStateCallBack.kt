/*
 * Forwards each background or foreground change to PandoraEx first and then to
 * ProcessForegroundHelper, always in that order.
 */
package com.tencent.qmethod.monitor.base.defaultImpl

import com.tencent.qmethod.monitor.base.util.ProcessForegroundHelper
import com.tencent.qmethod.pandoraex.api.PandoraEx

class PMonitorAppStateCallBack : IAppStateCallback {
    override fun onBackground() {
        PandoraEx.onApplicationBackground()
        ProcessForegroundHelper.onBackground()
    }

    override fun onForeground() {
        PandoraEx.onApplicationForeground()
        ProcessForegroundHelper.onForeground()
    }
}
