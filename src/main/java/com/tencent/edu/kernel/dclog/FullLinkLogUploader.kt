/*
 * Sends log-report requests synchronously on a fixed pool of three background threads, so upload
 * returns at once. Each task builds the call, executes it and hands either an error text or the
 * response body to one of the caller's two callbacks, which therefore run on a pool thread. unInit
 * stops the pool for good.
 */
package com.tencent.edu.kernel.dclog

import com.google.gson.JsonObject
import com.tencent.edu.kernel.dclog.model.ReportDcLogCgiReq
import com.tencent.edu.kernel.http.HttpModel
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import retrofit2.Call

object FullLinkLogUploader {
    private const val KEEP_ALIVE_SECONDS = 60L
    private const val POOL_SIZE = 3
    private const val QUEUE_CAPACITY = 512
    /**
     * When 512 tasks are already waiting, the oldest waiting upload is dropped to make room for
     * the new one, and nobody is told.
     */
    private val EXECUTOR = ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS, LinkedBlockingQueue(QUEUE_CAPACITY), ThreadPoolExecutor.DiscardOldestPolicy())

    private fun sendRequest(
            req: ReportDcLogCgiReq,
            dealWithError: (msg: String) -> Unit,
            dealWithResp: (body: JsonObject?) -> Unit
    ) {
        var call: Call<JsonObject> = HttpModel.reportDcLogSync(req)
        try {
            val response = call.execute()
            if (!response.isSuccessful) {
                // A non-2xx reply reports only the HTTP status message, and the body is not read.
                dealWithError(response.message())
                return
            }
            dealWithResp(response.body())
        } catch (e: Exception) {
            dealWithError("$e${if (e.cause != null) " cause=${e.cause}" else ""}")
        }
    }

    fun unInit() {
        // After this the pool never restarts, and the rejection policy silently drops every later
        // upload.
        EXECUTOR.shutdownNow()
    }

    fun upload(
            req: ReportDcLogCgiReq,
            dealWithError: (msg: String) -> Unit,
            dealWithResp: (body: JsonObject?) -> Unit
    ) {
        EXECUTOR.execute {
            sendRequest(req, dealWithError, dealWithResp)
        }
    }
}
