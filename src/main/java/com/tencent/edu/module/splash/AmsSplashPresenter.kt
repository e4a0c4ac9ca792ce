/*
 * Shows a splash ad and decides when the app moves on. The constructor builds load parameters from
 * the current login. show creates the ad and a view that requests and displays it. The SDK
 * listener passes countdown and label updates to that view and reports click, exposure and skip
 * under one random session id. Skip or no ad calls runNextFlow at once, while a dismissal waits
 * until the host is resumed, which flowReady tracks through onPause, onResume and
 * proceedToNextFlow. onDestroy preloads ad material on a worker thread.
 */
package com.tencent.edu.module.splash

import android.app.Activity
import android.content.Context
import com.qq.e.comm.constants.LoadAdParams
import com.qq.e.comm.constants.LoginType
import com.qq.e.comm.util.AdError
import com.qq.e.tg.splash.SplashADPreloadListener
import com.qq.e.tg.splash.SplashOrder
import com.qq.e.tg.splash.TGSplashAD
import com.qq.e.tg.splash.TGSplashAdListenerV2
import com.qq.e.tg.splash.TGSplashPreloader
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.VersionUtils
import com.tencent.edu.framework.EduFramework
import com.tencent.edu.kernel.AppRunTime
import com.tencent.edu.kernel.login.mgr.LoginMgr
import com.tencent.edu.kernel.login.misc.LoginStatus
import com.tencent.edu.module.splash.report.AmsSplashReport
import com.tencent.edu.module.splash.view.AmsSplashView
import java.util.UUID

class AmsSplashPresenter(val context: Context, val runNextFlow: () -> Unit) : IAmsSplashAdContract.IAmsAdPresenter {
    private val adListener: TGSplashAdListenerV2
    /**
     * Set once by show; the listener updates it only through safe calls, so callbacks before show
     * do nothing to the UI.
     */
    var amsSplashView: IAmsSplashAdContract.IAmsAdView? = null
    /**
     * True while the host is resumed or after a dismissal arrived during a pause; the next
     * dismissal or resume then runs the next flow.
     */
    private var flowReady = false

    private val loadAdParams: LoadAdParams
    /**
     * One id per presenter instance, so the click, exposure and skip reports of a single splash
     * share it.
     */
    private val sessionId = UUID.randomUUID().toString()
    /**
     * Empty until onADFetchWithResult runs; while blank, click, exposure and skip reports are
     * skipped.
     */
    private var adCl = ""

    companion object {
        /** 广告组件应用ID */
        private const val AD_APP_ID = "YOUR_AD_APP_ID"

        /** 开屏广告位ID */
        private const val AD_POS_ID = "YOUR_AD_POS_ID"

        /** 拉取广告超时时间, 单位毫秒 */
        private const val AD_TIMEOUT_MS = 2000

        private const val TAG = "AmsSplashPresenter"
    }

