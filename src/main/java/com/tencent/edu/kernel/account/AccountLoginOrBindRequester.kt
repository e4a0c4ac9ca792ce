/*
 * Wraps the account service's binding, account-info, gray-release and login-switch calls as static
 * methods that Java can call. Each request method follows the same path: fill a protobuf request,
 * wrap it in a WnsRequest with AuthType.WithAuth, a command name and the expected response class,
 * then run it through ProtocolManager with an inline listener and EduFramework's UI handler. In
 * every listener a nonzero bizCode is sent back into that listener's own onError, so network
 * failures and business failures are both logged and reach the caller's Callback.onError the same
 * way. Only bindPhoneAcc reads shared state: the current ticket held by AccountMgr, which
 * parseToToken converts from one token message type to the other.
 */
package com.tencent.edu.kernel.account

import com.tencent.edu.common.callback.Callback
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.framework.EduFramework
import com.tencent.edu.kernel.login.mgr.AccountMgr
import com.tencent.edu.kernel.protocol.AuthType
import com.tencent.edu.kernel.protocol.WnsRequest
import com.tencent.edu.protocol.ICSRequestListener
import com.tencent.edu.protocol.impl.ProtocolManager
import com.tencent.mobileqq.pb.ByteStringMicro
import com.tencent.pbaccountanalysis.pbaccountanalysis
import com.tencent.pbaccountbind.pbaccountbind
import com.tencent.pbaccountlogin.pbaccountlogin
import com.tencent.pbgenerallogin.pbGeneralLogin

object AccountLoginOrBindRequester {

    private const val TAG = "AccountLoginOrBindRequester"

    /**
     * 绑定手机号账号
     *
     * @param mobile 手机号码
     * @param nationCode 国家号码
     * @param verifyCode 短信验证码
     * @param codeType 短信验证码类型
     * @param callback 回调
     */
    @JvmStatic
    fun bindPhoneAcc(mobile: String, nationCode: String,
                     verifyCode: String, codeType: String,
                     callback: Callback<pbaccountbind.BindAccRsp>) {
        val bindPhoneAccReq = pbaccountbind.BindPhoneAccReq()
        // Scene and platform are fixed strings. Only the phone number, nation code, verify code
        // and code type come from the caller.
        bindPhoneAccReq.scene.set("edu_login")
        bindPhoneAccReq.platform.set("android")
        bindPhoneAccReq.nation_code.set(nationCode)
        bindPhoneAccReq.phone_number.set(mobile)
        bindPhoneAccReq.verify_code.set(verifyCode)
        bindPhoneAccReq.code_type.set(codeType)

        // 已登录时附带当前登录票据
        val bindExt = pbaccountbind.BindExt()
        // The token is null when no user is logged in. In that case bind_ext is still attached to
        // the request but carries no token.
        val token = AccountMgr.getInstance().token
        if (token != null) {
            // AccountMgr holds a pbGeneralLogin token, but BindExt expects the pbaccountlogin
            // type. The two classes are distinct even though their fields match, so the token is
            // converted first.
            bindExt.token.set(parseToToken(token))
        }
        bindPhoneAccReq.bind_ext.set(bindExt)

        val wnsRequest = WnsRequest(
            AuthType.WithAuth,
            "BindPhone",
            bindPhoneAccReq,
            pbaccountbind.BindAccRsp::class.java
        )

        // The listener and the UI handler are handed to ProtocolManager together. The callback
        // below is the caller's only way to learn the outcome, because the method itself returns
        // nothing.
        ProtocolManager.getInstance().execute(wnsRequest, object : ICSRequestListener<pbaccountbind.BindAccRsp> {
            override fun onError(errorCode: Int, errorMessage: String) {
                LogUtils.e(TAG, "bindPhoneAcc errorCode=" + errorCode + ",errorMsg=" + errorMessage)
                callback.onError(errorCode, errorMessage)
            }

            override fun onReceived(bizCode: Int, bizMessage: String, rsp: pbaccountbind.BindAccRsp) {
                // Routing through onError logs the failure and passes the business code on as
                // errorCode. For example, bizCode 1001 with message m ends in
                // callback.onError(1001, m). The return keeps onSucc from also firing.
                if (bizCode != 0) {
                    onError(bizCode, bizMessage)
                    return
                }
                if (rsp.get() == null) {
                    onError(-1, "rsp == null")
                }
                callback.onSucc(rsp.get())
                LogUtils.i(TAG, "bindPhoneAcc" + " success")
            }
        }, EduFramework.getUiHandler())
    }

