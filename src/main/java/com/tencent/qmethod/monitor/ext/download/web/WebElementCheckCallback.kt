package com.tencent.qmethod.monitor.ext.download.web

import android.graphics.Bitmap

/** What the page checker asks of the host and tells it back. */
interface WebElementCheckCallback {

    /** WebElementCheckResultErrorCode.SUCCESS_CODE or FAILURE_CODE. */
    fun onCheckResult(code: Int)

    fun getApkDownloadUrl(): String

    fun hasDownloadBtn(): Boolean

    /** A picture of the page for the report, or null. */
    fun getWebCapture(): Bitmap?
}
