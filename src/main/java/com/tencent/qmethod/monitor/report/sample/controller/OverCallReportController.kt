/*
 * Suppresses reporting entirely: isNeedReport returns false for every module, API name and rule.
 */
package com.tencent.qmethod.monitor.report.sample.controller

import com.tencent.qmethod.pandoraex.api.Rule

/**
 * over call 上报控制，始终不上报
 */
internal class OverCallReportController : AbsReportController() {
    override fun getName(): String {
        return tag
    }

    override fun isNeedReport(module: String, apiName: String, rule: Rule): Boolean {
        // Any call routed through this controller is never reported.
        return false
    }

    companion object {
        private const val tag = "OverCallReportController"
    }

}
