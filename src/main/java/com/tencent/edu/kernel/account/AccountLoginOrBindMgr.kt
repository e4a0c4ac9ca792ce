/*
 * Coordinates QQ and WeChat authorization, phone binding, the gray check and switching between
 * associated asset accounts, on top of AccountLoginOrBindRequester, AccountMgr, LoginMgr and
 * GeneralLoginManager. Authorization results always reach the caller as a code or token string,
 * and a failed attempt is reported as null or an empty string rather than as an error in most
 * paths. Shared module state caches the gray flag and the associated account list, each stamped
 * with the asset account id it was fetched for, and a cached value is reused only while that id is
 * unchanged. A login switch runs in a fixed order: reconnect with the given token if it differs
 * from the stored one, send the switch request, store the returned token and account, reconnect,
 * refresh user info and then announce login success. The jump helpers build tencentedu URIs whose
 * args are JSON taken from the current account data.
 */
package com.tencent.edu.kernel.account

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tencent.connect.common.Constants
import com.tencent.edu.common.callback.Callback
import com.tencent.edu.common.callback.ResultCallback
import com.tencent.edu.common.callback.VoidCallback
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.event.ConfigEventMgr
import com.tencent.edu.common.misc.LocalUri
import com.tencent.edu.common.utils.AndroidUtil
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.ToastUtil
import com.tencent.edu.flutter.channel.FEBroadcastChannel
import com.tencent.edu.flutter.route.EduFlutterActivity
import com.tencent.edu.kernel.AppRunTime
import com.tencent.edu.kernel.KernelUtil
import com.tencent.edu.kernel.login.mgr.AccountMgr
import com.tencent.edu.kernel.login.mgr.LoginMgr
import com.tencent.edu.kernel.login.misc.LoginStatus
import com.tencent.edu.kernel.login.requester.GeneralLoginManager
import com.tencent.edu.kernel.login.storage.AccountInfo
import com.tencent.edu.kernel.login.storage.UserId
import com.tencent.edu.module.login.LoadingDialog
import com.tencent.edu.module.share.qq.Share2QQ
import com.tencent.edu.wxapi.WXEntryActivity
import com.tencent.edu.wxapi.WXOpenApi
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mobileqq.pb.ByteStringMicro
import com.tencent.pbaccountbind.pbaccountbind
import com.tencent.pbaccountlogin.pbaccountlogin
import com.tencent.pbgenerallogin.pbGeneralLogin
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONArray
import org.json.JSONObject

/**
 * A Kotlin object is a single shared instance, so the cache fields below are seen by every caller.
 */
object AccountLoginOrBindMgr {
    const val DEFAULT_CODE = 259

    private const val TAG = "AccountLoginOrBindMgr"

    /**
     * Null means not fetched yet; a non-null value is only trusted while mGrayCacheAccount equals
     * the current asset account id.
     */
    var isAssGray: Boolean? = null
    /**
     * Asset account id that isAssGray was fetched under.
     */
    var mGrayCacheAccount: String? = null
    /**
     * Cached associated accounts, always written together with mAllAssCacheAccount by
     * saveAssAccounts.
     */
    var mAllAssAccs: List<pbaccountbind.AccInfoRsp>? = null
    /**
     * Asset account id the cached list belongs to; it is cleared when a failed refresh finds the
     * id no longer matches.
     */
    var mAllAssCacheAccount: String? = null

    @JvmStatic
    fun authQQ(activity: Activity, callback: Callback<String>) {
        LogUtils.i("bindQQ", "authQQ start")
        Share2QQ.login(activity, object : IUiListener {
            override fun onComplete(o: Any) {
                val authToken = try {
                    val json = JSONObject(o.toString())
                    json.optString("access_token")
                } catch (e: Exception) {
                    null
                }
                LogUtils.i("bindQQ", "handleAuthQQ code received:${!authToken.isNullOrEmpty()}")
                callback.onSucc(authToken)
            }

            override fun onError(uiError: UiError) {
                LogUtils.e("bindQQ", "handleAuthQQ error:${uiError}")
                callback.onSucc(null)
            }

            override fun onCancel() {
                LogUtils.i("bindQQ", "handleAuthQQ cancel")
                callback.onSucc(null)
            }

            override fun onWarning(code: Int) {
                LogUtils.i("bindQQ", "handleAuthQQ warn:${code}")
                callback.onSucc(null)
            }

        })
    }

