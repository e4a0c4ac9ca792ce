/*
 * Keeps a per-course record of courseware updates in SharedPreferences and fetches courseware
 * download URLs over HTTP. The table for a course stores the update timestamp as a key mapped to a
 * Boolean red-dot flag, plus that key with a "str" suffix holding the notice text.
 * fetchCoursewareNotice passes the server's time and count to updateRed, which replaces the stored
 * pair when the time is newer, then reports redIsNeedShow and the text to the listener. redClicked
 * clears the flag. setCourseId has to be called first, and registerLifecycle ties onDestroy to the
 * owner.
 */
package com.tencent.edu.module.course.task.courseware

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.JsonObject
import com.tencent.edu.common.utils.DateUtil
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.SharedPrefsUtil
import com.tencent.edu.kernel.http.HttpModel
import com.tencent.edu.kernel.http.data.JsonDataObserver
import com.tencent.edu.kernel.http.util.GsonUtil
import io.reactivex.disposables.Disposable
import java.util.Locale

class CoursewareRequester : LifecycleObserver {
    companion object {
        private const val TAG = "CoursewareRequester"
        private const val RED_KEY_FORMAT = "CoursewareRed-%s"
    }

    /**
     * When null or blank, getRedTable returns null and fetchCoursewareNotice returns at once.
     */
    private var courseId: String? = null

    private var noticeDisposable: Disposable? = null
    private var urlDisposable: Disposable? = null
    /**
     * Cached timestamp key, loaded from the table when empty.
     */
    private var latestTime: String? = null

    private fun getNoticeText(time: String): String =
        SharedPrefsUtil.getString(getRedTable(), time + "str", "")

    /**
     * Text entries hold Strings, so the first Boolean value marks the stored timestamp. updateRed
     * removes the old pair before writing a new one.
     */
    private fun findLatestTimeKey(): String? {
        val all = SharedPrefsUtil.getSharedPreferences(getRedTable()).all
        if (all == null || all.isEmpty()) {
            return null
        }
        for (item in all.keys) {
            if (all.get(item) is Boolean) {
                return item
            }
        }
        return null
    }

    /**
     * For example, course id "123" gives the table "CoursewareRed-123".
     */
    private fun getRedTable(): String? {
        if (TextUtils.isEmpty(courseId)) {
            return null
        }
        return String.format(RED_KEY_FORMAT, courseId)
    }

    /**
     * Times are compared as numbers. If the stored time is 1700, an incoming 1800 replaces it,
     * while 1700 or less returns early and keeps the current flag, including one already cleared
     * by a click.
     */
    private fun updateRed(
        time: String,
        num: String,
    ) {
        if (TextUtils.isEmpty(latestTime)) {
            latestTime = findLatestTimeKey()
            LogUtils.li(TAG, "getLatestTime,time:$latestTime")
        }
        if (!TextUtils.isEmpty(latestTime) && time.toLong() <= latestTime!!.toLong()) {
            return
        }

        LogUtils.li(TAG, "clearRed,time:$latestTime")
        // Both the old flag and its text are removed, so only one timestamp pair stays in the
        // table.
        SharedPrefsUtil.getSharedPreferences(getRedTable()).edit().remove(latestTime).apply()
        SharedPrefsUtil.getSharedPreferences(getRedTable()).edit().remove(latestTime + "str").apply()
        latestTime = time
        LogUtils.li(TAG, "updateRed,time:$latestTime")
        // A newer update starts with the flag true, so the red dot shows until redClicked.
        SharedPrefsUtil.putBoolean(getRedTable(), latestTime, true)
        SharedPrefsUtil.putSting(
            getRedTable(),
            latestTime + "str",
            String.format(
                Locale.getDefault(),
                "老师于%s更新了%s个课件",
                DateUtil.formatTime(time.toLong(), "MM月dd日HH:mm"),
                num
            )
        )
    }

