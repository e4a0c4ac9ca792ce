/*
 * Builds protobuf login requests for each sign-in method and sends them through the shared request
 * executor. Each public method puts a token type and its matching token into a LoginReq, then
 * hands it to login. login adds the app id and a client info block built from device data,
 * serializes the request and decodes the response asynchronously into the callback. The imei
 * string is parsed from the deviceId JSON at construction, and parsed again at send time if it is
 * still empty. The public methods return 0 at once, and the real outcome arrives only through the
 * callback.
 */
package com.tencent.edu.kernel.login.requester

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log

import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.kernel.KernelUtil
import com.tencent.edu.kernel.protocol.AuthType
import com.tencent.edu.kernel.tiny.TinyRequestExecutor
import com.tencent.pbgenerallogin.pbGeneralLogin
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor

import org.json.JSONException
import org.json.JSONObject

/**
 * deviceId is read as JSON text: it is sent unchanged as custom_info and is also parsed for an
 * imei field.
 */
class LoginRequester constructor(private val context: Context?, private val userId: String?, private val appVersion: String?,
                                 private val deviceId: String) {
    /**
     * Stays empty while deviceId has no imei field or is not valid JSON; otherwise it holds the
     * value prefixed with imei=.
     */
    private var imei: String = ""
    private val logTag: String = "HomeworkBookRequester"
    /**
     * Set on each request inside login, overwriting any app_id a caller may have put there.
     */
    private val appId = 1000471

    // token 类型
    private var qqSkeyToken = 0
    /**
     * Token type numbers written into LoginReq.token_type, each paired with its own token field;
     * both phone logins share type 1.
     */
    private val phoneToken = 1
    private val wechatToken = 2
    private val tencentToken = 3
    private val thirdPartyToken = 4
    private val fastLoginTokenType = 5
    private val visitorTokenType = 9

    // 接口参数配置
    private val cmdName = "general_login"

    init {
        initImei()
    }

    // 构建客户端信息
    // Return TinyClientInfo
    private fun buildClientInfo(): pbGeneralLogin.TinyClientInfo {
        // A failed parse in init leaves imei empty, so the parse is retried before each request;
        // if it fails again, imsi is sent empty.
        if (TextUtils.isEmpty(this.imei)) {
            LogUtils.e(this.logTag, "getClientInfo imei is empty!")
            initImei()
        }
        // guid is read from GeneralLoginManager on every build, so each request carries the
        // manager's current value.
        return pbGeneralLogin.TinyClientInfo().apply {
            guid.set(GeneralLoginManager.getInstance().guid())
            app_info.set(pbGeneralLogin.TinyAppInfo().apply {
                app_version.set(this@LoginRequester.appVersion)
                qua.set(System.getProperty("http.agent"))
            })
            device_info.set(pbGeneralLogin.TinyDeviceInfo().apply {
                device_type.set(1)
                // Example: model X made by Y gives m=X&f=Y, and API level 33 gives os=and/33.
                phone_model.set("m=" + DeviceInfoMonitor.getModel() + "&f=" + Build.MANUFACTURER)
                os.set("os=and/" + Build.VERSION.SDK_INT)
                custom_info.set(deviceId)
                imsi.set(this@LoginRequester.imei)
            })
        }
    }

    // 构建一键登录使用的手机号 JSON token
    private fun buildPhoneJsonToken(encryptedPhone: String, token: String, msgId: String): String {
        // On a JSONException the result stays empty, so the one-key login sends an empty code
        // rather than failing here.
        var result = ""
        try {
            val phoneJsonToken = JSONObject()
            phoneJsonToken.put("encrypted_phone", encryptedPhone)
            phoneJsonToken.put("token", token)
            phoneJsonToken.put("msg_id", msgId)
            result = phoneJsonToken.toString()
        } catch (e: JSONException) {
            LogUtils.e(this.logTag, "getPhoneJsonToken error:" + Log.getStackTraceString(e))
        }
        return result
    }

    private fun buildPhoneLoginToken(
            nationCode: String?,
            phoneNum: String?,
            @PhoneCodeType phoneCodeType: String?,
            code: String?,
            scene: String?
    ): pbGeneralLogin.PhoneLoginToken {
        // 构建结构PhoneLoginToken
        return pbGeneralLogin.PhoneLoginToken().apply {
            nation_code.set(nationCode)
            phone_number.set(phoneNum)
            code_type.set(phoneCodeType)
            this.code.set(code)
            // scene is set only when it is non-null; phoneLogin always passes null, so its token
            // carries no scene.
            scene?.let {
                this.scene.set(it)
            }
        }
    }

    // 从 deviceId 的 JSON 中解析 imei
    private fun initImei() {
        try {
            // Example: deviceId {"imei":"abc"} gives imei=abc; a missing key or non-JSON text
            // throws JSONException and keeps the previous value.
            imei = "imei=" + JSONObject(deviceId).getString("imei")
        } catch (e: JSONException) {
            LogUtils.e(this.logTag, "imei parse error: $e")
        }
    }

    /**
     * 手机号登录
     *
     * @param nationCode     国家代码
     * @param phoneNum       手机号
     * @param phoneCodeType  密码类型，验证码text/password,语音验证码voice
     * @param code           密码内容，可以是验证码或密码
     * @return 0
     */
    fun phoneLogin(nationCode: String,
                   phoneNum: String,
                   @PhoneCodeType phoneCodeType: String,
                   code: String,
                   callback: IGeneralLoginCallback): Long {
        val token = buildPhoneLoginToken(nationCode, phoneNum, phoneCodeType, code, null)
        val req = pbGeneralLogin.LoginReq().apply {
            token_type.set(this@LoginRequester.phoneToken)
            phone_token.set(token)
        }
        // 使用内置协议
        return login(req, callback)
    }

    fun phoneLoginWithOneKey(encryptPhone: String,
                             token: String,
                             msgId: String,
                             callback: IGeneralLoginCallback): Long {
        // 构建结构PhoneLoginToken
        val phoneJson = buildPhoneJsonToken(encryptPhone, token, msgId)
        // Only msgId is logged; the encrypted phone and the token stay out of the log.
        LogUtils.i(logTag, "phoneLoginWithEncryptPhoneNum, msgId:$msgId")
        val phoneToken = pbGeneralLogin.PhoneLoginToken()
        // The one_click code type marks the code field as holding the JSON from
        // buildPhoneJsonToken instead of a verification code or password.
        phoneToken.code_type.set(PhoneCodeType.PHONE_CODE_ONE_CLICK)
        phoneToken.code.set(phoneJson)
        val req = pbGeneralLogin.LoginReq().apply {
            token_type.set(this@LoginRequester.phoneToken)
            phone_token.set(phoneToken)
        }
        return login(req, callback)
    }

    /**
     * 微信授权登录
     *
     * @param wxAppId     微信分配appid
     * @param code        调用sdk返回的值
     * @param openid      微信openid，可以为空
     * @param accessToken 授权成功后调用sdk获取到的临时ac
     * @return 0
     */
    fun wxOAuth2Login(wxAppId: String?,
                      code: String?,
                      openid: String?,
                      accessToken: String?,
                      callback: IGeneralLoginCallback): Long {
        // Has the same shape as qqOAuth2Login, but the token goes into wx_token under the wechat
        // token type (2).
        val wxToken = pbGeneralLogin.WXLoginToken().apply {
            this.code.set(code)
            this.openid.set(openid)
            access_token.set(accessToken)
            app_id.set(wxAppId)
        }
        val req = pbGeneralLogin.LoginReq().apply {
            token_type.set(this@LoginRequester.wechatToken)
            wx_token.set(wxToken)
        }
        // 使用内置协议
        return login(req, callback)
    }

    /**
     * QQ授权登录
     *
     * @param qqAppId     QQ分配appid
     * @param code        授权成功后调用sdk获取到的临时授权码
     * @param openid      QQopenid，可以为空
     * @param accessToken 授权成功后调用sdk获取到的临时ac
     * @return 0
     */
    fun qqOAuth2Login(qqAppId: String?,
                      code: String?,
                      openid: String?,
                      accessToken: String?,
                      callback: IGeneralLoginCallback): Long {
        // Sent under the tencent token type (3) in qq_token.
        val qqToken = pbGeneralLogin.QQLoginToken().apply {
            this.code.set(code)
            this.openid.set(openid)
            access_token.set(accessToken)
            app_id.set(qqAppId)
        }
        val req = pbGeneralLogin.LoginReq().apply {
            token_type.set(this@LoginRequester.tencentToken)
            qq_token.set(qqToken)
        }
        // 使用内置协议
        return login(req, callback)
    }

    @Deprecated("已废弃，用QQ开放平台登录")
    fun qqLogin(uid: String?,
                @UserQQTokenType qqTokenType: Int,
                token: String?,
                callback: IGeneralLoginCallback): Long {
        val skey = pbGeneralLogin.QQLoginSkey().apply {
            uid_uin.set(uid)
            key_type.set(qqTokenType)
            uid_skey.set(token)
        }
        val req = pbGeneralLogin.LoginReq().apply {
            // qq_skey takes its entries through add, so this request carries exactly one skey
            // entry under token type 0.
            token_type.set(this@LoginRequester.qqSkeyToken)
            qq_skey.add(skey)
        }
        return login(req, callback)
    }

    /**
     * Android 游客登录
     */
    fun androidVisitorLogin(callback: IGeneralLoginCallback): Long {
        val req = pbGeneralLogin.LoginReq().apply {
            // Visitor login carries no token field, only token type 9 plus the app id and client
            // info that login adds.
            token_type.set(this@LoginRequester.visitorTokenType)
        }
        // 使用内置协议
        return login(req, callback)
    }

    // 使用新协议(proto)
    fun login(req: pbGeneralLogin.LoginReq, callback: IGeneralLoginCallback): Long {
        // 构建cmd
        val cmd: String = KernelUtil.genCmd(AuthType.WithoutAuth, this.cmdName)
        // These are filled here rather than by callers, so every login method sends the same app
        // id and freshly built client info.
        req.app_id.set(this.appId)
        req.client_info.set(buildClientInfo())
        // The lambda runs when the executor reports back; its seqNo comes from that result, not
        // from this method's return value.
        TinyRequestExecutor.getInstance().execute(cmd, req.toByteArray()) { success, rspData, channelCode, errorCode, errorMsg, seqNo ->
            if (success) {
                try {
                    val resp = pbGeneralLogin.LoginResp()
                    // Decode errors from mergeFrom and exceptions thrown by onSuccess itself both
                    // end in onError, with PB_DECODE_ERROR (2002) and errorCode 0.
                    resp.mergeFrom(rspData)
                    callback.onSuccess(resp)
                } catch (e: Exception) {
                    LogUtils.e(logTag, Log.getStackTraceString(e))
                    // android pb解析错误
                    callback.onError(seqNo, GeneralLoginErrorCode.PB_DECODE_ERROR.errorCode, 0, "Login pb反序列化出错:" + e.message)
                }
            } else {
                // channel回包错误
                callback.onError(seqNo, channelCode, errorCode, errorMsg)
            }
        }
        // Always 0 whatever the outcome; callers must wait for the callback.
        return 0
    }

    /**
     * 快速登录（使用之前的登录态，含uidA2）
     *
     * @param uidUin            之前登录uidUin
     * @param uidType           之前登录uidType
     * @param uidOriginUidType  之前登录时的uidType
     * @param uidAppId          之前登录的uidAppId
     * @param uidA2             之前登录的uidA2
     * @param uidOriginAuthType 之前登录时的uidOriginAuthType
     * @param callback          登录结果
     * @return 0
     */
    fun fastLogin(
            uidUin: String?,
            uidType: Int,
            uidOriginUidType: Int,
            uidAppId: String?,
            uidA2: String?,
            uidOriginAuthType: Int,
            callback: IGeneralLoginCallback): Long {
        // Copies the saved login-state fields unchanged into the token; token type 5 marks the
        // request as a fast login.
        val currentToken = pbGeneralLogin.FastLoginToken().apply {
            this.uid_uin.set(uidUin)
            this.uid_type.set(uidType)
            this.uid_origin_uid_type.set(uidOriginUidType)
            this.uid_appid.set(uidAppId)
            this.uid_a2.set(uidA2)
            this.uid_origin_auth_type.set(uidOriginAuthType)
        }
        val req = pbGeneralLogin.LoginReq().apply {
            token_type.set(this@LoginRequester.fastLoginTokenType)
            current_token.set(currentToken)
        }
        return login(req, callback)
    }

    @Deprecated("wns前序走完登录流程,如课堂iOS游客态, 课堂SSO，已废弃")
    fun customA2Login(uid: String?,
                      customA2Type: Int,
                      token: String?,
                      callback: IGeneralLoginCallback): Long {
        // Sent under thirdPartyToken (4) in a2_token.
        val a2Token = pbGeneralLogin.CustomerA2Token().apply {
            uid_uin.set(uid)
            uid_type.set(customA2Type)
            uid_a2.set(token)
        }
        val req = pbGeneralLogin.LoginReq().apply {
            token_type.set(this@LoginRequester.thirdPartyToken)
            a2_token.set(a2Token)
        }
        // 新协议
        return login(req, callback)
    }
}
