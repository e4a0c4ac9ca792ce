/*
 * Connects the ForegroundUtil foreground-detection library to the monitor's app state interface.
 * init builds a Config from PMonitor settings and plugs in three things: a logger that forwards to
 * PLog, a listener that fans state changes out to the registered callbacks, and whatever exception
 * listener was set before. It then registers this object with MethodMonitor. setExceptionListener
 * must therefore be called before init for the listener to reach the library. Foreground queries
 * go straight to ForegroundUtil, and the two extended activity hooks are forwarded to it as
 * numeric codes.
 */
package com.tencent.qmethod.monitor.base.defaultImpl

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.lannefen.tds.fg.ForegroundUtil
import com.lannefen.tds.fg.core.AppStateInfo
import com.lannefen.tds.fg.core.Config
import com.lannefen.tds.fg.core.ExceptionListener
import com.lannefen.tds.fg.core.ForegroundStateChangeListener
import com.lannefen.tds.fg.core.ILogger
import com.lannefen.tds.fg.observer.IAppStateObserver
import com.tencent.qmethod.monitor.PMonitor
import com.tencent.qmethod.monitor.base.util.ProcessForegroundHelper
import com.tencent.qmethod.pandoraex.api.ActivityExtendLifeCycle
import com.tencent.qmethod.pandoraex.api.IAppStateManager
import com.tencent.qmethod.pandoraex.core.PLog
import com.tencent.qmethod.pandoraex.monitor.MethodMonitor
import java.util.concurrent.CopyOnWriteArrayList

object BumblebeeAppStateManager : IAppStateManager, IAppStateInit, ActivityExtendLifeCycle {

    private const val TAG = "BumblebeeAppStateManager"

    /**
     * The copy-on-write list lets register run while onChange is iterating. Duplicates are not
     * filtered, so registering the same callback twice makes it fire twice per change.
     */
    private val appStateCallbacks = CopyOnWriteArrayList<IAppStateCallback>()

    private var exceptionListener: ExceptionListener? = null

    /**
     * Callbacks are notified in registration order; any state value other than 1 or 2 is ignored
     * and nobody is notified.
     */
    private val stateChangeListener = object : ForegroundStateChangeListener {
        override fun onChange(appState: Int, observer: IAppStateObserver) {
            PLog.d(TAG, "appState=$appState, observer=${observer.name}")
            // 1: 前台, 2: 后台
            when (appState) {
                2 -> {
                    appStateCallbacks.forEach {
                        it.onBackground()
                    }
                }
                1 -> {
                    appStateCallbacks.forEach {
                        it.onForeground()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Every overload passes the tag, message and throwable straight through to the PLog method of
     * the same level.
     */
    private val logger = object : ILogger {
        override fun d(tag: String, msg: String) {
            PLog.d(tag, msg)
        }

        override fun e(tag: String, msg: String) {
            PLog.e(tag, msg)
        }

        override fun i(tag: String, msg: String) {
            PLog.i(tag, msg)
        }

        override fun d(tag: String, msg: String, throwable: Throwable?) {
            PLog.d(tag, msg, throwable)
        }

        override fun e(tag: String, msg: String, throwable: Throwable?) {
            PLog.e(tag, msg, throwable)
        }

        override fun i(tag: String, msg: String, throwable: Throwable?) {
            PLog.i(tag, msg, throwable)
        }
    }

    override fun init() {
        val context = PMonitor.config.context
        val tdsConfig = Config(PMonitor.config.debug)
        tdsConfig.logger = logger
        tdsConfig.stateChangeListener = stateChangeListener
        // The field is read only at this point, so a listener set after init is not part of this
        // config.
        tdsConfig.exceptionListener = exceptionListener
        ForegroundUtil.init(context, tdsConfig)
        MethodMonitor.registerImplClass(this)
        PLog.d(TAG, "INIT")
    }

    override fun isAppOnForeground(): Boolean {
        val foreside = ForegroundUtil.getAppState()
        // Each query also pushes its result into ProcessForegroundHelper, so reading the state
        // updates that helper as a side effect.
        ProcessForegroundHelper.updateState(foreside)
        return foreside
    }

    override fun register(callback: IAppStateCallback) {
        appStateCallbacks.add(callback)
    }

    fun setExceptionListener(listener: ExceptionListener) {
        this.exceptionListener = listener
    }

    /**
     * Returns the library's full state info; PMonitorAppStateManagerWrap reads its state field to
     * decide whether the app is in the foreground.
     */
    fun getAppState(): AppStateInfo {
        return ForegroundUtil.getAppStateInfo()
    }

    override fun beforeOnNewIntent(activity: Activity?, intent: Intent?) {
        // 0: beforeOnNewIntent
        ForegroundUtil.notifyActivityExtendLifeCycle(activity, 0)
    }

    override fun beforeOnResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        // 1: beforeOnResult
        ForegroundUtil.notifyActivityExtendLifeCycle(activity, 1)
    }
}
