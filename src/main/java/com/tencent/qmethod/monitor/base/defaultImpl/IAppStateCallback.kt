package com.tencent.qmethod.monitor.base.defaultImpl

interface IAppStateCallback {
    fun onForeground()

    fun onBackground()
}
