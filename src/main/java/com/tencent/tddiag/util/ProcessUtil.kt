/*
 * Resolves and caches the current process name, whether it is the app's main process, and a
 * host-process flag that is set once and read later. The cached fields are plain, unsynchronized
 * vars filled lazily on first use.
 */
package com.tencent.tddiag.util

import android.app.Application
import android.content.Context
import android.os.Build

object ProcessUtil {
    private const val TAG = "ProcessUtil"
    private var processName: String? = null
    private var hostProcess: Boolean? = null
    private var mainProcess: Boolean? = null

    fun getProcessName(): String {
        if (processName == null) {
            processName =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Application.getProcessName()
                } else {
                    try {
                        // Below API 28 the name is read by reflection. On failure the empty string
                        // is cached and never retried.
                        val activityThread = Class.forName("android.app.ActivityThread")
                        activityThread.getDeclaredMethod("currentProcessName").invoke(null) as String
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "get process name error", e)
                        ""
                    }
                }
        }
        return processName!!
    }

    var isHostProcess: Boolean
        get() = hostProcess ?: throw IllegalStateException("call TDDiag.install() first")
        set(value) {
            // Setting the same value again is allowed, but a different value throws.
            if (hostProcess != null && hostProcess != value) {
                throw IllegalStateException("host process already set")
            }
            hostProcess = value
        }

    fun isMainProcess(context: Context): Boolean {
        if (mainProcess == null) {
            // The main process is the one whose name equals the package name, so a name like
            // "pkg:remote" counts as not main.
            mainProcess = getProcessName() == context.packageName
        }
        return mainProcess!!
    }
}
