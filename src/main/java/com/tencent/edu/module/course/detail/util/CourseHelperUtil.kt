/*
 * Decides whether to show a course apply dialog, and tells the caller through an optional listener
 * when that flow ends. It fetches account component info over HTTP, parses a type-specific
 * sub-object into ComponentInfo, and shows a CourseHelperDialog built from it. Each early exit
 * calls the listener straight away. When the dialog is shown, the listener runs from the dialog's
 * callback instead. The shared isDialogShowing flag is set after a successful show and cleared in
 * that callback.
 */
package com.tencent.edu.module.course.detail.util

import android.app.Activity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.kernel.KernelUtil
import com.tencent.edu.kernel.http.HttpModel
import com.tencent.edu.kernel.http.data.JsonDataObserver
import com.tencent.edu.kernel.http.util.GsonUtil

/**
 * Singleton holding the dialog-showing flag shared by all callers.
 */
object CourseHelperUtil {
    /**
     * Log tag for every message in this flow.
     */
    const val tag = "CourseHelperUtil"
    /**
     * onResult means the flow has ended, either with no dialog or from the dialog's callback.
     */
    interface OnNeedShowApplyDialogListener {
        fun onResult()
    }

    @JvmStatic
    var isDialogShowing = false

    @JvmStatic
    @JvmOverloads
    fun checkNeedShowApplyDialog(activity: Activity, courseId: String, aid: String, isPkg: Boolean, termId: String = "", listener: OnNeedShowApplyDialogListener? = null) {
        // Only WX-asset builds query the account component; others finish at once.
        if (!KernelUtil.isWXAsset()) {
            listener?.onResult()
            return
        }
        val moduleId = 3L

        HttpModel.getWxAccountComponentInfo(courseId, termId, aid, isPkg, moduleId, object : JsonDataObserver() {

            override fun onSuccessWithResult(result: JsonObject) {
                // Anything other than show_flag 1, including a missing field, counts as "don't
                // show".
                if (GsonUtil.getInt(result, "show_flag") != 1) {
                    LogUtils.i(tag, "getWxAccountComponentInfo not show")
                    listener?.onResult()
                    return
                }
                val infoType = GsonUtil.getInt(result, "guide_info_type")
                // Type 1 reads the plain info, type 2 the helper info; other types end the flow.
                when (infoType) {
                    1 -> {
                        showInfoDialog(result, false)
                    }
                    2 -> {
                        showInfoDialog(result, true)
                    }
                    else -> {
                        LogUtils.w(tag, "getWxAccountComponentInfo no type")
                        listener?.onResult()
                        return
                    }
                }
                // Logged for types 1 and 2 even when showInfoDialog ended without a dialog.
                LogUtils.i(tag, "getWxAccountComponentInfo request success")
            }

            // A failed request ends the flow the same way as show_flag not being 1.
            override fun onError(e: String) {
                LogUtils.e(tag, "getWxAccountComponentInfo request error")
                listener?.onResult()
            }

            // Shows a dialog only when parsing succeeds and the info reports itself available;
            // otherwise it ends the flow.
            private fun showInfoDialog(jsonObject: JsonObject, isHelper: Boolean) {
                val info = parseComponentInfo(jsonObject, isHelper)
                if (info == null || !info.isAvailable()) {
                    LogUtils.w(tag, "getWxAccountComponentInfo info null or unavailable")
                    listener?.onResult()
                    return
                }
                if (CourseHelperDialog(activity)
                        .setInfo(info, isHelper) {
                            // Clears the flag before the listener runs, so the listener sees no
                            // dialog showing.
                            isDialogShowing = false
                            listener?.onResult()
                        }
                        .show()) {
                    // If show() returns false, the flag stays unchanged.
                    isDialogShowing = true
                }
            }

            // Any exception while reading or parsing is logged and turns into null, for example
            // when the sub-info key holds a non-object and getAsJsonObject throws.
            private fun parseComponentInfo(jsonObject: JsonObject, isHelper: Boolean): ComponentInfo? {
                try {
                    // The two dialog kinds read their payload from different keys.
                    val subInfoKey = if (isHelper) "app_program_gif_info_v2" else "gif_info"
                    val infoElement = jsonObject.getAsJsonObject(subInfoKey) ?: return null
                    val info = Gson().fromJson(infoElement.toString(), ComponentInfo::class.java)
                            ?: return null
                    // component_id falls back to 1 when absent.
                    val componentId = GsonUtil.getInt(jsonObject, "component_id", 1)
                    // These fields come from outside the parsed sub-object, so they are set after
                    // Gson has built the instance.
                    info.componentId = componentId
                    info.isHelper = isHelper
                    info.courseId = courseId
                    return info
                } catch (e: Exception) {
                    LogUtils.e(tag, "getWxAccountComponentInfo parse error:$e")
                }
                return null
            }
        })
    }
}
