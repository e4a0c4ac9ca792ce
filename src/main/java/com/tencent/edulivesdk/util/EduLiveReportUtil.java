/*
 * Forwards abnormal-event, custom-data and elapsed-time reports to the IEduLiveReport held by
 * InternalApplication. Each method looks the reporter up again on every call and sends nothing
 * when no reporter is set or developer debugging is on, so such reports are dropped rather than
 * queued.
 */
package com.tencent.edulivesdk.util;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edulivesdk.adapt.IEduLiveReport;
import com.tencent.edulivesdk.internal.InternalApplication;

import java.util.Map;

public class EduLiveReportUtil {

    public static void abnormalReport(int uiModule, int ret, String moduleSub, int opId, int msgSub, String errInfo, int nOptype) {
        IEduLiveReport report = InternalApplication.get().getReport();
        // Both checks guard the call: a null reporter would otherwise throw, and while developer
        // debugging is on no report leaves the app.
        if (report != null && !EduFramework.isDeveloperDebugging()) {
            report.abnormalReport(uiModule, ret, moduleSub, opId, msgSub, errInfo, nOptype);
        }
    }


    /**
     * @param sEventName   事件名称
     * @param isSucc       成功:true  失败:false
     * @param nErrCode     错误码
     * @param params       自定义参数集合
     * @param isRealTime   是否实时上报
     */
    public static void reportCustomData(String sEventName, boolean isSucc, long nErrCode,
                                        Map<String, String> params, boolean isRealTime) {
        IEduLiveReport report = InternalApplication.get().getReport();
        if (report != null && !EduFramework.isDeveloperDebugging()) {
            report.reportCustomData(sEventName, isSucc, nErrCode, params, isRealTime);
        }
    }

    /**
     * @param sEventName 事件名称
     * @param params 自定义参数集合
     * @param nTimeCost 耗时
     */
    public static void reportElapse(String sEventName, Map<String, String> params, long nTimeCost) {
        // Uses the same guard as the other methods; nTimeCost is passed on unchanged, with no unit
        // conversion here.
        IEduLiveReport report = InternalApplication.get().getReport();
        if (report != null && !EduFramework.isDeveloperDebugging()) {
            report.reportElapse(sEventName, params, nTimeCost);
        }
    }


}
