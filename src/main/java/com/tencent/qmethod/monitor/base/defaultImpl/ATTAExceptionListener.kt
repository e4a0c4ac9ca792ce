/*
 * Reports exceptions raised by the foreground-detection library. onException passes a sampling
 * check, then posts a task to a handler on the reporter looper, so the report is built and sent
 * off the caller's thread. The task puts one report entry into a JSON array and sends it through
 * BeaconCore, and it drops any failure silently.
 */
package com.tencent.qmethod.monitor.base.defaultImpl

import android.os.Handler
import com.lannefen.tds.fg.core.ExceptionListener
import com.tencent.qmethod.monitor.base.thread.ThreadManager
import com.tencent.qmethod.monitor.report.SampleHelper
import com.tencent.qmethod.monitor.report.base.reporter.BeaconCore
import org.json.JSONArray

class ATTAExceptionListener : ExceptionListener {

    private val handler = Handler(ThreadManager.REPORTER_LOOPER)

    companion object {

        private const val APP_STATE_KEY = "appState"

        private const val EXCEPTION_KEY = "exception"

        private const val SAMPLE_RATE = 1.0
    }

    override fun onException(message: String, exception: Throwable) {
        if (!SampleHelper.sampleIt(SAMPLE_RATE)) {
            return
        }
        handler.post(ExceptionReportTask(message, exception))
    }

    private class ExceptionReportTask(
            private val message: String,
            private val exception: Throwable
    ) : Runnable {
        override fun run() {
            try {
                val modelArray = JSONArray()
                // A null exception message becomes an empty string, and the stack frames are
                // joined with ';' into one field.
                modelArray.put(BeaconCore.getReportInfo(APP_STATE_KEY, EXCEPTION_KEY,
                        message, exception.message ?: "", exception.stackTrace.joinToString(";")))

                BeaconCore.batchReport(modelArray)
            } catch (e: Throwable) {
            }
        }
    }
}
