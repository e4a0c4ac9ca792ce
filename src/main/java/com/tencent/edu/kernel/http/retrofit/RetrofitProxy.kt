/*
 * Intercepts each call on a Retrofit service interface and works out the target URL from the
 * HTTP-method annotation, any @Url argument and @Path substitutions. It reports that URL to the
 * callback, along with whether the method carries Cookie or Referer annotations. It then forwards
 * the call unchanged to the real Retrofit implementation, so the caller receives Retrofit's return
 * value.
 */
package com.tencent.edu.kernel.http.retrofit

import com.tencent.edu.kernel.http.anotation.Cookie
import com.tencent.edu.kernel.http.anotation.Referer
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Url
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class RetrofitProxy<T>(private val apiService: T, private val callback: (String, Boolean, Boolean) -> Unit) : InvocationHandler {

    override fun invoke(proxy: Any, method: Method, args: Array<Any>?): Any {
        val isAddCookie = method.getAnnotation(Cookie::class.java) != null
        val isAddRefer = method.getAnnotation(Referer::class.java) != null
        var url: String? = null
        // 获取方法上可能有的Get Post Put Delete 注解
        for (methodAnnotation in method.declaredAnnotations ?: arrayOf()) {
            // Non-HTTP annotations keep the previous value. The loop stops at the first GET, POST,
            // PUT or DELETE with a non-blank path.
            url = when (methodAnnotation) {
                is GET -> methodAnnotation.value
                is POST -> methodAnnotation.value
                is PUT -> methodAnnotation.value
                is DELETE -> methodAnnotation.value
                else -> url
            }
            if (!url.isNullOrBlank()) {
                break
            }
        }
        val params = hashMapOf<String, String>()
        args?.let {
            // 只处理Url和Path两个注解
            method.parameterAnnotations.forEachIndexed { index, annotations ->
                annotations.forEach { paramAnnotation ->
                    when (paramAnnotation) {
                        is Url -> {
                            // A @Url argument replaces the path taken from the method annotation.
                            // The cast assumes the argument is a String.
                            url = it[index] as String
                        }
                        is Path -> {
                            val pathKey = paramAnnotation.value
                            val pathValue = it[index] as String
                            params[pathKey] = pathValue
                        }
                        // else 如Field Body等，这些注解与参数是一一对应的，与Cookie和Refer是否追加并无关系
                    }
                }
            }
        }
        // 全部走文本替换
        if (!url.isNullOrBlank()) {
            // Each "{key}" placeholder is replaced literally, so "user/{id}" with @Path("id") "42"
            // becomes "user/42".
            params.entries.forEach { entry ->
                url = url!!.replace("{${entry.key}}", entry.value)
            }
            // The callback runs even when neither flag is set; RetrofitManager then adds nothing.
            // A blank URL skips the callback entirely.
            callback.invoke(url!!, isAddCookie, isAddRefer)
        }

        // KT 使用不定长参数时需要使用*来特殊标记一下
        return if (args == null) {
            // A method with no parameters arrives with null args.
            method.invoke(apiService)
        } else {
            method.invoke(apiService, *args)
        }
    }
}
