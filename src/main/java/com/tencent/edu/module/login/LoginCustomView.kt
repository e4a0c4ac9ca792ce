/*
 * Builds the login or phone-binding panel inside a RelativeLayout and switches one slot,
 * container_login_action, between a loading GIF, a one-key layout, an SMS-code form and a gray
 * fallback layout. Setup runs in a fixed order: the constructor inflates the root layout and
 * registers for third-party login events, the host calls initCustomLogin to supply the Activity
 * and view type, and the host calls unInit when done. updateLoginView picks the flow from
 * loginViewType. Every login or bind action first checks agreeChecked, then shows a shared waiting
 * dialog and hands off to LoginMgr or AccountLoginOrBindMgr. Binding finishes the host Activity
 * with RESULT_OK.
 */
package com.tencent.edu.module.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.tencent.edu.R
import com.tencent.edu.common.callback.Callback
import com.tencent.edu.common.callback.VoidCallback
import com.tencent.edu.common.compat.WindowCompat
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.event.EventMgr
import com.tencent.edu.common.event.EventObserver
import com.tencent.edu.common.utils.ClickTooFastProtectUtil
import com.tencent.edu.common.utils.EduToast
import com.tencent.edu.common.utils.KeyboardUtil
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.MiscUtils
import com.tencent.edu.common.utils.NetworkUtil
import com.tencent.edu.common.utils.PixelUtil
import com.tencent.edu.common.utils.RegexUtils
import com.tencent.edu.common.utils.Tips
import com.tencent.edu.commonview.dialog.DialogUtil
import com.tencent.edu.commonview.dialog.EduCustomizedDialog
import com.tencent.edu.flutter.channel.FEBroadcastChannel
import com.tencent.edu.framework.EduFramework
import com.tencent.edu.kernel.KernelUtil
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr
import com.tencent.edu.kernel.http.HttpModel
import com.tencent.edu.kernel.http.data.JsonDataObserver
import com.tencent.edu.kernel.login.mgr.LoginMgr
import com.tencent.edu.kernel.login.misc.LoginStatus
import com.tencent.edu.kernel.report.Report
import com.tencent.edu.module.LoginActivity
import com.tencent.edu.module.login.mgr.LoginExp
import com.tencent.edu.module.login.mgr.LoginParams
import com.tencent.edu.module.login.mgr.LoginReport
import com.tencent.edu.module.login.nationdialog.LoginNationCodeDialog
import com.tencent.edu.module.login.nationdialog.NationCodeItem
import com.tencent.edu.module.mobileverify.MobileVerifyCenter
import com.tencent.edu.module.push.pushguide.PushGuideActivity
import com.tencent.edu.module.push.pushguide.util.AppPushReport
import com.tencent.edu.module.push.pushguide.util.NotificationsUtil
import com.tencent.edu.module.report.AutoReportMgr
import com.tencent.edu.module.report.LoginMonitor
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt
import com.tencent.edu.module.webapi.WebOpenUrlActivity
import com.tencent.edu.wxapi.WXEntryActivity
import com.tencent.edu.wxapi.WXOpenApi
import com.tencent.mobileqq.utils.SharePreferenceUtils
import com.tencent.oedmobileverifyexample.OEDMobileVerify
import com.tencent.pbaccountbind.pbaccountbind

import java.util.HashMap

import kotlin.jvm.JvmOverloads

class LoginCustomView : RelativeLayout, View.OnClickListener {

    /**
     * Sent on to the full login page by openLoginPage, so that page knows it was opened from a
     * dialog.
     */
    private var fromDialog = false

    /**
     * Chooses which flow updateLoginView builds and how most handlers branch. The setter maps
     * LOGIN_TYPE_UNKNOWN (0) to LOGIN_TYPE_GRAY (5), so the default type in initCustomLogin ends
     * up showing the gray layout.
     */
    private var loginViewType = 1
        set(value) {
            field = if (value == 0) 5 else value
        }

    /**
     * Created once and restarted on each SMS request. Cancelled in unInit so that onTick cannot
     * touch views after teardown.
     */
    private var verifyCountDownTimer: CountDownTimer? = null
    /**
     * Counts down after an SMS request and then reveals the voice-code option. Created lazily,
     * then reused.
     */
    private var voiceCountDownTimer: CountDownTimer? = null
    /**
     * Set once the loading timeout has switched to the SMS form. A later local-number result then
     * sees it and is dropped.
     */
    private var loadingTimedOut = false
    internal var hasFinished = false
    private var wxApi: WXOpenApi? = null
    private var lastClickTime = 0L
    private var loginToHomePage = true
    private var actionListener: OnLoginActionListener? = null
    private var loadingView: GifImageViewExt? = null
    private var waitingDialog: EduCustomizedDialog? = null
    private var activity: Activity? = null
    /**
     * Last enabled state applied to the login button. setLoginButtonEnabled skips the update when
     * the state has not changed.
     */
    private var buttonEnabled = false
    /**
     * Last keyboard visibility handled by the keyboard listener, so repeated events with the same
     * state do not re-layout the action container.
     */
    private var keyboardShown = false
    /**
     * Gate for every login and bind action. Some flows set it to true on their own when the user
     * has no agreement to accept.
     */
    private var agreeChecked = false
    private var mobileNumber: String? = null
    /**
     * True while the 60-second SMS countdown runs. It blocks new SMS requests, and it stops text
     * changes from re-enabling the code button.
     */
    private var verifyCodeSending = false
    /**
     * When true, showLocalPhoneLogin always falls back to the SMS form, even if a local number was
     * found.
     */
    private var bindPhoneForSms = false
    /**
     * Result of local number detection, holding the encrypted phone, token and msgId. The one-key
     * login and bind calls read it.
     */
    private var mobileInfo: OEDMobileVerify.OEDMobileInfo? = null
    /**
     * Sent with the entered code to phoneLogin or bindPhoneAcc. Set to text by getSmsVerifyCode
     * and to voice by getVoiceVerifyCode.
     */
    private var verifyType = "text"
    /**
     * Preference keys that store, as strings, the last time in milliseconds the push guide was
     * clicked or closed. fetchAppPushSetting reads them.
     */
    private val clickGuideKey = "KEY_HAS_USER_CLICK_APP_PUSH_GUIDE"
    private val closeGuideKey = "KEY_HAS_USER_CLOSE_APP_PUSH_GUIDE"
    /**
     * Milliseconds in one day. Scales the server's day counts in fetchAppPushSetting; for example,
     * 3 days gives 259200000 ms.
     */
    private val oneDayMillis = 86400000L
    /**
     * Declared above the init block so it is already built when init registers it. It reacts only
     * to the third-party success event that carries a Bundle, and passes that Bundle on to
     * onThirdLoginSuccess.
     */
    private val loginSuccObserver: EventObserver<Any?> = object : EventObserver<Any?>(null) {
        override fun onEvent(strEvent: String?, eventData: Any?) {
            if ("ev_third_login_succ" == strEvent) {
                if (eventData is Bundle) {
                    this@LoginCustomView.onThirdLoginSuccess(eventData)
                }
            }
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Treats alpha 0.3 as disabled. That alpha is the exact value updateVerifyButtonAlpha writes,
     * so any other alpha counts as enabled.
     */
    private fun isViewEnabled(view: View): Boolean {
        return view.alpha != 0.3f
    }

    /**
     * Returns true and shows a toast when the agreement is not accepted. Callers return at once on
     * true.
     */
    private fun isAgreementUnchecked(): Boolean {
        if (!agreeChecked) {
            EduToast.show("请先阅读并同意协议")
            return true
        }
        return false
    }

    /**
     * The QQ quick-login path. It shares lastClickTime with loginWechat, so a second tap on either
     * within 1000 ms is ignored. The network check comes before the report and the waiting dialog,
     * so nothing is shown when offline. The start event is sent only when a listener was supplied.
     */
    private fun fastLogin() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < CLICK_INTERVAL_MILLIS) {
            LogUtils.d(TAG, "click too fast")
            return
        }
        lastClickTime = currentTime
        if (!checkNetwork()) {
            return
        }
        LoginReport.reportLoginClick(activity, "qq", false, false)
        showLoadingDialog(activity)
        LoginMgr.getInstance().fastLogin(activity)
        actionListener?.let {
            it.onStartLogin()
            EventMgr.getInstance().notify("ev_Start_Login", null)
        }
    }

