/*
 * Runs the one-tap phone number check for an Activity. verify either reuses phone info cached by
 * MobileVerifyPresenter or asks OEDMobileVerify for it while a 2-second UI-thread timer races the
 * answer, and claimOutcome lets only the first of the two act. A usable answer opens
 * MobileVerifyDialog, whose verify button sends the number to MobileVerifyPresenter.request.
 * Timeouts, failed checks and the change-number button fall back to the caller's web page through
 * IMobileVerifyCallback. The companion initializes the SDK on first use, caches the local number,
 * and remembers the last SMS or voice code request so resendVerifyCode can repeat it.
 */
package com.tencent.edu.module.mobileverify

import android.app.Activity
import android.text.TextUtils
import com.tencent.edu.R
import com.tencent.edu.common.callback.VoidCallback
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.permission.PermissionManager
import com.tencent.edu.common.utils.DevicePrivacyInfo
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.Tips
import com.tencent.edu.commonview.dialog.DialogUtil
import com.tencent.edu.kernel.AppRunTime
import com.tencent.edu.utils.EduLog
import com.tencent.oedmobileverifyexample.OEDMobileVerify
import com.tencent.oedmobileverifyexample.OEDMobileVerifyMgr
import com.tencent.oedmobileverifyexample.log.IMVLogPrinter
import com.tencent.oedmobileverifyexample.log.MVLog
import org.json.JSONException
import org.json.JSONObject

internal class MobileVerifyCenter(private val mActivity: Activity) {
    /**
     * Only one verify dialog is kept at a time: showVerifyDialog closes a showing one before
     * replacing it, and requestVerify and showBoundElsewhereDialog act on whatever this field
     * holds when they run.
     */
    private var dialog // 校验弹框
            : MobileVerifyDialog? = null

    @Volatile
    private var waitingTimeout = false
    private var timeoutTask // 超时后需要移除的任务
            : Runnable? = null
    /**
     * Null when the object is built with only the Activity; every use checks for null, so without
     * a callback results are dropped without notice.
     */
    private var callback // 校验回调
            : IMobileVerifyCallback? = null
    /**
     * These two values are only handed to MobileVerifyDialog, and they stay null when one of the
     * shorter constructors is used.
     */
    private var courseId: String? = null
    private var agencyId: String? = null

    /**
     * Does the check and the clear under the instance lock, so at most one caller gets true per
     * armed verify. For example, if the timer fires at 2000 ms and the SDK answers at 2300 ms, the
     * timer gets true and opens the web page, and the SDK callback gets false and only caches its
     * data.
     */
    private fun claimOutcome(): Boolean = synchronized(this) {
        if (waitingTimeout) {
            waitingTimeout = false
            true
        } else {
            false
        }
    }

    constructor(activity: Activity, callback: IMobileVerifyCallback) : this(activity) {
        this.callback = callback
    }

    constructor(activity: Activity, courseId: String?, agencyId: String?, callback: IMobileVerifyCallback) : this(activity, callback) {
        this.courseId = courseId
        this.agencyId = agencyId
    }

    /**
     * Cancel reaches only callbacks that implement IMobileVerifyWithCancelCallback; plain
     * callbacks hear nothing.
     */
    private fun notifyCancel() {
        // Copied into a local so the is-check can smart-cast, since the property is a mutable var.
        val callback = callback
        if (callback is IMobileVerifyWithCancelCallback) {
            (callback as IMobileVerifyWithCancelCallback).onCancel()
        }
    }

    /**
     * phoneInfo is the JSON text built in verify or read from the cache; the dialog callbacks keep
     * it and parse it only when the user taps verify.
     */
    private fun showVerifyDialog(phoneInfo: String, agreementType: Int, source: String, forbidSkip: Boolean) {
        if (null != dialog) {
            if (dialog!!.isShowing) {
                dialog!!.close()
            }
        }

        // The dialog buttons map as follows: verify runs requestVerify, change number opens the
        // web page with true, ignore reports onVerifyResult(false), and cancel goes through
        // notifyCancel.
        dialog = MobileVerifyDialog(mActivity, phoneInfo, courseId, agencyId, agreementType, source, forbidSkip, object : MobileVerifyDialog.ICallback {
            override fun onVerify() {
                requestVerify(phoneInfo)
            }

            override fun onChangeNumber() {
                if (callback != null) {
                    callback!!.showWebPage(true)
                }
            }

            override fun onIgnore() {
                if (callback != null) {
                    callback!!.onVerifyResult(false)
                }
            }

            override fun onCancel() {
                notifyCancel()
            }
        })

        // onDialogShow is sent before showDialog, so the listener hears about the dialog before it
        // is displayed.
        val callback = callback
        if (callback is IMobileVerifyWithCancelCallback) {
            (callback as IMobileVerifyWithCancelCallback).onDialogShow()
        }
        dialog!!.showDialog()
    }

