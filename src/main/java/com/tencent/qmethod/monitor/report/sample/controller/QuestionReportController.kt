/*
 * Decides whether a call is reported by passing the rule's scene and strategy, along with the
 * module and API name, to SampleHelper.canReport.
 */
package com.tencent.qmethod.monitor.report.sample.controller

import com.tencent.qmethod.monitor.report.SampleHelper
import com.tencent.qmethod.pandoraex.api.Rule

/**
 * 问题上报用的上报控制器，如果需要上报，返回true。
 */
internal class QuestionReportController : AbsReportController() {
    override fun isNeedReport(module: String, apiName: String, rule: Rule): Boolean {
        val scene = rule.scene
        val strategy = rule.strategy
        // The argument order differs from this method's own: scene comes first, then module and
        // apiName, with strategy last.
        return SampleHelper.canReport(scene, module, apiName, strategy)
    }

    override fun getName(): String {
        return tag
    }

    companion object {
        private const val tag = "QuestionReportController"
    }
}