    /**
     * Reports whether system notifications are enabled at teardown time, using one of two fixed
     * event names.
     */
    private fun reportAppPushStatus() {
        if (NotificationsUtil.isNotificationEnabled(context)) {
            AppPushReport.reportAppPushEvent(context, "", "", "open_push")
        } else {
            AppPushReport.reportAppPushEvent(context, "", "", "close_push")
        }
    }

    /**
     * Sends a click or exposure auto-report. It quietly does nothing when no report info exists,
     * or when getPage returns null (the gray or unknown type). Only non-null optional values go
     * into customDatas, and ver2 is stored as a string.
     */
    private fun reportAutoEvent(isClick: Boolean = false, module: String? = null, mobile: String? = null,
                                contentId: String? = null, ver2: Int? = null, ver3: String? = null) {
        val reportExtraInfo = AutoReportMgr.getReportExtraInfo(context) ?: return
        reportExtraInfo.eventCode = if (isClick) "click" else "exposure"
        val page = getPage() ?: return
        reportExtraInfo.page = page
        reportExtraInfo.module = module
        val customData: MutableMap<String, String> = HashMap()
        reportExtraInfo.customDatas = customData
        mobile?.let {
            customData["mobile"] = it
        }
        contentId?.let {
            customData["content_id"] = it
        }
        ver2?.let {
            customData["ver2"] = it.toString()
        }
        ver3?.let {
            customData["ver3"] = it
        }
        Report.autoReportData(reportExtraInfo)
    }

    private fun reportStartLogin() {
        val reportExtraInfo = AutoReportMgr.getReportExtraInfo(activity)
        reportExtraInfo?.let {
            it.eventCode = "click"
            it.page = "start_login"
            it.module = "campuslogin"
            Report.autoReportData(it)
        }
    }

    /**
     * Sends a login-success notice only when the caller supplied assetLoginType, or when a switch
     * login set it (it is not -1). Then it returns RESULT_OK with verify=true and closes the host
     * Activity.
     */
    private fun finishWithSuccess() {
        if (assetLoginType != -1) {
            LoginMgr.getInstance().notifyLoginSuccess(assetLoginType, LoginActivity.BIND_MOBILE_TYPE, assetLoginType)
        }
        val data = Intent().putExtra("verify", true)
        activity?.setResult(Activity.RESULT_OK, data)
        activity?.finish()
    }

    /**
     * Shows the checkbox row instead of the bind-only notice. The agreement text and checkbox
     * state are then set by bindMobileAgreement.
     */
    private fun showAgreeContainer(agreementType: Int, targetType: Int) {
        findViewById<LinearLayout>(R.id.login_agree_container).visibility = VISIBLE
        findViewById<TextView>(R.id.bind_mobile_protocol_tv).visibility = GONE
        findViewById<TextView>(R.id.login_account_protocol_txt).setTextColor(resources.getColor(R.color.black_50))
        bindMobileAgreement(agreementType, targetType)
    }

    /**
     * Used in the SMS bind form: shows the plain bind notice and treats the agreement as accepted,
     * since this form has no checkbox.
     */
    private fun showBindProtocol() {
        findViewById<LinearLayout>(R.id.login_agree_container).visibility = GONE
        findViewById<TextView>(R.id.bind_mobile_protocol_tv).visibility = VISIBLE
        findViewById<TextView>(R.id.bind_mobile_protocol_tv).setTextColor(resources.getColor(R.color.black_50))
        findViewById<TextView>(R.id.bind_mobile_protocol_tv).alpha = 1f
        agreeChecked = true
    }

    /**
     * Restyles the panel for the bind flow: a close button that finishes the Activity, a white
     * background and dark status-bar icons. Passing -1,-1 makes bindMobileAgreement treat the
     * agreement as accepted until a real operator result arrives.
     */
    private fun showChangeMobileView() {
        findViewById<ImageView>(R.id.bind_mobile_close).visibility = VISIBLE
        findViewById<ImageView>(R.id.bind_mobile_close).setColorFilter(Color.BLACK)
        findViewById<ImageView>(R.id.bind_mobile_close).setOnClickListener { activity?.finish() }
        findViewById<ImageView>(R.id.login_logo_name).setImageResource(R.drawable.ic_change_mobile)
        findViewById<ConstraintLayout>(R.id.login_root_container).setBackgroundColor(Color.WHITE)
        showAgreeContainer(-1, -1)
        MiscUtils.setNavigationBarColor(activity, R.color.white)
        WindowCompat.setStatusBarDarkMode(activity, true)
    }

