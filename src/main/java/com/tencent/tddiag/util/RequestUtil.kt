/*
 * Shared helpers for the diagnostic network code: Gson conversion, byte-length truncation, a
 * sequence counter, signature headers, JSON POSTs and a server clock. postRequest builds the full
 * URL from cgiHost and adds a RetryInterceptor only when retryCount is above one. setServerTime
 * feeds serverTimeOffset; until it is first called, getServerTime follows the device clock.
 */
package com.tencent.tddiag.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.SystemClock
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

object RequestUtil {

    /**
     * Starts at 1, and getAndIncrement hands out distinct values across threads.
     */
    private val sequence = AtomicInteger(1)

    /**
     * Built on first use, then reused by every conversion.
     */
    private val gsonLazy = lazy {
        Gson()
    }
    private val gson: Gson
        get() = gsonLazy.value

    private const val testEnvTag = "tddiag_test_env"
    private const val prodBaseUrl = "https://api.service.example/"
    private const val testBaseUrl = "http://test.service.example/"

    private val cgiHostLazy = lazy {
        prodBaseUrl
    }

    private val cgiHost: String
        get() = cgiHostLazy.value

    // Offset in seconds between server time and time since boot
    private var serverTimeOffset = System.currentTimeMillis() / 1000 - SystemClock.elapsedRealtime() / 1000

    /**
     * @param classOfT T class
     * @throws JsonSyntaxException 如果输入的数据为空，或类型转换失败
     * @return 转化后的 T 类型
     */
    @Throws(JsonSyntaxException::class)
    fun <T> String.fromJson(classOfT: Class<T>): T {
        // Gson yields null for empty input, so it is turned into JsonSyntaxException and callers
        // always get a non-null T.
        return gson.fromJson(this, classOfT) ?: throw JsonSyntaxException("empty")
    }

    fun Any.toJson(): String {
        return gson.toJson(this)
    }

    @JvmName("fromJsonOf")
    fun <T> fromJson(json: String, classOfT: Class<T>): T = json.fromJson(classOfT)

    @JvmName("toJsonOf")
    fun toJson(obj: Any): String = obj.toJson()

    @JvmName("cutToOf")
    fun cutTo(text: String, limit: Int): String = text.cutTo(limit)

    fun String.cutTo(limit: Int): String {
        // The length is measured in bytes of the default charset, not in characters.
        val b = toByteArray()
        return if (b.size > limit) {
            // Over the limit, only the first limit - 4 bytes are decoded: a 10-byte string with
            // limit 8 becomes its first 4 bytes.
            String(b, 0, limit - 4)
        } else this
    }

    fun generateSequence() = sequence.getAndIncrement().toLong()

    @Throws(IOException::class)
    fun generateSignature(appId: String, appKey: String, content: String): Map<String, String> {
        return mapOf(
            "AppId" to appId,
            "Signature" to AlgorithmUtil.toHexString(AlgorithmUtil.getHmacSha256(content, appKey)),
        )
    }

    @Throws(IOException::class)
    fun postRequest(
        url: String,
        headers: Map<String, String>,
        content: String,
        retryCount: Int = 0,
    ): String {
        val body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), content)
        // url is appended to cgiHost, so callers pass a path relative to the base host.
        val request = Request.Builder()
            .url(cgiHost + url)
            .post(body)
            .apply {
                headers.forEach {
                    addHeader(it.key, it.value)
                }
            }.build()
        // A new client is built for each call, so each request gets its own RetryInterceptor and
        // its own retry counter.
        val client = OkHttpClient.Builder()
            .apply {
                if (retryCount > 1) {
                    addInterceptor(RetryInterceptor(retryCount))
                }
            }.build()

        // execute() blocks, and use closes the response and body even when reading throws; the
        // status code is not checked here.
        return client.newCall(request).execute().use { response ->
            response.body().use { responseBody ->
                responseBody?.string() ?: throw IOException("response.body() is null")
            }
        }
    }

    fun setServerTime(value: Long) {
        val now = System.currentTimeMillis() / 1000
        val delta = value - now
        // When the device clock is more than 30 minutes from server time, the difference is
        // reported.
        if (abs(delta) > 30 * 60) {
            ReportUtil.reportAtta(769, mapOf("extra1" to delta))
        }
        // Anchoring on time since boot keeps getServerTime unaffected by later changes to the
        // device wall clock.
        serverTimeOffset = value - SystemClock.elapsedRealtime() / 1000
    }

    fun getServerTime() = SystemClock.elapsedRealtime() / 1000 + serverTimeOffset

    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // From Q on, only a validated active network counts; a missing ConnectivityManager or
        // network gives false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cm?.getNetworkCapabilities(cm.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } else {
            cm?.activeNetworkInfo?.isConnected
        } ?: false
    }
}
