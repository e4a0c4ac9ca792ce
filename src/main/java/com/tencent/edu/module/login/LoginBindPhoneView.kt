/*
 * Hosts the phone binding and login screen. After the host calls initCustomLogin, it shows a
 * loading animation while MobileVerifyCenter looks up the device's own number. On success it keeps
 * the returned info for the one-key bind and login paths. On failure, after the 1.5 s timeout, or
 * when SMS is forced, it inflates a phone-plus-code form into container_login_action. The form
 * requests SMS and voice codes under two CountDownTimers, enables its submit button from text
 * watchers, and submits through LoginMgr for login or AccountLoginOrBindMgr for binding. The
 * agreeChecked, smsCountingDown and loadingTimedOut flags gate these paths, and unInit stops the
 * timers and removes the event observer added at construction.
 */
package com.tencent.edu.module.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.JsonObject
import com.tencent.edu.R
import com.tencent.edu.common.callback.Callback
import com.tencent.edu.common.callback.VoidCallback
import com.tencent.edu.common.compat.WindowCompat
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.event.EventMgr
import com.tencent.edu.common.event.EventObserver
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
import com.tencent.edu.module.LoginBindPhoneActivity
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
import kotlinx.android.synthetic.main.layout_cutomloginview.*
import kotlinx.android.synthetic.main.layout_login_mobile_sms.*
import java.util.HashMap
import kotlin.math.abs

/**
 * 绑定手机的登录流程view
 */
class LoginBindPhoneView : RelativeLayout, View.OnClickListener {
    /**
     * 登录类型
     * 1 手机登录
     * 2 QQ登录
     * 3 微信登录
     * 4 绑定手机
     */
    private var loginType = 1
    /**
     * 资产的账号类型，默认值为-1
     */
    private var assetLoginType = -1
    /**
     * Set only by initCustomLogin. loadLocalPhoneNumber and showNationCodeDialog dereference it
     * with !!, so the view must be initialised before either runs.
     */
    private var activity: Activity? = null
    /**
     * 是否是从弹窗登录入口进来的
     */
    private var fromDialog = false
    /**
     * Created in initView at construction; loginWechat dereferences it with !!.
     */
    private var wxOpenApi: WXOpenApi? = null
    /**
     * Non-null only while the loading animation is the current content. initLoginViews clears it,
     * and postLoadingTimeout reads null as "form already shown" and does nothing.
     */
    private var loadingGifView: GifImageViewExt? = null
    /**
     * When null, both onStartLogin and the ev_Start_Login broadcast are skipped in the QQ and
     * WeChat flows.
     */
    private var loginListener: OnLoginActionListener? = null
    /**
     * 验证码类型：text 或 voice
     */
    private var verifyType: String = "text"
    /**
     * 是否已经同意协议
     */
    private var agreeChecked = false
    /**
     * 发送验证码倒计时
     */
    private var verifyTimer: CountDownTimer? = null
    /**
     * 显示语音验证码入口的倒计时
     */
    private var retryVerifyTimer: CountDownTimer? = null
    /**
     * 短信验证码是否处于倒计时中
     */
    private var smsCountingDown = false
    /**
     * Set only when the local number lookup returns resultCode 0 and SMS is not forced.
     * bindPhoneOneKey and loginMobileOneKey log and return while it is null.
     */
    private var mobileInfo: OEDMobileVerify.OEDMobileInfo? = null
    /**
     * Set by the delayed timeout task. Once true, a late lookup result is dropped, both on the
     * callback thread and again on the UI thread, so it cannot replace the form the timeout
     * already showed.
     */
    private var loadingTimedOut = false
    /**
     * 获取验证码时记录当前手机号，用于上报
     */
    private var mobileNumber: String? = null
    /**
     * 为true时不使用一键登录，直接走短信验证
     */
    private var bindPhoneForSMS = false
    /**
     * 键盘是否展开
     */
    private var keyboardShown = false
    /**
     * 是否进入到主页
     */
    private var loginToHomePage = true
    /**
     * 上次点击时间
     */
    private var lastClickTime: Long = 0
    /**
     * 登录按钮是否激活，用于更改登录按钮激活状态的变化
     */
    private var loginButtonEaneled = false

    /**
     * Must run once after construction and before any interaction. With a null activity it logs
     * and returns, leaving every listener unset. The order matters: listeners go on the static
     * layout, loginType is resolved, initLoginFlow reads that type, and setupLoginAgreement runs
     * last. Its text therefore replaces the bind text that applyChangeMobileStyle set
     * synchronously. The asynchronous lookup result later appends to it or replaces it. With the
     * defaults, type TYPE_NONE becomes TYPE_BIND.
     */
    @JvmOverloads
    fun initCustomLogin(rootActivity: Activity?, listener: OnLoginActionListener?, isLoginToHomePage: Boolean = true, isFromDialog: Boolean = false, type: Int = TYPE_NONE, assetLoginType: Int = -1, bindPhoneForSMS: Boolean = false) {
        if (rootActivity == null) {
            LogUtils.e(TAG, "No RootActivity!")
            return
        }
        activity = rootActivity
        loginListener = listener
        this.assetLoginType = assetLoginType
        loginToHomePage = isLoginToHomePage
        fromDialog = isFromDialog
        this.bindPhoneForSMS = bindPhoneForSMS
        login_mobile_tv.setOnClickListener(this)
        login_qq_tv.setOnClickListener(this)
        login_wx_tv.setOnClickListener(this)
        login_agree.setOnClickListener(this)
        login_logo_name.setOnClickListener(this)
        setLoginType(type)
        initLoginFlow()
        setupLoginAgreement()
    }

    /**
     * TYPE_NONE maps to TYPE_BIND, and every other value is kept. A value outside 1–4 matches no
     * branch in updateLoginButtonVisibility and makes page null, so reportClickEvent sends
     * nothing.
     */
    private fun setLoginType(type: Int) {
        loginType = if (type == TYPE_NONE) {
            TYPE_BIND
        } else {
            type
        }
    }

    /**
     * The number lookup is asynchronous, so the button visibility update and the push setting
     * request both run before its result arrives.
     */
    private fun initLoginFlow() {
        // 加载当前是否能够一键登录的状态，验证成功则显示一键登录页面，否则显示输入框页面
        loadLocalPhoneNumber()
        if (loginType == TYPE_MOBILE) {
            LoginReport.reportOldPageView(activity, "mob_login")
        }
        updateLoginButtonVisibility()
        checkAppPushSetting()
    }

