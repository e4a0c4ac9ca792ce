package com.tencent.qmethod.monitor.base.thread

import android.os.HandlerThread
import android.os.Looper

/** The background threads of the monitor: one looper for reporting. */
object ThreadManager {

    private val reporterThread: HandlerThread by lazy {
        HandlerThread("pmonitor-reporter").apply { start() }
    }

    @JvmStatic
    val REPORTER_LOOPER: Looper
        get() = reporterThread.looper
}
