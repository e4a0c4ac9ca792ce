package com.tencent.qmethod.pandoraex.core.collector.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/** Process facts of the app. */
object AppUtil {

    /** True when this process is the app's main one (its name is the package name). */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val name = currentProcessName(context) ?: return true
        return name == context.packageName
    }

    @JvmStatic
    fun currentProcessName(context: Context): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        val pid = Process.myPid()
        return am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}