    fun fetchCoursewareNotice(listener: INoticeListener) {
        if (courseId.isNullOrBlank()) {
            return
        }
        // Disposes of the previous notice subscription before starting a new one.
        noticeDisposable?.dispose()
        HttpModel.fetchCoursewareNotice(courseId!!,
            object : JsonDataObserver() {
                override fun onSubscribe(d: Disposable) {
                    noticeDisposable = d
                    LogUtils.i(TAG, "fetchCoursewareNotice request start")
                }

                override fun onError(code: Int, msg: String) {
                    LogUtils.e(TAG, "fetchCoursewareNotice request error,code $code,msg:$msg")
                }

                override fun onSuccessWithResult(result: JsonObject) {
                    val time = GsonUtil.getString(result, "time")
                    val num = GsonUtil.getString(result, "num")
                    // If either field is missing, the listener is not called.
                    if (!time.isNullOrBlank() && !num.isNullOrBlank()) {
                        updateRed(time, num)
                        val needShow = redIsNeedShow()
                        listener.onResult(needShow, if (needShow) getNoticeText(time) else null)
                    }
                    LogUtils.i(TAG, "fetchCoursewareNotice request success")
                }
            }, this)
    }

    /**
     * A blank id returns without calling the listener.
     */
    fun fetchDownloadUrl(coursewareId: String,listener: IUrlListener? = null) {
        if (coursewareId.isBlank()) {
            return
        }
        urlDisposable?.dispose()
        HttpModel.fetchDownloadUrl(coursewareId, object : JsonDataObserver() {
            override fun onSubscribe(d: Disposable) {
                urlDisposable = d
                LogUtils.i(TAG, "fetchDownloadUrl request start")
            }

            override fun onSuccessWithResult(result: JsonObject) {
                val url = GsonUtil.getString(result, "url")
                // A blank URL is reported through onError, like a failed request.
                listener?.let {
                    if (url.isNullOrBlank()) {
                        it.onError()
                    } else {
                        it.onSuccess(url)
                    }
                }
                LogUtils.i(TAG, "fetchDownloadUrl success")
            }

            override fun onError(code: Int, msg: String) {
                LogUtils.e(TAG, "fetchDownloadUrl request error, code:$code msg:$msg")
                listener?.onError()
            }

        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        HttpModel.cancel(this)
        urlDisposable?.dispose()
    }

    fun redClicked() {
        LogUtils.li(TAG, "clickedRed,time:$latestTime")
        if (TextUtils.isEmpty(latestTime)) {
            return
        }
        // The flag is set to false instead of removed, so the timestamp stays for later
        // comparisons and redIsNeedShow returns false until a newer update arrives.
        SharedPrefsUtil.putBoolean(getRedTable(), latestTime, false)
    }

    fun redIsNeedShow(): Boolean {
        if (TextUtils.isEmpty(latestTime)) {
            latestTime = findLatestTimeKey()
            LogUtils.li(TAG, "getLatestTime,time:$latestTime")
        }

        // True only when a timestamp key exists and its stored flag is true.
        val b = !TextUtils.isEmpty(latestTime) && SharedPrefsUtil.getBoolean(getRedTable(), latestTime, false)
        LogUtils.li(TAG, "redIsNeedShow,time:$latestTime,b:$b")
        return b
    }

    fun registerLifecycle(owner: LifecycleOwner) {
        // Needed for onDestroy to run when the owner is destroyed.
        owner.lifecycle.addObserver(this)
    }

    fun setCourseId(courseId: String?) {
        this.courseId = courseId
    }

    interface INoticeListener {
        /**
         * updateTitle is null when isNeedShow is false.
         */
        fun onResult(isNeedShow: Boolean, updateTitle: String?)
    }

    interface IUrlListener {
        /**
         * Called only with a non-blank URL.
         */
        fun onSuccess(url: String?)
        fun onError()
    }
}
