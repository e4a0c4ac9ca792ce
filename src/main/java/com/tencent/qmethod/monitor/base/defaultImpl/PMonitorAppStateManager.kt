/*
 * Tracks foreground and background inside the process from activity lifecycle events and notifies
 * registered callbacks when the state changes. init runs LifecycleCallback.init once. That call
 * seeds the state from the process importance reported by ActivityManager, then registers for
 * activity and component callbacks and with MethodMonitor. Activity creation, new intents, results
 * and a start that leaves the count at 1 or less all mean foreground. A stop that brings the
 * started-activity count to zero means background, except on the first callback after init while
 * the process is still foreground. The callback list is guarded by the class lock.
 */
package com.tencent.qmethod.monitor.base.defaultImpl

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.tencent.qmethod.monitor.PMonitor
import com.tencent.qmethod.pandoraex.api.ActivityExtendLifeCycle
import com.tencent.qmethod.pandoraex.api.IAppStateManager
import com.tencent.qmethod.pandoraex.core.PLog
import com.tencent.qmethod.pandoraex.monitor.MethodMonitor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

@Deprecated(message = "不兼容跨进程逻辑,现已经废弃", replaceWith = ReplaceWith("BumblebeeAppStateManager"))
internal object PMonitorAppStateManager : IAppStateManager, IAppStateInit {

    /**
     * Ensures LifecycleCallback.init, which registers with the Application, runs at most once even
     * when init is called concurrently.
     */
    private val initialized = AtomicBoolean()
    private val appStateCallbacks = ArrayList<IAppStateCallback>()
    /**
     * Both actions iterate under the class lock, so register and removeCallback cannot change the
     * list during a notification.
     */
    private val lifecycleCallback = LifecycleCallback(onForegroundAction = {
        synchronized(PMonitorAppStateManager::class.java) {
            appStateCallbacks.forEach {
                it.onForeground()
            }
        }
    }, onBackgroundAction = {
        synchronized(PMonitorAppStateManager::class.java) {
            appStateCallbacks.forEach {
                it.onBackground()
            }
        }
    })

    @Suppress("unused")
    private fun removeCallback(appStateCallback: IAppStateCallback) {
        synchronized(PMonitorAppStateManager::class.java) {
            appStateCallbacks.remove(appStateCallback)
        }
    }

    override fun init() {
        if (initialized.compareAndSet(false, true)) {
            lifecycleCallback.init(PMonitor.config.context)
        }
    }

    override fun isAppOnForeground(): Boolean {
        return lifecycleCallback.isCurrentForeground()
    }

    override fun register(appStateCallback: IAppStateCallback) {
        synchronized(PMonitorAppStateManager::class.java) {
            // Duplicate registrations are ignored. Unlike the wrapper, a new callback is not told
            // the current state and waits for the next change.
            if (appStateCallbacks.contains(appStateCallback)) {
                return
            }

            appStateCallbacks.add(appStateCallback)
        }
    }

