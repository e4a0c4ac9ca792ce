/*
 * Hosts the AMS splash ad. It inflates a layout and, in init, hands the logo container, logo text,
 * skip text and preload text views to the TGSplashAD. requestAndShow asks the ad to fetch and show
 * into the inflated root, then adds that root full-screen to the activity's content container. The
 * countdown callback updates the skip text, and the icon-text callback updates the logo text.
 */
package com.tencent.edu.module.splash.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.qq.e.tg.splash.TGSplashAD
import com.tencent.edu.R
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.module.splash.IAmsSplashAdContract

class AmsSplashView(private val tGSplashAD: TGSplashAD, private val activity: Activity) : IAmsSplashAdContract.IAmsAdView {

    private val rootView: ViewGroup = View.inflate(activity, R.layout.layout_splash_ams_ad, null) as ViewGroup

    private val logoContainer: ViewGroup = rootView.findViewById(R.id.splash_ams_logo) // logo 容器
    private val logoText: TextView = rootView.findViewById(R.id.tv_splash_ams_logo) // logo 文字
    private val skipText: TextView = rootView.findViewById(R.id.tv_splash_ams_jumpover) // 跳过 xxx
    private val preloadText: TextView = rootView.findViewById(R.id.tv_wifi_preload) // wifi 预加载

    init {
        tGSplashAD.setFloatView(logoContainer)
        tGSplashAD.setAdLogoView(logoText)
        tGSplashAD.setSkipView(skipText)
        tGSplashAD.setPreloadView(preloadText)
    }

    fun getActivity(): Activity {
        return activity
    }


    override fun onADIconTextChange(iconText: String) {
        // Posted to the UI thread, unlike onADTick, which sets skipText directly on whatever
        // thread calls it.
        ThreadMgr.postToUIThread(Runnable { logoText.text = iconText })
    }

    override fun onADTick(second: Int) {
        // For example, second = 3 shows "跳过 3".
        skipText.text = "跳过 $second"
    }

    override fun requestAndShow() {
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        tGSplashAD.fetchAndShowIn(rootView)
        this.activity.window.decorView.findViewById<ViewGroup>(android.R.id.content).addView(rootView, lp)
    }
}
