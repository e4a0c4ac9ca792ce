/*
 * Int codes for @CustomError; 1001 sits apart from the 1xx codes the other error annotations here
 * use.
 */
package com.tencent.rdelivery.report

import androidx.annotation.IntDef

@Retention(AnnotationRetention.RUNTIME)
@IntDef(
    value = [
        CustomError.EMPTY_CONFIG_ERROR
    ]
)
annotation class CustomError {
    companion object {
        /**
         * 无配置错误
         */
        const val EMPTY_CONFIG_ERROR = 1001
    }
}
