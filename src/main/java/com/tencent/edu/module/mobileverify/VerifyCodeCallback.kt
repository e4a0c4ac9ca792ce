/*
 * Handles the SDK's answer to an SMS or voice code request. For business code 539206 it opens the
 * returned page in a web dialog on the UI thread, reports an exposure event for that dialog and
 * hides the keyboard; every other response is ignored.
 */
package com.tencent.edu.module.mobileverify

import android.text.TextUtils
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.utils.MiscUtils
import com.tencent.edu.kernel.AppRunTime
import com.tencent.edu.kernel.report.Report
import com.tencent.edu.module.report.AutoReportMgr
import com.tencent.edu.module.shoppingfestival.WebDialogMgr
import com.tencent.oedmobileverifyexample.OEDMobileVerifyMgr

class VerifyCodeCallback(private val page: String?, private val isVoice: Boolean, private val phoneNumber: String) : OEDMobileVerifyMgr.VerifyCallback {

    private fun showWebDialog(s: String) {
        WebDialogMgr.getInstance().showDialog(AppRunTime.getInstance().currentActivity, s, null)
        reportExposure()
    }

    /**
     * Needs a page and report info for the current activity. The module is imagecode_voice or
     * imagecode_msg, and the phone number is sent as mobile.
     */
    private fun reportExposure() {
        if (page == null) return
        val info = AutoReportMgr.getReportExtraInfo(AppRunTime.getInstance().currentActivity) ?: return
        info.eventCode = "exposure"
        info.page = page
        info.module = "imagecode_" + if (isVoice) "voice" else "msg"
        val map = HashMap<String, String>()
        info.customDatas = map
        map["mobile"] = "${phoneNumber}"
        map["content_id"] = "msgcode"
        Report.autoReportData(info)
    }

    override fun onVerifyProcess(oedMobileVerifyRsp: OEDMobileVerifyMgr.OEDMobileVerifyRsp?) {
        // Null responses, and responses that arrive when the current activity is no longer valid,
        // are ignored.
        if (!MiscUtils.isActivityValid(AppRunTime.getInstance().currentActivity) || oedMobileVerifyRsp == null) return
        // Only this business code (the anti-abuse check) is handled. wallUrl is the page of the web
        // dialog. When it is empty no dialog appears, but the keyboard is still hidden.
        if (oedMobileVerifyRsp.bizErrCode == 539206) {
            val s = oedMobileVerifyRsp.wallUrl
            if (!TextUtils.isEmpty(s)) {
                ThreadMgr.postToUIThread {
                    showWebDialog(s)
                }
            }
            MiscUtils.hideSoftInput(AppRunTime.getInstance().currentActivity.window.decorView)
        }

    }

}
