/*
 * Base observer for replies handled as raw JSON: it checks retcode and result and routes each
 * reply to one overridable hook. onNext offers the reply to onSuccess first, then falls back to
 * onSuccessWithResult with the result object. Every failure ends in onError(code, msg), which by
 * default passes only the message on. Codes used here: -996 blank text, -997 missing result, -998
 * exception while handling, -999 stream error.
 */
package com.tencent.edu.kernel.http.data

import com.google.gson.JsonObject
import com.tencent.edu.kernel.http.util.GsonUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * JsonDataObserver，直接使用JSON返回值
 * retcode是返回值，0是成功，其他是错误
 * 可以拓展返回内容更多的字段
 */
abstract class JsonDataObserver : Observer<JsonObject> {
    override fun onSubscribe(d: Disposable) {
        // 如果需要支持取消订阅，记录Disposable对象
    }

    override fun onNext(jsonResp: JsonObject) {
        try {
            val jsonString = jsonResp.toString()
            if (jsonString.isBlank()) {
                onError(-996, "response body is empty")
            } else {
                // Any retcode other than 0, including the -1 default, is passed on as the error
                // code together with the msg text.
                val errorCode = GsonUtil.getInt(jsonResp, "retcode", -1)
                if (errorCode == 0) {
                    if (onSuccess(jsonResp)) {
                        // 来自子类的自处理
                        return@onNext
                    }
                    // 使用默认处理，返回的是result结构
                    val result = jsonResp.getAsJsonObject("result")
                    if (result == null) {
                        onError(-997, "result = null")
                    } else {
                        onSuccessWithResult(result)
                    }
                } else {
                    val msg = GsonUtil.getString(jsonResp, "msg", "")
                    onError(errorCode, msg.toString())
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown by subclass hooks are caught here too, so a failing
            // onSuccessWithResult is reported as -998. A null message arrives as the text "null".
            onError(-998, e.message.toString())
        }
    }

    override fun onError(e: Throwable) {
        onError(-999, "$e${if (e.cause != null) " cause=${e.cause}" else ""}")
        // Stream errors also call onComplete, so cleanup placed in onComplete runs on both
        // endings.
        onComplete()
    }

    override fun onComplete() {
    }

    /**
     * 进入这里，说明HTTP返回成功了，而且非空
     * retcode != 0 也算HTTP请求失败
     * retcode == 0 就认为是成功
     * @param jsonResp:JsonObject 本次结果的完整json，子类可自行完全自定义处理
     * @return 返回值标记是否自处理：
     * true: 自己处理完毕
     * false: 使用缺省的处理方式
     */
    open fun onSuccess(jsonResp: JsonObject): Boolean {
        return false
    }

    /**
     * retcode == 0、result部分非空，返回到这个接口
     */
    open fun onSuccessWithResult(result: JsonObject) {
    }

    /**
     * 任何出错了，都走这个接口
     */
    open fun onError(e: String) {
        // 由子类实现
    }

    /**
     * 错误处理函数，默认只是调用onError(String)
     */
    open fun onError(code: Int, msg: String) {
        onError(msg)
    }
}