    /**
     * 本机号码一键绑定
     */
    @JvmStatic
    fun bindPhoneAccOneKey(encryptedPhone: String, msgId: String, token: String,
                           callback: Callback<pbaccountbind.BindAccRsp>) {
        val bindOneKeyAccReq = pbaccountbind.BindOneKeyAccReq()
        // The encrypted phone, message id and token are sent unchanged. Unlike bindPhoneAcc, no
        // scene, platform or current login ticket is added.
        bindOneKeyAccReq.encrypted_phone.set(encryptedPhone)
        bindOneKeyAccReq.msg_id.set(msgId)
        bindOneKeyAccReq.token.set(token)

        val wnsRequest = WnsRequest(
            AuthType.WithAuth,
            "BindOneKeyPhoneAcc",
            bindOneKeyAccReq,
            pbaccountbind.BindAccRsp::class.java
        )

        ProtocolManager.getInstance().execute(wnsRequest, object : ICSRequestListener<pbaccountbind.BindAccRsp> {
            override fun onError(errorCode: Int, errorMessage: String) {
                LogUtils.e(TAG, "bindPhoneAccOneKey errorCode=" + errorCode + ",errorMsg=" + errorMessage)
                // Error handling mirrors bindPhoneAcc, and only the log tag differs.
                callback.onError(errorCode, errorMessage)
            }

            override fun onReceived(bizCode: Int, bizMessage: String, rsp: pbaccountbind.BindAccRsp) {
                if (bizCode != 0) {
                    onError(bizCode, bizMessage)
                    return
                }
                if (rsp.get() == null) {
                    onError(-1, "rsp == null")
                }
                callback.onSucc(rsp.get())
                LogUtils.i(TAG, "bindPhoneAccOneKey" + " success")
            }
        }, EduFramework.getUiHandler())
    }

    /**
     * 获取所有帐号信息
     */
    @JvmStatic
    fun getAllAssetAccounts(callback: Callback<List<pbaccountbind.AccInfoRsp>>) {
        val req = pbaccountbind.GetAllAssAccsReq()
        // complete is sent as 0 on every call, and callers have no parameter to change it.
        req.complete.set(0)
        val wnsRequest = WnsRequest(
            AuthType.WithAuth,
            "GetAllAssetAccounts",
            req,
            pbaccountbind.GetAllAssAccsRsp::class.java
        )

        ProtocolManager.getInstance().execute(wnsRequest, object : ICSRequestListener<pbaccountbind.GetAllAssAccsRsp> {
            override fun onError(errorCode: Int, errorMessage: String) {
                LogUtils.e(TAG, "getAllAssetAccounts errorCode=" + errorCode + ",errorMsg=" + errorMessage)
                callback.onError(errorCode, errorMessage)
            }

            override fun onReceived(bizCode: Int, bizMessage: String, rsp: pbaccountbind.GetAllAssAccsRsp) {
                if (bizCode != 0) {
                    onError(bizCode, bizMessage)
                    return
                }
                // Only the repeated asset_accounts field is handed to the caller, not the whole
                // GetAllAssAccsRsp, which is why the callback is typed as a List.
                callback.onSucc(rsp.asset_accounts.get())
                LogUtils.i(TAG, "getAllAssetAccounts success")
            }

        }, EduFramework.getUiHandler())
    }

    /**
     * 获取用户全部信息
     */
    @JvmStatic
    fun getUserAllInfo(callback: Callback<pbaccountlogin.GetUserAllInfoRsp>) {
        // The request is sent with no fields set, so the call depends only on the authentication
        // that AuthType.WithAuth attaches.
        val req = pbaccountlogin.GetUserAllInfoReq()
        val wnsRequest = WnsRequest(
            AuthType.WithAuth,
            "GetUserAllInfo",
            req,
            pbaccountlogin.GetUserAllInfoRsp::class.java
        )

        ProtocolManager.getInstance().execute(wnsRequest, object : ICSRequestListener<pbaccountlogin.GetUserAllInfoRsp> {
            override fun onError(errorCode: Int, errorMessage: String) {
                LogUtils.e(TAG, "getUserAllInfo errorCode=" + errorCode + ",errorMsg=" + errorMessage)
                callback.onError(errorCode, errorMessage)
            }

            override fun onReceived(bizCode: Int, bizMessage: String, rsp: pbaccountlogin.GetUserAllInfoRsp) {
                if (bizCode != 0) {
                    onError(bizCode, bizMessage)
                    return
                }
                // The whole GetUserAllInfoRsp is delivered as is, with no fields read or checked
                // here.
                callback.onSucc(rsp.get())
                LogUtils.i(TAG, "getUserAllInfo success")
            }
        }, EduFramework.getUiHandler())
    }

