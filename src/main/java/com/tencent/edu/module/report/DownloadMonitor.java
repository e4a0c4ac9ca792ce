/*
 * Builds and sends download telemetry for course material, offline packages and video tasks. Every
 * method first returns without reporting while developer debugging is on, then joins its arguments
 * with underscores into a message string. Start, speed and failure events go to the real-time
 * abnormal reporter under their own report ids, and failure events also attach a JSON object of
 * key fields; success events go through the DC log controller instead. The material and offline
 * methods are static. The video-task methods are instance methods because they prefix the message
 * with a task-type code, and the failure, speed and success ones also send a named custom event.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.kernel.report.Report;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadMonitor {
    private static final String LOG_TAG = "edu_DownloadMonitor";

    /**
     * Report ids for video-task start, failure and speed reports; video-task success reports carry
     * no id, since they go through the DC log controller.
     */
    private static final int START_DOWNLOAD_REPORT_ID = 2502108;
    private static final int FAIL_DOWNLOAD_REPORT_ID = 2502109;
    private static final int SPEED_DOWNLOAD_REPORT_ID = 33639090;

    /**
     * Used as the module name on every report here, and also as the type on video-task reports.
     */
    private static final String MODULE_DOWNLOAD = "Download";
    private static final String EVENT_DOWNLOAD_SUCCESS = "video_download_success";
    private static final String EVENT_DOWNLOAD_FAILED = "video_download_failed";
    private static final String EVENT_DOWNLOAD_SPEED = "video_download_speed";


    private static final int MATERIAL_START_REPORT_ID = 33671269;
    private static final int MATERIAL_FAIL_REPORT_ID = 33671270;
    private static final int MATERIAL_SPEED_REPORT_ID = 33687705;
    private static final String MATERIAL_TYPE = "DownloadMaterial";

    private static final int OFFLINE_START_REPORT_ID = 33671267;
    private static final int OFFLINE_FAIL_REPORT_ID = 33671268;
    private static final String OFFLINE_TYPE = "DownloadOffline";


    /**
     * Maps the transfer type to the leading field of video-task messages: 3 for QCLOUD, and 1 for
     * every other value, including null.
     */
    private int getTaskTypeCode(DownloadTaskType type) {
        return type == DownloadTaskType.QCLOUD ? 3 : 1;
    }

    /**
     * dProgress goes only into the JSON extra, not into the underscore message; dErrorCode is
     * passed to the reporter twice, once before the message and once after it.
     */
    public static void downloadMaterialFail(int dErrorCode, String dErrorMsg, String dSeriesId, String dTermId, String dMediaId, String dFileUrl, String dProgress) {

        if (EduFramework.isDeveloperDebugging()) {
            return;
        }

        // ErrorCode + SeriesID + TermID + MediaID + FileURL + ErrorMsg
        String sMsg = dErrorCode + "_" + dSeriesId + "_" + dTermId + "_" + dMediaId + "_" + dFileUrl + "_" + dErrorMsg;
        // A failed put only prints the stack trace, so the extra may lack fields; the report is
        // still sent.
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put("code", dErrorCode);
            extraJson.put("message", dErrorMsg);
            extraJson.put("termId", dTermId);
            extraJson.put("reqId", dMediaId);
            extraJson.put("progress", dProgress);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RealTimeReport.abnormalReport(MATERIAL_FAIL_REPORT_ID, MATERIAL_TYPE, dErrorCode, sMsg, dErrorCode, NetworkUtil.getNetworkType(), dTermId, dSeriesId, extraJson.toString(), -1, MODULE_DOWNLOAD, "error");
        LogUtils.v(LOG_TAG, "downloadMaterialFail:" + sMsg);
    }

    /**
     * Speed is written with two decimals using the default locale's symbols, so 1.23456 becomes
     * "1.23"; unlike the start report, no term or series id goes as a separate field.
     */
    public static void downloadMaterialSpeed(String dSeriesId, String dTermId, double dSpeed, String dMediaId, String dTaskId) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        // Seriesid + Termid + Speed + Mediaid + Taskid
        String sMsg = dSeriesId + "_" + dTermId + "_" + (new DecimalFormat("0.00")).format(dSpeed) + "_" + dMediaId + "_" + dTaskId;
        RealTimeReport.abnormalReport(MATERIAL_SPEED_REPORT_ID, MATERIAL_TYPE, 0, sMsg, NetworkUtil.getNetworkType(), null, null, MODULE_DOWNLOAD, null);
        LogUtils.v(LOG_TAG, "downloadMaterialSpeed:" + sMsg);

    }

    /**
     * The fixed 0 fills the error-code position, matching the field order of the failure message.
     */
    public static void downloadMaterialStart(String dSeriesId, String dTermId, String dMediaId, String dTaskId) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        //ErrorCode + Seriesid + Termid + Mediaid + Taskid
        String sMsg = "0_" + dSeriesId + "_" + dTermId + "_" + dMediaId + "_" + dTaskId;
        RealTimeReport.abnormalReport(MATERIAL_START_REPORT_ID, MATERIAL_TYPE, 0, sMsg, NetworkUtil.getNetworkType(), dTermId, dSeriesId, MODULE_DOWNLOAD, "start");
        LogUtils.v(LOG_TAG, "startDownload:" + sMsg);

    }

    /**
     * Sent to the DC log controller with stage "success" rather than to the real-time reporter;
     * the error code and message go as the second code pair, and the joined message goes last.
     */
    public static void downloadMaterialSuccess(int dErrorCode, String dErrorMsg, String dSeriesId, String dTermId, String dMediaId, String dFileUrl) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        //ErrorCode + SeriesID + TermID + MediaID + FileURL + ErrorMsg
        String sMsg = dErrorCode + "_" + dSeriesId + "_" + dTermId + "_" + dMediaId + "_" + dFileUrl + "_" + dErrorMsg;
        ReportDcLogController.reportCgiRealTime(MODULE_DOWNLOAD, MATERIAL_TYPE, null, 0, null, dErrorCode, dErrorMsg,0, dTermId, dSeriesId, "success", sMsg);
        LogUtils.v(LOG_TAG, "downloadMaterialSuccess:" + sMsg);
    }

    /**
     * state is written as fileSize in the JSON extra and as the third message field; the verbose
     * log line leaves it out.
     */
    public static void downloadOfflineFail(int code, String msg, int state, String bid, String url) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        //ErrorCode + ErrorMsg + FileSize + Bid + URL
        String sMsg = code + "_" + msg + "_" + state + "_" + bid + "_" + url;

        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put("code", code);
            extraJson.put("message", msg);
            extraJson.put("fileSize", state);
            extraJson.put("bid", bid);
            extraJson.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RealTimeReport.abnormalReport(OFFLINE_FAIL_REPORT_ID, OFFLINE_TYPE, code, sMsg, NetworkUtil.getNetworkType(), null, null, extraJson.toString(), -1, MODULE_DOWNLOAD, "error");
        LogUtils.v(LOG_TAG, "downloadOfflineFail.code:" + code + ",msg:" + msg + ",bid:" + bid + ",url:" + url);

    }

    /**
     * Sends a bare start event with a null message and no term or series id.
     */
    public static void downloadOfflineStart() {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        RealTimeReport.abnormalReport(OFFLINE_START_REPORT_ID, OFFLINE_TYPE, 0, null, NetworkUtil.getNetworkType(), null, null, MODULE_DOWNLOAD, "start");
        LogUtils.v(LOG_TAG, "downloadOfflineStart");
    }

    /**
     * Only the joined message carries the code, text and URL; every code and id argument of the DC
     * log call is zero or null.
     */
    public static void downloadOfflineSuccess(int dErrorCode, String dErrorMsg, String dFileUrl) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }

        //ErrorCode + ErrorMsg + FileURL
        String sMsg = dErrorCode + "_" + dErrorMsg + "_" + dFileUrl;
        ReportDcLogController.reportCgiRealTime(MODULE_DOWNLOAD, OFFLINE_TYPE, null, 0, null, 0, null, 0, null, null, "success", sMsg);
        LogUtils.v(LOG_TAG, "downloadOfflineSuccess:" + sMsg);
    }


    /**
     * Combines the two codes as dErrorCode times 100000 plus tErrorCode, so 3 and 42 give 300042.
     * That value becomes the JSON code and the second code sent, while tErrorCode alone is the
     * first code and the custom event's errorCode.
     */
    public void downloadFail(int dErrorCode, int tErrorCode, String dErrorMsg, String dSeriesId, String dTermId, String dMediaId, String dFileUrl, String dTaskId, DownloadTaskType tType) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        //typ + ErrorCode + TaskErrorCode + SeriesID + TermID + MediaID + FileURL + TaskID
        String sMsg = getTaskTypeCode(tType) + "_" + dErrorCode + "_" + tErrorCode + "_" + dSeriesId + "_" + dTermId + "_" + dMediaId + "_" + dFileUrl + "_" + dTaskId;
        int sErrorCode = dErrorCode * 100000 + tErrorCode;
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put("code", sErrorCode);
            extraJson.put("message", dErrorMsg);
            extraJson.put("termId", dTermId);
            // reqId holds the file URL here, whereas the material failure report puts the media id
            // in it.
            extraJson.put("reqId", dFileUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RealTimeReport.abnormalReport(FAIL_DOWNLOAD_REPORT_ID, MODULE_DOWNLOAD, tErrorCode, sMsg, sErrorCode, NetworkUtil.getNetworkType(), dTermId, dSeriesId, extraJson.toString(), -1, MODULE_DOWNLOAD, "error");

        HashMap<String, String> eventReport = new HashMap<>();
        eventReport.put("errorCode", String.valueOf(tErrorCode));
        eventReport.put("errorMsg", dErrorMsg);
        // A custom failure event is sent in addition to the real-time report, carrying the task
        // error code as text and the raw message.
        Report.reportCustomData(EVENT_DOWNLOAD_FAILED, true, -1, eventReport, false);
        LogUtils.v(LOG_TAG, "downloadFail:" + sMsg);


    }


    /**
     * typ holds the speed formatted to two decimals, and the message starts with the task-type
     * code, so a QCLOUD task at 512.3 gives a message beginning "3_512.30_".
     */
    public void downloadSpeed(String dSeriesId, String dTermId, String dMediaId, String dFileUrl, String dTaskName, double dSpeed, DownloadTaskType tType) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        String typ = (new DecimalFormat("0.00")).format(dSpeed);
        //typ + Speed + SeriesID + TermID + MediaID + FileURL + TaskName
        String sMsg = getTaskTypeCode(tType) + "_" + typ + "_" + dSeriesId + "_" + dTermId + "_" + dMediaId + "_" + dFileUrl + "_" + dTaskName;
        RealTimeReport.abnormalReport(SPEED_DOWNLOAD_REPORT_ID, MODULE_DOWNLOAD, 0, sMsg, NetworkUtil.getNetworkType(), dTermId, dSeriesId, MODULE_DOWNLOAD, null);

        HashMap<String, String> eventValue = new HashMap<>();
        // The custom event carries the unformatted speed through String.valueOf, so it keeps full
        // precision.
        eventValue.put("speed", String.valueOf(dSpeed));
        Report.reportCustomData(EVENT_DOWNLOAD_SPEED, true, -1, eventValue, false);
        LogUtils.d(LOG_TAG, "downloadSpeed:" + sMsg);
    }


    /**
     * Sent to the DC log controller with MODULE_DOWNLOAD as both module and type, then as a custom
     * success event with an empty value map.
     */
    public void downloadSuccess(int code, String msg, String dSeriesId, String dTermId, String dMediaId, String dFileUrl, String dTaskName, DownloadTaskType tType) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        //typ + ErrorCode + SeriesID + TermID + MediaID + FileURL + TaskName

        String sMsg = getTaskTypeCode(tType) + "_" + code + "_" + dSeriesId + "_" + dTermId + "_" + dMediaId + "_" + dFileUrl + "_" + dTaskName;
        ReportDcLogController.reportCgiRealTime(MODULE_DOWNLOAD, MODULE_DOWNLOAD, null, 0, null, code, msg, 0, dTermId, dSeriesId, "success", sMsg);

        Report.reportCustomData(EVENT_DOWNLOAD_SUCCESS, true, -1, new HashMap<String, String>(), false);
        LogUtils.v(LOG_TAG, "downloadSuccess:" + sMsg);


    }

    /**
     * The message is the success layout without the code field; term and series ids also go as
     * separate fields, with stage "start".
     */
    public void startDownload(String dSeriesId, String dTermId, String dMediaId, String dFileUrl, String dTaskName, DownloadTaskType tType) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        //typ + SeriesID + TermID + MediaID + FileURL + TaskName
        String sMsg = getTaskTypeCode(tType) + "_" + dSeriesId + "_" + dTermId + "_" + dMediaId + "_" + dFileUrl + "_" + dTaskName;
        RealTimeReport.abnormalReport(START_DOWNLOAD_REPORT_ID, MODULE_DOWNLOAD, 0, sMsg, NetworkUtil.getNetworkType(), dTermId, dSeriesId, MODULE_DOWNLOAD, "start");
        LogUtils.v(LOG_TAG, "startDownload:" + sMsg);

    }

}
