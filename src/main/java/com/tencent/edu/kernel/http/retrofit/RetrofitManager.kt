/*
 * Builds one Retrofit instance on an OkHttpClient that runs MyInterceptor with fixed timeouts, and
 * hands out service implementations wrapped in a RetrofitProxy. The two URL sets are shared by
 * reference with the interceptor, and every proxied call can add its URL to them, which is how
 * per-method Cookie and Referer annotations reach the header logic. The sets only grow.
 * Initializing the object also installs a process-wide RxJava error handler.
 */
package com.tencent.edu.kernel.http.retrofit

import com.tencent.edu.common.utils.LogUtils
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

object RetrofitManager {

    private const val TAG = "RetrofitManager"

    private const val CONNECT_TIMEOUT_SECONDS = 5
    private const val READ_TIMEOUT_SECONDS = 10
    private const val WRITE_TIMEOUT_SECONDS = 10

    /**
     * This is assigned inside createHttpClient while retrofit is being initialized, not at
     * declaration.
     */
    private lateinit var okHttpClient: OkHttpClient
    /**
     * Object properties initialize in textual order. These sets are declared above retrofit so
     * they already exist when createHttpClient hands them to MyInterceptor.
     */
    private val cookieUrls = HashSet<String>()
    private val referUrls = HashSet<String>()

    private val retrofit: Retrofit = Retrofit.Builder()
                .client(createHttpClient())
                .baseUrl("https://classroom.example")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()

    init {
        // Rxjava2 如果有些异常没有处理，会走默认错误的处理，这里给默认的处理进行异常拦截
        RxJavaPlugins.setErrorHandler {
            if(it is UndeliverableException){
                // The wrapper is checked first, so an UndeliverableException caused by an
                // IOException is logged here rather than silently dropped by the branch below.
                LogUtils.d(TAG,"UndeliverableException=" + it.cause)
                // 异常不处理了啊
                return@setErrorHandler
            }

            if (it is IOException){
                // fine, irrelevant network problem or API that throws on cancellation
                return@setErrorHandler
            }

            if(it is InterruptedException){
                // fine, some blocking code was interrupted by a dispose call
                return@setErrorHandler
            }

            // These are passed to the current thread's uncaught-exception handler instead of being
            // swallowed.
            if(it is NullPointerException || it is IllegalArgumentException){
                // that's likely a bug in the application
                Thread.currentThread().uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), it)
                return@setErrorHandler
            }

            if(it is IllegalStateException){
                // that's a bug in RxJava or in a custom operator
                Thread.currentThread().uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), it)
                return@setErrorHandler
            }

            // Any other type is only logged at debug level and then dropped.
            LogUtils.d(TAG,"unknown exception=" + it)
        }
    }

    private fun createHttpClient(): OkHttpClient {
        // The client is stored in the field as well as returned to the Retrofit builder.
        okHttpClient = OkHttpClient.Builder()
            .addInterceptor(
                MyInterceptor(
                    cookieUrls,
                    referUrls
                )
            )
            .connectTimeout(CONNECT_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .retryOnConnectionFailure(true) // 自动重连
            .build()
        return okHttpClient
    }

    fun <T> create(service: Class<T>): T {
        // Each call goes through RetrofitProxy to the Retrofit-generated implementation. The
        // callback records the URL string the proxy extracted, adding it to cookieUrls for a
        // Cookie-annotated method and to referUrls for a Referer-annotated one.
        return Proxy.newProxyInstance(
            service.classLoader, arrayOf(service),
            RetrofitProxy(retrofit.create(service)) { url, needCookie, needRefer ->
                if (needCookie) {
                    cookieUrls.add(url)
                }
                if (needRefer) {
                    referUrls.add(url)
                }
            }
        ) as T
    }
}
