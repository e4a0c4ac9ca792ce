/*
 * Base observer for replies already parsed into HttpResponse<T>. A zero retcode goes to onSuccess
 * and, unless that returns true, to onSuccessWithResult with the typed result. Any other retcode,
 * an exception in those hooks or a stream error reaches the abstract onError(String), and stream
 * errors then also call onComplete.
 */
package com.tencent.edu.kernel.http.data

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * ObjectDataObserver，直接使用数据对象
 * retcode是返回值，0是成功，其他是错误
 * 没成功时，可以拓展返回内容更多的字段
 */
abstract class ObjectDataObserver<T : Any>: Observer<HttpResponse<T>> {
    override fun onSubscribe(d: Disposable) {
        // 如果需要支持取消订阅，记录Disposable对象
    }

    override fun onNext(response: HttpResponse<T>) {
        try {
            if (response.retcode != 0) {
                // Only the code is reported; for example, retcode 5 gives "retcode=5", since
                // HttpResponse carries no server message.
                onError("retcode=${response.retcode}")
            } else {
                if (onSuccess(response)) {
                    // 来自子类的自处理
                    return@onNext
                }

                // 此时是result结构体
                onSuccessWithResult(response.result)
            }
        } catch (e: Exception) {
            // A null exception message arrives as the text "null".
            onError(e.message.toString())
        }
    }

    override fun onError(e: Throwable) {
        onError("$e${if (e.cause != null) " cause=${e.cause}" else ""}")
        onComplete()
    }

    override fun onComplete() {
    }

    /**
     * 进入这里，说明HTTP返回成功了，而且非空
     * retcode != 0 也算HTTP请求失败
     * retcode == 0 就认为是成功
     * @param response:HttpResponse<T> 本次结果的完成数据结构，子类可自行完全自定义处理
     * @return 返回值标记是否自处理：
     * true: 自己处理完毕
     * false: 使用缺省的处理方式
     */
    open fun onSuccess(response: HttpResponse<T>): Boolean {
        return false
    }

    /**
     * retcode == 0 就通知到这个接口
     * @param result:T 此时是子类自己的数据结构体
     */
    open fun onSuccessWithResult(result: T) {
    }

    /**
     * 任何出错了，都走这个接口
     */
    abstract fun onError(msg: String)
}
