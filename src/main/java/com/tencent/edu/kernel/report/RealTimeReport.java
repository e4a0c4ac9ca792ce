/*
 * Sends monitoring reports under the "Report" command. sendCommReport, sendJmReport and SDReport
 * each build a PbRealTimeReport.ReportReq and send it through PBMsgHelper with listeners that
 * ignore the outcome. abnormalReport flattens its arguments into one pipe-separated string and
 * sends it as a common report. When an ad tag is given, it also passes the string to
 * ReportDcLogController. A static map remembers ad tags per course and term, so SDReport can fill
 * in a missing tag only after rememberADTag has stored one.
 */
package com.tencent.edu.kernel.report;

import android.text.TextUtils;

import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.pbrealtimereport.PbRealTimeReport;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class RealTimeReport {
    /**
     * The key is courseId joined to termId with no separator, so course "1" with term "23" and
     * course "12" with term "3" share key "123". A null part becomes the text "null". The map is
     * static and has no lock.
     */
    private static Map<String, String> adTagMap = new TreeMap<>();

    /**
     * Sends one monitor id with one message. The empty listener drops both replies and errors, so
     * callers never learn the outcome.
     */
    private static void sendCommReport(int iMonitorId, String sMsg) {
        PbRealTimeReport.ReportReq.CommReport commRpt = new PbRealTimeReport.ReportReq.CommReport();
        commRpt.string_msg.set(sMsg);

        PbRealTimeReport.ReportReq request = new PbRealTimeReport.ReportReq();
        request.rpt_uint32_monitor_id.add(iMonitorId);
        request.rpt_msg_commreport.add(commRpt);

        PBMsgHelper helper =
                new PBMsgHelper<>(PBMsgHelper.MsgType.eitherAuthType,
                        "Report", request);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onReceived(int code, byte[] response) {
            }
        });

        helper.send();
    }

    public static void SDReport(String sAdTag, String sType, String sCourseId, String sTermId, String sTaskId, int iTime) {
        // A remembered tag is looked up only when none was given and a course id exists. For
        // example, a null tag with course "c1" and term "t1" looks up "c1t1". If nothing was
        // remembered, the tag stays null and the method returns below without sending.
        if (TextUtils.isEmpty(sAdTag) && !TextUtils.isEmpty(sCourseId)) {
            sAdTag = adTagMap.get(sCourseId + sTermId);
        }

        LogUtils.i("SDReport", sAdTag + sType + " " + sCourseId + " " + sTermId + " " + sTaskId + " " + iTime);
        // An empty tag is not null. With tag "" and an empty course id, no lookup happens and the
        // report is still sent, just without string_adtag.
        if (sAdTag == null) {
            return;
        }

        PbRealTimeReport.ReportReq request = new PbRealTimeReport.ReportReq();
        PbRealTimeReport.ReportReq.SDReport s = new PbRealTimeReport.ReportReq.SDReport();
        if (!TextUtils.isEmpty(sAdTag)) {
            s.string_adtag.set(sAdTag);
        }

        if (!TextUtils.isEmpty(sType)) {
            s.string_type.set(sType);
        }
        if (!TextUtils.isEmpty(sCourseId)) {
            s.string_course_id.set(sCourseId);
        }
        if (!TextUtils.isEmpty(sTermId)) {
            s.string_term_id.set(sTermId);
        }
        if (!TextUtils.isEmpty(sTaskId)) {
            s.string_task_id.set(sTaskId);
        }
        s.uint32_time.set(iTime);

        // The list is replaced with a fresh empty one before adding, so the request carries
        // exactly this one entry.
        request.rpt_msg_sd_report.set(new ArrayList<PbRealTimeReport.ReportReq.SDReport>());
        request.rpt_msg_sd_report.add(s);

        PBMsgHelper helper =
                new PBMsgHelper<>(PBMsgHelper.MsgType.eitherAuthType,
                        "Report", request);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int code, String msg) {  // 请求失败
            }

            @Override
            public void onReceived(int code, byte[] response) {  // 请求成功
            }
        });

        helper.send();
    }

    private static void sendJmReport(int iMonitorId, String sCmd, String sModule, int iCode, String sErrorMsg) {
        PbRealTimeReport.ReportReq.JMReport jmRpt = new PbRealTimeReport.ReportReq.JMReport();
        // Nulls become "", so every JM report sets all four fields.
        jmRpt.string_cmd.set((sCmd == null) ? "" : sCmd);
        jmRpt.string_module.set((sModule == null) ? "" : sModule);
        jmRpt.string_error_msg.set((sErrorMsg == null) ? "" : sErrorMsg);
        jmRpt.uint32_retcode.set(iCode);

        PbRealTimeReport.ReportReq request = new PbRealTimeReport.ReportReq();
        request.rpt_uint32_monitor_id.add(iMonitorId);
        request.rpt_msg_jmreport.add(jmRpt);

        PBMsgHelper helper =
                new PBMsgHelper<>(PBMsgHelper.MsgType.eitherAuthType,
                        "Report", request);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onReceived(int code, byte[] response) {
            }
        });

        helper.send();
    }

    /**
     * The shorter overloads pass null for missing strings and 0 for the code; sendJmReport turns
     * those nulls into empty strings.
     */
    public static void jmReport(int iMonitorId) {
        sendJmReport(iMonitorId, null, null, 0, null);
    }

    public static void jmReport(int iMonitorId, String sCmd) {
        sendJmReport(iMonitorId, sCmd, null, 0, null);
    }

    public static void jmReport(int iMonitorId, String sCmd, int iCode) {
        sendJmReport(iMonitorId, sCmd, null, iCode, null);
    }

    public static void jmReport(int iMonitorId, String sCmd, String sModule, int iCode) {
        sendJmReport(iMonitorId, sCmd, sModule, iCode, null);
    }

    public static void jmReport(int iMonitorId, String sCmd, String sModule, int iCode, String sErrorMsg) {
        sendJmReport(iMonitorId, sCmd, sModule, iCode, sErrorMsg);
    }

    /**
     * Empty or null tags are ignored, so this call never clears an entry. A later non-empty tag
     * for the same course and term replaces the earlier one.
     */
    public static void rememberADTag(String sCourseId, String sTermId, String sAdTag) {
        if (TextUtils.isEmpty(sAdTag)) {
            return;
        }
        adTagMap.put(sCourseId + sTermId, sAdTag);
    }

    /**
     * Returns null when nothing was remembered for that course and term.
     */
    public static String getADTag(String sCourseId, String sTermId) {
        return adTagMap.get(sCourseId + sTermId);
    }

    private static void reportCgi(String sAdTag, int uReportType, String sCourseId,
                                  String sCommReportMsg, String sTermId,
                                  String sTaskId, int uCgiRet, String sCcmd,
                                  String sCgiReportMsg, String sDetail1, String sfeatureInfo) {

        // Passes 0 for the argument between sCcmd and sCgiReportMsg. sCommReportMsg is the full
        // pipe string built by abnormalReport.
        ReportDcLogController.reportCgiRealTime(sTermId, sAdTag, sTaskId, uReportType,
                sCourseId, uCgiRet, sCcmd, 0, sCgiReportMsg, sDetail1,
                sfeatureInfo, sCommReportMsg);

    }

    public static void abnormalReport(int iMonitorId, String sAdTag, int uCgiRet, String sCmd, int uReportType,
                                      String sCourseId, int uMsgFlag, String sCgiReportMsg,
                                      String sDetail1, String sDetail2, int iRetCode,
                                      String sTermId, String sTaskId, String sDetail3) {
        // sCmd defaults to a single space and sDetail2 to empty. Other nulls, such as
        // sCgiReportMsg, appear as the text "null" in the joined message.
        if (sCmd == null) {
            sCmd = " ";
        }
        if (sDetail2 == null) {
            sDetail2 = "";
        }

        String uTimeStamp = Long.toString(System.currentTimeMillis());
        String iMid = Integer.toString(iMonitorId);
        String uRet = Integer.toString(uCgiRet);
        String uType = String.valueOf(uReportType);
        String uMFlag = Integer.toString(uMsgFlag);
        String sModel = DevicePrivacyInfo.getInstance().getModel();
        String uRetCode = Integer.toString(iRetCode);
        String ver = SettingUtil.getAppVersion(AppRunTime.getInstance().getApplication());
        String uVersion = "0";

        // Twelve fields in a fixed order, joined by "|". Values are not escaped, so a value
        // containing "|" adds an extra field for whoever splits the string.
        String sMsg = uTimeStamp + "|" +  // time stamp
                iMid + "|" +                       // monitor id
                sCgiReportMsg + "|" +              // cgi report message should reported
                uMFlag + "|" +                     // msg flag
                sModel + "|" +                     // device model
                uRet + "|" +                       // cgi error code
                uType + "|" +                      // report type
                sCmd + "|" +                       // request cgi
                sDetail2 + "|" +                   // error detail
                uRetCode + "|" +                   // server error code
                uVersion + "|" +                   // fixed field
                ver;                               // version

        // The common report is always sent; the copy to ReportDcLogController goes out only when
        // sAdTag is non-empty.
        sendCommReport(iMonitorId, sMsg);

        if (!TextUtils.isEmpty(sAdTag)) {
            reportCgi(sAdTag, uReportType, sCourseId,
                    sMsg, sTermId, sTaskId,
                    uCgiRet, sCmd, sCgiReportMsg,
                    sDetail1, sDetail3);
        }
    }

    /**
     * Delegates with a null course id and a null task id.
     */
    public static void abnormalReport(int iMonitorId, String sAdTag, int uCgiRet, String sCmd, int uReportType,
                                      int uMsgFlag, String sCgiReportMsg, String sDetail1, String sDetail2,
                                      int iRetCode, String sTermId, String sDetail3) {
        abnormalReport(iMonitorId, sAdTag, uCgiRet, sCmd, uReportType,
                null, uMsgFlag,
                sCgiReportMsg, sDetail1, sDetail2,
                iRetCode, sTermId, null, sDetail3);
    }

    /**
     * Uses cgi return 0, a null command (sent as a space), report type 0, no course or task, and
     * server code -1.
     */
    public static void abnormalReport(int iMonitorId, String sAdTag, int uMsgFlag, String sCgiReportMsg,
                                      String sDetail1, String sDetail2, String sTermId, String sDetail3) {
        abnormalReport(iMonitorId, sAdTag, 0, null, 0, null,
                uMsgFlag, sCgiReportMsg, sDetail1, sDetail2,
                -1, sTermId, null, sDetail3);
    }

    /**
     * Uses report type -1, a null sDetail2 (sent as empty), server code -1, and no course or task.
     */
    public static void abnormalReport(int iMonitorId, String sAdTag, int uCgiRet, String sCmd, int uMsgFlag,
                                      String sCgiReportMsg, String sDetail1, String sTermId, String sDetail3) {
        abnormalReport(iMonitorId, sAdTag, uCgiRet, sCmd, -1,
                null, uMsgFlag, sCgiReportMsg, sDetail1, null,
                -1, sTermId, null, sDetail3);
    }

    /**
     * Same defaults as the eight-argument overload, except that sDetail2 is null and so goes out
     * empty.
     */
    public static void abnormalReport(int iMonitorId, String sAdTag, int uMsgFlag, String sCgiReportMsg,
                                      String sDetail1, String sTermId, String sDetail3) {
        abnormalReport(iMonitorId, sAdTag, 0, null, 0, null,
                uMsgFlag, sCgiReportMsg, sDetail1, null,
                -1, sTermId, null, sDetail3);
    }

    /**
     * Uses report type -1 and no course or task id; every other argument passes through unchanged.
     */
    public static void abnormalReport(int iMonitorId, String sAdTag, int uCgiRet, String sCmd, int uMsgFlag,
                                      String sCgiReportMsg, String sDetail1, String sDetail2, int iRetCode,
                                      String sTermId, String sDetail3) {
        abnormalReport(iMonitorId, sAdTag, uCgiRet, sCmd, -1,
                null, uMsgFlag, sCgiReportMsg, sDetail1, sDetail2,
                iRetCode, sTermId, null, sDetail3);
    }
}
