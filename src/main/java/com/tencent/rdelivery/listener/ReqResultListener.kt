/*
 * Defines the callback for the outcome of a request. Success hands over RDeliveryData split into
 * three lists: remained, updated and deleted. Failure hands over a reason string, and the
 * companion object names the fixed reason codes.
 */
package com.tencent.rdelivery.listener

import com.tencent.rdelivery.data.RDeliveryData

interface ReqResultListener {

    fun onSuccess(
        remainedDatas: List<RDeliveryData>,
        updatedDatas: List<RDeliveryData>,
        deletedDatas: List<RDeliveryData>
    )

    /**
     * 失败回调
     */
    fun onFail(reason: String)

    /**
     * The reasons are plain strings and onFail accepts any String, so compare a received reason
     * against these constants rather than against retyped literals.
     */
    companion object {

        /**
         * 拉取成功，但是无数据返回
         */
        const val FAIL_EMPTY_RESULT = "empty_result"

        /**
         * 环境ID发生变化
         */
        const val FAIL_ENV_CHANGED = "env_changed"

        /**
         * userId发生变化
         */
        const val FAIL_USER_ID_CHANGED = "userid_changed"

        /**
         * 请求结果解密失败
         */
        const val FAIL_DECODE_FAILED = "decode_fail"

        /**
         * dataMap为空
         */
        const val FAIL_NULL_REF = "null_ref"

        /**
         * 请求频率限制
         */
        const val FAIL_REQ_FREQ_LIMIT = "req_freq_limit"
    }
}