    /**
     * Appends the carrier's agreement only when the detected operator matches the SIM operator and
     * is 1, 2 or 3. In every other case url stays null and an empty string is appended.
     */
    private fun appendMobileAgreement(agreementType: Int, targetType: Int) {
        val protocolText = StringBuilder()
        var url: String? = null
        if (agreementType == targetType) {
            // operator types: 1 China Mobile, 2 China Unicom, 3 China Telecom
            when (agreementType) {
                1 -> {
                    protocolText.append("以及《中国移动认证服务协议》")
                    url = "https://wap.cmpassport.com/resources/html/contract.html"
                }
                3 -> {
                    protocolText.append("以及《天翼帐号提供认证服务与隐私协议》")
                    url = "https://e.189.cn/sdk/agreement/show.do?order=2&type=main&appKey=&hidetop=true&returnUrl="
                }
                2 -> {
                    protocolText.append("以及《联通统一认证服务条款》")
                    url = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
                }
            }
        }
        if (TextUtils.isEmpty(url)) {
            findViewById<TextView>(R.id.login_account_protocol_txt).append(protocolText.toString())
            return
        }
        val spanStr = SpannableString(protocolText.toString())
        // The span starts after the two-character prefix, so only the agreement title is colored
        // and clickable.
        spanStr.setSpan(ForegroundColorSpan(Color.WHITE), "以及".length, protocolText.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebOpenUrlActivity.start(widget.context, url)
            }

            // An empty override keeps the default underline and link color from being drawn.
            override fun updateDrawState(ds: TextPaint) {}
        }, "以及".length, protocolText.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.login_account_protocol_txt).append(spanStr)
    }

    /**
     * While the keyboard is open, the action container is unpinned from the top and raised above
     * the keyboard. For example, a 300 px keyboard gives a bottom margin of 300 px plus 20 dp.
     * When the keyboard closes, the container is pinned back to the parent's top with no margin.
     */
    private fun setupKeyboardListener() {
        val keyboardListener = KeyboardChangeListener(activity)
        keyboardListener.setKeyBoardListener { isShow: Boolean, keyboardHeight: Int ->
            if (keyboardShown == isShow) return@setKeyBoardListener
            val params = findViewById<FrameLayout>(R.id.container_login_action).layoutParams as ConstraintLayout.LayoutParams
            if (isShow) {
                params.bottomMargin = keyboardHeight + PixelUtil.dp2px(20f)
                params.topToTop = ConstraintLayout.LayoutParams.UNSET
            } else {
                params.bottomMargin = 0
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
            findViewById<FrameLayout>(R.id.container_login_action).layoutParams = params
            keyboardShown = isShow
        }
    }

    /**
     * When the operator types differ, or when the type is not 1, 2 or 3, the agreement is treated
     * as accepted and the checkbox is hidden. On a match, the checkbox is shown unchecked and the
     * carrier title becomes a link, so the user must tick it before binding.
     */
    private fun bindMobileAgreement(agreementType: Int, targetType: Int) {
        val protocolText = StringBuilder(context.getString(R.string.bind_account_protocol))
        var url: String? = null
        if (agreementType != targetType) {
            agreeChecked = true
            findViewById<ImageView>(R.id.login_agree).visibility = GONE
            findViewById<TextView>(R.id.login_account_protocol_txt).text = protocolText.toString()
            return
        } else {
            when (agreementType) {
                1 -> {
                    protocolText.append("使用一键绑定即同意《中国移动认证服务协议》")
                    url = "https://wap.cmpassport.com/resources/html/contract.html"
                }
                3 -> {
                    protocolText.append("使用一键绑定即同意《天翼帐号提供认证服务与隐私协议》")
                    url = "https://e.189.cn/sdk/agreement/show.do?order=2&type=main&appKey=&hidetop=true&returnUrl="
                }
                2 -> {
                    protocolText.append("使用一键绑定即同意《联通统一认证服务条款》")
                    url = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
                }
            }
        }
        if (TextUtils.isEmpty(url)) {
            agreeChecked = true
            findViewById<ImageView>(R.id.login_agree).visibility = GONE
            findViewById<TextView>(R.id.login_account_protocol_txt).text = protocolText.toString()
            return
        }
        val spanStr = SpannableString(protocolText.toString())
        // fixed offset where the highlighted operator agreement starts
        spanStr.setSpan(ForegroundColorSpan(Color.BLUE), 64, protocolText.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebOpenUrlActivity.start(widget.context, url)
            }

            override fun updateDrawState(ds: TextPaint) {}
        }, 64, protocolText.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<ImageView>(R.id.login_agree).visibility = VISIBLE
        agreeChecked = false
        // agreeChecked was just set to false, so this always shows the unchecked bind icon.
        findViewById<ImageView>(R.id.login_agree).setImageResource(if (agreeChecked) R.drawable.icon_bind_checked else R.drawable.icon_bind_unchecked)
        findViewById<TextView>(R.id.login_account_protocol_txt).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.login_account_protocol_txt).text = spanStr
    }

    /**
     * Dialing code shown in the picker with the plus sign removed; for example, "+86" becomes
     * "86".
     */
    private val tvNationCode: String?
        get() {
            var tvNationCode = findViewById<TextView>(R.id.login_nation_code_tv).text?.toString()
            tvNationCode = tvNationCode?.replace("+", "")
            return tvNationCode
        }

    /**
     * The dialing code 86 gets a full format check through RegexUtils.isMobile. Any other code
     * only requires a non-blank number.
     */
    private fun isMobileValid(mobile: String?): Boolean {
        return if ("86" != tvNationCode) {
            !(mobile.isNullOrBlank())
        } else RegexUtils.isMobile(mobile)
    }

    /**
     * Hides the entry button for the current type, because the one-key button already stands for
     * it. The bind and gray types hide all three entry buttons. The remaining centered button gets
     * 22 dp side margins.
     */
    private fun updateLoginButtons() {
        when (loginViewType) {
            LOGIN_TYPE_MOBILE -> {
                findViewById<TextView>(R.id.login_mobile_tv).visibility = GONE
                setLoginButtonMiddle(findViewById(R.id.login_wx_tv))
            }
            LOGIN_TYPE_QQ -> {
                findViewById<TextView>(R.id.login_qq_tv).visibility = GONE
                setOneKeyDrawable(R.drawable.ic_login_qq_s)
                setLoginButtonMiddle(findViewById(R.id.login_wx_tv))
            }
            LOGIN_TYPE_WX -> {
                findViewById<TextView>(R.id.login_wx_tv).visibility = GONE
                setOneKeyDrawable(R.drawable.ic_login_wx_s)
                setLoginButtonMiddle(findViewById(R.id.login_qq_tv))
            }
            LOGIN_TYPE_BIND -> {
                findViewById<TextView>(R.id.login_mobile_tv).visibility = GONE
                findViewById<TextView>(R.id.login_wx_tv).visibility = GONE
                findViewById<TextView>(R.id.login_qq_tv).visibility = GONE
            }
            LOGIN_TYPE_GRAY -> {
                findViewById<TextView>(R.id.login_mobile_tv).visibility = GONE
                findViewById<TextView>(R.id.login_wx_tv).visibility = GONE
                findViewById<TextView>(R.id.login_qq_tv).visibility = GONE
            }
        }
    }

    /**
     * Enables login only when the number passes isMobileValid and the code is non-blank. Runs on
     * every text change in either field.
     */
    private fun updateLoginButtonState() {
        val mobile = etMobile
        val verify = etVerify
        setLoginButtonEnabled(findViewById(R.id.login_mobile_btn), isMobileValid(mobile) && verify != null && !verify.isBlank())
    }

    /**
     * The bind type keeps one background and shows its state through text color. The other types
     * swap the background drawable.
     */
    private fun setLoginButtonEnabled(button: AppCompatButton, enabled: Boolean) {
        if (buttonEnabled == enabled) return
        buttonEnabled = enabled
        if (loginViewType == LOGIN_TYPE_BIND) {
            button.setTextColor(resources.getColor(if (enabled) R.color.brand_color else R.color.brand_color_30))
            button.setBackgroundResource(R.drawable.bg_bind_btn_alpha)
        } else {
            button.setBackgroundResource(if (enabled) R.drawable.bg_login_btn_bg else R.drawable.bg_login_btn_alpha)
        }
    }

    /**
     * Shows a toast and returns false when offline. Callers stop before any dialog or report.
     */
    private fun checkNetwork(): Boolean {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            Tips.showShortToast(R.string.please_check_network)
            return false
        }
        return true
    }

    /**
     * Falls back to the SMS form if nothing has replaced the loading GIF within 1500 ms.
     * setupSmsLogin and inflateOneKeyLayout clear loadingView, which makes this post do nothing
     * once either one has already run.
     */
    private fun startLoadingTimeout() {
        ThreadMgr.postToUIThread({
            if (MiscUtils.isActivityValid(activity) && loadingView != null) {
                loadingTimedOut = true
                setupSmsLogin()
            }
        }, LOADING_TIMEOUT_MILLIS)
    }

    /**
     * Flips the agreement flag and redraws the checkbox, with separate icon sets for the bind type
     * and the login types.
     */
    private fun toggleAgreement() {
        agreeChecked = !agreeChecked
        if (loginViewType == LOGIN_TYPE_BIND) {
            findViewById<ImageView>(R.id.login_agree).setImageResource(if (agreeChecked) R.drawable.icon_bind_checked else R.drawable.icon_bind_unchecked)
        } else {
            findViewById<ImageView>(R.id.login_agree).setImageResource(if (agreeChecked) R.drawable.icon_agree_checked else R.drawable.icon_agree_uncheck)
        }
    }

    /**
     * Starts the timeout on every call, then puts a 26 dp GIF into the action slot. The GIF is
     * built once and reused on later calls.
     */
    private fun showLoadingView() {
        startLoadingTimeout()
        if (loadingView == null) {
            val gif = GifImageViewExt(context)
            gif.initGif(if (loginViewType == LOGIN_TYPE_BIND) R.raw.loading_gray_small else R.raw.loading_gif)
            setLoginView(gif)
            val params = gif.layoutParams as FrameLayout.LayoutParams
            params.height = PixelUtil.dp2px(26f)
            params.width = PixelUtil.dp2px(26f)
            gif.layoutParams = params
            gif.setPadding(0, PixelUtil.dp2px(87f), 0, 0)
            loadingView = gif
        } else {
            setLoginView(loadingView!!)
        }
    }

    /**
     * Needs a local-number result and an accepted agreement. createBindPhoneCallback opens the
     * waiting dialog before the one-key bind request goes out.
     */
    private fun clickBindMobile() {
        if (mobileInfo == null) {
            LogUtils.e(TAG, "clickBindMobile,mOEDMobileInfo == null")
            return
        }
        if (isAgreementUnchecked()) {
            return
        }
        AccountLoginOrBindMgr.bindPhoneAccOneKey(mobileInfo!!.encryptedPhone, mobileInfo!!.msgId, mobileInfo!!.token, createBindPhoneCallback())
        reportAutoEvent(true, "moboneclickbindbutton", mobileNumber)
    }

    /**
     * Replaces the action slot with the SMS form: the login variant for LOGIN_TYPE_MOBILE and the
     * bind variant otherwise. Because the views are new, every listener is attached again here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupSmsLogin() {
        // Clearing this marks loading as over, so a pending timeout does nothing and the GIF is
        // not reused.
        loadingView = null
        if (loginViewType == LOGIN_TYPE_MOBILE) {
            setLoginView(R.layout.layout_login_mobile_sms)
            setupAgreementText()
        } else {
            setLoginView(R.layout.layout_bind_mobile_sms)
            findViewById<AppCompatButton>(R.id.login_mobile_btn).text = context.getText(R.string.bind_mobile)
            showBindProtocol()
        }
        findViewById<AppCompatButton>(R.id.login_mobile_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.login_verify_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.login_verify_unreceive).setOnClickListener(this)
        findViewById<TextView>(R.id.login_nation_code_tv).setOnClickListener(this)
        findViewById<AppCompatEditText>(R.id.login_verify_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateLoginButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        findViewById<AppCompatEditText>(R.id.login_mobile_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // During the countdown the code button keeps its state, so typing cannot re-enable
                // it early.
                if (!verifyCodeSending) {
                    updateVerifyButtonAlpha(findViewById(R.id.login_verify_btn), isMobileValid(s?.toString()))
                }
                updateLoginButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        if (loginViewType == LOGIN_TYPE_BIND) {
            // In bind mode, touching a field highlights its divider and greys the other one.
            // Returning false lets the EditText still get focus and the cursor.
            findViewById<AppCompatEditText>(R.id.login_mobile_et).setOnTouchListener { _, _ ->
                findViewById<View>(R.id.login_mobile_divider).setBackgroundColor(resources.getColor(R.color.brand_color))
                findViewById<View>(R.id.login_verify_divider).setBackgroundColor(resources.getColor(R.color.color_B2B2B2))
                false
            }
            findViewById<AppCompatEditText>(R.id.login_verify_et).setOnTouchListener { _, _ ->
                findViewById<View>(R.id.login_verify_divider).setBackgroundColor(resources.getColor(R.color.brand_color))
                findViewById<View>(R.id.login_mobile_divider).setBackgroundColor(resources.getColor(R.color.color_B2B2B2))
                false
            }
        }
        setupKeyboardListener()
    }

    /**
     * Content id for reports, used only in the mobile login type. It is one-key when a detected
     * number is on screen, otherwise SMS code.
     */
    private fun getContentId(): String? {
        if (loginViewType != LOGIN_TYPE_MOBILE) return null
        return if (findViewById<TextView>(R.id.login_mobile_auto_tv)?.visibility == VISIBLE) "mob_oneclicklogin" else "msgcode"
    }

    private fun openPrivacyPolicy() {
        WebOpenUrlActivity.start(context, "https://edu.example/article/645", false)
    }

    private fun openUserAgreement() {
        WebOpenUrlActivity.start(context, "https://edu.example/article/669", true)
    }

    private val etMobile: String?
        get() = findViewById<AppCompatEditText>(R.id.login_mobile_et).text?.toString()

    /**
     * Report page name per view type. The bind page depends on whether a detected number is shown.
     * The gray type returns null, which stops reportAutoEvent.
     */
    private fun getPage(): String? {
        return when (loginViewType) {
            LOGIN_TYPE_MOBILE -> "mob_login"
            LOGIN_TYPE_QQ -> "qq_login"
            LOGIN_TYPE_WX -> "wx_login"
            LOGIN_TYPE_BIND -> {
                if (findViewById<TextView>(R.id.login_mobile_auto_tv)?.visibility == VISIBLE) "mob_oneclickbind" else "mob_bind"
            }
            else -> {
                null
            }
        }
    }

    /**
     * Maps the account's original login type: 0 gives QQ, 2 gives WeChat, and any other value
     * gives mobile.
     */
    private fun getLoginType(): Int {
        when (LoginStatus.getOriginLoginType()) {
            0 -> {
                return LOGIN_TYPE_QQ
            }
            2 -> {
                return LOGIN_TYPE_WX
            }
            else -> {
                return LOGIN_TYPE_MOBILE
            }
        }
    }

    /**
     * Does nothing while the button is dimmed or a countdown runs. Without agreement it toasts and
     * hides the keyboard. Otherwise it requests the SMS code and starts both countdowns.
     */
    private fun getSmsVerifyCode() {
        val getVerifyBtn = findViewById<TextView>(R.id.login_verify_btn)
        if (!isViewEnabled(getVerifyBtn) || verifyCodeSending) return
        if (!agreeChecked) {
            EduToast.show("请先阅读并同意协议")
            KeyboardUtil.hideSoftKeyboard(context as? Activity)
            return
        }
        verifyType = "text"
        // Reads the number field into mobileNumber, and fails if the field text is null.
        mobileNumber = etMobile.also { mobileNumber = it }!!
        MobileVerifyCenter.requireSmsVerify(mobileNumber!!, tvNationCode!!, getPage())
        startVerifyCountDown()
        startVoiceCountDown()
        LoginReport.reportMobileClick(activity, "get_code", false)
        reportAutoEvent(true, "recmsgcode", mobileNumber, getContentId())
    }

    /**
     * Hides the voice option and asks for a voice call with the code. A blank number shows a toast
     * instead. verifyType is set to voice before that check, even when the request is not sent.
     */
    private fun getVoiceVerifyCode() {
        verifyType = "voice"
        val getVoiceBtn = findViewById<TextView>(R.id.login_verify_unreceive)
        getVoiceBtn.visibility = GONE
        mobileNumber = etMobile.also { mobileNumber = it }
        if (mobileNumber.isNullOrBlank()) {
            Tips.showShortToast("请输入手机号")
            return
        }
        Tips.showShortToast("即将语音提供验证码，请注意接听")
        MobileVerifyCenter.requireVoiceVerify(mobileNumber!!, tvNationCode!!, getPage())
        reportAutoEvent(true, "recvoicecode", mobileNumber, getContentId())
    }

    private val etVerify: String?
        get() = findViewById<AppCompatEditText>(R.id.login_verify_et).text?.toString()

    /**
     * One-key login for the mobile type. It needs a detected number and an accepted agreement, and
     * sends the encrypted phone, token and msgId to LoginMgr.
     */
    private fun oneKeyLogin() {
        if (mobileInfo == null) {
            LogUtils.e(TAG, "clickBindMobile,mOEDMobileInfo == null")
            return
        }
        LogUtils.i(TAG, "click to login mobile onekey")
        if (isAgreementUnchecked()) {
            return
        }
        LoginReport.reportMobileClick(activity, "quick_login", false)
        reportAutoEvent(true, "moboneclickloginbutton", mobileNumber, "mob_oneclicklogin")
        showLoadingDialog(activity)
        LoginMgr.getInstance().phoneLoginOneKey(mobileInfo!!.encryptedPhone, mobileInfo!!.token, mobileInfo!!.msgId)
    }

    /**
     * Handler for the one-key button. The same layout serves mobile login, QQ, WeChat and bind,
     * chosen by loginViewType. Other types do nothing.
     */
    private fun onLoginButtonClick() {
        when (loginViewType) {
            LOGIN_TYPE_MOBILE -> {
                oneKeyLogin()
            }
            LOGIN_TYPE_QQ -> {
                loginQq(true)
            }
            LOGIN_TYPE_WX -> {
                loginWechat(true)
            }
            LOGIN_TYPE_BIND -> {
                clickBindMobile()
            }
        }
    }

    /**
     * Clearing loadingView here also stops a pending loading timeout from switching to the SMS
     * form.
     */
    private fun inflateOneKeyLayout() {
        loadingView = null
        setLoginView(R.layout.layout_login_onekey)
        findViewById<FrameLayout>(R.id.login_onekey_container).setOnClickListener(this)
    }

    /**
     * In bind mode, while the button still shows the default get-code text, its text color follows
     * validity. Alpha then switches between 1.0 and 0.3 only when the state changes, and
     * isViewEnabled reads that alpha.
     */
    private fun updateVerifyButtonAlpha(button: TextView, enable: Boolean) {
        if (loginViewType == LOGIN_TYPE_BIND && resources.getString(R.string.get_verify_code) == button.text) {
            findViewById<TextView>(R.id.login_verify_btn).setTextColor(resources.getColor(if (enable) R.color.brand_color else R.color.black_50))
        }
        if ((enable && button.alpha == 1.0f) || !enable && button.alpha == 0.3f) {
            return
        }
        button.alpha = if (!enable) 0.3f else 1.0f
    }

    /**
     * Character ranges 8–13 and 15–19 of the protocol string become links to the privacy policy
     * and the user agreement. They are white on login layouts and black in bind mode. A
     * transparent highlight hides the tap flash.
     */
    private fun setupAgreementText() {
        val spanStr = SpannableString(context.getString(R.string.login_account_protocol))
        spanStr.setSpan(ForegroundColorSpan(if (loginViewType == LOGIN_TYPE_BIND) Color.BLACK else Color.WHITE), 8, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(ForegroundColorSpan(if (loginViewType != LOGIN_TYPE_BIND) Color.WHITE else Color.BLACK), 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openPrivacyPolicy()
            }

            override fun updateDrawState(ds: TextPaint) {}
        }, 8, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openUserAgreement()
            }

            override fun updateDrawState(ds: TextPaint) {}
        }, 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.login_account_protocol_txt).text = spanStr
        findViewById<TextView>(R.id.login_account_protocol_txt).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.login_account_protocol_txt).highlightColor = resources.getColor(android.R.color.transparent)
    }

    /**
     * The agreement is checked before the 1000 ms throttle, so a refused tap does not use up the
     * interval. If the app is missing, a dialog is shown instead. The waiting dialog and the start
     * event come before auth() sends the user out to authorize.
     */
    private fun loginWechat(oneClick: Boolean) {
        LogUtils.i(TAG, "click to login wechat")
        if (isAgreementUnchecked()) {
            return
        }
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < CLICK_INTERVAL_MILLIS) {
            LogUtils.d(TAG, "click too fast")
            return
        }
        lastClickTime = currentTime
        if (!wxApi!!.isWXInstalled) {
            showWechatNotInstalledDialog(activity)
            return
        }
        if (!checkNetwork()) {
            return
        }
        LoginReport.reportLoginClick(activity, "wechat", false, false)
        showLoadingDialog(activity)
        actionListener?.let {
            it.onStartLogin()
            EventMgr.getInstance().notify("ev_Start_Login", null)
        }
        wxApi!!.auth()
        LoginMonitor.startLogin(2, 0)
        reportAutoEvent(true, if (oneClick) "wxoneclicklogin" else "wxloginbutton", mobileNumber, getContentId())
    }

    /**
     * Does nothing without an Activity or while a dialog is already showing. A back press clears
     * the reference, so the next call builds a new dialog. Failures are reported, not thrown.
     */
    private fun showLoadingDialog(activity: Activity?) {
        activity ?: return
        try {
            if (waitingDialog != null && waitingDialog!!.isShowing) {
                return
            }
            waitingDialog = LoadingDialog.createWaitingDialog(activity, activity.getString(if (loginViewType == LOGIN_TYPE_BIND) R.string.bind_waiting else R.string.login_waiting))
            waitingDialog?.let { dialog ->
                dialog.setOnBackPressListener { waitingDialog = null }?.show()
            }
        } catch (e: Exception) {
            LogUtils.assertCondition(false, TAG, "loadingDialog show failed:" + e.message)
        }
    }

    /**
     * Opens the waiting dialog as a side effect, so callers build it right before the bind
     * request. Every outcome closes that dialog.
     */
    private fun createBindPhoneCallback(): Callback<pbaccountbind.BindAccRsp> {
        showLoadingDialog(activity)
        return object : Callback<pbaccountbind.BindAccRsp> {
            override fun onError(errCode: Int, errMsg: String?) {
                LogUtils.i(TAG, "BindPhone fail,errorCode:$errCode,errorMsg$errMsg")
                closeLoginLoadingDialog()
                var showMsg = errMsg
                if (showMsg != null) {
                    // A server message is shown with every "d_" removed. With no message, a
                    // generic text with the error code is shown instead.
                    showMsg = showMsg.replace("d_", "")
                } else {
                    showMsg = "绑定手机失败，请重试（$errCode）"
                }
                Tips.showShortToast(showMsg)
            }

            override fun onSucc(t: pbaccountbind.BindAccRsp) {
                LogUtils.i(TAG, "BindPhone success")
                // If the phone belongs to another asset account, that account must be signed in
                // before finishing. If switching fails, login failure is reported and the Activity
                // closes without a result.
                if (t.asset_uid.get().toString() != KernelUtil.getAssetAccountId()) {
                    LogUtils.i(TAG, "BindPhone switchLogin asset_uid != currentAssetId,switch login to uid:" + t.asset_uid.get() + ",uidType:" + t.asset_uid_type.get())
                    AccountLoginOrBindMgr.switchLogin(t.asset_uid.get().toString(), t.asset_uid_type.get(), t.token, object : VoidCallback {
                        override fun onError(errCode: Int, errMsg: String?) {
                            LogUtils.i(TAG, "BindPhone switchLogin fail,errorCode:$errCode,errorMsg:$errMsg")
                            closeLoginLoadingDialog()
                            LoginMgr.getInstance().loginFail(errCode, 10)
                            activity?.finish()
                        }

                        override fun onSucc() {
                            LogUtils.i(TAG, "BindPhone switchLogin success")
                            FEBroadcastChannel.broadcastEventWithInfo("refreshAccountSafe")
                            assetLoginType = t.asset_uid_type.get()
                            closeLoginLoadingDialog()
                            finishWithSuccess()
                        }
                    })
                } else {
                    closeLoginLoadingDialog()
                    finishWithSuccess()
                    AccountLoginOrBindMgr.getUserAllInfo()
                }
            }
        }
    }

    /**
     * Finishes a third-party login by passing the Bundle's tinyId and a2 to loginWns. Missing keys
     * are passed on as null.
     */
    private fun onThirdLoginSuccess(bundle: Bundle) {
        val tinyId = bundle.getString("tinyId")
        val a2 = bundle.getString("a2")
        LoginMgr.getInstance().loginWns(tinyId, a2)
    }

    /**
     * One handler for every view in both the root layout and the swapped layouts. Each id is
     * registered with this listener when its layout is built.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.login_mobile_tv -> {
                openLoginPage()
            }
            R.id.login_mobile_btn -> {
                verifyMobile()
            }
            R.id.login_onekey_container -> {
                onLoginButtonClick()
            }
            R.id.login_qq_tv -> {
                loginQq(false)
            }
            R.id.login_wx_tv -> {
                loginWechat(false)
            }
            R.id.login_logo_name -> {
                LoginUploadWrapper.continuousLogoClick()
            }
            R.id.login_agree -> {
                toggleAgreement()
            }
            R.id.login_verify_btn -> {
                getSmsVerifyCode()
            }
            R.id.login_verify_unreceive -> {
                getVoiceVerifyCode()
            }
            R.id.login_mobile_change_tv -> {
                setupSmsLogin()
                LoginReport.reportMobileClick(activity, "otherphone", false)
                reportAutoEvent(true, "changemob", null, "mob_oneclicklogin")
            }
            R.id.login_nation_code_tv -> {
                showNationCodeDialog()
            }
        }
    }

    /**
     * Hides the keyboard first. On selection, it writes "+" and the code and, outside a countdown,
     * checks the number again against the new code's rule.
     */
    @SuppressLint("SetTextI18n")
    private fun showNationCodeDialog() {
        MiscUtils.hideSoftInput(this)
        if (LoginNationCodeDialog(activity!!).setListener(object : LoginNationCodeDialog.NationCodeDialogListener {
            override fun onSelected(item: NationCodeItem) {
                findViewById<TextView>(R.id.login_nation_code_tv).text = "+" + item.dialing_code
                MiscUtils.setNavigationBarColor(activity, R.color.login_bg_color)
                if (!verifyCodeSending) {
                    updateVerifyButtonAlpha(findViewById(R.id.login_verify_btn), isMobileValid(etMobile))
                }
            }

            override fun onCancel() {
                MiscUtils.setNavigationBarColor(activity, R.color.login_bg_color)
            }
        }).show()) {
            // Runs when show() returns true, resetting the navigation bar color with null.
            MiscUtils.setNavigationBarColor(activity, null)
        }
    }

    /**
     * When an account is already signed in and the asset type is not 1001, the user must confirm
     * logout first. The report below is sent right away, whatever the user chooses in that dialog.
     */
    private fun loginQq(oneClick: Boolean) {
        LogUtils.i(TAG, "click to login QQ")
        if (isAgreementUnchecked()) {
            return
        }
        if (!TextUtils.isEmpty(EduFramework.getAccountManager().uin) && LoginStatus.getAssetLoginType() != 1001) {
            DialogUtil.createDialog(activity, null, "切换帐号需要首先退出当前帐号，确定退出", "不退出", "退出", { dialogInterface, _ ->
                dialogInterface.dismiss()
            }, { dialogInterface, _ ->
                dialogInterface.dismiss()
                LogUtils.i(TAG, "call logout before login")
                LoginMgr.getInstance().logout()
                fastLogin()
            }).show()
        } else {
            fastLogin()
        }
        reportAutoEvent(true, if (oneClick) "qqoneclicklogin" else "qqloginbutton", mobileNumber, getContentId())
    }

    /**
     * Does nothing while the voice option is visible. Otherwise it restarts a 20-second timer, so
     * each new SMS request delays the voice option by another full 20 seconds.
     */
    private fun startVoiceCountDown() {
        val getVoiceBtn = findViewById<TextView>(R.id.login_verify_unreceive)
        if (getVoiceBtn.visibility == VISIBLE) {
            return
        }
        if (voiceCountDownTimer == null) {
            voiceCountDownTimer = object : CountDownTimer(VOICE_COUNTDOWN_MILLIS, TICK_INTERVAL_MILLIS) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    findViewById<TextView>(R.id.login_verify_unreceive).visibility = VISIBLE
                    reportAutoEvent(false, "recvoicecode", mobileNumber, getContentId())
                }
            }
        } else {
            voiceCountDownTimer!!.cancel()
        }
        voiceCountDownTimer!!.start()
    }

    /**
     * Must be paired with construction. It stops both timers, removes the observer added in init
     * and reports push status.
     */
    fun unInit() {
        verifyCountDownTimer?.cancel()
        voiceCountDownTimer?.cancel()
        EventMgr.getInstance().delEventObserver("ev_third_login_succ", loginSuccObserver)
        reportAppPushStatus()
    }

    /**
     * Builds the flow for the current type, then hides redundant entry buttons and may fetch
     * push-guide settings. Mobile and bind first try local number detection. QQ and WeChat go
     * straight to the one-key layout.
     */
    private fun updateLoginView() {
        when (loginViewType) {
            LOGIN_TYPE_GRAY -> {
                showGrayLoginView()
                LoginReport.reportOldPageView(activity, "start_login")
            }
            LOGIN_TYPE_MOBILE, LOGIN_TYPE_BIND -> {
                showLocalPhoneLogin()
                if (loginViewType == LOGIN_TYPE_MOBILE) {
                    LoginReport.reportOldPageView(activity, "mob_login")
                }
            }
            else -> {
                showOneKeyLayout()
                reportAutoEvent()
                LoginReport.reportOldPageView(activity, "mob_login")
            }
        }
        updateLoginButtons()
        fetchAppPushSetting()
    }

    /**
     * Each second the label shows whole seconds left; for example, 45300 ms shows 45. onFinish
     * restores the label and checks the number again to set the alpha. Calling start on a running
     * timer restarts it from 60 s.
     */
    @SuppressLint("SetTextI18n")
    private fun startVerifyCountDown() {
        verifyCodeSending = true
        if (verifyCountDownTimer == null) {
            verifyCountDownTimer = object : CountDownTimer(COUNTDOWN_MILLIS, TICK_INTERVAL_MILLIS) {
                override fun onTick(millisUntilFinished: Long) {
                    if (loginViewType == LOGIN_TYPE_BIND) {
                        findViewById<TextView>(R.id.login_verify_btn).setTextColor(resources.getColor(R.color.black_50))
                    }
                    findViewById<TextView>(R.id.login_verify_btn).text = "${millisUntilFinished / 1000}秒后重试"
                }

                override fun onFinish() {
                    verifyCodeSending = false
                    findViewById<TextView>(R.id.login_verify_btn).text = context.getString(R.string.get_verify_code)
                    updateVerifyButtonAlpha(findViewById(R.id.login_verify_btn), isMobileValid(findViewById<AppCompatEditText>(R.id.login_mobile_et)?.text?.toString()))
                }
            }
        }
        verifyCountDownTimer!!.start()
    }

    /**
     * Fetched only when notifications are off. The guide opens for an Android and Login match with
     * is_show 1, after both the click and the close cool-downs have passed. A missing stored time
     * counts as 0. For example, with 7 days, 604800000 ms must have passed since the last click.
     */
    private fun fetchAppPushSetting() {
        try {
            if (NotificationsUtil.isNotificationEnabled(context)) {
                return
            }
            HttpModel.requestAppPushNotificationSetting(object : JsonDataObserver() {
                override fun onError(code: Int, msg: String) {
                    LogUtils.e(TAG, "fetchLoginAppPushSettingData error", "code=$code,msg=$msg")
                }

                override fun onSuccessWithResult(result: JsonObject) {
                    LogUtils.i(TAG, "fetchLoginAppPushSettingData, result=$result")
                    val isShow = result["is_show"].asInt
                    val clickNoShownDays = result["click_no_shown_days"].asInt
                    val closeNoShowndays = result["close_no_shown_days"].asInt
                    val showPlatform: JsonArray? = result.getAsJsonArray("show_platform")
                    val showModule: JsonArray? = result.getAsJsonArray("show_module")
                    if (showPlatform == null || showModule == null) {
                        return
                    }
                    for (i in 0 until showPlatform.size()) {
                        for (j in 0 until showModule.size()) {
                            if (showPlatform.get(i).asString.equals("Android", true)
                                    && showModule.get(j).asString.equals("Login", true)) {
                                var lastClickGuideDate = "0"
                                if (!SharePreferenceUtils.get(context, clickGuideKey).isEmpty()) {
                                    lastClickGuideDate = SharePreferenceUtils.get(context, clickGuideKey)
                                }
                                var lastCloseGuideDate = "0"
                                if (!SharePreferenceUtils.get(context, closeGuideKey).isEmpty()) {
                                    lastCloseGuideDate = SharePreferenceUtils.get(context, closeGuideKey)
                                }
                                if (isShow == 1) {
                                    val clickInterval = Math.abs(System.currentTimeMillis() - lastClickGuideDate.toLong())
                                    if (clickInterval > clickNoShownDays * oneDayMillis) {
                                        val closeInterval = Math.abs(System.currentTimeMillis() - lastCloseGuideDate.toLong())
                                        if (closeInterval > closeNoShowndays * oneDayMillis) {
                                            if (LoginExp.isFlowOptimize()) {
                                                LogUtils.d(TAG, "hit exp. don't show notification guide")
                                            } else {
                                                startPushGuideActivity()
                                            }
                                        }
                                    }
                                }
                                // Leaves only the inner loop. A matching platform listed more than
                                // once would run the check again.
                                break
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
            LogUtils.assertCondition(false, TAG, "fetchLoginAppPushSettingData exception:" + e.message)
        }
    }

    private fun startPushGuideActivity() {
        val intent = Intent(context, PushGuideActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * The GIF covers the wait while the local number is detected. A failed lookup, or
     * bindPhoneForSms, leads to the SMS form. A success shows the number in the one-key layout.
     * Results that arrive after the timeout are dropped both before and after the UI-thread post.
     */
    private fun showLocalPhoneLogin() {
        showLoadingView()
        MobileVerifyCenter.getLocalPhoneNumber(activity!!) { info: OEDMobileVerify.OEDMobileInfo? ->
            if (loadingTimedOut) return@getLocalPhoneNumber
            ThreadMgr.postToUIThread {
                if (loadingTimedOut) return@postToUIThread
                if (info == null || info.resultCode != 0 || bindPhoneForSms) {
                    setupSmsLogin()
                    LoginReport.reportLoadComplete(activity, true, false)
                    reportAutoEvent()
                } else {
                    mobileInfo = info
                    mobileNumber = info.phoneNumber
                    appendMobileAgreement(info.operatorType, info.simOperatorType)
                    showOneKeyLayout()
                    findViewById<TextView>(R.id.login_mobile_auto_tv).visibility = VISIBLE
                    findViewById<TextView>(R.id.login_mobile_auto_tv).text = info.phoneNumber
                    findViewById<TextView>(R.id.login_mobile_change_tv).visibility = VISIBLE
                    findViewById<TextView>(R.id.login_mobile_change_tv).setOnClickListener(this@LoginCustomView)
                    if (loginViewType == LOGIN_TYPE_BIND) {
                        findViewById<TextView>(R.id.login_mobile_auto_tv).setTextColor(Color.BLACK)
                        findViewById<TextView>(R.id.login_mobile_change_tv).setTextColor(resources.getColor(R.color.black_50))
                        findViewById<TextView>(R.id.login_onekey_tv).text = context.getString(R.string.onekey_bind)
                        findViewById<TextView>(R.id.login_onekey_tv).setTextColor(Color.WHITE)
                        findViewById<FrameLayout>(R.id.login_onekey_container).setBackgroundResource(R.drawable.bg_login_btn_blue)
                        findViewById<LinearLayout>(R.id.layout_onekey_mobile).setBackgroundColor(Color.WHITE)
                        showAgreeContainer(info.operatorType, info.simOperatorType)
                    }
                    LoginReport.reportLoadComplete(activity, false, false)
                    reportAutoEvent(mobile = mobileNumber)
                }
            }
        }
        // Runs synchronously, before the asynchronous lookup returns, so the bind styling is in
        // place while the GIF shows.
        if (loginViewType == LOGIN_TYPE_BIND) {
            showChangeMobileView()
        }
    }

    /**
     * Submit handler for the SMS form. It needs the button not dimmed and non-blank code, number
     * and dialing code. Mobile login goes through LoginMgr. Bind, and any other type, goes to
     * bindPhoneAcc. Only the mobile and bind branches check the agreement.
     */
    private fun verifyMobile() {
        val verifyBtn = findViewById<AppCompatButton>(R.id.login_mobile_btn)
        if (!isViewEnabled(verifyBtn)) {
            return
        }
        val nationCode = tvNationCode
        val mobile = etMobile
        val verify = etVerify
        LogUtils.i(TAG, "on verifyMobile,nationCode：$nationCode , mobile:$mobile")
        if (nationCode.isNullOrBlank() || mobile.isNullOrBlank() || verify.isNullOrBlank()) {
            return
        }
        activity?.let { MiscUtils.hideSoftInput(it.window.decorView) }
        when (loginViewType) {
            LOGIN_TYPE_MOBILE -> {
                LogUtils.i(TAG, "click to login mobile")
                if (isAgreementUnchecked()) {
                    return
                }
                reportAutoEvent(true, "mobloginbutton", mobileNumber)
                LoginReport.reportMobileClick(activity, "login", false)
                showLoadingDialog(activity)
                LoginMgr.getInstance().phoneLogin(nationCode, mobile, verifyType, verify)
            }
            LOGIN_TYPE_BIND -> {
                if (isAgreementUnchecked()) {
                    return
                }
                reportAutoEvent(true, "mobbindbutton", mobileNumber, "msgcode")
                AccountLoginOrBindMgr.bindPhoneAcc(mobile, nationCode, verify, verifyType, createBindPhoneCallback())
            }
            else -> {
                reportAutoEvent(true, "mobbindbutton", mobileNumber, "msgcode")
                AccountLoginOrBindMgr.bindPhoneAcc(mobile, nationCode, verify, verifyType, createBindPhoneCallback())
            }
        }
    }

    private fun showOneKeyLayout() {
        inflateOneKeyLayout()
    }

    /**
     * Opens the full login page with the mobile view type (1), passing the dialog origin along.
     */
    private fun openLoginPage() {
        LoginRouter.login(context, LoginParams.getDefault().setLoginViewType(1).setFromDialog(fromDialog))
    }

    private fun setLoginButtonMiddle(childView: View) {
        val params = childView.layoutParams as ConstraintLayout.LayoutParams
        params.leftMargin = PixelUtil.dp2px(22f)
        params.rightMargin = PixelUtil.dp2px(22f)
        childView.layoutParams = params
    }

    /**
     * Inflated with no parent, so the root's layout attributes are not applied before the view is
     * added to the container.
     */
    private fun setLoginView(layoutId: Int) {
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        setLoginView(view)
    }

    /**
     * The only writer of the action slot. It removes all children first, so exactly one flow
     * layout is shown at a time.
     */
    private fun setLoginView(view: View) {
        findViewById<FrameLayout>(R.id.container_login_action).removeAllViews()
        findViewById<FrameLayout>(R.id.container_login_action).addView(view)
    }

    /**
     * Puts the platform icon at the start of the one-key label with 8 dp padding.
     */
    private fun setOneKeyDrawable(drawable: Int) {
        findViewById<TextView>(R.id.login_onekey_tv).setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
        findViewById<TextView>(R.id.login_onekey_tv).compoundDrawablePadding = PixelUtil.dp2px(8f)
    }

    private fun showWechatNotInstalledDialog(activity: Activity?) {
        val dialog = DialogUtil.createOneBtnDialog(activity!!, null, activity.getString(R.string.not_install_wx_msg), activity.getString(R.string.ok), true)
        dialog.show()
    }

    /**
     * Must run after construction and before any interaction. A null Activity returns early and
     * leaves the entry buttons without listeners. setupAgreementText runs last, so its links
     * replace any agreement text written synchronously by updateLoginView. Results from
     * local-number detection arrive later and can still change it.
     */
    @JvmOverloads
    fun initCustomLogin(rootActivity: Activity?, listener: OnLoginActionListener?, isLoginToHomePage: Boolean = true,
                        isFromDialog: Boolean = false, type: Int = LOGIN_TYPE_UNKNOWN, assetLoginType: Int = -1,
                        bindPhoneForSMS: Boolean = false) {
        if (rootActivity == null) {
            LogUtils.e(TAG, "No RootActivity!")
            return
        }
        activity = rootActivity
        actionListener = listener
        this.assetLoginType = assetLoginType
        loginToHomePage = isLoginToHomePage
        fromDialog = isFromDialog
        bindPhoneForSms = bindPhoneForSMS
        findViewById<TextView>(R.id.login_mobile_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.login_qq_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.login_wx_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.login_agree).setOnClickListener(this)
        findViewById<ImageView>(R.id.login_logo_name).setOnClickListener(this)
        loginViewType = type
        updateLoginView()
        setupAgreementText()
    }

    /**
     * Fallback layout with QQ and WeChat shortcuts and a "more" link that opens the full login
     * page. The link ignores a repeat tap within 500 ms.
     */
    private fun showGrayLoginView() {
        setLoginView(R.layout.layout_login_gray)
        findViewById<FrameLayout>(R.id.login_gray_qq_container).setOnClickListener { v: View? -> loginQq(false) }
        findViewById<FrameLayout>(R.id.login_gray_wx_container).setOnClickListener { v: View? -> loginWechat(false) }
        findViewById<TextView>(R.id.login_gray_more_way).setOnClickListener { v: View? ->
            if (ClickTooFastProtectUtil.isClickTooFast(findViewById<View>(R.id.login_gray_more_way).id.toString(), 500L)) {
                return@setOnClickListener
            }
            LoginReport.reportLoginClick(context, "more", false, false)
            LoginRouter.login(context, LoginParams.getDefault().setLoginToHomePage(loginToHomePage))
        }
        findViewById<TextView>(R.id.login_gray_notify_tv).visibility = VISIBLE
    }

    /**
     * Asset account type sent to notifyLoginSuccess. -1 means none, so finishWithSuccess skips the
     * notice. A successful switch login sets it.
     */
    private var assetLoginType = -1

    interface OnLoginActionListener {
        fun onStartLogin()
    }

    companion object {
        private const val TAG = "LoginCustomView"
        /**
         * View types stored in loginViewType. 0 is remapped to 5 by its setter.
         */
        const val LOGIN_TYPE_UNKNOWN = 0
        const val LOGIN_TYPE_MOBILE = 1
        const val LOGIN_TYPE_QQ = 2
        const val LOGIN_TYPE_WX = 3
        const val LOGIN_TYPE_BIND = 4
        const val LOGIN_TYPE_GRAY = 5

        /**
         * Timings in milliseconds: the click throttle, the SMS and voice countdowns, their
         * one-second tick, and the loading fallback delay.
         */
        private const val CLICK_INTERVAL_MILLIS = 1000L
        const val COUNTDOWN_MILLIS = 60 * 1000L
        const val VOICE_COUNTDOWN_MILLIS = 20 * 1000L
        const val TICK_INTERVAL_MILLIS = 1000L
        const val LOADING_TIMEOUT_MILLIS = 1500L

    }

    /**
     * Runs after the property initializers declared above it, so loginSuccObserver already exists
     * when registered. It clears WXEntryActivity's shared responseCallback and must be balanced by
     * unInit.
     */
    init {
        inflate(context, R.layout.layout_cutomloginview, this)
        wxApi = WXOpenApi()
        wxApi!!.initWXApi(context)
        WXEntryActivity.responseCallback = null
        EventMgr.getInstance().addEventObserver("ev_third_login_succ", loginSuccObserver)
    }

    private var warningView: LoginWarningView? = null

    /**
     * Shows or hides a warning line at the top of this view; a null text keeps the warning's
     * current text.
     */
    fun LoginWarning(show: Boolean, text: String?) {
        // Built on first show and inserted as the first child. Hiding before it exists creates
        // nothing.
        if (warningView == null) {
            if (!show) return
            warningView = LoginWarningView(context, null)
            addView(warningView, 0)
        }
        if (text != null) {
            warningView!!.setWarnigText(text)
        }
        warningView!!.visibility = if (show) VISIBLE else GONE
    }

    /**
     * Public so hosts can close the waiting dialog when login ends elsewhere. It clears the
     * reference, so showLoadingDialog can open a new dialog. Failures are reported, not thrown.
     */
    fun closeLoginLoadingDialog() {
        try {
            if (waitingDialog != null && waitingDialog!!.isShowing) {
                waitingDialog!!.dismiss()
                waitingDialog = null
            }
        } catch (e: Exception) {
            LogUtils.assertCondition(false, TAG, "loadingDialog close failed:" + e.message)
        }
    }

}
