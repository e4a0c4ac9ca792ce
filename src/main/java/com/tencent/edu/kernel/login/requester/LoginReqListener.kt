/*
 * Receives the raw result of a command request, with the request and response bytes on both the
 * success and error paths.
 */
package com.tencent.edu.kernel.login.requester

// channelCode 请求错误码
// rspData 回包数据
interface LoginReqListener {
    fun onMessage(seqNo: Long, cmd: String?, reqData: ByteArray?, rspData: ByteArray?)

    // 错误回调
    fun onError(
            seqNo: Long,
            cmd: String?,
            channelCode: Int,
            errorCode: Int,
            errorMsg: String?,
            reqData: ByteArray?,
            rspData: ByteArray?
    )
}
