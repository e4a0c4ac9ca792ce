/*
 * Turns the result URLs sent by the injected script into a callback result and an optional report.
 * injectJSMonitor or getJSCmd supplies the script, and each URL the WebView loads is passed
 * through checkAndHandlePrivacyJsb. That method claims prefixed URLs, reads checkResult, notifies
 * the callback, and then reports through Reporter when it allows.
 */
package com.tencent.qmethod.monitor.ext.download.web

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import com.tencent.qmethod.monitor.ext.download.Reporter
import com.tencent.qmethod.pandoraex.core.PLog

object WebElementChecker {

    @JvmStatic
    fun checkAndHandlePrivacyJsb(
        webView: WebView, url: String,
        callback: WebElementCheckCallback
    ): Boolean {
        // True means this method consumed the URL; any other URL is returned to the caller as
        // false.
        return if (url.startsWith(WebElementCheckConstants.elementCheckUrlPrefix)) {

            handleCheckResult(webView, url, callback)

            true
        } else {
            false
        }
    }

    /**
     * 处理JS上报的数据
     */
    private fun handleCheckResult(
        view: WebView,
        url: String,
        callback: WebElementCheckCallback
    ) {
        // A missing or empty checkResult ends handling with no callback and no report.
        val checkResult =
            Uri.parse(url).getQueryParameter(WebElementCheckConstants.checkResultParam) ?: return

        if (TextUtils.isEmpty(checkResult)) {
            return
        }

        // Only grade 0 (all labels found) counts as success. Partial (2) and none (1, also sent on
        // timeout) both become FAILURE_CODE.
        if (checkResult.toInt() == WebElementCheckResultErrorCode.SUCCESS_CODE) {
            callback.onCheckResult(WebElementCheckResultErrorCode.SUCCESS_CODE)
        } else {
            callback.onCheckResult(WebElementCheckResultErrorCode.FAILURE_CODE)
        }

        val pageUrl = view.url.toString()

        // The callback has already been notified; Reporter receives the whole callback URL,
        // including resultJson.
        if (!Reporter.canReport(pageUrl, url)) {
            return
        }

        try {
            Reporter.report(
                view, pageUrl, callback.getApkDownloadUrl(), url,
                callback.hasDownloadBtn(),
                callback.getWebCapture()
            )
        } catch (e: Throwable) {
            PLog.e("WebElementChecker", "dealWithCheckResult error", e)
        }
    }

    @JvmStatic
    fun injectJSMonitor(webView: WebView) {
        // The javascript: URL runs the script in the currently loaded page.
        webView.loadUrl(WebElementCheckConstants.jsMonitorScript)
    }

    fun getJSCmd(): String {
        return WebElementCheckConstants.jsMonitorScript
    }
}
