/*
 * Wraps an Observer and records its Disposable in HttpModel.disposableMap under a key, keeping a
 * list so several subscriptions can share one key. The Disposable is added before the wrapped
 * observer is told of the subscription. It is removed only after onComplete, while onError
 * forwards without removing it.
 */
package com.tencent.edu.kernel.http

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.ArrayList

/**
 * 为每个observer记录订阅关系，同一个key可对应多个订阅，所以
 * 这里是list
 * 订阅时加入，完成时删除
 */
class SetSubscribeObserver internal constructor(
    private val key: Any,
    private val observer: Observer<Any>,
    ) : Observer<Any> {
    var disposable: Disposable? = null

    override fun onSubscribe(d: Disposable) {
        disposable = d
        @Suppress("UNCHECKED_CAST")
        if (HttpModel.disposableMap[key] == null) {
            HttpModel.disposableMap[key] = arrayListOf(d)
        } else {
            // If the stored value is not an ArrayList, the cast yields null and d is not recorded.
            val subscribleList : ArrayList<Disposable>? = HttpModel.disposableMap[key] as? ArrayList<Disposable>
            subscribleList?.add(d)
        }
        observer.onSubscribe(d)
    }

    override fun onComplete() {
        observer.onComplete()
        @Suppress("UNCHECKED_CAST")
        val subscribleList : ArrayList<Disposable>? = HttpModel.disposableMap[key] as? ArrayList<Disposable>
        subscribleList?.remove(disposable)
    }

    override fun onError(t: Throwable) {
        observer.onError(t)
    }

    override fun onNext(t: Any) {
        observer.onNext(t)
    }
}