    /**
     * 此处判断前后台采取比较宽容的方式，尽量保证前台状态被判断为前台
     */
    private class LifecycleCallback(
        private val onForegroundAction: (() -> Unit)? = null,
        private val onBackgroundAction: (() -> Unit)? = null
    ) : Application.ActivityLifecycleCallbacks, ComponentCallbacks2, ActivityExtendLifeCycle {

        /**
         * Set to true by init and cleared by the first activity start or stop. Only that first
         * stop may consult process importance when the count reaches zero.
         */
        private var pendingInit = false
        /**
         * Count of started activities minus stopped ones. It is reset to 0 if a start leaves it
         * negative or a stop brings it to zero or below.
         */
        private val foregroundCount = AtomicInteger(0)
        /**
         * Holds one of the STATE_ constants. It starts as unknown, which is how init detects that
         * it was already called.
         */
        private var appState = STATE_UNKNOWN

        private fun isProcessForeground(context: Context?): Boolean {
            try {
                val pid = android.os.Process.myPid()
                val activityManager =
                    context?.getSystemService(Activity.ACTIVITY_SERVICE) as ActivityManager
                // Foreground only if this process's entry has foreground importance and reason
                // code 0. A null context fails the cast, and that error and any other is caught,
                // giving false; a missing process list also gives false.
                return activityManager.runningAppProcesses?.filter { it?.pid == pid }
                    ?.any { it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && it.importanceReasonCode == 0 }
                    ?: false
            } catch (e: Throwable) {
            }
            return false
        }

        /**
         * 状态发生变化时回调前台或后台动作
         */
        private fun updateAppState(state: Int) {
            val preAppState = appState
            val preForeCount = foregroundCount.get()
            // Callbacks fire only on an actual change, so repeated foreground events produce a
            // single onForeground. The field is written before dispatch so isCurrentForeground
            // already reports the new state. Leaving the unknown state at init also counts as a
            // change and fires once.
            if (state != appState) {
                appState = state

                if (isCurrentForeground()) {
                    onForegroundAction?.invoke()
                } else {
                    onBackgroundAction?.invoke()
                }
            }
            PLog.d(TAG,
                "updateAppState, preAppState: ${STATE_NAMES[preAppState]}," +
                        " curAppState: ${STATE_NAMES[appState]}, preForeCount: $preForeCount, curForeCount: ${foregroundCount.get()}")
        }

        override fun beforeOnNewIntent(activity: Activity?, intent: Intent?) {
            updateAppState(STATE_FOREGROUND)
        }

        override fun beforeOnResult(
            activity: Activity?,
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        ) {
            updateAppState(STATE_FOREGROUND)
        }

        fun init(application: Application) {
            // After the first call, updateAppState has moved appState away from unknown, so a
            // second call only logs and returns.
            if (appState != STATE_UNKNOWN) {
                PLog.e("$TAG", "init error when lastAppState is not unknown.")
                return
            }

            // Both branches reset the count to 0; only the starting state differs.
            var foregroundState = STATE_BACKGROUND
            if (isProcessForeground(application)) {
                foregroundState = STATE_FOREGROUND
                foregroundCount.set(0)
            } else {
                foregroundCount.set(0)
            }

            pendingInit = true
            // Runs before the lifecycle callbacks are registered, so the first dispatch reflects
            // process importance rather than any activity count.
            updateAppState(foregroundState)
            PLog.d("$TAG", "realInit, appState: ${STATE_NAMES[appState]}, foregroundCount: ${foregroundCount.get()}")

            application.registerActivityLifecycleCallbacks(this)
            application.registerComponentCallbacks(this)

            MethodMonitor.registerImplClass(this)
        }

        fun isCurrentForeground(): Boolean {
            return appState == STATE_FOREGROUND
        }

        /**
         * Creating any activity forces foreground, whatever the counter says.
         */
        override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
            updateAppState(STATE_FOREGROUND)
        }

        override fun onActivityStarted(activity: Activity) {
            foregroundCount.incrementAndGet()
            if (foregroundCount.get() < 0) {
                foregroundCount.set(0)
            }
            /**
             * 此处增加判断前台逻辑：
             * 1、当前计数大于1，一定是前台
             * 2、当前计数为1，为第一个Activity，没有销毁的情况下，之后一定是前台
             */
            PLog.d("$TAG", "onActivityStarted, foregroundCount: ${foregroundCount.get()}")
            // Example: a stop takes the count from 1 to 0 and sets background; the next start
            // brings it to 1 and switches back to foreground. A count of 2 or more already had its
            // foreground update from an earlier start.
            if (foregroundCount.get() <= 1) {
                updateAppState(STATE_FOREGROUND)
            }

            if (pendingInit) {
                pendingInit = false
            }
        }

        override fun onActivityStopped(activity: Activity) {
            foregroundCount.getAndDecrement()
            PLog.d("$TAG", "onActivityStopped, foregroundCount: ${foregroundCount.get()}")
            // Example: init finds the process foreground but no start has been counted yet. The
            // first stop gives -1, and with pendingInit set and importance still foreground the
            // state stays foreground and the count becomes 0. A later stop that reaches zero
            // yields background. The local appState shadows the field, which changes only through
            // updateAppState.
            if (foregroundCount.get() <= 0) {
                var appState = STATE_BACKGROUND
                // 计数归零时，仅在初始化后的首次回调中参考进程状态判断前台，否则视为后台
                if (pendingInit && isProcessForeground(activity.applicationContext)) {
                    appState = STATE_FOREGROUND
                    foregroundCount.set(0)
                } else {
                    foregroundCount.set(0)
                }

                updateAppState(appState)
            }

            if (pendingInit) {
                pendingInit = false
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // empty
        }

        override fun onActivityResumed(activity: Activity) {
            // empty
        }

        override fun onActivityPaused(activity: Activity) {
            // empty
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            // empty
        }

        override fun onActivityDestroyed(activity: Activity) {
            // empty
        }

        override fun onLowMemory() {
            // empty
        }

        override fun onTrimMemory(level: Int) {
            // empty
        }

        override fun onConfigurationChanged(newConfig: Configuration) {
            // empty
        }

        /**
         * STATE_NAMES is indexed by the state value, so its order must stay unknown, foreground,
         * background.
         */
        companion object {
            private const val TAG = "LifecycleCallback"
            private const val STATE_UNKNOWN = 0
            private const val STATE_FOREGROUND = 1
            private const val STATE_BACKGROUND = 2
            private const val STATE_NONE = 0
            private const val STATE_ACTIVE = 1
            private val STATE_NAMES = arrayListOf("unknown", "foreground", "background")
        }
    }
}
