/*
 * Receives a login request's outcome: the decoded response, or the sequence number with error
 * codes.
 */
package com.tencent.edu.kernel.login.requester

import com.tencent.pbgenerallogin.pbGeneralLogin

// 服务器返回结果回调接口
interface IGeneralLoginCallback {
    fun onSuccess(rsp: pbGeneralLogin.LoginResp?)

    // channelCode 错误码
    fun onError(seqNo: Long, channelCode: Int, errorCode: Int, errorMsg: String?)
}
