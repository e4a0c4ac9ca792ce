package com.tencent.qmethod.monitor.base.defaultImpl

/**
 * An app state source that must be started, and that tells its callbacks of each change.
 */
interface IAppStateInit {
    fun init()

    fun register(callback: IAppStateCallback)
}
