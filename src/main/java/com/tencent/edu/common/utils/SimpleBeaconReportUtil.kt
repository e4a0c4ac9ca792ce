package com.tencent.edu.common.utils

import android.content.Context
import com.tencent.edu.kernel.report.Report
import com.tencent.edu.module.report.AutoReportMgr

/**
 * 信标上报工具类
 */
class SimpleBeaconReportUtil {

    companion object {

        /**
         * 上报点击事件
         * @param [context] 页面上下文
         * @param [module] 模块名称
         * @param [page] 页面名称
         * @param [ver1] 小事件标识
         * @param [ver2] 覆盖事件标识
         * @param [params] 点击事件参数，会被添加到customDatas
         */
        @JvmOverloads
        @JvmStatic
        fun reportClickEvent(context: Context, module: String?, page: String? = null, ver1: String? = null, ver2: String? = null, params: Map<String, String>? = null) {
            // This is the same as reportEvent with the action fixed to "click".
            reportEvent(context, module, "click", page, ver1, ver2, params)
        }

        /**
         * 上报事件
         * @param [context] 页面上下文
         * @param [module] 模块名称
         * @param [action] 事件类型
         * @param [page] 页面名称
         * @param [ver1] 小事件标识
         * @param [ver2] 覆盖事件标识
         * @param [params] 事件参数，会被添加到customDatas
         */
        @JvmOverloads
        @JvmStatic
        fun reportEvent(context: Context, module: String?, action: String, page: String? = null, ver1: String? = null, ver2: String? = null, params: Map<String, String>? = null) {
            // Without extra report info for this context, nothing is reported.
            val reportInfo = AutoReportMgr.getReportExtraInfo(context) ?: return
            reportInfo.eventCode = action
            reportInfo.module = module
            reportInfo.page = page
            val extra = HashMap<String, String>()
            // Null or blank ver1 and ver2 become empty strings, so both keys are always present.
            extra["ver1"] = if (ver1.isNullOrBlank()) "" else ver1
            extra["ver2"] = if (ver2.isNullOrBlank()) "" else ver2
            if (!params.isNullOrEmpty()) {
                // These are added after ver1 and ver2, so params keys named "ver1" or "ver2"
                // override them.
                extra.putAll(params)
            }
            // This replaces any customDatas already set on reportInfo.
            reportInfo.customDatas = extra
            Report.autoReportData(reportInfo)
        }

        /**
         * 上报曝光事件
         * @param [context] 页面上下文
         * @param [module] 模块名称
         * @param [page] 页面名称
         * @param [ver1] 小事件标识
         * @param [ver2] 覆盖事件标识
         * @param [params] 曝光事件参数，会被添加到customDatas
         */
        @JvmOverloads
        @JvmStatic
        fun reportExposureEvent(context: Context, module: String?, page: String? = null, ver1: String? = null, ver2: String? = null, params: Map<String, String>? = null) {
            // This is the same as reportEvent with the action fixed to "exposure".
            reportEvent(context, module, "exposure", page, ver1, ver2, params)
        }

    }

}