    /**
     * Hides the entry for the method this page already uses and re-centres one remaining entry.
     * The bind page hides all three.
     */
    private fun updateLoginButtonVisibility() {
        when (loginType) {
            TYPE_MOBILE -> {
                login_mobile_tv.visibility = View.GONE
                setLoginButtonMiddle(login_wx_tv)
            }
            TYPE_QQ -> {
                login_qq_tv.visibility = View.GONE
                setLoginButtonMiddle(login_wx_tv)
            }
            TYPE_WX -> {
                login_wx_tv.visibility = View.GONE
                setLoginButtonMiddle(login_qq_tv)
            }
            TYPE_BIND -> {
                login_mobile_tv.visibility = View.GONE
                login_wx_tv.visibility = View.GONE
                login_qq_tv.visibility = View.GONE
            }
        }
    }

    /**
     * The cast requires the button's parent to be a ConstraintLayout and throws otherwise. It
     * gives 22dp margins on both sides.
     */
    private fun setLoginButtonMiddle(v: View) {
        val params = v.layoutParams as ConstraintLayout.LayoutParams
        params.leftMargin = PixelUtil.dp2px(22f)
        params.rightMargin = PixelUtil.dp2px(22f)
        v.layoutParams = params
    }

    /**
     * 预加载本机号码，初始化为手机号登录流程
     */
    private fun loadLocalPhoneNumber() {
        // The animation and its timeout are armed before the lookup starts, so a slow lookup still
        // leads to the form after LOADING_TIMEOUT_MS.
        showLoadingView()
        // The callback may arrive off the main thread. loadingTimedOut is checked before posting
        // and again on the UI thread, because the timeout can fire in between.
        MobileVerifyCenter.getLocalPhoneNumber(activity!!) { mInfo ->
            if (loadingTimedOut) {
                return@getLocalPhoneNumber
            }
            ThreadMgr.postToUIThread(Runnable {
                if (loadingTimedOut) {
                    return@Runnable
                }
                // Success needs a non-null result with resultCode 0 while SMS is not forced. Every
                // other case shows the form, reports load complete with true, and sends an
                // exposure event without a number.
                if (mInfo != null && mInfo.resultCode == 0 && !bindPhoneForSMS) {
                    mobileInfo = mInfo
                    mobileNumber = mInfo.phoneNumber
                    appendProtocolText(mInfo.operatorType, mInfo.authOperatorType)
                    if (loginType == TYPE_BIND) {
                        showAgreementView(mInfo.operatorType, mInfo.authOperatorType)
                    }
                    LoginReport.reportLoadComplete(activity, false, false)
                    // isClick defaults to false, so this is an exposure event with no module,
                    // carrying the looked-up number.
                    reportClickEvent(mobileNumber = mobileNumber)
                } else {
                    initLoginViews()
                    LoginReport.reportLoadComplete(activity, true, false)
                    reportClickEvent(false)
                }
            })
        }
        // Runs synchronously right after the lookup starts, before its callback. The call
        // showAgreementView(-1, -1) passes equal values that match no operator case. So
        // bindMobileAgreement takes its no-link branch: it marks the agreement accepted and hides
        // the checkbox.
        if (loginType == TYPE_BIND) {
            applyChangeMobileStyle()
        }
    }

    /**
     * Runs LOADING_TIMEOUT_MS (1500 ms) later on the UI thread. It does nothing if the activity is
     * no longer valid or if the lookup already replaced the animation. Otherwise it sets the flag
     * before showing the form, so the lookup result is ignored from then on.
     */
    private fun postLoadingTimeout() {
        ThreadMgr.postToUIThread(Runnable {
            if (!MiscUtils.isActivityValid(activity)) {
                return@Runnable
            }
            if (loadingGifView == null) {
                return@Runnable
            }
            loadingTimedOut = true
            initLoginViews()
        }, LOADING_TIMEOUT_MS)
    }

