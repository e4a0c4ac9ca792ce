/*
 * Upload type codes kept in UploadTask.uploadType; UploadHelper adds command info only for PULL
 * and AUTO.
 */
package com.tencent.tddiag.protocol

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class UploadType {
    companion object {
        const val UNKNOWN = 0
        const val PULL = 1
        const val PICK = 2
        const val AUTO = 3
    }
}
