/*
 * Reason codes for failure reports built by UploadHelper.requestForFail; negative values cover
 * duplicate, frequency-limit and status-update cases, 0 is unknown, and positive values cover the
 * other causes.
 */
package com.tencent.tddiag.protocol

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class UploadLogFailReasonType {
    companion object {
        const val DUPLICATE_TASK = -1
        const val FREQUENCY_LIMIT = -2
        const val UPDATE_STATUS_FAILED = -3
        const val UNKNOWN = 0
        const val NET = 1
        const val FILE_TOO_LARGE = 2
        const val ZIP = 3
        const val COS_ERROR = 4
        const val NO_LOG = 5
        const val OTHER = 10
    }
}
