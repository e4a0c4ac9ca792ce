/*
 * Decides whether a call is reported purely from ApiInvokeSample's sampling for the API name.
 */
package com.tencent.qmethod.monitor.report.sample.controller

import com.tencent.qmethod.monitor.report.api.ApiInvokeSample
import com.tencent.qmethod.pandoraex.api.Rule

/**
 * 根据ApiInvokeSample的采样决定是否上报
 */
internal class APIInvokeReportController : AbsReportController() {
    override fun isNeedReport(module: String, apiName: String, rule: Rule): Boolean {
        // The module and rule are ignored, so every call of one API name goes through the same
        // sampling check.
        return ApiInvokeSample.enableApiSample(apiName)
    }

    override fun getName(): String {
        return tag
    }

    companion object {
        private const val tag = "APIInvokeReportController"
    }

}
