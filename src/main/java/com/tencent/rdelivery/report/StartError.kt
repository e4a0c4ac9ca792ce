/*
 * Int codes for @StartError; lint accepts only RESOURCE_LOCK, 102, in annotated places.
 */
package com.tencent.rdelivery.report

import androidx.annotation.IntDef

@Retention(AnnotationRetention.RUNTIME)
@IntDef(
    value = [
        StartError.RESOURCE_LOCK
    ]
)
annotation class StartError {
    companion object {
        // 锁文件失败
        const val RESOURCE_LOCK = 102
    }
}