    @JvmStatic
    fun authWX(activity: EduFlutterActivity, callback: Callback<String>) {
        LogUtils.i("bindWX", "authWX start")
        val wx = WXOpenApi()
        wx.initWXApi(activity)
        // Three states: null means no outcome yet, false means the WeChat response was delivered,
        // and true means the timeout already reported null.
        var hasResult: Boolean? = null
        // Set on the first pause, which happens when WeChat comes to the front.
        var timeOutFlag = false

        val activityLifeCallback = object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                timeOutFlag = true
            }

            // addObserver replays lifecycle events up to the current state, so onResume fires once
            // right after registration while timeOutFlag is still false; the flag keeps that
            // replay from starting the timeout.
            override fun onResume(owner: LifecycleOwner) {
                if (timeOutFlag) {
                    LogUtils.i("bindWX", "authWX onResume")
                    activity.lifecycle.removeObserver(this)
                    if (hasResult == null) {
                        // Gives WXEntryActivity one second after the return to deliver its
                        // response before the timeout is declared.
                        ThreadMgr.postToUIThread({
                            // Checked again because the response may have arrived during the
                            // delay.
                            if (hasResult == null) {
                                LogUtils.w("bindWX", "authWX time out")
                                hasResult = true
                                callback.onSucc(null)
                            } else {
                                LogUtils.i("bindWX", "authWX already result")
                            }
                        }, 1000)
                    } else {
                        LogUtils.i("bindWX", "authWX already result")
                    }
                } else {
                    LogUtils.i("bindWX", "authWX timeOutFlag = false")
                }
            }

        }

        // responseCallback is a single static slot on WXEntryActivity, so each authorization call
        // replaces the previous listener and only the latest request receives answers.
        WXEntryActivity.responseCallback = object : Callback<BaseResp> {
            override fun onSucc(result: BaseResp) {
                activity.lifecycle.removeObserver(activityLifeCallback)
                // A response after the timeout has fired is ignored, so the caller hears only one
                // outcome.
                if (hasResult == true) {
                    return
                }
                hasResult = false
                callback.onSucc(parseWxAuthCode(result))
            }

            override fun onError(code: Int, msg: String?) {
                activity.lifecycle.removeObserver(activityLifeCallback)
                if (hasResult == true) {
                    return
                }
                hasResult = false
                callback.onSucc(null)
            }
        }

        wx.auth()
        // The observer is added after auth() is launched; its replayed onResume is then harmless
        // because no pause has been seen yet.
        activity.lifecycle.addObserver(activityLifeCallback)

    }

    /**
     * Returns the auth code only for an ERR_OK SendAuth.Resp; every other response gives an empty
     * string, which the plain-Activity authWX passes on through onSucc.
     */
    private fun extractWxAuthCode(resp: BaseResp): String {
        resp.let { result ->
            if (result.errCode == BaseResp.ErrCode.ERR_OK && (result is SendAuth.Resp)) {
                val code = (result as SendAuth.Resp).code
                return code
            }
        }
        return ""
    }

    /**
     * Returns null for any non-OK code and for an OK response that is not a SendAuth.Resp; the
     * branches only differ in what they log.
     */
    private fun parseWxAuthCode(result: BaseResp): String? {
        when (result.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                if (result is SendAuth.Resp) {
                    val code = result.code
                    LogUtils.i("bindWX", "handleAuthWX code received:${!code.isNullOrEmpty()}")
                    return code
                }
                LogUtils.e("bindWX", "handleAuthWX unknown error,${result.errStr}")
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                LogUtils.i("bindWX", "handleAuthWX user cancel,${result.errStr}")
            }
            BaseResp.ErrCode.ERR_BAN -> {
                LogUtils.e("bindWX", "handleAuthWX err ban,${result.errStr}")
            }
            else -> {
                LogUtils.e("bindWX", "handleAuthWX unknown error,${result.errStr}")
            }
        }
        return null
    }

    @JvmStatic
    fun compareToken(oldToken: pbGeneralLogin.TinyUserToken, newToken: pbGeneralLogin.TinyUserToken): Boolean {
        return newToken.qq_token_type.get() == oldToken.qq_token_type.get() &&
                newToken.token_type.get() == oldToken.token_type.get() &&
                newToken.token.get() == oldToken.token.get()
    }

    /**
     * Answers the callback and returns true only for a cache hit. For example, if the flag was
     * cached for account A and the asset account is now B, it returns false without calling back,
     * so the caller must fetch again.
     */
    private fun tryUseCachedAssGray(callback: ResultCallback<Boolean>): Boolean {
        val hasCache = isAssGray != null && mGrayCacheAccount == KernelUtil.getAssetAccountId()
        if (hasCache) {
            callback.onResult(isAssGray)
        }
        return hasCache
    }

    /**
     * Outside the gray group the account is treated as bound (true) without a request; inside it
     * the server decides.
     */
    private fun onPhoneBindGrayResult(callback: Callback<Boolean>, hit: Boolean) {
        if (hit) {
            AccountLoginOrBindRequester.isPhoneBind(object : Callback<Boolean> {
                override fun onSucc(result: Boolean) {
                    LogUtils.i(TAG, "isPhoneBind success,${result}")
                    callback.onSucc(result)
                }

                override fun onError(code: Int, msg: String?) {
                    LogUtils.e(TAG, "isPhoneBind error,errCode:${code},errMsg:${msg}")
                    callback.onError(code, msg)
                }
            })
        } else {
            LogUtils.i(TAG, "isPhoneBind not hit gray,true")
            callback.onSucc(true)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun getAllAssAccs(callback: Callback<List<pbaccountbind.AccInfoRsp>>? = null) {
        AccountLoginOrBindRequester.getAllAssetAccounts(object : Callback<List<pbaccountbind.AccInfoRsp>> {
            override fun onSucc(result: List<pbaccountbind.AccInfoRsp>?) {
                saveAssAccounts(result)
                if (mAllAssAccs?.isNotEmpty() == true) {
                    LogUtils.i(TAG, "getAllAssAccs success," + accountsToJson())
                }
                callback?.onSucc(result)
            }

            override fun onError(code: Int, msg: String?) {
                LogUtils.i(TAG, "getAllAssAccs error,errorCode:${code},errorMsg:${msg}")
                // On failure the cached list is offered through onSucc only if it belongs to the
                // current account, and onError is still called afterwards, so a caller can receive
                // both. A stale stamp is cleared, but the list itself is kept.
                mAllAssAccs?.let {
                    if (mAllAssCacheAccount == KernelUtil.getAssetAccountId()) {
                        callback?.onSucc(it)
                    } else {
                        mAllAssCacheAccount = null
                    }
                }
                callback?.onError(code, msg)
            }

        })
    }

    @JvmOverloads
    @JvmStatic
    fun getUserAllInfo(callback: Callback<Boolean>? = null) {
        AccountLoginOrBindRequester.getUserAllInfo(object : Callback<pbaccountlogin.GetUserAllInfoRsp> {
            override fun onSucc(t: pbaccountlogin.GetUserAllInfoRsp) {
                LogUtils.i(TAG, "GetUserAllInfoRsp {\"name\":\"${t.nickname.get()}\",\"headurl\":\"${t.headimgurl.get()}\"}")
                AccountMgr.getInstance().updateNameAndHeadUrl(
                        t.nickname.get(),
                        t.headimgurl.get()
                )

                if (KernelUtil.isQQAsset()) {
                    AccountMgr.getInstance().saveQQAccountExtData(t.role_type.get().toString())
                }
                val phoneNumber = t.phone_number.get()
                val nationCode = t.nation_code.get()
                val tinyId = t.tiny_id.get()

                var isCreator = t.is_creator.get()
                Log.i(TAG, "isCreator$isCreator")
                AccountMgr.getInstance().savePhoneNumberAndTinyId(phoneNumber, nationCode, tinyId)
                AccountMgr.getInstance().saveIsCreator(isCreator)
                AccountLoginOrBindMgr.notifyFlutterPhoneNumAndTinyIdUpdate(phoneNumber, nationCode, tinyId)

                callback?.onSucc(t.is_phone_bind.get() == 0)
            }

            override fun onError(code: Int, msg: String?) {
                LogUtils.i(TAG, "getUserAllInfo err.errorCode:$code,errorMsg:$msg")
                callback?.onError(code, msg)
            }

        })
    }

    /**
     * Bind flows pass the asset_uid from their response as the stamp; other callers stamp with the
     * current asset account id.
     */
    private fun saveAssAccounts(t: List<pbaccountbind.AccInfoRsp>?, cacheAccount: String? = null) {
        mAllAssAccs = t
        mAllAssCacheAccount = cacheAccount ?: KernelUtil.getAssetAccountId()
    }

    @JvmStatic
    fun handleAuthQQ(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, Share2QQ.loginListener)
            return true
        }
        return false
    }

    @JvmStatic
    fun isCanSwitchLogin(): Boolean {
        if (!LoginMgr.getInstance().isLogin()) {
            return false
        }
        return mAllAssAccs?.let {
            if (it.isEmpty()) {
                return false
            }
            if (it.size == 1) {
                return false
            }
            return true
        } ?: false
    }

    @JvmStatic
    fun isLoginAssetsSame(): Boolean {
        return AccountMgr.getInstance().currentAccountData.assetAccountId == AccountMgr.getInstance().currentAccountData.originAccountId
    }

    /**
     * WNS holds the tickets of the origin login, so it serves requests only while the asset account
     * in use is the origin account; after a switch to another asset account requests go through tiny.
     */
    @JvmStatic
    fun isCanUseWns(): Boolean = isLoginAssetsSame()

    @JvmStatic
    fun isPhoneBind(callback: Callback<Boolean>) {
        LogUtils.i(TAG, "isPhoneBind start")
        if (!LoginMgr.getInstance().isLogin()) {
            LogUtils.i(TAG, "isPhoneBind not login,true")
            callback.onSucc(true)
            return
        }
        if (!AccountMgr.getInstance().currentAccountData.phoneNumber.isNullOrBlank()) {
            LogUtils.i(TAG, "isPhoneBind phoneNumber is not empty,true")
            callback.onSucc(true)
            return
        }
        isAssGray(ResultCallback { hit ->
            onPhoneBindGrayResult(callback, hit)
        })
    }

    /**
     * Used for logging only. The array is stored under accList as its string form, so it appears
     * as an escaped string inside the outer JSON.
     */
    private fun accountsToJson(): String {
        val accList = JSONArray()
        mAllAssAccs?.forEach {
            val item = JSONObject().apply {
                putOpt("uid", it.uid.get())
                putOpt("uid_type", it.uid_type.get())
                putOpt("role_type", it.role_type.get())
                putOpt("is_default_asset", it.is_default_asset.get())
                putOpt("is_asset_account", it.is_asset_account.get())
                putOpt("ext_info", it.ext_info.get())
            }
            accList.put(item)
        }
        return JSONObject().apply {
            put("accList", accList.toString())
        }.toString()
    }

    /**
     * The callback receives -999 first, then a short toast is shown, and after 500 ms the
     * switch-fail config event is posted on the UI thread.
     */
    private fun onSwitchLoginFailed(msg: String?, callback: VoidCallback) {
        callback.onError(-999, msg)
        ToastUtil.shortToast(AppRunTime.getApplicationContext(), "切换登录失败，请重新登录")
        ThreadMgr.postToUIThread({
            notifySwitchLoginFail()
        }, 500)
    }

    @JvmStatic
    fun jump2AccountAndSafePage() {
        val jsonObject = JSONObject()
        jsonObject.put("tinyId", AccountMgr.getInstance().currentAccountData.tinyID)
        jsonObject.put("uid", AccountMgr.getInstance().currentAccountData.assetAccountId)
        jsonObject.put("phone", AccountMgr.getInstance().currentAccountData.phoneNumber)
        jsonObject.put("nationCode", AccountMgr.getInstance().currentAccountData.nationCode)
        val wechatShow = AndroidUtil.isPackageInstalled("com.tencent.mm")
        jsonObject.put("wechat_show", wechatShow)
        val uri = "tencentedu://openpage/account_and_safe?route=acountsafe&args=$jsonObject"
        LocalUri.jumpToEduUri(uri)
    }

    @JvmStatic
    fun jump2AccountSettingPage(msg: String) {
        val jsonObject = JSONObject()
        jsonObject.put("tinyId", AccountMgr.getInstance().currentAccountData.tinyID)
        jsonObject.put("uid", AccountMgr.getInstance().currentAccountData.assetAccountId)
        jsonObject.put("phone", AccountMgr.getInstance().currentAccountData.phoneNumber)
        jsonObject.put("nationCode", AccountMgr.getInstance().currentAccountData.nationCode)
        val wechatShow = AndroidUtil.isPackageInstalled("com.tencent.mm")
        jsonObject.put("wechat_show", wechatShow)
        jsonObject.put("hash_code", AccountMgr.getInstance().currentAccountData.hashCode().toString())

        jsonObject.put("tips_message", msg)
        val uri = "tencentedu://openpage/flutter?route=acountsettingpage&args=$jsonObject"
        LocalUri.jumpToEduUri(uri)
    }

    @JvmStatic
    fun jump2ChangeBindingMobilePage() {
        val phoneNumber = AccountMgr.getInstance().currentAccountData.phoneNumber
        val nationCode = AccountMgr.getInstance().currentAccountData.nationCode

        // The args JSON is assembled by string template instead of JSONObject, so the phone and
        // nation code values are inserted raw.
        val uri = "tencentedu://openpage/flutter?route=changeBindingMobilePage&args={\"mobile\":\"$phoneNumber\",\"nation_code\":\"$nationCode\"}"
        LocalUri.jumpToEduUri(uri)
    }

    @JvmStatic
    fun jump2SwitchLoginPage() {
        // Does nothing unless at least two associated accounts are cached for a logged-in user.
        if (!isCanSwitchLogin()) {
            return
        }
        LocalUri.jumpToEduUri("tencentedu://openpage/flutter?route=switchLoginPage")
    }

    private fun notifySwitchLoginFail() {
        // Listeners registered for the login_config class and the ev_switch_login_fail event
        // receive this notification.
        ConfigEventMgr.getInstance().notifyRegisterClass(
                "login_config",
                "ev_switch_login_fail"
        )
    }

    @JvmStatic
    fun notifyFlutterPhoneNumAndTinyIdUpdate(phoneNum: String, nationCode: String, tinyId: String) {
        // 通知flutter phoneNum 更新了
        val payload = HashMap<String?, String?>()
        payload["phoneNum"] = phoneNum
        payload["nationCode"] = nationCode
        payload["tinyId"] = tinyId
        // Flutter code listening for this event name receives the three values as a string map.
        FEBroadcastChannel.broadcastEventWithInfo("EduUpdatePhoneNumAndTinyIdNotification", payload)
    }

    /**
     * 切换登录
     * @param switchToType 切换到的登录类型
     */
    @JvmStatic
    @JvmOverloads
    fun switchLogin(switchTo: String, switchToType: Int, token: pbaccountlogin.TinyUserToken, callback: VoidCallback, showDialog: Boolean = false) {
        // Converts the login-protocol token into the general-login token type, copying the token
        // bytes.
        val newToken = pbGeneralLogin.TinyUserToken().apply {
            this.qq_token_type.set(token.qq_token_type.get())
            this.token.set(ByteStringMicro.copyFrom(token.token.get().toByteArray()))
            this.token_type.set(token.token_type.get())
        }
        // If the stored token already matches, the connection is reused; otherwise the new token
        // is saved under the current asset account id and the connection is rebuilt with it before
        // the switch request is sent.
        if (compareToken(AccountMgr.getInstance().token, newToken)) {
            switchLoginInner(switchTo, switchToType, token, callback, showDialog)
        } else {
            AccountMgr.getInstance().saveToken(newToken, KernelUtil.getAssetAccountId())

            GeneralLoginManager.getInstance().unifiedConn(newToken, switchTo, object : VoidCallback {
                override fun onSucc() {
                    switchLoginInner(switchTo, switchToType, token, callback, showDialog)
                }

                override fun onError(code: Int, msg: String?) {
                    onSwitchLoginFailed(msg, callback)
                }
            })
        }
    }

    private fun switchLoginInner(switchTo: String, switchToType: Int, token: pbaccountlogin.TinyUserToken, callback: VoidCallback,
                                 showDialog: Boolean = false) {
        val switchToThe = try {
            switchTo.toLong()
        } catch (e: Exception) {
            callback.onError(-3, "parse switchTo error,switchTo = $switchTo")
            return
        }
        val dialog = if (showDialog) LoadingDialog.createWaitingDialog(AppRunTime.getInstance().currentActivity, "切换中，请稍候")
        else null
        dialog?.show()
        LogUtils.i("switchLogin", "switchLogin step 1 switch login start,switchTo=$switchTo,switchToType=$switchToType,oldUid=${KernelUtil.getAssetAccountId()},oldType=${KernelUtil.getAssetLoginType()}")
        // A failure at this first step goes straight to the callback with the server code, with no
        // toast or fail event; failures in steps 2 and 3 go through onSwitchLoginFailed.
        AccountLoginOrBindRequester.switchLogin(switchToThe, switchToType, token, object : Callback<pbaccountlogin.SwitchLoginRsp> {

            override fun onError(code: Int, msg: String?) {
                dialog?.dismiss()
                LogUtils.e("switchLogin", "switchLogin step 1 switch login error,errorCode=$code,errorMsg=$msg")
                callback.onError(code, msg)
            }

            override fun onSucc(result: pbaccountlogin.SwitchLoginRsp) {

                // The token returned by the switch response replaces the one the caller passed in.
                val newToken = pbGeneralLogin.TinyUserToken().apply {
                    this.qq_token_type.set(result.token.qq_token_type.get())
                    this.token.set(ByteStringMicro.copyFrom(result.token.token.get().toByteArray()))
                    this.token_type.set(result.token.token_type.get())
                }
                LogUtils.i("switchLogin", "switchLogin step 2 conn start,token=${newToken}")
                val accountInfo = AccountInfo()
                // The same switchTo value supplies the account name, the string uid and the
                // numeric uin.
                accountInfo.setNameAccount(switchTo)
                val userId = UserId()
                userId.uid = switchTo
                userId.uin = switchToThe
                accountInfo.userId = userId
                // The login info and token are stored before unifiedConn, so the reconnect and the
                // user-info refresh run as the new account.
                saveTinyLogin(switchTo, switchToType)
                LoginMgr.getInstance().saveAssAccInfoAndToken(accountInfo, newToken)
                GeneralLoginManager.getInstance().unifiedConn(newToken, object : VoidCallback {
                    override fun onSucc() {
                        LogUtils.i("switchLogin", "switchLogin step 3 refresh user info start")
                        // Only the success of the refresh matters here; its Boolean result is
                        // ignored.
                        getUserAllInfo(object : Callback<Boolean> {
                            override fun onSucc(result: Boolean?) {
                                dialog?.dismiss()
                                LogUtils.i("switchLogin", "switchLogin step 3 refresh user info success")
                                // switchToType is passed as both the first and the third argument.
                                LoginMgr.getInstance().notifyLoginSuccess(switchToType, null, switchToType)
                                callback.onSucc()
                            }

                            override fun onError(code: Int, msg: String?) {
                                dialog?.dismiss()
                                LogUtils.e("switchLogin", "switchLogin step 3 error,errorCode=${code},errorMsg=$msg")
                                onSwitchLoginFailed(msg, callback)
                            }
                        })
                    }

                    override fun onError(code: Int, msg: String?) {
                        dialog?.dismiss()
                        LogUtils.i("switchLogin", "switchLogin step 2 conn error,errorCode=${code},errorMsg=$msg")
                        onSwitchLoginFailed(msg, callback)
                    }
                })
            }
        })
    }

    /**
     * On success the cached account list is replaced with bind_accounts, stamped with the response
     * asset_uid rather than the current id. For example, if asset_uid is 12345, the cache serves
     * getAllAssAccs failures only while the current asset account id is "12345".
     */
    fun bindPhoneAcc(phoneNum: String, nationCode: String, verifyCode: String, codeType: String, callback: Callback<pbaccountbind.BindAccRsp>) {
        AccountLoginOrBindRequester.bindPhoneAcc(phoneNum, nationCode, verifyCode, codeType, object : Callback<pbaccountbind.BindAccRsp> {
            override fun onSucc(result: pbaccountbind.BindAccRsp) {
                saveAssAccounts(result.bind_accounts.get(), result.asset_uid.get().toString())
                callback.onSucc(result)
            }

            override fun onError(code: Int, msg: String?) {
                callback.onError(code, msg)
            }

        })
    }

    /**
     * Caches its result the same way as bindPhoneAcc, with the list from bind_accounts and the
     * stamp from asset_uid.
     */
    fun bindPhoneAccOneKey(encryptedPhone: String, msgId: String, token: String, callback: Callback<pbaccountbind.BindAccRsp>) {
        AccountLoginOrBindRequester.bindPhoneAccOneKey(encryptedPhone, msgId, token, object : Callback<pbaccountbind.BindAccRsp> {
            override fun onSucc(result: pbaccountbind.BindAccRsp) {
                saveAssAccounts(result.bind_accounts.get(), result.asset_uid.get().toString())
                callback.onSucc(result)
            }

            override fun onError(code: Int, msg: String?) {
                callback.onError(code, msg)
            }
        })
    }

    /**
     * Changes the uid and uid type of the shared loginRspBean in place and then persists it.
     */
    fun saveTinyLogin(switchTo: String, switchToType: Int) {
        val loginRspBean = AccountMgr.getInstance().loginRspBean
        loginRspBean.uidUin = switchTo
        loginRspBean.uidType = switchToType
        AccountMgr.getInstance().saveLoginInfo(loginRspBean)
    }

    @JvmStatic
    fun isAssGray(callback: ResultCallback<Boolean>, needCheckLogin: Boolean = true) {
        if (AccountMgr.getInstance().currentAccountData == null || (!LoginStatus.isLogin() && needCheckLogin)) {
            callback.onResult(false)
            return
        }
        if (tryUseCachedAssGray(callback)) {
            return
        }
        AccountLoginOrBindRequester.isAssGray(object : Callback<Boolean> {
            override fun onSucc(result: Boolean?) {
                // A null result is cached as null, which never counts as a hit, so the next call
                // asks again; the current caller gets false.
                isAssGray = result
                mGrayCacheAccount = KernelUtil.getAssetAccountId()
                callback.onResult(result == true)
            }

            override fun onError(code: Int, msg: String?) {
                // The cache was checked before the request, so this only hits if another call
                // filled it in the meantime; otherwise the answer is false.
                if (tryUseCachedAssGray(callback)) {
                    return
                }
                callback.onResult(false)
            }
        })
    }

    @JvmStatic
    fun authWX(activity: Activity, callback: Callback<String>) {
        LogUtils.i(TAG, "authWX start")
        val wx = WXOpenApi()
        wx.initWXApi(activity)

        WXEntryActivity.responseCallback = object : Callback<BaseResp> {
            override fun onSucc(t: BaseResp) {
                LogUtils.i(TAG, "wx auth success")
                callback.onSucc(extractWxAuthCode(t))
            }

            override fun onError(code: Int, msg: String?) {
                callback.onError(code, msg ?: "")
            }
        }

        wx.auth()
    }
}
