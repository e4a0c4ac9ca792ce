/*
 * Reports a call only when ComplianceCanary.needReport() returns true, whatever the module, API
 * name or rule.
 */
package com.tencent.qmethod.monitor.report.sample.controller

import com.tencent.qmethod.canary.ComplianceCanary
import com.tencent.qmethod.pandoraex.api.Rule

/**
 * 灰度用上报控制器，如果是灰度人群，返回true。
 */
internal class CanaryReportController : AbsReportController() {
    override fun isNeedReport(module: String, apiName: String, rule: Rule): Boolean {
        // The result does not depend on any argument, so one canary decision covers every API.
        return ComplianceCanary.needReport()
    }

    override fun getName(): String {
        return tag
    }

    companion object {
        private const val tag = "CanaryReportController"
    }

}