    /**
     * 是否命中灰度（is_gray == 1）
     */
    @JvmStatic
    fun isAssGray(callback: Callback<Boolean>) {
        val req = pbaccountanalysis.IsAssGrayReq()
        val wnsRequest = WnsRequest(
            AuthType.WithAuth,
            "IsAssGray",
            req,
            pbaccountanalysis.IsAssGrayRsp::class.java
        )

        ProtocolManager.getInstance().execute(wnsRequest, object : ICSRequestListener<pbaccountanalysis.IsAssGrayRsp> {
            override fun onError(errorCode: Int, errorMessage: String) {
                LogUtils.e(TAG, "IsAssGray errorCode=" + errorCode + ",errorMsg=" + errorMessage)
                callback.onError(errorCode, errorMessage)
            }

            override fun onReceived(bizCode: Int, bizMessage: String, rsp: pbaccountanalysis.IsAssGrayRsp) {
                if (bizCode != 0) {
                    onError(bizCode, bizMessage)
                    return
                }
                // Only an exact value of 1 counts as a hit. is_gray 0 gives false, and so does any
                // other value such as 2. The log line records the raw number, so the two cases can
                // still be told apart there.
                callback.onSucc(rsp.is_gray.get() == 1L)
                LogUtils.i(TAG, "IsAssGray success，is_gray == " + rsp.is_gray.get())
            }
        }, EduFramework.getUiHandler())
    }

    /**
     * 是否绑定了手机号
     */
    @JvmStatic
    fun isPhoneBind(callback: Callback<Boolean>) {
        val req = pbaccountbind.IsPhoneBindReq()
        val wnsRequest = WnsRequest(
            AuthType.WithAuth,
            "IsPhoneBind",
            req,
            pbaccountbind.IsPhoneBindRsp::class.java
        )
        ProtocolManager.getInstance().execute(wnsRequest, object : ICSRequestListener<pbaccountbind.IsPhoneBindRsp> {
            override fun onError(errorCode: Int, errorMessage: String) {
                LogUtils.e(TAG, "isPhoneBind errorCode=" + errorCode + ",errorMsg=" + errorMessage)
                callback.onError(errorCode, errorMessage)
            }

            override fun onReceived(bizCode: Int, bizMessage: String, rsp: pbaccountbind.IsPhoneBindRsp) {
                if (bizCode != 0) {
                    onError(bizCode, bizMessage)
                    return
                }
                // is_bind is passed straight through as the Boolean result. No mapping is applied,
                // unlike the 1L comparison in isAssGray.
                callback.onSucc(rsp.is_bind.get())
                LogUtils.i(TAG, "isPhoneBind success")
            }
        }, EduFramework.getUiHandler())
    }

    /**
     * 将通用登录票据转换为账号登录票据
     */
    @JvmStatic
    fun parseToToken(token: pbGeneralLogin.TinyUserToken): pbaccountlogin.TinyUserToken {
        // Builds a new pbaccountlogin token and fills it field by field from the pbGeneralLogin
        // one: qq_token_type, token bytes and token_type. The input message is only read, never
        // modified.
        val tinyUserToken = pbaccountlogin.TinyUserToken()
        tinyUserToken.qq_token_type.set(token.qq_token_type.get())
        // The token bytes are taken out as a byte array and wrapped in a new ByteStringMicro, so
        // the result is the byte-string type the pbaccountlogin field requires.
        tinyUserToken.token.set(ByteStringMicro.copyFrom(token.token.get().toByteArray()))
        tinyUserToken.token_type.set(token.token_type.get())
        return tinyUserToken
    }

    /**
     * 切换登录账号
     *
     * @param switchTo 切换到的uid
     * @param switchToType 切换到的账号类型
     * @param token 校验的票据
     * @param callback 回调
     */
    @JvmStatic
    fun switchLogin(switchTo: Long, switchToType: Int, token: pbaccountlogin.TinyUserToken, callback: Callback<pbaccountlogin.SwitchLoginRsp>) {
        // token must already be the pbaccountlogin type. A ticket held as pbGeneralLogin, like the
        // one in AccountMgr, can be converted first with parseToToken.
        val req = pbaccountlogin.SwitchLoginReq()
        req.switch_to.set(switchTo)
        req.switch_to_type.set(switchToType)
        // switch_to and switch_to_type tell the server which account to switch to, and the token
        // is sent along for it to check.
        req.token.set(token)
        val wnsRequest = WnsRequest(
            AuthType.WithAuth,
            "SwitchLogin",
            req,
            pbaccountlogin.SwitchLoginRsp::class.java
        )
        ProtocolManager.getInstance().execute(wnsRequest, object : ICSRequestListener<pbaccountlogin.SwitchLoginRsp> {
            override fun onError(errorCode: Int, errorMessage: String) {
                LogUtils.e(TAG, "switchLogin errorCode=" + errorCode + ",errorMsg=" + errorMessage)
                callback.onError(errorCode, errorMessage)
            }

            override fun onReceived(bizCode: Int, bizMessage: String, rsp: pbaccountlogin.SwitchLoginRsp) {
                if (bizCode != 0) {
                    onError(bizCode, bizMessage)
                    return
                }
                // The response is only handed to the caller. This method does not update
                // AccountMgr or any login state itself, so applying the switch is up to the
                // callback.
                callback.onSucc(rsp.get())
                LogUtils.i(TAG, "switchLogin success")
            }
        }, EduFramework.getUiHandler())
    }
}
