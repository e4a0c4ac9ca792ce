/*
 * Every entry point here is empty: installing and reporting an issue have no effect, and
 * needReport always returns false.
 */
package com.tencent.qmethod.canary

import android.app.Application
import com.tencent.qmethod.pandoraex.api.ReportStrategy

object ComplianceCanary {

    @JvmStatic
    fun install(application: Application) {
    }

    fun needReport(): Boolean {
        return false
    }

    fun reportIssue(reportStrategy: ReportStrategy) {
    }
}
