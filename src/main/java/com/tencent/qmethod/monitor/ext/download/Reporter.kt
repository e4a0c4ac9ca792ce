package com.tencent.qmethod.monitor.ext.download

import android.graphics.Bitmap
import android.webkit.WebView
import com.tencent.qmethod.monitor.report.base.reporter.BeaconCore
import com.tencent.qmethod.pandoraex.core.PLog
import org.json.JSONArray

/** Reports download-page checks, at most once per page and check. */
object Reporter {

    private const val TAG = "DownloadReporter"
    private val reported = HashSet<String>()

    @JvmStatic
    fun canReport(pageUrl: String, checkUrl: String): Boolean {
        synchronized(reported) {
            return !reported.contains("$pageUrl|$checkUrl")
        }
    }

    @JvmStatic
    fun report(view: WebView, pageUrl: String, apkUrl: String, checkUrl: String,
               hasDownloadBtn: Boolean, capture: Bitmap?) {
        synchronized(reported) {
            reported.add("$pageUrl|$checkUrl")
        }
        PLog.i(TAG, "download page check: $pageUrl, button=$hasDownloadBtn, capture=${capture != null}")
        val records = JSONArray()
        records.put(BeaconCore.getReportInfo("download", "web_element_check", pageUrl, apkUrl,
                checkUrl, hasDownloadBtn.toString()))
        BeaconCore.batchReport(records)
    }
}