    init {
        val params = LoadAdParams()
        params.setHotStart(false)
        val uin = EduFramework.getAccountManager().uin
        val uid = uin ?: ""
        params.setUid(uid)
        val loginType = LoginStatus.getOriginLoginType()
        // Login type 0 sets QQ ids and also the uin, 2 sets WeChat ids, and any other value leaves
        // the login fields unset.
        when (loginType) {
            0 -> {
                params.setLoginType(LoginType.QQ)
                params.setLoginAppId(LoginMgr.getInstance().qqAppId)
                params.setLoginOpenid(LoginMgr.getInstance().qqOpenId)
                params.setUin(uid)
            }
            2 -> {
                params.setLoginType(LoginType.WeiXin)
                params.setLoginAppId(LoginMgr.getInstance().wxAppId)
                params.setLoginOpenid(LoginMgr.getInstance().wxOpenId)
            }
            else -> {}
        }
        try {
            val channelId = VersionUtils.getChannelIdFromIni(EduFramework.getApplicationContext())
            // A non-numeric channel id throws NumberFormatException, which is logged, leaving the
            // flow source id unset.
            if (channelId != null) {
                val flowSourceId = Integer.parseInt(channelId)
                params.setFlowSourceId(flowSourceId)
            }
        } catch (e: NumberFormatException) {
            LogUtils.d(TAG, "loadAdParams get channel id failed; ${e.message}")
        }
        loadAdParams = params
        adListener = object : TGSplashAdListenerV2 {
            override fun onADClicked() {
                if (adCl.isNotBlank()) {
                    AmsSplashReport.reportAmsAdClick(adCl, sessionId)
                }
            }

            override fun onADDismissed() {
                proceedToNextFlow()
            }

            override fun onADExposure() {
                if (adCl.isNotBlank()) {
                    AmsSplashReport.reportAmsAdExposure(adCl, sessionId)
                }
            }

            override fun onADFetch() {
                LogUtils.d(TAG, "onADFetch")
            }

            override fun onADFetchWithResult(splashOrder: SplashOrder?) {
                adCl = splashOrder?.getCl() ?: ""
                // A hidden icon clears the label; otherwise the order's own text is shown, or the
                // default label when the order or its text is null.
                if (splashOrder?.isHideAdIcon == true) {
                    amsSplashView?.onADIconTextChange("")
                } else {
                    amsSplashView?.onADIconTextChange(splashOrder?.adIconText ?: "广告")
                }
            }

            override fun onADPresent() {}
            override fun onADSkip() {
                if (adCl.isNotBlank()) {
                    AmsSplashReport.reportAmsAdSkip(adCl, sessionId)
                }
                runNextFlow()
            }

            override fun onADTick(milleSecond: Long) {
                // round up to whole seconds
                val seconds = (milleSecond + 999) / 1000
                amsSplashView?.onADTick(seconds.toInt())
            }

            override fun onNoAD(adError: AdError?) {
                LogUtils.d(TAG, "onNoAD, adError code: ${adError?.getErrorCode()}; msg: ${adError?.getErrorMsg()}")
                // With no ad to show, the splash is left at once, without waiting for a resume.
                runNextFlow()
            }
        }
    }

    // Runs the next flow only on the second call (ad dismissed and page resumed)
    private fun proceedToNextFlow() {
        if (flowReady) {
            runNextFlow()
        } else {
            flowReady = true
        }
    }

    override fun onPause() {
        // While paused, a dismissal only sets flowReady, so the next flow is deferred to onResume.
        flowReady = false
    }

    override fun onResume() {
        // A dismissal during the pause left flowReady true; proceedToNextFlow then sees it true
        // and runs the next flow. Otherwise the flag is just set, so a later dismissal proceeds
        // directly.
        if (flowReady) {
            proceedToNextFlow()
        }
        flowReady = true
    }

    override fun preload() {
        // Uses the application context rather than an activity, so the preload does not hold a
        // destroyed screen.
        val preloader = TGSplashPreloader(AppRunTime.getApplicationContext(), AD_APP_ID, AD_POS_ID, loadAdParams)
        preloader.execute(object : SplashADPreloadListener {
            override fun onError(adError: AdError) {
                LogUtils.d(TAG, "TGSplashPreloader onError, errorCode: ${adError.getErrorCode()}, errorMsg: ${adError.getErrorMsg()}")
            }

            override fun onLoadSuccess() {
                LogUtils.d(TAG, "TGSplashPreloader onLoadSuccess")
            }
        })
    }

    fun onDestroy() {
        // Preloading runs on a sub-thread after the splash is torn down, keeping it off the
        // caller's thread.
        ThreadMgr.postToSubThread {
            preload()
        }
    }

    override fun show(activity: Activity) {
        val splashAd = TGSplashAD(
            activity, AD_APP_ID, AD_POS_ID, adListener, AD_TIMEOUT_MS
        )
        splashAd.setLoadAdParams(loadAdParams)
        // The view and its request are created only on the first show; a later call builds a
        // TGSplashAD that is never displayed.
        if (amsSplashView == null) {
            amsSplashView = AmsSplashView(splashAd, activity)
            amsSplashView?.requestAndShow()
        }
    }
}
