/*
 * Queries and toggles whether a resource is collected through HttpModel, and reports the results
 * to listeners supplied by the caller. Each public method first disposes the earlier request of
 * its own kind. The observer's onSubscribe then stores the new Disposable, so one status query and
 * one update are tracked at a time. The update path passes cancelFlag back to its listener, and
 * the bundled listener uses it to choose its toast text.
 */
package com.tencent.edu.module.knowledge

import com.google.gson.JsonObject
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.Tips
import com.tencent.edu.kernel.http.HttpModel
import com.tencent.edu.kernel.http.data.JsonDataObserver
import com.tencent.edu.kernel.http.util.GsonUtil
import io.reactivex.disposables.Disposable

class KnowledgeCollectRequester {

    /**
     * Set only in onSubscribe, so a repeated getCollectStatus call can dispose the request still
     * in flight.
     */
    private var collectDisposable: Disposable? = null
    private var updateDisposable: Disposable? = null

    interface UpdateCollectStatusListener {
        fun onSuccess(externalFlag: Int)
        fun onError(externalFlag: Int)
    }

    interface GetCollectStatusListener {
        fun isCollect(isCollect: Boolean)
    }

    /**
     * externalFlag is not used. The id sent is contentId when it is not blank, else seriesId when
     * it is not blank, else an empty string; e.g. contentId " " with seriesId "7" sends "7".
     */
    fun getCollectStatus(resType: Int, contentId: String?, seriesId: String?, externalFlag: Int, listenerGet: GetCollectStatusListener) {
        collectDisposable?.dispose()
        HttpModel.getCollectStatus(if (contentId.isNullOrBlank()) (if (seriesId.isNullOrBlank()) "" else seriesId) else contentId, resType, object : JsonDataObserver() {
            override fun onError(code: Int, msg: String) {
                LogUtils.e(TAG, "getCollectStatus request error,code:$code msg:$msg")
                // Errors are reported as not collected, so the listener cannot tell a failed
                // request from a false result.
                listenerGet.isCollect(false)
            }

            override fun onSubscribe(d: Disposable) {
                collectDisposable = d
                LogUtils.i(TAG, "getCollectStatus request start")
            }

            override fun onSuccessWithResult(result: JsonObject) {
                // A response without is_collect also yields false.
                val isCollect = GsonUtil.getBoolean(result, "is_collect", false)
                listenerGet.isCollect(isCollect)
                LogUtils.i(TAG, "getCollectStatus request success")
            }
        })
    }

    /**
     * externalFlag is not used here; cancelFlag both picks the operation and is handed back to the
     * listener.
     */
    fun updateCollectStatus(resType: Int, contentId: String?, externalFlag: Int, cancelFlag: Int, seriesId: String?, listener: UpdateCollectStatusListener) {
        updateDisposable?.dispose()
        val params = JsonObject()
        // Unlike getCollectStatus there is no empty-string fallback: when contentId is blank,
        // seriesId is added as it is.
        if (contentId.isNullOrBlank()) params.addProperty("res_id", seriesId) else params.addProperty("res_id", contentId)
        params.addProperty("res_type", resType)
        // cancelFlag 1 sends op 2; any other value, 0 included, sends op 1.
        params.addProperty("op", if (cancelFlag == 1) 2 else 1)
        HttpModel.updateCollectStatus(params, object : JsonDataObserver() {
            override fun onError(code: Int, msg: String) {
                LogUtils.e(TAG, "updateCollectStatus request error,code:$code msg:$msg")
                // The listener receives cancelFlag in the parameter it names externalFlag.
                listener.onError(cancelFlag)
            }

            override fun onSubscribe(d: Disposable) {
                updateDisposable = d
                LogUtils.i(TAG, "updateCollectStatus request start")
            }

            override fun onSuccess(jsonResp: JsonObject): Boolean {
                LogUtils.i(TAG, "updateCollectStatus request success")
                listener.onSuccess(cancelFlag)
                return true
            }
        })
    }

    /**
     * Being open, it can be subclassed to override one callback while keeping the toast of the
     * other. Flag 0 shows the plain message, and any non-zero flag prefixes 取消 to it.
     */
    open class UpdateCollectStatusListenerImpl : UpdateCollectStatusListener {
        override fun onSuccess(externalFlag: Int) {
            Tips.showShortToast((if (externalFlag == 0) "" else "取消") + "收藏成功")
        }

        override fun onError(externalFlag: Int) {
            Tips.showShortToast((if (externalFlag == 0) "" else "取消") + "收藏失败")
        }
    }

    companion object {
        private const val TAG = "KnowledgeCollectRequester"
    }
}
