/*
 * Sends every login call either to a locally created LoginRequester or to TinyChannelMgr. The
 * choice is made once per instance by a remote config switch that is read at construction. In
 * local mode, init stores the context, builds the qua string and gets a device id, either
 * synchronously or asynchronously with a 3-second fallback. It then creates the LoginRequester,
 * starts LoginMgr and notifies the connect and ready listener lists. In the other mode, each login
 * call is forwarded to TinyChannelMgr, and its PbTinyLogin.LoginResp is turned into a
 * pbGeneralLogin.LoginResp by serializing it and merging the bytes. The connection, token, qua and
 * guid queries follow the same switch, and init must run before any local-mode login call can
 * reach a requester.
 */
package com.tencent.edu.kernel.login.requester

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.google.protobuf.ByteString
import com.tencent.edu.common.callback.VoidCallback
import com.tencent.edu.common.core.AppMgrBase
import com.tencent.edu.common.event.EventMgr
import com.tencent.edu.common.utils.DevicePrivacyInfo
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.StringUtil
import com.tencent.edu.common.utils.ToastUtil
import com.tencent.edu.common.utils.VersionUtils
import com.tencent.edu.kernel.AppRunTime
import com.tencent.edu.kernel.KernelUtil
import com.tencent.edu.kernel.config.ShiplyServerConfig
import com.tencent.edu.kernel.login.mgr.LoginMgr
import com.tencent.edu.kernel.tde.TdeEnvUtil
import com.tencent.edu.kernel.tiny.TinyChannelMgr
import com.tencent.edu.kernel.tiny.TinyConnectWatcher
import com.tencent.pbgenerallogin.pbGeneralLogin
import com.tencent.qimei.sdk.Qimei
import com.tencent.tiny.TinyReqListener
import com.tencent.tinylogin.ITinyLoginCallback
import com.tencent.tinylogin.PbTinyLogin
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Lint's HandlerLeak warning is silenced for the anonymous Handler below, which is an inner object
 * holding a reference to this manager.
 */
@SuppressLint("HandlerLeak")
class GeneralLoginManager : AppMgrBase() {

    private val logTag = "GeneralLoginManager"
    /**
     * Key looked up in the remote delivery config; when it is on, this instance works in local
     * mode.
     */
    private val controlKey = "tiny_to_https_login_control"

    /**
     * Created once per instance, and returned by guid() only in local mode.
     */
    private val guid = generateGuid()
    private var qua = ""

    /**
     * Evaluated once when the object is constructed, so later config changes do not switch modes
     * for this instance. It must stay declared after controlKey, because property initializers run
     * in declaration order and isRdeliveryOn reads controlKey.
     */
    private val localMode = isRdeliveryOn()

    /**
     * Stays null until initLoginRequester runs, which happens only through init in local mode. The
     * local-mode login methods check it before delegating.
     */
    private var loginRequester: LoginRequester? = null
    private var context: Context? = null

