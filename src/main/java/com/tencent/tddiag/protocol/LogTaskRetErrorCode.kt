/*
 * Result codes for log tasks: 0 means success, and 1000 is the AUTOLOG_UPPER_LIMIT case.
 */
package com.tencent.tddiag.protocol

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class LogTaskRetErrorCode {
    companion object {
        const val LOG_TASK_RET_SUCCESS = 0
        const val LOG_TASK_RET_AUTOLOG_UPPER_LIMIT = 1000
    }
}
