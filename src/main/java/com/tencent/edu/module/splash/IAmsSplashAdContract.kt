/*
 * Splits the splash ad into a presenter driven by host lifecycle calls and a view showing
 * countdown and label.
 */
package com.tencent.edu.module.splash

import android.app.Activity

class IAmsSplashAdContract {
    interface IAmsAdPresenter {
        fun onPause()
        fun onResume()
        fun preload()
        fun show(activity: Activity)
    }

    interface IAmsAdView {
        fun requestAndShow()
        fun onADTick(second: Int)
        fun onADIconTextChange(iconText: String)
    }
}