    /**
     * Reads back the three keys that verify writes, and optString gives an empty string for a
     * missing key instead of throwing. Text that is not valid JSON only prints a stack trace, so
     * no callback fires and the dialog is left as it is.
     */
    private fun requestVerify(phoneInfo: String) {
        try {
            val result = JSONObject(phoneInfo)
            val phoneNumber = result.optString("phone_number")
            val encryptedPhone = result.optString("encrypted_phone")
            val msgId = result.optString("msg_id")
            MobileVerifyPresenter.request(encryptedPhone, phoneNumber, msgId, object : VoidCallback {
                // The dialog is closed before the caller is told the number was accepted.
                override fun onSucc() {
                    if (null != dialog) {
                        dialog!!.close()
                    }
                    if (null != callback) {
                        callback!!.onVerifyResult(true)
                    }
                }

                // Every error closes the dialog first. Other codes report cancel and toast the
                // server message with the code appended, so message "busy" with code 500 shows
                // "busy(500)"; an empty message falls back to the network error string.
                override fun onError(errorCode: Int, errorMsg: String) {
                    EduLog.i(TAG, "code:$errorCode,msg:$errorMsg")
                    if (null != dialog) {
                        dialog!!.close()
                    }

                    if (errorCode == 13002) { // 手机号已被其他帐号绑定
                        showBoundElsewhereDialog()
                    } else {
                        notifyCancel()
                        if (!TextUtils.isEmpty(errorMsg)) {
                            Tips.showShortToast("$errorMsg($errorCode)")
                        } else {
                            Tips.showShortToast(R.string.net_work_error)
                        }
                    }
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun showBoundElsewhereDialog() {
        try {
            DialogUtil.createOneBtnDialog(mActivity, "提示", "此手机号已经被其他帐号绑定。如遇到特殊问题，请联系客服QQ123456789", "我知道了") { dialog, _ ->
                dialog.dismiss()
                this@MobileVerifyCenter.dialog?.show()
            }.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 校验手机号
     *
     * @param agreementType 协议类型
     * @param source        调用来源
     * @param forbidSkip    是否禁止跳过校验
     */
    @JvmOverloads
    fun verify(agreementType: Int, source: String, forbidSkip: Boolean = false) {

        // 优先使用本地缓存的号码信息
        val cacheValue = MobileVerifyPresenter.getUserPhoneInfo()
        // A cached entry skips the SDK, the timer and the reports, and the dialog opens straight
        // away on the calling thread.
        if (!TextUtils.isEmpty(cacheValue)) {
            EduLog.i(TAG, "mobile verify use local data:$cacheValue")
            showVerifyDialog(cacheValue, agreementType, source, forbidSkip)
            return
        }

        // The timer acts only if claimOutcome still finds the flag set, meaning the SDK has not
        // answered yet. It then opens the web page with isChangeNumber false.
        timeoutTask = Runnable { // 2s超时，降级到输入页面
            if (claimOutcome()) {
                EduLog.i(TAG, "超2s降级到输入页面")
                if (null != timeoutTask) {
                    ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(timeoutTask!!)
                }
                timeoutTask = null
                waitingTimeout = false
                if (null != callback) {
                    callback!!.showWebPage(false)
                }
            }
        }
        // The timer is posted with timeoutMillis (2000) and then the flag is armed; the SDK
        // request starts only after both, so its callback can race the timer.
        ThreadMgr.postToUIThread(timeoutTask, timeoutMillis.toLong())
        waitingTimeout = true
        MobileVerifyReport.mobileVerifyReq(appId)
        OEDMobileVerify.verifyMobile(mActivity, appId, "", bizName) { info ->
            val code = info.c
            // The SDK result is flattened to JSON under the same keys that requestVerify later
            // reads, so the same text can be cached and handed to the dialog.
            val requestInfo = JSONObject()
            requestInfo.put("phone_number", info.e)     // 号码
            requestInfo.put("v_type", info.h)           // 号码输入类型
            requestInfo.put("carrier_type", info.g)     // 运营商类型
            requestInfo.put("encrypted_phone", info.k)  // 加密号码
            requestInfo.put("msg_id", info.l)           // 短信ID
            val result = requestInfo.toString()
            EduLog.i(TAG, "verify code:" + code + ",result:" + result)
            // The result is reported before the race is checked, so late answers are counted too.
            MobileVerifyReport.mobileVerifyResult(appId, code, result)
            if (!claimOutcome()) { //已经降级到webPage，缓存一下数据给下次使用
                EduLog.i(TAG, "verify timeout,has show webPage")
                if (code == 0 && !TextUtils.isEmpty(result)) {
                    MobileVerifyPresenter.saveUserPhoneInfo(result)
                }
                return@verifyMobile
            }
            waitingTimeout = false
            // Having won the race, this removes the pending timer so it cannot open the web page
            // on top of the dialog.
            if (null != timeoutTask) {
                ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(timeoutTask!!)
            }
            // Success needs code 0. The dialog and the cache write are posted to the UI thread
            // because this callback may arrive on another thread.
            if (code == 0 && !TextUtils.isEmpty(result)) {
                ThreadMgr.postToUIThread {
                    // 拉起弹框
                    showVerifyDialog(result, agreementType, source, forbidSkip)
                    // 缓存校验结果
                    MobileVerifyPresenter.saveUserPhoneInfo(result)
                }
            } else {
                // Any nonzero code falls back to the web page, the same as a timeout.
                EduLog.i(TAG, "校验失败code:" + code + ",msg:" + result)
                // 校验失败
                ThreadMgr.postToUIThread {
                    if (null != callback) {
                        callback!!.showWebPage(false)
                    }
                }
            }
        }
    }

    /**
     * showWebPage gets true only when the user asks to change the number, and false on timeouts or
     * failed checks. onVerifyResult gets true after the server accepts the number and false when
     * the user skips.
     */
    interface IMobileVerifyCallback {
        fun showWebPage(isChangeNumber: Boolean)
        fun onVerifyResult(verify: Boolean)
    }

    /**
     * Adds dialog lifecycle hooks, which are called only when the callback implements this
     * interface.
     */
    interface IMobileVerifyWithCancelCallback : IMobileVerifyCallback {
        fun onCancel()
        fun onDialogShow()
    }

    companion object {
        // 拉起登录的来源
        const val loginSource = "edu_login"

        /**
         * Used as the app id in verifyMobile and in the reports, and as both the app id and the
         * channel in init.
         */
        private const val appId = 600001

        // 业务名称
        private const val bizName = "ketang"

        private const val appSecret = "YOUR_APP_SECRET"

        // product name, 产品标识
        private const val productName = "edu"

        private const val clientId = "YOUR_CLIENT_ID"

        private const val appToken = "YOUR_APP_TOKEN"

        private const val TAG = "MobileVerifyCenter"

        // 缓存获取到的本机号码信息
        private var localPhoneInfo: OEDMobileVerify.OEDMobileInfo? = null
        private var permissionManager = PermissionManager()

        // 超时时间，单位：毫秒
        private const val timeoutMillis = 2000

        // 域名
        private const val hostDomain = "classroom.example"

        /**
         * These four fields hold the last SMS or voice request so resendVerifyCode can repeat it;
         * as companion fields they are shared by every instance.
         */
        private var smsMode = true

        private var phoneNumber = ""

        private var nationCode = ""

        private var webPage: String? = null

        /**
         * Answers from the cached info when an earlier lookup succeeded, and otherwise asks the
         * SDK.
         */
        @JvmStatic
        fun getLocalPhoneNumber(activity: Activity, callback: OEDMobileVerify.GetLocalPhoneNumberCallback) {
            if (localPhoneInfo != null) {
                callback.onVerifyLocalPhoneNumber(localPhoneInfo)
                return
            }
            getLocalPhoneNumber(callback)
        }

        @JvmStatic
        fun getLocalPhoneNumber(callback: OEDMobileVerify.GetLocalPhoneNumberCallback) {
            LogUtils.i(TAG, "getLocalPhoneNumber start")
            OEDMobileVerifyMgr.getInstance().getLocalPhoneNumber(AppRunTime.getApplicationContext()) { info ->
                if (info.c != 0) {
                    LogUtils.w(TAG, "getLocalPhoneNumber error:$info")
                } else {
                    localPhoneInfo = info
                    LogUtils.i(TAG, "getLocalPhoneNumber success:$info")
                }
                callback.onVerifyLocalPhoneNumber(info)
            }
        }

        /**
         * Mode, number, country code and page are stored before the request, so a resend repeats
         * it even if this one fails. The country code loses its plus sign, so "+86" becomes "86",
         * and the response goes to a VerifyCodeCallback with isVoice false.
         */
        @JvmStatic
        fun requireSmsVerify(phoneNumber: String, nationCode: String, page: String?) {
            smsMode = true
            Companion.phoneNumber = phoneNumber
            Companion.nationCode = nationCode
            webPage = page
            OEDMobileVerifyMgr.getInstance().requireSmsVerify(loginSource, nationCode.replace("+", ""), phoneNumber) {
                rsp ->
                run {
                    LogUtils.i(TAG, "requireSmsVerify:$rsp")
                    createVerifyCallback(page, phoneNumber, false).onVerifyProcess(rsp)
                }
            }
        }

        /**
         * Works like requireSmsVerify but in voice mode; isVoice true makes the exposure report
         * use the module imagecode_voice.
         */
        @JvmStatic
        fun requireVoiceVerify(phoneNumber: String, nationCode: String, page: String?) {
            smsMode = false
            Companion.phoneNumber = phoneNumber
            Companion.nationCode = nationCode
            webPage = page
            OEDMobileVerifyMgr.getInstance().requireVoiceVerify(loginSource, nationCode.replace("+", ""), phoneNumber) {
                rsp ->
                run {
                    LogUtils.i(TAG, "requireVoiceVerify:$rsp")
                    createVerifyCallback(page, phoneNumber, true).onVerifyProcess(rsp)
                }
            }
        }

        /**
         * Does nothing until one of the two require calls has stored a non-blank number and
         * country code.
         */
        @JvmStatic
        fun resendVerifyCode() {
            if (phoneNumber.isBlank() || nationCode.isBlank()) return
            if (smsMode) {
                requireSmsVerify(phoneNumber, nationCode, webPage)
            } else {
                requireVoiceVerify(phoneNumber, nationCode, webPage)
            }
        }

        /**
         * Fills the cache ahead of time. It uses the application context, sets no timer and shows
         * no dialog, and saves the JSON only when code is 0, so a later verify finds the cache and
         * opens the dialog without waiting on the SDK.
         */
        @JvmStatic
        fun verifyPre() {
            EduLog.i(TAG, "verifyPre")
            OEDMobileVerify.verifyMobile(AppRunTime.getApplicationContext(), appId, "", bizName) { info ->
                run {
                    val code = info.c
                    val requestInfo = JSONObject()
                    requestInfo.put("phone_number", info.e)     // 号码
                    requestInfo.put("v_type", info.h)           // 号码输入类型
                    requestInfo.put("carrier_type", info.g)     // 运营商类型
                    requestInfo.put("encrypted_phone", info.k)  // 加密号码
                    requestInfo.put("msg_id", info.l)           // 短信ID
                    val result = requestInfo.toString()
                    EduLog.i(TAG, "verifyPre code:$code,result:$result")
                    if (code == 0 && !TextUtils.isEmpty(result)) {
                        MobileVerifyPresenter.saveUserPhoneInfo(result)
                    }

                }
            }
        }

        /**
         * Builds a new callback for each request; the constructor takes isVoice second, not last
         * as here.
         */
        private fun createVerifyCallback(page: String?, phoneNumber: String, isVoice: Boolean): OEDMobileVerifyMgr.VerifyCallback {
            return VerifyCodeCallback(page, isVoice, phoneNumber)
        }

        /**
         * Runs once, on first use of the companion, so the SDK is initialized before any call made
         * through this class. The init info takes the same channel, app id and scene as verifyMobile.
         */
        init {
            // The init fields reuse the companion constants and use the device QIMEI as openId.
            val initInfo = OEDMobileVerifyMgr.OEDMobileInitInfo().apply {
                host = hostDomain
                token = appToken
                partnerId = productName
                debugMode = false
                appId = Companion.appId.toString()
                channel = Companion.appId
                openId = DevicePrivacyInfo.getInstance().getQIMEI()
                verifyAppId = ""
                verifyAppKey = bizName
            }
            // Sends every SDK log level, with or without a throwable, to LogUtils; each method
            // returns 0.
            MVLog.setLogPrinter(object : IMVLogPrinter {
                override fun d(tag: String?, msg: String?): Int {
                    LogUtils.d(tag, msg)
                    return 0
                }

                override fun i(tag: String?, msg: String?): Int {
                    LogUtils.i(tag, msg)
                    return 0
                }

                override fun w(tag: String?, msg: String?): Int {
                    LogUtils.w(tag, msg)
                    return 0
                }

                override fun e(tag: String?, msg: String?): Int {
                    LogUtils.e(tag, msg)
                    return 0
                }

                override fun d(tag: String?, msg: String?, throwable: Throwable?): Int {
                    LogUtils.d(tag, msg, throwable)
                    return 0
                }

                override fun i(tag: String?, msg: String?, throwable: Throwable?): Int {
                    LogUtils.i(tag, msg, throwable)
                    return 0
                }

                override fun w(tag: String?, msg: String?, throwable: Throwable?): Int {
                    LogUtils.w(tag, msg, throwable)
                    return 0
                }

                override fun e(tag: String?, msg: String?, throwable: Throwable?): Int {
                    LogUtils.e(tag, msg, throwable)
                    return 0
                }

            })
            // Called after the printer is set, so any log output from initialization already goes
            // through LogUtils.
            OEDMobileVerifyMgr.getInstance().initVerifyMobile(AppRunTime.getApplicationContext(), initInfo)
            LogUtils.li(TAG, "init OEDMobileVerifySDK")
        }
    }
}