    /**
     * 显示加载动画，超时后显示输入页面
     */
    private fun showLoadingView() {
        // Each call posts a fresh timeout. The cast to FrameLayout.LayoutParams assumes
        // container_login_action gives its children FrameLayout params when addView uses defaults.
        postLoadingTimeout()
        if (loadingGifView == null) {
            loadingGifView = GifImageViewExt(context)
            // Uses the small gray animation on the white bind page and the other animation
            // elsewhere.
            loadingGifView!!.initGif(if (loginType == TYPE_BIND) R.raw.loading_gray_small else R.raw.loading_gif)
            setLoginView(loadingGifView!!)
            val params = loadingGifView!!.layoutParams as FrameLayout.LayoutParams
            params.height = PixelUtil.dp2px(26f)
            params.width = PixelUtil.dp2px(26f)
            loadingGifView!!.layoutParams = params
            loadingGifView!!.setPadding(0, PixelUtil.dp2px(87f), 0, 0)
        } else {
            setLoginView(loadingGifView!!)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initLoginViews() {
        loadingGifView = null
        if (loginType == TYPE_MOBILE) {
            setLoginView(R.layout.layout_login_mobile_sms)
            setupLoginAgreement()
        } else {
            setLoginView(R.layout.layout_bind_mobile_sms)
            login_mobile_btn.text = context.getText(R.string.bind_mobile)
            showBindProtocolView()
        }
        login_mobile_btn.setOnClickListener(this)
        login_verify_btn.setOnClickListener(this)
        login_verify_unreceive.setOnClickListener(this)
        login_nation_code_tv.setOnClickListener(this)
        login_verify_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshLoginButton()
            }
        })
        login_mobile_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // During a countdown the button shows remaining seconds, so its alpha is left
                // alone; onFinish reapplies it from the current number.
                if (!smsCountingDown) {
                    updateVerifyButtonAlpha(login_verify_btn, isMobileValid(s?.toString()))
                }
                refreshLoginButton()
            }
        })
        if (loginType == TYPE_BIND) {
            // Both touch listeners return false, so the EditText still receives the touch for
            // focus and cursor. They only highlight the touched field's divider in the brand
            // colour and grey out the other.
            login_mobile_et.setOnTouchListener { v, event ->
                login_mobile_divider.setBackgroundColor(resources.getColor(com.tencent.edu.R.color.brand_color))
                login_verify_divider.setBackgroundColor(resources.getColor(com.tencent.edu.R.color.color_B2B2B2))
                false
            }
            login_verify_et.setOnTouchListener { v, event ->
                login_verify_divider.setBackgroundColor(resources.getColor(com.tencent.edu.R.color.brand_color))
                login_mobile_divider.setBackgroundColor(resources.getColor(com.tencent.edu.R.color.color_B2B2B2))
                false
            }
        }
        // 键盘弹出时将输入区域上移到键盘上方
        KeyboardChangeListener(activity).setKeyBoardListener { show, keyboardHeight ->
            if (keyboardShown == show) return@setKeyBoardListener
            // Returns early when the state is unchanged. On show, topToTop is set to -1
            // (ConstraintLayout's UNSET) to free the container's top, so the bottom margin lifts
            // it; a keyboard height of 800 px gives 800 px plus 20dp. On hide, it restores
            // topToTop 0 (PARENT_ID) and margin 0.
            val params = container_login_action.layoutParams as ConstraintLayout.LayoutParams
            if (show) {
                params.bottomMargin = keyboardHeight + PixelUtil.dp2px(20f)
                params.topToTop = -1
            } else {
                params.bottomMargin = 0
                params.topToTop = 0
            }
            container_login_action.layoutParams = params
            keyboardShown = show
        }
    }

    /**
     * Enabled only when the number passes isMobileValid for the current nation code and the code
     * field is non-blank. For example, with +86 a five-digit number keeps it disabled.
     */
    private fun refreshLoginButton() {
        val mobile = etMobile
        val verify = etVerify
        updateLoginButtonState(login_mobile_btn, isMobileValid(mobile) && verify != null && !verify.isBlank())
    }

    /**
     * The cached flag skips redundant redraws. It starts false, so an early disabled call changes
     * nothing and the layout's default look stays until the first enable. The bind page swaps only
     * the text colour over a fixed background; other pages swap the background.
     */
    private fun updateLoginButtonState(button: AppCompatButton, enable: Boolean) {
        if (loginButtonEaneled == enable) {
            return
        }
        loginButtonEaneled = enable
        if (loginType == TYPE_BIND) {
            button.setTextColor(resources.getColor(if (enable) com.tencent.edu.R.color.brand_color else com.tencent.edu.R.color.brand_color_30))
            button.setBackgroundResource(com.tencent.edu.R.drawable.bg_bind_btn_alpha)
        } else {
            button.setBackgroundResource(if (enable) com.tencent.edu.R.drawable.bg_login_btn_bg else com.tencent.edu.R.drawable.bg_login_btn_alpha)
        }
    }

    /**
     * The verify button counts as enabled only while its alpha is not 0.3, and a running countdown
     * also blocks it. The agreement must be accepted, otherwise the user gets a toast and the
     * keyboard is hidden. verifyType is reset to "text" so a later submit sends the matching type.
     * The SMS countdown and the voice entry delay then start together.
     */
    private fun getSmsVerifyCode() {
        if (!isButtonEnabled(login_verify_btn) || smsCountingDown) {
            return
        }
        if (!agreeChecked) {
            EduToast.show("请先阅读并同意协议")
            KeyboardUtil.hideSoftKeyboard(if (context is Activity) context as Activity else null)
            return
        }
        verifyType = "text"
        mobileNumber = etMobile!!
        MobileVerifyCenter.requireSmsVerify(mobileNumber!!, tvNationCode!!, page)
        startSmsCountdown()
        startVoiceCountdown()
        LoginReport.reportMobileClick(activity, "get_code", false)
        reportClickEvent(true, "recmsgcode", mobileNumber, contentId, null, null)
    }

    /**
     * The entry is hidden first, so it cannot be tapped twice, even when the blank check below
     * then returns. This path has no agreement check. The "voice" type stays set and is sent with
     * the next submit unless a new SMS request resets it.
     */
    private fun getVoiceVerifyCode() {
        verifyType = "voice"
        login_verify_unreceive.visibility = View.GONE
        mobileNumber = etMobile
        if (mobileNumber == null || mobileNumber!!.isBlank()) {
            Tips.showShortToast("请输入手机号")
            return
        }
        Tips.showShortToast("即将语音提供验证码，请注意接听")
        MobileVerifyCenter.requireVoiceVerify(mobileNumber!!, tvNationCode!!, page)
        reportClickEvent(isClick = true, actionId = "recvoicecode", mobileNumber = mobileNumber, contentId = contentId)
    }

    /**
     * Maps loginType to the report page name. Any other value gives null, and reportClickEvent
     * then sends nothing.
     */
    private val page: String?
        get() {
            return when (loginType) {
                TYPE_MOBILE -> {
                    "mob_login"
                }
                TYPE_QQ -> {
                    "qq_login"
                }
                TYPE_WX -> {
                    "wx_login"
                }
                TYPE_BIND -> {
                    "mob_bind"
                }
                else -> null
            }
        }

    /**
     * Only the mobile login page reports a content id.
     */
    private val contentId: String?
        get() = if (loginType != TYPE_MOBILE) { // 非手机登录，不存在ContentID
            null
        } else "msgcode"

    /**
     * Returns silently when AutoReportMgr gives no extra info or when page is null. The custom map
     * receives only non-null values, with ver2 turned into text. Without arguments it is an
     * exposure event with no module.
     */
    private fun reportClickEvent(isClick: Boolean = false, actionId: String? = null, mobileNumber: String? = null, contentId: String? = null, ver2: Int? = null, ver3: String? = null) {
        val extraInfo = AutoReportMgr.getReportExtraInfo(context) ?: return
        extraInfo.eventCode = if (isClick) "click" else "exposure"
        extraInfo.page = page ?: return
        extraInfo.module = actionId
        val map = HashMap<String, String>()
        extraInfo.customDatas = map
        mobileNumber?.run { map["mobile"] = this }
        contentId?.run { map["content_id"] = this }
        ver2?.run { map["ver2"] = toString() }
        ver3?.run { map["ver3"] = this }
        Report.autoReportData(extraInfo)
    }

    /**
     * Shows the checkbox row with 50% black text and hides the bind protocol line;
     * bindMobileAgreement then decides the checkbox state.
     */
    private fun showAgreementView(unCheckedProtocol: Int, protocolNum: Int) {
        login_agree_container.visibility = View.VISIBLE
        bind_mobile_protocol_tv.visibility = View.GONE
        login_account_protocol_txt.setTextColor(resources.getColor(R.color.black_50))
        bindMobileAgreement(unCheckedProtocol, protocolNum)
    }

    /**
     * Sets agreeChecked to true, so the SMS form on non-mobile pages never blocks on the
     * agreement.
     */
    private fun showBindProtocolView() {
        login_agree_container.visibility = View.GONE
        bind_mobile_protocol_tv.visibility = View.VISIBLE
        bind_mobile_protocol_tv.setTextColor(resources.getColor(R.color.black_50))
        bind_mobile_protocol_tv.setAlpha(1f)
        agreeChecked = true
    }


    /**
     * A linked title is added only when both operator values are equal and are 1, 2 or 3. For
     * example, operatorType 2 with authOperatorType 2 picks the second title and link; 1 with 3
     * picks none, and an empty string is appended. Text is appended, so repeated calls accumulate.
     */
    private fun appendProtocolText(unCheckedProtocol: Int, protocolNum: Int) {
        val sb = StringBuilder()
        var url: String? = null
        if (unCheckedProtocol == protocolNum) {
            when (unCheckedProtocol) {
                1 -> {
                    sb.append("以及《中国移动认证服务协议》")
                    url = "https://wap.cmpassport.com/resources/html/contract.html"
                }
                2 -> {
                    sb.append("以及《联通统一认证服务条款》")
                    url = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
                }
                3 -> {
                    sb.append("以及《天翼帐号提供认证服务与隐私协议》")
                    url = "https://e.189.cn/sdk/agreement/show.do?order=2&type=main&appKey=&hidetop=true&returnUrl="
                }
                else -> {
                }
            }
        }
        if (TextUtils.isEmpty(url)) {
            login_account_protocol_txt.append(sb.toString())
            return
        }
        val text = sb.toString()
        val sp = SpannableString(text)
        // The span starts at 2 to skip the two-character lead-in, so only the bracketed title is
        // coloured and clickable.
        sp.setSpan(ForegroundColorSpan(Color.WHITE), 2, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val finalUrl = url
        sp.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebOpenUrlActivity.start(widget.context, finalUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                // 不使用默认的链接样式
            }
        }, 2, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // No movement method is set here. The link responds only because setupLoginAgreement or
        // bindMobileAgreement already set LinkMovementMethod on this TextView.
        login_account_protocol_txt.append(sp)
    }

    /**
     * 绑定页面的协议文案，带运营商认证协议时需要勾选同意
     */
    private fun bindMobileAgreement(unCheckedProtocol: Int, protocolNum: Int) {
        val sb = StringBuilder(context.getString(R.string.bind_account_protocol))
        var url: String? = null
        if (unCheckedProtocol == protocolNum) {
            when (unCheckedProtocol) {
                1 -> {
                    sb.append("使用一键绑定即同意《中国移动认证服务协议》")
                    url = "https://wap.cmpassport.com/resources/html/contract.html"
                }
                2 -> {
                    sb.append("使用一键绑定即同意《联通统一认证服务条款》")
                    url = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
                }
                3 -> {
                    sb.append("使用一键绑定即同意《天翼帐号提供认证服务与隐私协议》")
                    url = "https://e.189.cn/sdk/agreement/show.do?order=2&type=main&appKey=&hidetop=true&returnUrl="
                }
                else -> {
                }
            }
        }
        if (TextUtils.isEmpty(url)) {
            agreeChecked = true
            login_agree.visibility = View.GONE
            login_account_protocol_txt.text = sb.toString()
            return
        }
        val text = sb.toString()
        val sp = SpannableString(text)
        // The span starts at fixed index 64 of the resource text plus the appended sentence, so it
        // must land where the title link begins; if bind_account_protocol changes length, the link
        // shifts, and setSpan throws IndexOutOfBoundsException once 64 exceeds the text length.
        sp.setSpan(ForegroundColorSpan(Color.BLUE), 64, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val finalUrl = url
        sp.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebOpenUrlActivity.start(widget.context, finalUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                // 不使用默认的链接样式
            }
        }, 64, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        login_agree.visibility = View.VISIBLE
        agreeChecked = false
        // agreeChecked was just set to false, so this always picks the unchecked icon.
        login_agree.setImageResource(if (agreeChecked) R.drawable.icon_bind_checked else R.drawable.icon_bind_unchecked)
        login_account_protocol_txt.movementMethod = LinkMovementMethod.getInstance()
        login_account_protocol_txt.text = sp
    }

    /**
     * The offsets are fixed positions in login_account_protocol, and each end is exclusive:
     * characters 8–12 open the user terms and 15–18 open the privacy policy. Editing that string
     * requires moving these offsets. The whole text is replaced, and a transparent highlight hides
     * the tap flash.
     */
    private fun setupLoginAgreement() {
        val text = context.getString(R.string.login_account_protocol)
        val subStart = 8
        val subEnd = 13
        val privacySubStart = 15
        val privacySubEnd = 19
        val sp = SpannableString(text)
        // Black on the white bind page; white on the other login pages.
        sp.setSpan(ForegroundColorSpan(if (loginType == TYPE_BIND) Color.BLACK else Color.WHITE), subStart, subEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp.setSpan(ForegroundColorSpan(if (loginType == TYPE_BIND) Color.BLACK else Color.WHITE), privacySubStart, privacySubEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openUserTerms()
            }

            override fun updateDrawState(ds: TextPaint) {
                // 不使用默认的链接样式
            }
        }, subStart, subEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openPrivacyPolicy()
            }

            override fun updateDrawState(ds: TextPaint) {
                // 不使用默认的链接样式
            }
        }, privacySubStart, privacySubEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        login_account_protocol_txt.text = sp
        login_account_protocol_txt.movementMethod = LinkMovementMethod.getInstance()
        login_account_protocol_txt.setHighlightColor(resources.getColor(android.R.color.transparent))
    }

    /**
     * The close button logs out without finishing first, then finishes the activity. The page gets
     * a white background, white navigation bar and dark status bar icons.
     */
    private fun applyChangeMobileStyle() {
        bind_mobile_close.visibility = View.VISIBLE
        bind_mobile_close.setColorFilter(Color.BLACK)
        bind_mobile_close.setOnClickListener {
            logoutAndClose()
            activity?.finish()
        }
        login_logo_name.setImageResource(R.drawable.ic_change_mobile)
        login_root_container.setBackgroundColor(Color.WHITE)
        showAgreementView(-1, -1)
        MiscUtils.setNavigationBarColor(activity, R.color.white)
        WindowCompat.setStatusBarDarkMode(activity, true)
    }

    /**
     * Serves both the static buttons registered in initCustomLogin and the form buttons registered
     * in initLoginViews. Unknown ids are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.login_qq_tv -> loginQq(false)
            R.id.login_wx_tv -> loginWechat(false)
            R.id.login_mobile_btn -> submitMobileLogin()
            R.id.login_verify_btn -> getSmsVerifyCode()
            R.id.login_verify_unreceive -> getVoiceVerifyCode()
            R.id.login_mobile_tv -> openLoginRouter()
            R.id.login_agree -> toggleAgreement()
            R.id.login_nation_code_tv -> showNationCodeDialog()
            R.id.login_logo_name -> LoginUploadWrapper.continuousLogoClick()
            else -> {
            }
        }
    }

    /**
     * Opens the login router with view type 1, the same value as TYPE_MOBILE, and passes
     * fromDialog on.
     */
    private fun openLoginRouter() {
        LoginRouter.login(context, LoginParams.getDefault().setLoginViewType(1).setFromDialog(fromDialog))
    }

    /**
     * 弹出国际区号选择框
     */
    @SuppressLint("SetTextI18n")
    private fun showNationCodeDialog() {
        // The keyboard is hidden first. When show() returns true, the navigation bar colour is
        // cleared with null. Choosing a code or cancelling later restores login_bg_color.
        MiscUtils.hideSoftInput(this)
        if (LoginNationCodeDialog(activity!!)
                        .setListener(object : LoginNationCodeDialog.NationCodeDialogListener {
                            override fun onSelected(item: NationCodeItem) {
                                // The "+" prefix here is what tvNationCode strips. The verify
                                // button is then re-evaluated because the validation rule depends
                                // on the code.
                                login_nation_code_tv.text = "+" + item.dialing_code
                                MiscUtils.setNavigationBarColor(activity, R.color.login_bg_color)
                                if (!smsCountingDown) {
                                    updateVerifyButtonAlpha(login_verify_btn, isMobileValid(etMobile))
                                }
                            }

                            override fun onCancel() {
                                MiscUtils.setNavigationBarColor(activity, R.color.login_bg_color)
                            }
                        })
                        .show()) {
            MiscUtils.setNavigationBarColor(activity, null)
        }
    }

    /**
     * Removes every "+", so "+86" becomes "86".
     */
    private val tvNationCode: String?
        get() = login_nation_code_tv.text?.toString()?.replace("+", "")

    /**
     * 处理手机号一键绑定
     */
    private fun bindPhoneOneKey() {
        if (mobileInfo == null) {
            LogUtils.e(TAG, "clickBindMobile,mOEDMobileInfo == null")
            return
        }
        if (checkAgreementChecked()) {
            return
        }
        // createBindPhoneCallback shows the loading dialog while its argument is built, before the
        // request is sent. This call passes encryptedPhone, msgId, token; loginMobileOneKey passes
        // token before msgId.
        AccountLoginOrBindMgr.bindPhoneAccOneKey(mobileInfo!!.encryptedPhone, mobileInfo!!.msgId, mobileInfo!!.token, createBindPhoneCallback())
        reportClickEvent(true, "moboneclickbindbutton", mobileNumber)
    }

    /**
     * 处理手机号一键登录
     */
    private fun loginMobileOneKey() {
        // The outcome arrives through LoginMgr rather than a callback here, so the loading dialog
        // shown below has to be closed through closeLoginLoadingDialog.
        if (mobileInfo == null) {
            LogUtils.e(TAG, "clickBindMobile,mOEDMobileInfo == null")
            return
        }
        LogUtils.i(TAG, "click to login mobile onekey")
        if (checkAgreementChecked()) {
            return
        }
        LoginReport.reportMobileClick(activity, "quick_login", false)
        reportClickEvent(true, "moboneclickloginbutton", mobileNumber, "mob_oneclicklogin")
        showLoadingDialog(activity)
        LoginMgr.getInstance().phoneLoginOneKey(mobileInfo!!.encryptedPhone, mobileInfo!!.token, mobileInfo!!.msgId)
    }

    /**
     * 短信验证码||语音验证码登录||绑定
     */
    private fun submitMobileLogin() {
        // Nothing happens unless the nation code, number and code are all non-blank. The mobile
        // page logs in with the verifyType of the last code request, defaulting to "text". The
        // bind page checks the agreement, but the QQ and WeChat types bind without that check.
        // Reports carry mobileNumber from the last code request, which can differ from the current
        // field.
        if (!isButtonEnabled(login_mobile_btn)) {
            return
        }
        val code = tvNationCode
        val mobile = etMobile
        val verify = etVerify
        LogUtils.i(TAG, "on verifyMobile,nationCode：$code , mobile:$mobile , code:$verify")
        if (code != null && !code.isBlank() && mobile != null && !mobile.isBlank() && verify != null && !verify.isBlank()) {
            if (activity != null) { // 收起软键盘
                MiscUtils.hideSoftInput(activity!!.window.decorView)
            }
            if (loginType == TYPE_MOBILE) {
                LogUtils.i(TAG, "click to login mobile")
                if (checkAgreementChecked()) {
                    return
                }
                reportClickEvent(true, "mobloginbutton", mobileNumber)
                LoginReport.reportMobileClick(activity, "login", false)
                showLoadingDialog(activity)
                LoginMgr.getInstance().phoneLogin(code, mobile, verifyType, verify)
            } else if (loginType == TYPE_BIND) {
                if (checkAgreementChecked()) {
                    return
                }
                reportClickEvent(true, "mobbindbutton", mobileNumber, "msgcode")
                AccountLoginOrBindMgr.bindPhoneAcc(mobile, code, verify, verifyType, createBindPhoneCallback())
            } else {
                reportClickEvent(true, "mobbindbutton", mobileNumber, "msgcode")
                AccountLoginOrBindMgr.bindPhoneAcc(mobile, code, verify, verifyType, createBindPhoneCallback())
            }
        }
    }

    /**
     * Returns a callback for one bind request. onError strips every "d_" from the server message,
     * or falls back to a generic text ending in the error code. onSucc checks whether the bound
     * asset account matches the current one.
     */
    private fun createBindPhoneCallback(): Callback<pbaccountbind.BindAccRsp> {
        showLoadingDialog(activity)
        return object : Callback<pbaccountbind.BindAccRsp> {
            override fun onError(errorCode: Int, errorMsg: String?) {
                LogUtils.i(TAG, "BindPhone fail,errorCode:" + errorCode + ",errorMsg" + errorMsg)
                closeLoginLoadingDialog()
                val errorStr = if (errorMsg != null) errorMsg.replace("d_", "") else "绑定手机失败，请重试（" + errorCode + "）"
                Tips.showShortToast(errorStr)
            }

            override fun onSucc(t: pbaccountbind.BindAccRsp) {
                LogUtils.i(TAG, "BindPhone success")
                // Formats the numeric uid as text, for example 12345 becomes "12345", so it can be
                // compared with the String id.
                val bindAssetUid = String.format("%s", t.asset_uid.get())
                val currentAssetId = KernelUtil.getAssetAccountId()
                if (bindAssetUid != currentAssetId) {
                    LogUtils.i(TAG, "BindPhone switchLogin asset_uid != currentAssetId,switch login to uid:" + t.asset_uid.get() + ",uidType:" + t.asset_uid_type.get())
                    // On a mismatch, login switches to the bound account. Failure reports
                    // loginFail with the code and 10, then finishes. Success broadcasts
                    // refreshAccountSafe and stores the new asset type before finishing, so the
                    // success notice carries that type.
                    AccountLoginOrBindMgr.switchLogin(t.asset_uid.get().toString(), t.asset_uid_type.get(), t.token, object : VoidCallback {
                        override fun onError(errorCode: Int, errorMsg: String?) {
                            LogUtils.i(TAG, "BindPhone switchLogin fail,errorCode:" + errorCode + ",errorMsg:" + errorMsg)
                            closeLoginLoadingDialog()
                            LoginMgr.getInstance().loginFail(errorCode, 10)
                            activity?.finish()
                        }

                        override fun onSucc() {
                            LogUtils.i(TAG, "BindPhone switchLogin success")
                            FEBroadcastChannel.broadcastEventWithInfo("refreshAccountSafe")
                            assetLoginType = t.asset_uid_type.get()
                            closeLoginLoadingDialog()
                            finishWithLoginSuccess()
                        }
                    })
                } else {
                    // The account already matches, so the result is delivered first and user info
                    // is refreshed afterwards.
                    closeLoginLoadingDialog()
                    finishWithLoginSuccess()
                    AccountLoginOrBindMgr.getUserAllInfo()
                }
            }
        }
    }

    /**
     * Login success is announced only when the asset type is known, meaning not -1. The activity
     * result RESULT_OK with extra verify=true lets the caller detect a completed verification.
     */
    private fun finishWithLoginSuccess() {
        if (assetLoginType != -1) {
            LoginMgr.getInstance().notifyLoginSuccess(assetLoginType, LoginBindPhoneActivity.BIND_MOBILE_KEY, assetLoginType)
        }
        val data = Intent().putExtra("verify", true)
        if (activity != null) {
            activity!!.setResult(Activity.RESULT_OK, data)
        }
        if (activity != null) {
            activity!!.finish()
        }
    }

    /**
     * 开启显示语音验证码入口的倒计时
     */
    private fun startVoiceCountdown() {
        if (login_verify_unreceive.visibility == View.VISIBLE) {
            return
        }

        var countDown = retryVerifyTimer
        if (countDown == null) {
            countDown = object : CountDownTimer(VOICE_VERIFY_DELAY_MS, TICK_INTERVAL_MS) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    login_verify_unreceive.visibility = View.VISIBLE
                    reportClickEvent(false, "recvoicecode", mobileNumber, contentId)
                }
            }
        } else {
            countDown.cancel()
        }
        retryVerifyTimer = countDown
        countDown.start()
    }

    /**
     * 开启获取验证码倒计时
     */
    @SuppressLint("SetTextI18n")
    private fun startSmsCountdown() {
        smsCountingDown = true
        var countDown = verifyTimer
        if (countDown == null) {
            countDown = object : CountDownTimer(MOBILE_VERIFY_COUNTDOWN_MS, TICK_INTERVAL_MS) {
                override fun onTick(millisUntilFinished: Long) {
                    if (loginType == TYPE_BIND) {
                        login_verify_btn.setTextColor(resources.getColor(R.color.black_50))
                    }
                    login_verify_btn.text = (millisUntilFinished / 1000).toString() + "秒后重试"
                }

                override fun onFinish() {
                    smsCountingDown = false
                    login_verify_btn.text = context.getString(R.string.get_verify_code)
                    updateVerifyButtonAlpha(login_verify_btn, isMobileValid(login_mobile_et?.text?.toString()))
                }
            }
        }
        verifyTimer = countDown
        countDown.start()
    }

    /**
     * On the bind page the text colour changes only while the label is the default text, not
     * during a countdown. Alpha 0.3 is the disabled marker that isButtonEnabled reads. It is set
     * to exactly 0.3f, so the equality checks match, and the method returns early when the alpha
     * is already right.
     */
    private fun updateVerifyButtonAlpha(view: TextView, available: Boolean) {
        if (loginType == TYPE_BIND && resources.getString(R.string.get_verify_code) == view.text) {
            login_verify_btn.setTextColor(resources.getColor(if (available) R.color.brand_color else R.color.black_50))
        }
        if (available && view.alpha == 1f || !available && view.alpha == 0.3f) {
            return
        }
        view.alpha = if (!available) 0.3f else 1.0f
    }

    /**
     * For code "86" the number must match RegexUtils.isMobile; for every other code, including an
     * empty one, any non-blank text passes.
     */
    private fun isMobileValid(s: String?): Boolean {
        return if ("86" == tvNationCode) {
            RegexUtils.isMobile(s)
        } else !(s == null || s.isBlank())
    }

    private val etVerify: String?
        get() = login_verify_et.text?.toString()

    private val etMobile: String?
        get() = login_mobile_et.text?.toString()

    /**
     * The single waiting dialog shared by every login and bind path; it is null when none is
     * tracked.
     */
    private var loadingDialog: EduCustomizedDialog? = null

    /**
     * Public so the host can close the dialog when a LoginMgr result arrives. The reference is
     * cleared only if the dialog was showing, and exceptions are reported through assertCondition
     * instead of being thrown.
     */
    fun closeLoginLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
                loadingDialog = null
            }
        } catch (e: Exception) {
            LogUtils.assertCondition(false, TAG, "loadingDialog close failed:" + e.message)
        }
    }

    /**
     * Called when a QQ or WeChat login begins, and only when a listener was passed to
     * initCustomLogin.
     */
    interface OnLoginActionListener {
        fun onStartLogin()
    }

    /**
     * Logs out through logoutAndClose and leaves finishing the activity to the caller.
     */
    fun onBackPressed() {
        logoutAndClose()
    }

    private fun logoutAndClose() {
        closeLoginLoadingDialog()
        LoginMgr.getInstance().logout(false)
    }

    /**
     * Cancels both timers, so no callback touches the views afterwards, and removes the observer
     * that initView registered. It then reports whether notifications are enabled. It should be
     * called once per constructed view.
     */
    fun unInit() {
        if (verifyTimer != null) {
            verifyTimer!!.cancel()
        }
        if (retryVerifyTimer != null) {
            retryVerifyTimer!!.cancel()
        }
        EventMgr.getInstance().delEventObserver("ev_third_login_succ", loginEventObserver)
        reportAppPushStatus()
    }

    private fun openUserTerms() {
        WebOpenUrlActivity.start(context, "https://edu.example/article/645", false)
    }

    private fun openPrivacyPolicy() {
        WebOpenUrlActivity.start(context, "https://edu.example/article/669", true)
    }

    /**
     * Built with the other property initialisers, which run before any secondary constructor body,
     * so initView can register it. It reacts only to ev_third_login_succ carrying a Bundle.
     */
    private val loginEventObserver: EventObserver<Any?> = object : EventObserver<Any?>(null) {
        override fun onEvent(eventName: String?, data: Any?) {
            if ("ev_third_login_succ" == eventName && data is Bundle) {
                onThirdLoginSuccess(data)
            }
        }
    }

    /**
     * 点击微信登录或微信一键登录
     */
    private fun loginWechat(onekey: Boolean) {
        LogUtils.i(TAG, "click to login wechat")
        if (checkAgreementChecked()) {
            return
        }
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 1000) {
            LogUtils.d(TAG, "click too fast")
            return
        }
        lastClickTime = now
        if (!wxOpenApi!!.isWXInstalled) {
            showWeChatNotInstalledDialog((activity))
            return
        }
        if (!checkNetwork()) {
            return
        }
        LoginReport.reportLoginClick(activity, "wechat", false, false)
        showLoadingDialog(activity)
        if (loginListener != null) {
            loginListener!!.onStartLogin()
            EventMgr.getInstance().notify("ev_Start_Login", null)
        }
        wxOpenApi!!.auth()
        LoginMonitor.startLogin(2, 0)

        reportClickEvent(true, if (onekey) "wxoneclicklogin" else "wxloginbutton", mobileNumber, contentId)
    }

    /**
     * Shows a toast and returns false when no network is available.
     */
    private fun checkNetwork(): Boolean {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            Tips.showShortToast(R.string.please_check_network)
            return false
        }
        return true
    }

    /**
     * 点击QQ登录
     */
    private fun loginQq(onekey: Boolean) {
        LogUtils.i(TAG, "click to login QQ")
        if (checkAgreementChecked()) {
            return
        }
        if (!TextUtils.isEmpty(EduFramework.getAccountManager().uin) && LoginStatus.getAssetLoginType() != 1001) {
            DialogUtil.createDialog(activity,
                    null,
                    "切换帐号需要首先退出当前帐号，确定退出",
                    "不退出",
                    "退出",
                    { obj: DialogInterface, which: EduCustomizedDialog.DialogBtn -> obj.dismiss() },
                    { obj: DialogInterface, which: EduCustomizedDialog.DialogBtn ->
                        obj.dismiss()
                        LogUtils.i(TAG, "call logout before login")
                        LoginMgr.getInstance().logout()
                        startQqLogin()
                    }).show()
        } else {
            startQqLogin()
        }

        reportClickEvent(true, if (onekey) "qqoneclicklogin" else "qqloginbutton", mobileNumber, contentId)
    }

    /**
     * Uses the same one-second debounce as loginWechat, then checks the network, shows the loading
     * dialog and starts fastLogin with the host activity.
     */
    private fun startQqLogin() {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 1000) {
            LogUtils.d(TAG, "click too fast")
            return
        }
        lastClickTime = now
        if (!checkNetwork()) {
            return
        }
        LoginReport.reportLoginClick(activity, "qq", false, false)
        showLoadingDialog(activity)
        LoginMgr.getInstance().fastLogin(activity)
        if (loginListener != null) {
            loginListener!!.onStartLogin()
            EventMgr.getInstance().notify("ev_Start_Login", null)
        }
    }

    /**
     * 未安装微信时的提示框
     */
    private fun showWeChatNotInstalledDialog(activity: Activity?) {
        // Requires a non-null activity and throws otherwise.
        DialogUtil.createOneBtnDialog(activity!!, null, activity.getString(R.string.not_install_wx_msg), activity.getString(R.string.ok), true)
                .show()
    }

    /**
     * Does nothing without an activity, and reuses a dialog that is already showing. The message
     * is bind_waiting on the bind page and login_waiting elsewhere. A back press clears the
     * reference, so the next call builds a new dialog.
     */
    private fun showLoadingDialog(activity: Activity?) {
        if (activity == null) return
        try {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                return
            }
            loadingDialog = LoadingDialog.createWaitingDialog(activity, activity.getString(if (loginType == TYPE_BIND) R.string.bind_waiting else R.string.login_waiting))
            if (loadingDialog != null) {
                val dialog = loadingDialog!!.setOnBackPressListener {
                    loadingDialog = null
                } // 按返回键关闭时清除引用
                dialog?.show()
            }
        } catch (e: Exception) {
            LogUtils.assertCondition(false, TAG, "loadingDialog show failed:" + e.message)
        }
    }

    /**
     * Takes tinyId and a2 from the event bundle and passes them to loginWns; missing keys arrive
     * as null.
     */
    private fun onThirdLoginSuccess(bundle: Bundle) {
        val tinyId = bundle.getString("tinyId")
        val a2 = bundle.getString("a2")
        LoginMgr.getInstance().loginWns(tinyId, a2)
    }

    /**
     * Asks the server only while notifications are disabled. Only a pairing of "Android" in
     * show_platform with "Login" in show_module passes. The click and close timestamps stored in
     * preferences default to "0". The inner break stops at the first module checked after any
     * passing pairing. When both waits have passed, it only logs.
     */
    private fun checkAppPushSetting() {
        try {
            if (!NotificationsUtil.isNotificationEnabled(context)) {
                HttpModel.requestAppPushNotificationSetting(object : JsonDataObserver() {
                    override fun onError(code: Int, msg: String) {
                        LogUtils.e(TAG, "fetchLoginAppPushSettingData error", "code=$code,msg=$msg")
                    }

                    override fun onSuccessWithResult(result: JsonObject) {
                        LogUtils.i(TAG, "fetchLoginAppPushSettingData, result=$result")
                        val isShow = result["is_show"].asInt
                        val clickNoShownDays = result["click_no_shown_days"].asInt
                        val closeNoShownDays = result["close_no_shown_days"].asInt
                        val platform = result.getAsJsonArray("show_platform")
                        val module = result.getAsJsonArray("show_module")
                        if (platform == null || module == null) {
                            return
                        }
                        val platformSize = platform.size()
                        for (i in 0 until platformSize) {
                            val moduleSize = module.size()
                            for (j in 0 until moduleSize) {
                                if (!"Android".equals(platform[i].asString, ignoreCase = true) || !"Login".equals(module[j].asString, ignoreCase = true)) {
                                    continue
                                }
                                // 满足实验条件
                                val clickTimeStr = if (SharePreferenceUtils.get(context, clickPushGuideKey).isEmpty()) "0" else SharePreferenceUtils.get(context, clickPushGuideKey)
                                val closeTimeStr = if (SharePreferenceUtils.get(context, closePushGuideKey).isEmpty()) "0" else SharePreferenceUtils.get(context, closePushGuideKey)
                                if (isShow == 1) {
                                    // Each wait is a day count times pushGuideIntervalMs; for
                                    // example, 3 days gives 259,200,000 ms. The Int count is
                                    // widened to Long by the multiplication.
                                    if (abs(System.currentTimeMillis() - clickTimeStr.toLong()) > clickNoShownDays * pushGuideIntervalMs) {
                                        if (abs(System.currentTimeMillis() - closeTimeStr.toLong()) > closeNoShownDays * pushGuideIntervalMs) {
                                            LogUtils.d(TAG, "hit exp. don't show notification guide")
                                        }
                                    }
                                }
                                break
                            }
                        }
                    }
                })
            }
        } catch (e: Exception) {
            LogUtils.assertCondition(false, TAG, "fetchLoginAppPushSettingData exception:" + e.message)
        }
    }

    private fun startPushGuideActivity() {
        val intent = Intent(context, PushGuideActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Reports open_push or close_push from the current notification permission, with empty values
     * for the other two fields.
     */
    private fun reportAppPushStatus() {
        if (NotificationsUtil.isNotificationEnabled(context)) {
            AppPushReport.reportAppPushEvent(context, "", "", "open_push")
        } else {
            AppPushReport.reportAppPushEvent(context, "", "", "close_push")
        }
    }

    /**
     * Alpha is the enabled flag; only the exact 0.3 set by updateVerifyButtonAlpha counts as
     * disabled.
     */
    private fun isButtonEnabled(view: View): Boolean {
        return !(view.alpha == 0.3f)
    }

    /**
     * 未同意协议时提示并返回true
     */
    private fun checkAgreementChecked(): Boolean {
        if (!agreeChecked) {
            EduToast.show("请先阅读并同意协议")
            return true
        }
        return false
    }

    /**
     * The bind page and the login pages use different checkbox icon sets.
     */
    private fun toggleAgreement() {
        agreeChecked = !agreeChecked
        if (loginType == TYPE_BIND) {
            login_agree.setImageResource(if (agreeChecked) R.drawable.icon_bind_checked else R.drawable.icon_bind_unchecked)
        } else {
            login_agree.setImageResource(if (agreeChecked) R.drawable.icon_agree_checked else R.drawable.icon_agree_uncheck)
        }
    }

    private val clickPushGuideKey = "KEY_HAS_USER_CLICK_APP_PUSH_GUIDE" // 记录点击推送引导时间的 key
    private val closePushGuideKey = "KEY_HAS_USER_CLOSE_APP_PUSH_GUIDE" // 记录关闭推送引导时间的 key
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private val pushGuideIntervalMs: Long = 24 * 60 * 60 * 1000L // 一天的毫秒数

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    /**
     * Inflates the static layout straight into this view. It creates the WeChat API, clears
     * WXEntryActivity's shared static responseCallback, and registers the observer that unInit
     * removes.
     */
    private fun initView(context: Context) {
        inflate(context, R.layout.layout_cutomloginview, this)
        wxOpenApi = WXOpenApi()
        wxOpenApi!!.initWXApi(getContext())
        WXEntryActivity.responseCallback = null
        EventMgr.getInstance().addEventObserver("ev_third_login_succ", loginEventObserver)
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    /**
     * Inflates with a null parent, so the root's XML layout params are dropped and addView gives
     * it the container's default params.
     */
    private fun setLoginView(layoutId: Int) {
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        setLoginView(view)
    }

    /**
     * Removes the previous content first, so the container holds one child at a time: the loading
     * animation or a form.
     */
    private fun setLoginView(view: View) {
        container_login_action.removeAllViews()
        container_login_action.addView(view)
    }

    /**
     * The TYPE values are the loginType codes, and 1 is also the view type passed to LoginRouter.
     */
    companion object {
        private const val TAG = "LoginBindPhoneView"
        const val TYPE_NONE = 0
        /**
         * 页面类型——1手机登录
         */
        const val TYPE_MOBILE = 1
        /**
         * 页面类型——2QQ登录
         */
        const val TYPE_QQ = 2
        /**
         * 页面类型——3微信登录
         */
        const val TYPE_WX = 3
        /**
         * 页面类型——4绑定页面
         */
        const val TYPE_BIND = 4
        /**
         * 获取验证码倒计时
         */
        const val MOBILE_VERIFY_COUNTDOWN_MS: Long = 60000
        /**
         * How long after an SMS request the voice code entry appears.
         */
        const val VOICE_VERIFY_DELAY_MS: Long = 20000
        /**
         * Tick interval for both countdowns; only the SMS countdown uses the ticks.
         */
        const val TICK_INTERVAL_MS: Long = 1000
        /**
         * loading超过1.5s显示登录手机号页面
         */
        const val LOADING_TIMEOUT_MS: Long = 1500
    }
}
