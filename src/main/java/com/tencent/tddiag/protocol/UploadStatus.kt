/*
 * Status codes for upload reports; UploadHelper sets START, SUCCESS or FAILED, and UNKNOWN is 0.
 */
package com.tencent.tddiag.protocol

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class UploadStatus {
    companion object {
        const val UNKNOWN = 0
        const val START = 1
        const val SUCCESS = 2
        const val FAILED = 3
    }
}
