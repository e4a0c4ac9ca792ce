/*
 * Int codes allowed where @CheckError is applied; lint flags any other value.
 */
package com.tencent.rdelivery.report

import androidx.annotation.IntDef

@Retention(AnnotationRetention.RUNTIME)
@IntDef(
    value = [
        CheckError.DIFF_MD5_CHECK,
        CheckError.RESULT_MD5_CHECK,
        CheckError.CHECK_EACH_ERROR
    ]
)
/**
 * Add any new constant to the IntDef list as well, or lint rejects it.
 */
annotation class CheckError {
    companion object {
        const val DIFF_MD5_CHECK = 111
        const val RESULT_MD5_CHECK = 113
        const val CHECK_EACH_ERROR = 115
    }
}
