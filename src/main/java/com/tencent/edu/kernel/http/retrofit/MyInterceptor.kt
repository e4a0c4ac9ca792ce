/*
 * Adds Cookie and Referer headers to outgoing OkHttp requests whose URL is in the two shared sets,
 * then logs the request and response and returns a rebuilt response. RetrofitManager passes the
 * same sets that RetrofitProxy's callback fills, and the proxy registers a URL before the call is
 * forwarded to Retrofit. The response body is read fully into a string, so it has to be replaced
 * before the response is returned.
 */
package com.tencent.edu.kernel.http.retrofit

import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.kernel.KernelUtil
import com.tencent.edu.kernel.login.misc.LoginStatus
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

class MyInterceptor(
    private val cookieList: HashSet<String>,
    private val referList: HashSet<String>
) : Interceptor {

    companion object {
        private const val LOG_TAG = "HttpLogging"
        private const val BASE_URL = "https://classroom.example"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var req = chain.request()
        val headerBuilder = req.headers().newBuilder()
        var needCookie = false
        var needRefer = false
        val urlString = req.url().toString()
        if (cookieList.contains(urlString.stripQuery())
            || cookieList.contains(req.url().toString())
        ) {
            val cookie = KernelUtil.genGeneralCookie()
            if (LoginStatus.isOriginQQLogin() && req.url().toString()
                    .contains("/employment/data") && !cookie.hasValidSkey()
            ) {
                // When LoginStatus.isOriginQQLogin() holds, the URL contains "/employment/data"
                // and the cookie's p_skey is empty, the underlying call is cancelled. The header
                // is still added and proceed below is still reached.
                chain.call().cancel()
            }
            headerBuilder.add("Cookie", cookie)
            needCookie = true
        }
        if (referList.contains(urlString.stripQuery())
            || referList.contains(req.url().toString())
        ) {
            headerBuilder.add("Referer", BASE_URL)
            needRefer = true
        }

        // The request is rebuilt only when a header was added; otherwise the original request
        // object goes through unchanged.
        if (needCookie || needRefer) {
            req = req.newBuilder().headers(headerBuilder.build()).build()
        }
        val startTime = System.currentTimeMillis()
        val response = chain.proceed(req)
        val endTime = System.currentTimeMillis()
        val type = response.body()?.contentType()
        // string() consumes the body. A missing body becomes the literal "no content", which is
        // also what the rebuilt response will carry.
        val content = response.body()?.string() ?: "no content"

        if ("https://report.classroom.example/data_report/fulllink_report/client_ke" != req.url().toString()) {
            // 日志中不输出 Cookie 的值
            val loggedHeaders = if (req.header("Cookie") != null) {
                req.headers().newBuilder().set("Cookie", "***").build()
            } else {
                req.headers()
            }
            LogUtils.li(
                    LOG_TAG,
                    """
-----LoggingInterceptor----- :
 url:${req.url()}
 header:${loggedHeaders}
 body:${req.body().requestBodyToString()}
 time:${endTime - startTime}ms
 response:${content}
 """.trimIndent()
            )
        }

        // The body consumed above is recreated from the saved string with the original content
        // type, so callers can still read it.
        return response.newBuilder()
            .body(ResponseBody.create(type, content))
            .build()
    }

    private fun RequestBody?.requestBodyToString(): String {
        val buffer = Buffer()
        // A null body writes nothing, so the result is an empty string.
        this?.writeTo(buffer)
        return buffer.readUtf8()
    }

    private fun String.stripQuery(): String {
        val divideList = split("?")
        // split always returns at least one element, so "a?b?c" yields "a" and a string without
        // "?" is returned whole.
        return if (divideList.isNotEmpty()) divideList.first() else ""
    }

    private fun String.hasValidSkey(): Boolean {
        // A cookie with no "p_skey" counts as valid. "p_skey=;" gives an empty value, so the
        // result is false.
        return if (this.contains("p_skey")) {
            this.substringAfter("p_skey=").substringBefore(";").isNotEmpty()
        } else {
            true
        }
    }
}
