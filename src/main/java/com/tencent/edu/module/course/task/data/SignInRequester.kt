/*
 * Sends two authenticated sign-in calls over the WNS protocol layer: one reports that a sign-in
 * task is finished, the other asks for the sign-in state. Each method fills a protobuf request and
 * wraps it in a WnsRequest with its command name and response class. It then runs the request
 * through ProtocolManager, with the callbacks posted on the UI handler.
 */
package com.tencent.edu.module.course.task.data

import com.tencent.edu.common.callback.ResultCallback
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.framework.EduFramework
import com.tencent.edu.kernel.protocol.AuthType
import com.tencent.edu.kernel.protocol.WnsRequest
import com.tencent.edu.pbsignInModule.SignInModule.CheckSignInStateReq
import com.tencent.edu.pbsignInModule.SignInModule.CheckSignInStateRsp
import com.tencent.edu.pbsignInModule.SignInModule.SignInFinishReq
import com.tencent.edu.pbsignInModule.SignInModule.SignInFinishRsp
import com.tencent.edu.protocol.ICSRequestListener
import com.tencent.edu.protocol.impl.ProtocolManager

object SignInRequester {
    /**
     * The caller gets no result back. Success and failure both end up only in the log.
     */
    fun requestSignInFinish(uid: String?, cid: Long, taskId: String?, termId: Long, signType: Int, seq: Int) {
        val req = SignInFinishReq().apply {
            this.uid.set(uid)
            this.cid.set(cid)
            // termId goes into the tid field and taskId into taid.
            this.tid.set(termId)
            this.taid.set(taskId)
            sign_type.set(signType)
            this.seq.set(seq)
        }
        val request: WnsRequest<SignInFinishReq, SignInFinishRsp> = WnsRequest(AuthType.WithAuth, "SignInFinish", req, SignInFinishRsp::class.java)

        LogUtils.i("SignIn_SignInFinish", "requestSignInFinish taid = %s cid = %s", taskId, cid)
        ProtocolManager.getInstance().execute(request, object : ICSRequestListener<SignInFinishRsp> {
            override fun onError(errorCode: Int, errorMessage: String) {
                LogUtils.w("SignIn_SignInFinish_onError", "errorCode = %s, errorMessage = %s", errorCode, errorMessage)
            }

            override fun onReceived(bizCode: Int, bizMessage: String, rsp: SignInFinishRsp?) {
                // This runs for any business code, so a nonzero bizCode still arrives here; rsp
                // can be null, hence the null-safe calls.
                LogUtils.i("SignIn_SignInFinish_onReceived", "bizCode = %s, bizMessage = %s rsp.status = %s", bizCode, bizMessage, rsp?.status?.get())
            }

        }, EduFramework.getUiHandler())

    }


    fun requestSignInState(uid: String?, cid: Long, tid: Long, listener: ResultCallback<CheckSignInStateRsp>?) {
        val req = CheckSignInStateReq().apply {
            this.uid.set(uid)
            this.cid.set(cid)
            this.tid.set(tid)
        }
        val request: WnsRequest<CheckSignInStateReq, CheckSignInStateRsp> = WnsRequest(AuthType.WithAuth, "CheckSignInState", req, CheckSignInStateRsp::class.java)

        LogUtils.i("SignIn_requestSignInState", "requestSignInState cid =%s", cid)
        ProtocolManager.getInstance().execute(request, object : ICSRequestListener<CheckSignInStateRsp> {
            override fun onError(errorCode: Int, errorMessage: String) {
                // On a transport error only a warning is logged and the listener is not called, so
                // a caller waiting on onResult hears nothing.
                LogUtils.w("SignIn_requestSignInState_onError", "errorCode = %s, errorMessage = %s rsp.status", errorCode, errorMessage)
            }

            override fun onReceived(bizCode: Int, bizMessage: String, rsp: CheckSignInStateRsp?) {
                LogUtils.i("SignIn_requestSignInState_onReceived", "bizCode = %s, bizMessage = %s", bizCode, bizMessage)
                // The response is handed on as it is, possibly null, whatever bizCode says;
                // callers must check both.
                listener?.onResult(rsp)
            }

        }, EduFramework.getUiHandler())
    }
}
