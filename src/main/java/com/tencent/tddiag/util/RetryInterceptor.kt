/*
 * Re-runs a call after an IOException, waiting 5 seconds more before each try, and rethrows once
 * failures reach maxRetry.
 */
package com.tencent.tddiag.util

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor(
    private val maxRetry: Int,
) : Interceptor {

    /**
     * Kept per instance: with maxRetry 3 the call runs three times, sleeping 5000 and then 10000
     * ms.
     */
    private var retryCount = 0

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        while (true) {
            if (retryCount > 0) {
                LogUtil.i(TAG, "retry $retryCount for ${request.url()} in ${retryDelayMs * retryCount}ms")
                Thread.sleep(retryDelayMs * retryCount)
            }
            try {
                return chain.proceed(request)
            } catch (e: IOException) {
                if (++retryCount >= maxRetry) {
                    throw e
                }
            }
        }
    }

    companion object {
        private const val retryDelayMs = 5000L
        private const val TAG = "tddiag.retry"
    }
}
