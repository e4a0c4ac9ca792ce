package com.lannefen.tds.fg.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.lannefen.tds.fg.observer.IAppStateObserver
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Works out whether the app is in the foreground. The built-in observer counts this process's
 * started activities (extended lifecycle notices count too); further observers may be registered,
 * and the app is in the foreground when any observer says so. Changes go to the config's
 * stateChangeListener.
 */
object ForegroundCore {

    private const val TAG = "ForegroundCore"

    var config: Config = Config()
        private set

    private var app: Application? = null
    private val observers = CopyOnWriteArrayList<IAppStateObserver>()
    private var firstComponent: String? = null

    @Volatile
    private var lastState = IAppStateObserver.STATE_NONE

    private val listener = object : ForegroundStateChangeListener {
        @Synchronized
        override fun onChange(appState: Int, observer: IAppStateObserver) {
            val newState = computeState()
            if (newState != lastState) {
                lastState = newState
                config.logger?.i(TAG, "app state $newState from ${observer.name}")
                config.stateChangeListener?.onChange(newState, observer)
            }
        }
    }

    /** The built-in observer: started activities of this process. */
    private val activityObserver = object : IAppStateObserver, Application.ActivityLifecycleCallbacks {
        @Volatile
        private var started = 0
        private var changeListener: ForegroundStateChangeListener? = null

        override fun getAppState(): Int =
            if (started > 0) IAppStateObserver.STATE_FOREGROUND else IAppStateObserver.STATE_BACKGROUND

        override fun init(app: Application, listener: ForegroundStateChangeListener) {
            changeListener = listener
            app.registerActivityLifecycleCallbacks(this)
        }

        fun shown() {
            synchronized(this) { started++ }
            changeListener?.onChange(getAppState(), this)
        }

        fun hidden() {
            synchronized(this) { started = maxOf(0, started - 1) }
            changeListener?.onChange(getAppState(), this)
        }

        override fun onActivityStarted(activity: Activity) = shown()

        override fun onActivityStopped(activity: Activity) = hidden()

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    @Synchronized
    fun init(application: Application, config: Config?) {
        if (app != null) {
            return
        }
        app = application
        this.config = config ?: Config()
        observers.add(activityObserver)
        try {
            activityObserver.init(application, listener)
        } catch (e: Exception) {
            this.config.exceptionListener?.onException("init observer failed", e)
        }
    }

    @Synchronized
    fun registerObserver(observer: IAppStateObserver?): Boolean {
        val application = app
        if (observer == null || application == null || observers.contains(observer)) {
            return false
        }
        observers.add(observer)
        observer.init(application, listener)
        return true
    }

    private fun computeState(): Int {
        var state = IAppStateObserver.STATE_NONE
        for (observer in observers) {
            when (observer.getAppState()) {
                IAppStateObserver.STATE_FOREGROUND -> return IAppStateObserver.STATE_FOREGROUND
                IAppStateObserver.STATE_BACKGROUND -> state = IAppStateObserver.STATE_BACKGROUND
            }
        }
        return state
    }

    /**
     * @param isProcess the state of this process only (the built-in observer), not of the app
     * @param refresh   ask the observers now instead of using the last known state
     */
    fun getAppState(isProcess: Boolean = false, refresh: Boolean = false): AppStateInfo {
        val observer: IAppStateObserver = activityObserver
        val state = if (isProcess) observer.getAppState() else if (refresh || lastState == IAppStateObserver.STATE_NONE) computeState() else lastState
        val info = AppStateInfo(if (isProcess) observer.name else "app", state)
        firstComponent?.let { info.extraInfo["firstComponent"] = it }
        for (o in observers) {
            o.addExtraInfo(info.extraInfo)
        }
        return info
    }

    /**
     * An extended lifecycle notice: type 0 shows the activity, 1 hides it.
     */
    fun notifyActivity(activity: Activity?, type: Int) {
        when (type) {
            0 -> activityObserver.shown()
            1 -> activityObserver.hidden()
            else -> config.logger?.d(TAG, "unknown activity notice $type for $activity")
        }
    }

    fun notifyFirstComponentStart(componentName: String) {
        if (firstComponent == null) {
            firstComponent = componentName
        }
    }
}
