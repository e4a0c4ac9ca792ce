/*
 * Runs the launch-advert step of a lifecycle work flow. onProcess either shows an advert or moves
 * straight on, and it separately starts loading the ZYG advert on a background thread. A prepared
 * ZYG advert wins over the AMS splash. The AMS splash is used only on non-tablets when the remote
 * switch is not off, and with neither advert the flow continues at once. The skip callback, the
 * display timer and the landing-page path share zygAdFinished, which stops the timer from
 * advancing the flow a second time after a skip or a page entry.
 */
package com.tencent.edu.module.launch.impl

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.misc.LocalUriIntentStrategy
import com.tencent.edu.common.utils.DeviceInfo
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.kernel.config.ShiplyServerConfig
import com.tencent.edu.module.launch.framework.LifecycleWorkFlow
import com.tencent.edu.module.splash.AmsSplashPresenter
import com.tencent.edu.module.splash.IAdContract
import com.tencent.edu.module.splash.ZYGAdvertisePresenter
import com.tencent.edu.module.splash.helper.AdInfoManager
import com.tencent.edu.module.splash.view.AdViewWrap
import com.tencent.edu.webview.offline.TimerUtil

/**
 * 启动广告流程
 */
class AdvertiseFlow(val activity: Activity) : LifecycleWorkFlow() {


    /**
     * Only an explicit false disables it: the key defaults to true and a null delivery config also
     * counts as enabled. Tablets never get the AMS splash.
     */
    private val amsSplashEnabled: Boolean = !DeviceInfo.isTabletDevice(
            activity) && ShiplyServerConfig.instance.delivery?.isOnByKey(AMS_SPLASH_ENABLE_KEY,
            true) != false

    /**
     * The AMS presenter's callback opens the home page and finishes this activity rather than
     * advancing the flow with onNext.
     */
    private val amsPresenter = AmsSplashPresenter(activity) {
        val intent = Intent(activity, LocalUriIntentStrategy.getHomePageClass())
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * Set by skip, by timeout or by landing-page entry, so onNext runs only once for the ZYG
     * advert.
     */
    private var zygAdFinished = false

    private val zygPresenter: ZYGAdvertisePresenter = ZYGAdvertisePresenter(activity).apply {
        setListener(object : IAdContract.OnAdListener {
            override fun onLoadCompleted() {
                LogUtils.d(TAG, "ZYG onLoadCompleted")
            }

            override fun onEnterPage(url: String?) {
                onEnterAdPage(url)
            }

            override fun onSkip() {
                // Set before onNext so the pending display timer later does nothing.
                zygAdFinished = true
                onNext()
            }
        })
    }


    private fun showAd() {
        //如果有zyg广告，展示zyg广告
        if (AdInfoManager.getInstance().prepare()) {
            val wrap = AdViewWrap(activity)
            wrap.setPresenter(zygPresenter)
            zygPresenter.setView(wrap)
            zygPresenter.prepareAdView()

            //保证开始展现有一段时间才关闭
            val duration = zygPresenter.displayIfNeedWithDuration().coerceAtLeast(MIN_DISPLAY_MS)
            TimerUtil.setTimeout({ dismissAdAndProceed() }, duration)
        }
        //否则展现Ams广告
        else if (amsSplashEnabled) {
            amsPresenter.show(activity)
        }
        //两个都没有的话直接进入下一个流程
        else {
            onNext()
        }
    }

    /**
     * onDismiss runs every time the timer fires, even after a skip or page entry; only onNext is
     * skipped then.
     */
    private fun dismissAdAndProceed() {
        zygPresenter.onDismiss()
        if (zygAdFinished) {
            return
        }
        zygAdFinished = true
        onNext()
    }

    /**
     * 进入广告落地页
     */
    private fun onEnterAdPage(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        LogUtils.i(TAG, "onEnterAdPage url= $url")
        val uri = Uri.parse(url)
        LogUtils.i(TAG, "onEnterAdPage url= $uri")
        // The landing URI is packed into the flow data, and the flow branches to the enterPage
        // step instead of the normal next one. The flag keeps the display timer from also calling
        // onNext.
        val data = FlowIntent.buildPendingUriParams(uri)
        zygAdFinished = true
        onNextFlow("enterPage", data)
    }

    private fun loadZygAd() {
        zygPresenter.load()
    }

    override fun onDestroy() {
        super.onDestroy()
        amsPresenter.onDestroy()
        zygPresenter.onDestroy()
    }

    override fun onPause() {
        amsPresenter.onPause()
    }

    override fun onProcess() {
        //播放过片头视频不展示开屏广告
        if (!FlowCommon.isShowSplashVideo()) {
            showAd()
        } else {
            onNext()
        }
        // The load is posted after showAd has already made its choice, so this load does not
        // affect that choice.
        ThreadMgr.postToSubThread {
            loadZygAd()
        }
    }

    override fun onResume() {
        amsPresenter.onResume()
    }

    override fun getTag(): String = "advertise"

    companion object {
        private const val TAG = "AdFlow"

        // 保证开始展现有一段时间才关闭
        private const val MIN_DISPLAY_MS = 500L

        private const val AMS_SPLASH_ENABLE_KEY = "ams_splash_ad_enable"
    }
}
