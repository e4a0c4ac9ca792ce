/*
 * Sends a log-report request either through the background uploader or through the reactive HTTP
 * path, and turns the reply into three numbers for a listener. Both paths share one pair of
 * callbacks: failures call listener.onError, and a usable body is read for log_level, upload_num
 * and interval_time and passed to onSuccess. All logging here is written only when the dcLog debug
 * flag equals 1.
 */
package com.tencent.edu.kernel.dclog

import android.text.TextUtils
import com.google.gson.JsonObject
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.kernel.KernelConfig
import com.tencent.edu.kernel.dclog.model.ReportDcLogCgiReq
import com.tencent.edu.kernel.http.HttpModel
import com.tencent.edu.kernel.http.util.GsonUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

object ReportDcLogCgiRequester {
    private const val TAG = "DcLogCgiReq"

    private fun isDebugEnabled(): Boolean {
        return KernelConfig.DebugConfig.dcLogDebug == 1
    }

    private fun logError(log: String) {
        if (isDebugEnabled()) {
            LogUtils.le(TAG, log)
        }
    }

    private fun logInfo(log: String) {
        if (isDebugEnabled()) {
            LogUtils.li(TAG, log)
        }
    }

    private fun logNotice(log: String) {
        if (isDebugEnabled()) {
            LogUtils.li(TAG, log)
        }
    }

    @JvmStatic
    fun ld(log: String?) {
        if (isDebugEnabled()) {
            LogUtils.ld(TAG, log)
        }
    }

    @JvmStatic
    fun upload(
            req: ReportDcLogCgiReq,
            listener: CgiRequesterListener,
            isLog: Boolean,
    ) {
        val dealWithError: (msg: String) -> Unit = {
            listener.onError()
            logError("request error=$it")
        }
        val dealWithResp: (body: JsonObject?) -> Unit = { body: JsonObject? ->
            if (body == null || TextUtils.isEmpty(body.toString())) {
                listener.onError()
                logNotice("onResponse: body is empty")
            } else {
                logInfo(body.toString())
                // The last argument is the default given for log_level, -2, which differs from the
                // -1 used for the other two fields.
                val logLevel = GsonUtil.getInt(body, "log_level", -2)
                // A zero upload_num becomes -1, so the listener sees -1 both for the default and
                // for an explicit zero; for example, 0 yields -1 and 5 stays 5.
                val uploadNum = GsonUtil.getInt(body, "upload_num", -1).let {
                    if (it == 0) {
                        -1
                    } else {
                        it
                    }
                }
                // The same zero-to-minus-one rule applies to interval_time.
                val intervalTime = GsonUtil.getInt(body, "interval_time", -1).let {
                    if (it == 0) {
                        -1
                    } else {
                        it
                    }
                }
                listener.onSuccess(logLevel, uploadNum, intervalTime)
            }
        }
        // With isLog the request runs on the uploader's thread pool; otherwise
        // HttpModel.reportDcLog drives the same two callbacks through an Observer.
        if (isLog) {
            FullLinkLogUploader.upload(req, dealWithError, dealWithResp)
        } else {
            HttpModel.reportDcLog(req, object : Observer<JsonObject> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(jsonResp: JsonObject) {
                    dealWithResp(jsonResp)
                }

                override fun onError(e: Throwable) {
                    dealWithError("$e${if (e.cause != null) " cause=${e.cause}" else ""}")
                }

                // Only onNext and onError report, so a stream that completes without emitting
                // tells the listener nothing.
                override fun onComplete() {}
            })
        }
    }

    interface CgiRequesterListener {
        fun onError()
        fun onSuccess(logLevel: Int, uploadNum: Int, intervalTime: Int)
    }
}
