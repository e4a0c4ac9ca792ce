/*
 * Both entry points have empty bodies, so neither call has any effect, whatever config or strategy
 * is passed.
 */
package com.tencent.qmethod.monitor

import com.tencent.qmethod.pandoraex.api.ReportStrategy

object PMonitorWarning {

    fun openDebugWarningPopup(warningConfig: WarningConfig = WarningConfig()) {
    }

    fun onApiInvoke(reportStrategy: ReportStrategy) {
    }
}