    /**
     * Local-mode token flag: the first unifiedConn overload sets it, logout clears it, and
     * hasSetToken reports it.
     */
    private var hasToken = false
    /**
     * Set when the 3-second fallback fires, so that a late async QIMEI result is ignored and the
     * requester is not built a second time. It is reset before each async attempt.
     */
    private var qimeiTimeout = false
    /**
     * Fallback timer on the main looper. fetchDeviceIdAndInit posts message 0 with a 3000 ms
     * delay. If it fires, the QIMEI is read synchronously again, possibly still empty, and the
     * requester is built with whatever value comes back.
     */
    private var timeoutHandler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            qimeiTimeout = true
            val deviceId = DevicePrivacyInfo.getInstance().qimei
            LogUtils.i(logTag, "async get qImei timeout do downgrade second fetch: $deviceId")
            initLoginRequester(buildImeiJson(deviceId))
        }
    }

    /**
     * Copy-on-write lists allow listeners to add or remove themselves while a notify loop
     * iterates. Null entries are accepted and skipped when notifying.
     */
    private val connectListeners = CopyOnWriteArrayList<LoginConnectListener?>()
    private val loginReadyListeners = CopyOnWriteArrayList<LoginPrepareListener?>()


    /**
     * Prepends md5.length % 100 to the digest of a random UUID. For example, a 32-character digest
     * gives checkSum 32 and a 34-character guid that begins with "32".
     */
    private fun generateGuid(): String {
        val id = UUID.randomUUID().toString()
        val md5 = StringUtil.getFormattedMD5(id.toByteArray())
        val checkSum = md5.length % 100
        val guid = "$checkSum$md5"
        LogUtils.i(logTag, "id: $id md5: $md5 md5Sum: ${md5.length} " + "checkSum: $checkSum guid: $guid")
        return guid
    }

    private fun isRdeliveryOn(): Boolean {
        // Yields false when the delivery object is null, as well as when the key is off or absent
        // (default false).
        return ShiplyServerConfig.instance.delivery?.isOnByKey(controlKey, false) ?: false
    }

    /**
     * Wraps the id as {"imei": value}, and this JSON text is what LoginRequester receives as its
     * device id. An empty id still produces the field with an empty string. If put throws, the
     * object is returned without the field.
     */
    private fun buildImeiJson(imei: String): String {
        val imeiJson = JSONObject()
        try {
            imeiJson.put("imei", imei)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return imeiJson.toString()
    }

    private fun initQua() {
        // Reads context, so init assigns context before calling this. The result has the form
        // AND_KETANG_<versionName>_<versionCode>_<channel>.
        qua = ("AND_KETANG_" + VersionUtils.getVersionName() + "_" + VersionUtils.getVersionCode() + "_"
                + VersionUtils.getChannelIdFromIni(context))
    }

    /**
     * Reached from the synchronous path, the async QIMEI callback or the timeout handler. It
     * creates the requester, starts LoginMgr only if it is not already started, and then notifies
     * connect listeners before ready listeners.
     */
    private fun initLoginRequester(deviceId: String) {
        val userId = KernelUtil.getAssetAccountId()
        LogUtils.d(logTag, "initRequesterAfterGetQIMEI userId: $userId deviceId: $deviceId")
        if (TdeEnvUtil.isTdeOpen()) {
            ToastUtil.shortToast(AppRunTime.getApplicationContext(), "tde已开启")
        }
        // When no asset account id is available, the fixed placeholder user id is used instead.
        loginRequester = LoginRequester(context, userId ?: "12345678", VersionUtils.getVersionName(), deviceId)
        if (!LoginMgr.getInstance().isStarted) {
            LoginMgr.getInstance().start()
        }
        notifyConnected()
        notifyLoginReady()
    }

    /**
     * Local-mode listeners are not removed after firing. Unlike the one-shot wrappers used in the
     * other mode, they stay registered until removeConnectListener is called.
     */
    private fun notifyConnected() {
        LogUtils.d(logTag, "notifyConnect")
        for (listener in connectListeners) {
            if (listener == null) {
                continue
            }
            listener.onConnected()
        }
    }

    private fun notifyLoginReady() {
        LogUtils.d(logTag, "notifyLoginReady")
        for (listener in loginReadyListeners) {
            if (listener == null) {
                continue
            }
            listener.onReady()
        }
    }

    /**
     * If the synchronous QIMEI read is empty, the code falls back to an async fetch raced against
     * the 3-second timer. Whichever finishes first builds the requester, and the other is
     * suppressed.
     */
    private fun fetchDeviceIdAndInit() {
        val deviceId = DevicePrivacyInfo.getInstance().qimei
        LogUtils.i(logTag, "init first sync get deviceId: $deviceId")
        if (TextUtils.isEmpty(deviceId)) {
            // The flag is reset and the timer armed before the async request, so a fast callback
            // can still cancel the pending message.
            qimeiTimeout = false
            timeoutHandler!!.sendEmptyMessageDelayed(0, 3000L)
            LogUtils.i(logTag, "startInitLoginRequester deviceId empty try async get qImei")
            DevicePrivacyInfo.getInstance().getQIMEIAsync(context) { qimei: Qimei? ->
                if (qimeiTimeout) return@getQIMEIAsync
                timeoutHandler?.removeCallbacksAndMessages(null)

                // A null Qimei gives an empty id, which still proceeds to build the requester.
                val asyncDeviceId = if (qimei == null) "" else qimei.qimei36
                LogUtils.i(logTag, "init deviceId async get : $asyncDeviceId")

                initLoginRequester(buildImeiJson(asyncDeviceId))
            }
        } else {
            initLoginRequester(buildImeiJson(deviceId))
        }
    }

    /**
     * 登录是否就绪
     */
    fun isLoginRequesterReady(): Boolean = if (localMode) loginRequester != null else TinyChannelMgr.getInstance().isTinyLoginReady

    /**
     * In the other mode, the caller's listener is wrapped in a one-shot watcher. The wrapper
     * unregisters itself on the first onConnected and forwards onDisconnected events until then.
     */
    fun addConnectListener(listener: LoginConnectListener?) {
        if (localMode) {
            connectListeners.add(listener)
        } else {
            TinyConnectWatcher.addConnectListener(object : TinyConnectWatcher.TinyConnectListener {
                override fun onConnected() {
                    TinyConnectWatcher.removeConnectListener(this)
                    listener?.onConnected()
                }

                override fun onDisconnected() {
                    listener?.onDisconnected()
                }
            })
        }
    }

    /**
     * Only has an effect in local mode, because the other mode's wrappers are not kept here.
     */
    fun removeConnectListener(listener: LoginConnectListener?) {
        if (localMode) connectListeners.remove(listener)
    }

    /**
     * Local mode reports connected unconditionally, even before init.
     */
    fun isConnected() = if (localMode) true else TinyChannelMgr.getInstance().isConnected

    /**
     * 添加token是否ready回调
     */
    fun addLoginReadyListener(listener: LoginPrepareListener?) {
        // In the other mode, the wrapper unregisters itself after the first onReady, so each
        // registration fires at most once.
        if (localMode) {
            loginReadyListeners.add(listener)
        } else {
            TinyConnectWatcher.addLoginReadyListener(object : TinyConnectWatcher.TinyLoginPrepareListener {
                override fun onReady() {
                    TinyConnectWatcher.removeLoginReadyListener(this)
                    listener?.onReady()
                }
            })
        }
    }

    /**
     * 删除token是否ready回调
     */
    fun removeLoginReadyListener(listener: LoginPrepareListener?) {
        // Only has an effect in local mode, for the same reason as removeConnectListener.
        if (localMode) loginReadyListeners.remove(listener)
    }


    /**
     * 设置AccessToken
     */
    fun unifiedConn(token: pbGeneralLogin.TinyUserToken?, callback: VoidCallback?) {
        // A null token fails immediately with code -2. In local mode, nothing is sent: the token
        // flag is set, the auth-response event is broadcast, and success is reported.
        if (token == null) {
            LogUtils.d(logTag, "unifiedConn, token == null")
            callback?.onError(-2, "unifiedConn token == null")
            return
        }
        if (localMode) {
            hasToken = true
            EventMgr.getInstance().notify("ev_tiny_auth_response", null)
            callback?.onSucc()
        } else {
            // Copies the three fields one by one into the PbTinyLogin token type; the token bytes
            // are copied into a new ByteString.
            val tinyToken = PbTinyLogin.TinyUserToken.newBuilder()
                    .setQqTokenTypeValue(token.qq_token_type.get())
                    .setToken(ByteString.copyFrom(token.token.get().toByteArray()))
                    .setTokenTypeValue(token.token_type.get()).build()
            TinyChannelMgr.getInstance().unifiedConn(tinyToken, callback)
        }
    }

    /**
     * Unlike the overload above, local mode here reports success without setting hasToken or
     * broadcasting the auth event. The other mode also passes accountId on to TinyChannelMgr.
     */
    fun unifiedConn(token: pbGeneralLogin.TinyUserToken?, accountId: String?, callback: VoidCallback?) {
        if (token == null) {
            LogUtils.d(logTag, "unifiedConn, token == null")
            callback?.onError(-2, "unifiedConn token == null")
            return
        }
        if (localMode) {
            callback?.onSucc()
        } else {
            val tinyToken = PbTinyLogin.TinyUserToken.newBuilder()
                    .setQqTokenTypeValue(token.qq_token_type.get())
                    .setToken(ByteString.copyFrom(token.token.get().toByteArray()))
                    .setTokenTypeValue(token.token_type.get()).build()
            TinyChannelMgr.getInstance().unifiedConn(tinyToken, accountId, callback)
        }
    }

    /**
     * Local mode answers from hasToken, which only the first unifiedConn overload and logout
     * change.
     */
    fun hasSetToken(): Boolean = if (localMode) hasToken else TinyChannelMgr.getInstance().hasSetToken()


    /**--------------------------login logic----------------------------*/
    /**
     * 微信登陆
     */
    fun wxLogin(wxAppId: String?, code: String?, openid: String?, accessToken: String?, callback: IGeneralLoginCallback): Long {
        // Returns the value from the requester or channel, or -1 in local mode when no requester
        // exists yet. In that case the callback is not invoked.
        if (localMode) {
            if (loginRequester == null) {
                LogUtils.e(logTag, "on fastLogin, mLoginRequester is null")
                return -1L
            }
            return loginRequester!!.wxOAuth2Login(wxAppId, code, openid, accessToken, callback)
        } else {
            // The response is converted by serializing the PbTinyLogin message and merging the
            // bytes into a pbGeneralLogin message, so the two types must share field numbers and
            // wire types.
            return TinyChannelMgr.getInstance().wxLogin(wxAppId, code, openid, accessToken, object : ITinyLoginCallback {
                override fun onSuccess(rsp: PbTinyLogin.LoginResp?) {
                    val v3rsp = pbGeneralLogin.LoginResp()
                    v3rsp.mergeFrom(rsp?.toByteArray())
                    callback.onSuccess(v3rsp)
                }

                override fun onError(seqNo: Long, serviceRetCode: Int, errorRetCode: Int, errorMsg: String?) {
                    callback.onError(seqNo, serviceRetCode, errorRetCode, errorMsg)
                }
            })
        }
    }

    /**
     * Same routing and -1 rule as wxLogin, but for QQ OAuth2.
     */
    fun qqOAuth2Login(qqAppId: String?, code: String?, openid: String?, accessToken: String?, callback: IGeneralLoginCallback): Long {
        if (localMode) {
            if (loginRequester == null) {
                LogUtils.e(logTag, "on fastLogin, mLoginRequester is null")
                return -1L
            }
            return loginRequester!!.qqOAuth2Login(qqAppId, code, openid, accessToken, callback)
        } else {
            return TinyChannelMgr.getInstance().qqOAuth2Login(qqAppId, code, openid, accessToken, object : ITinyLoginCallback {
                override fun onSuccess(rsp: PbTinyLogin.LoginResp?) {
                    val v3rsp = pbGeneralLogin.LoginResp()
                    v3rsp.mergeFrom(rsp?.toByteArray())
                    callback.onSuccess(v3rsp)
                }

                override fun onError(seqNo: Long, serviceRetCode: Int, errorRetCode: Int, errorMsg: String?) {
                    callback.onError(seqNo, serviceRetCode, errorRetCode, errorMsg)
                }
            })
        }
    }


    /**--------------------------key login logic----------------------------*/
    fun fastLogin(uidUin: String?, uidType: Int, uidOriginUidType: Int, uidAppId: String?, uidA2: String?, uidOriginAuthType: Int,
                  callback: IGeneralLoginCallback): Long {
        // Local mode returns -1 without a callback when the requester is missing. It returns -1
        // after calling onError(0, 0, -1) when the uin or A2 is empty. The A2 value is masked in
        // the log.
        if (localMode) {
            if (loginRequester == null) {
                LogUtils.e(logTag, "on fastLogin, mLoginRequester is null")
                return -1
            }
            LogUtils.e(logTag, "fastLogin, uidUin = %s, uidType = %s, uidOriginUidType = %s, uidAppId = %s," + " uidA2 = %s,uidOriginAuthType = %s",
                    uidUin, uidType, uidOriginUidType, uidAppId, "***", uidOriginAuthType)
            return if (TextUtils.isEmpty(uidUin) || TextUtils.isEmpty(uidA2)) {
                callback.onError(0, 0, -1, "auto login params is null")
                return -1
            } else {
                loginRequester!!.fastLogin(uidUin, uidType, uidOriginUidType, uidAppId, uidA2, uidOriginAuthType, callback)
            }
        } else {
            // The other mode forwards the parameters without the empty checks done in local mode.
            return TinyChannelMgr.getInstance().fastLogin(uidUin, uidType, uidOriginUidType, uidAppId, uidA2, uidOriginAuthType,
                    object : ITinyLoginCallback {
                        override fun onSuccess(rsp: PbTinyLogin.LoginResp?) {
                            val v3rsp = pbGeneralLogin.LoginResp()
                            v3rsp.mergeFrom(rsp?.toByteArray())
                            callback.onSuccess(v3rsp)
                        }

                        override fun onError(seqNo: Long, serviceRetCode: Int, errorRetCode: Int, errorMsg: String?) {
                            callback.onError(seqNo, serviceRetCode, errorRetCode, errorMsg)
                        }

                    })
        }
    }

    /**--------------------------customA2 logic----------------------------*/
    @Deprecated("")
    fun customA2Login(uid: String?, customA2Type: Int, callback: IGeneralLoginCallback) {
        // The A2 key comes from KernelUtil. In local mode, each failed check only logs and
        // returns, so the callback is never called. The other mode checks only the key, not uid.
        if (localMode) {
            if (loginRequester == null) {
                LogUtils.e(logTag, "on customA2Login, mLoginRequester is null")
                return
            }
            if (TextUtils.isEmpty(uid)) {
                LogUtils.e(logTag, "on customA2Login, uin is empty")
                return
            }
            val a2key = KernelUtil.getA2Key()
            if (a2key == null) {
                LogUtils.e(logTag, "customA2Login, no key, customA2Type = $customA2Type")
                return
            }
            LogUtils.i(logTag, "customA2Login a2 tickets = ***")
            loginRequester!!.customA2Login(uid, customA2Type, a2key, callback)
        } else {
            val a2key = KernelUtil.getA2Key()
            if (a2key == null) {
                LogUtils.e(logTag, "customA2Login, no key, customA2Type = $customA2Type")
                return
            }
            TinyChannelMgr.getInstance().customA2Login(uid, customA2Type, a2key, object : ITinyLoginCallback {
                override fun onSuccess(rsp: PbTinyLogin.LoginResp?) {
                    val v3rsp = pbGeneralLogin.LoginResp()
                    v3rsp.mergeFrom(rsp?.toByteArray())
                    callback.onSuccess(v3rsp)
                }

                override fun onError(seqNo: Long, serviceRetCode: Int, errorRetCode: Int, errorMsg: String?) {
                    callback.onError(seqNo, serviceRetCode, errorRetCode, errorMsg)
                }
            })
        }
    }

    @Deprecated("")
    fun customA2Login(uid: String?, customA2Type: Int, a2key: String?, callback: IGeneralLoginCallback) {
        // Same as the overload above, except the caller supplies the A2 key and the other mode
        // forwards it without a null check.
        if (localMode) {
            if (loginRequester == null) {
                LogUtils.e(logTag, "on customA2Login, mLoginRequester is null")
                return
            }
            if (TextUtils.isEmpty(uid)) {
                LogUtils.e(logTag, "on customA2Login, uin is empty")
                return
            }
            if (a2key == null) {
                LogUtils.e(logTag, "customA2Login, no key, customA2Type = $customA2Type")
                return
            }
            LogUtils.i(logTag, "customA2Login a2 tickets = ***")
            loginRequester!!.customA2Login(uid, customA2Type, a2key, callback)
        } else {
            TinyChannelMgr.getInstance().customA2Login(uid, customA2Type, a2key, object : ITinyLoginCallback {
                override fun onSuccess(rsp: PbTinyLogin.LoginResp?) {
                    val v3rsp = pbGeneralLogin.LoginResp()
                    v3rsp.mergeFrom(rsp?.toByteArray())
                    callback.onSuccess(v3rsp)
                }

                override fun onError(seqNo: Long, serviceRetCode: Int, errorRetCode: Int, errorMsg: String?) {
                    callback.onError(seqNo, serviceRetCode, errorRetCode, errorMsg)
                }
            })
        }
    }

    /**
     * 手机号登录
     *
     * @param nationCode    手机号码的国家码
     * @param phoneNum      手机号码
     * @param phoneCodeType 验证码类型
     * @param code          验证码
     */
    fun phoneLogin(nationCode: String, phoneNum: String, @PhoneCodeType phoneCodeType: String, code: String, callback: IGeneralLoginCallback) {
        // Local mode requires the requester and all four strings to be non-empty. Any failure only
        // logs and returns, without invoking the callback, and no sequence number is returned in
        // either mode.
        if (localMode) {
            if (loginRequester == null) {
                LogUtils.e(logTag, "on phoneLogin, mLoginRequester is null")
                return
            }
            if (TextUtils.isEmpty(nationCode)) {
                LogUtils.e(logTag, "on phoneLogin, nationCode is empty")
                return
            }
            if (TextUtils.isEmpty(phoneNum)) {
                LogUtils.e(logTag, "on phoneLogin, phoneNum is empty")
                return
            }
            if (TextUtils.isEmpty(phoneCodeType)) {
                LogUtils.e(logTag, "on phoneLogin, phoneCodeType is empty")
                return
            }
            if (TextUtils.isEmpty(code)) {
                LogUtils.e(logTag, "on phoneLogin, code is empty")
                return
            }
            LogUtils.i(logTag, "phoneLogin, nationCode = $nationCode phoneNum = $phoneNum phoneCodeType = $phoneCodeType code=***")
            loginRequester!!.phoneLogin(nationCode, phoneNum, phoneCodeType, code, callback)
        } else {
            TinyChannelMgr.getInstance().phoneLogin(nationCode, phoneNum, phoneCodeType, code, object : ITinyLoginCallback {
                override fun onSuccess(rsp: PbTinyLogin.LoginResp?) {
                    val v3rsp = pbGeneralLogin.LoginResp()
                    v3rsp.mergeFrom(rsp?.toByteArray())
                    callback.onSuccess(v3rsp)
                }

                override fun onError(seqNo: Long, serviceRetCode: Int, errorRetCode: Int, errorMsg: String?) {
                    callback.onError(seqNo, serviceRetCode, errorRetCode, errorMsg)
                }
            })
        }
    }

    /**
     * 一键登录
     *
     * @param encryptedPhone 手机号码，加密
     * @param token          获取到的token
     * @param msgId          消息ID
     */
    fun phoneLoginOneKey(encryptedPhone: String, token: String, msgId: String, callback: IGeneralLoginCallback) {
        // Local mode validates the requester, the encrypted phone, the token and msgId. Failures
        // return silently to the caller, and the token is masked in the log.
        if (localMode) {
            if (loginRequester == null) {
                LogUtils.e(logTag, "on phoneLoginOneKey, mLoginRequester is null")
                return
            }
            if (TextUtils.isEmpty(encryptedPhone)) {
                LogUtils.e(logTag, "on phoneLoginOneKey, encryptedPhone is empty")
                return
            }
            if (TextUtils.isEmpty(token)) {
                LogUtils.e(logTag, "on phoneLoginOneKey, token is empty")
                return
            }
            if (TextUtils.isEmpty(msgId)) {
                LogUtils.e(logTag, "on phoneLoginOneKey, msgId is empty")
                return
            }
            LogUtils.i(logTag, "phoneLoginOneKey, encryptedPhone = $encryptedPhone token = *** msgId=$msgId")
            loginRequester!!.phoneLoginWithOneKey(encryptedPhone, token, msgId, callback)
        } else {
            TinyChannelMgr.getInstance().phoneLoginOneKey(encryptedPhone, token, msgId, object : ITinyLoginCallback {
                override fun onSuccess(rsp: PbTinyLogin.LoginResp?) {
                    val v3rsp = pbGeneralLogin.LoginResp()
                    v3rsp.mergeFrom(rsp?.toByteArray())
                    callback.onSuccess(v3rsp)
                }

                override fun onError(seqNo: Long, serviceRetCode: Int, errorRetCode: Int, errorMsg: String?) {
                    callback.onError(seqNo, serviceRetCode, errorRetCode, errorMsg)
                }
            })
        }
    }

    /**
     * 游客登录
     */
    fun visitorLogin(callback: IGeneralLoginCallback): Long {
        // Unlike the other login methods, a missing requester in local mode is reported through
        // callback.onError as well as by returning -1.
        if (localMode) {
            if (loginRequester == null) {
                LogUtils.e(logTag, " error:  mLoginRequester is null")
                callback.onError(0L, 0, -1, "local login requester is null")
                return -1
            }
            return loginRequester!!.androidVisitorLogin(callback)
        } else {
            return TinyChannelMgr.getInstance().visitorLogin(object : ITinyLoginCallback {
                override fun onSuccess(rsp: PbTinyLogin.LoginResp?) {
                    val v3rsp = pbGeneralLogin.LoginResp()
                    v3rsp.mergeFrom(rsp?.toByteArray())
                    callback.onSuccess(v3rsp)
                }

                override fun onError(seqNo: Long, serviceRetCode: Int, errorRetCode: Int, errorMsg: String?) {
                    callback.onError(seqNo, serviceRetCode, errorRetCode, errorMsg)
                }

            })
        }
    }


    /**
     * 注销
     */
    fun logout(reqData: ByteArray?, listener: LoginReqListener?) {
        // Local mode sends nothing: it clears the token flag and at once reports a message with
        // seq 0, an empty command and null payloads.
        if (localMode) {
            hasToken = false
            listener?.onMessage(0, "", null, null)
        } else {
            // Forwards both outcomes to the caller's listener, with a null listener tolerated.
            TinyChannelMgr.getInstance().logout(reqData, object : TinyReqListener {
                override fun onMessage(seqNo: Long, cmd: String?, reqData: ByteArray?, rspData: ByteArray?) {
                    listener?.onMessage(seqNo, cmd, reqData, rspData)
                }

                override fun onError(seqNo: Long, cmd: String?, serviceRetCode: Int, errorRetCode: Int, errorMsg: String?, reqData: ByteArray?, rspData: ByteArray?) {
                    listener?.onError(seqNo, cmd, serviceRetCode, errorRetCode, errorMsg, reqData, rspData)
                }
            })
        }
    }

    /**
     * A null context logs and returns without initializing, so in local mode the requester is
     * never created and the login methods keep failing.
     */
    fun init(context: Context?) {
        if (context == null) {
            LogUtils.e(logTag, "init, context is null")
            return
        }
        if (localMode) {
            // The context must be stored before initQua and fetchDeviceIdAndInit, because both
            // read it.
            this.context = context
            initQua()
            fetchDeviceIdAndInit()
        } else {
            TinyChannelMgr.getInstance().initTiny(context)
        }
    }

    /**
     * Local mode returns the string built by initQua, which stays empty until init has run.
     */
    fun qua(): String = if (localMode) qua else TinyChannelMgr.getInstance().qua

    fun guid(): String = if (localMode) guid else TinyChannelMgr.getInstance().guid

    override fun onTerminate() {}

    companion object {
        /**
         * Returns the GeneralLoginManager instance registered with the app core, instead of
         * constructing a new one.
         */
        fun getInstance(): GeneralLoginManager = getAppCore().getAppMgr(GeneralLoginManager::class.java)
    }
}
