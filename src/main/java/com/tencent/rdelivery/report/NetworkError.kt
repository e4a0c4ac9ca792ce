/*
 * Int codes accepted where @NetworkError is applied, enforced by lint through the IntDef list,
 * which must mirror the companion constants.
 */
package com.tencent.rdelivery.report

import androidx.annotation.IntDef

/**
 * Network 错误
 */
@Retention(AnnotationRetention.RUNTIME)
@IntDef(
    value = [
        NetworkError.HTTP_ERROR,
        NetworkError.OTHER_ERROR,
        NetworkError.RET_ERROR,
        NetworkError.EMPTY_ERROR,
        NetworkError.INVALID_ERROR
    ]
)
/**
 * Codes run 103 to 107 in a row, apart from StartError's 102 and CheckError's 111 to 115.
 */
annotation class NetworkError {
    companion object {
        // HTTP相应码错误
        const val HTTP_ERROR = 103

        // 其他网络请求异常错误，比如网络超时等
        const val OTHER_ERROR = 104

        // 返回码出错
        const val RET_ERROR = 105

        // 返回数据为空
        const val EMPTY_ERROR = 106

        // 返回数据无效
        const val INVALID_ERROR = 107
    }
}
