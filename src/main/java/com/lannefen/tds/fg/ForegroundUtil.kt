/*
 * A static facade that hands each call straight to ForegroundCore, with @JvmStatic so Java callers
 * need no INSTANCE. The Boolean getters reduce an AppStateInfo to a check that its state is not 2,
 * while the Info getters return the whole object. App and process queries differ only in the first
 * flag passed, which getProcessStateInfo names isProcess.
 */
package com.lannefen.tds.fg

import android.app.Activity
import android.app.Application
import com.lannefen.tds.fg.core.AppStateInfo
import com.lannefen.tds.fg.core.Config
import com.lannefen.tds.fg.core.ForegroundCore
import com.lannefen.tds.fg.observer.IAppStateObserver
import kotlin.jvm.JvmStatic

object ForegroundUtil {

    const val STATE_FOREGROUND = 0
    const val STATE_BACKGROUND = 1

    @JvmStatic
    fun init(application: Application, config: Config) {
        ForegroundCore.init(application, config)
    }

    @JvmStatic
    fun init(application: Application) {
        // No Config is given here, so null goes to the core in its place.
        ForegroundCore.init(application, null)
    }

    // State 2 means the app is no longer in the foreground
    @JvmStatic
    fun getAppState(): Boolean = ForegroundCore.getAppState(false, false).state != 2

    @JvmStatic
    fun getAppStateInfo(): AppStateInfo = ForegroundCore.getAppState()

    @JvmStatic
    fun getProcessState(): Boolean = ForegroundCore.getAppState(true, false).state != 2

    @JvmStatic
    fun getProcessStateInfo(): AppStateInfo = ForegroundCore.getAppState(isProcess = true)

    @JvmStatic
    fun registerObserver(observer: IAppStateObserver?): Boolean {
        return ForegroundCore.registerObserver(observer)
    }

    @JvmStatic
    fun notifyActivityExtendLifeCycle(activity: Activity?, type: Int) {
        ForegroundCore.notifyActivity(activity, type)
    }

    @JvmStatic
    fun notifyFirstComponentStart(componentName: String) {
        ForegroundCore.notifyFirstComponentStart(componentName)
    }

    @JvmStatic
    fun reportException(message: String, throwable: Throwable) {
        // If no exceptionListener is set on the config, the report is dropped without error.
        ForegroundCore.config.exceptionListener?.onException(message, throwable)
    }
}
