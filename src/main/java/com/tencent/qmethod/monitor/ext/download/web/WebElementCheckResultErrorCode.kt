/*
 * Result codes handed to WebElementCheckCallback.onCheckResult by WebElementChecker.
 */
package com.tencent.qmethod.monitor.ext.download.web

object WebElementCheckResultErrorCode {
    // 成功
    const val SUCCESS_CODE = 0

    // 错误
    const val FAILURE_CODE = 1
}
