/*
 * Reports each stage of a home-page web transfer request to the DC log controller: a start record
 * when the request is sent, then a success or error record. Each record is tagged with the request
 * guid and carries a JSON body holding the version and content.
 */
package com.tencent.edu.module.report;

import com.google.gson.JsonObject;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.pbwebtransfer.PBWebTransfer;

/**
 * 首页相关监控
 */

public class HomepageMonitor {
    private static final String LOG_TAG = "edu_HomepageMonitor";
    private static final String WEB_TRANSFER_TYPE = "WebTransfer";

    /**
     * For version 2 and content "abc" it returns {"version":2,"content":"abc"}.
     */
    private static String buildContentJson(int version, String content) {
        // { "version" : int version, "content": String content}
        JsonObject json = new JsonObject();
        json.addProperty("version", version);
        json.addProperty("content", content);
        return json.toString();
    }


    public static void webTransferRequest(String guid, int version, String content) {
        ReportDcLogController.reportCgiRealTime("HomePage", WEB_TRANSFER_TYPE, guid, 0,
                null, 0, null, 0, null,
                null, "start", buildContentJson(version, content));
    }

    public static void webTransferSuccess(String guid, int version, String content, int result, String msg, PBWebTransfer.WebTransferRsp rsp) {

        // Without a response or its head, the server code stays 0 and the message null; the result
        // and msg arguments are sent as the second code pair either way.
        int resultCode = 0;
        String errMsg = null;
        if (rsp != null && rsp.head != null) {
            resultCode = rsp.head.uint32_result.get();
            errMsg = rsp.head.string_err_msg.get();
        }

        ReportDcLogController.reportCgiRealTime("HomePage", WEB_TRANSFER_TYPE, guid, resultCode,
                errMsg, result, msg, 0, null,
                null, "success", buildContentJson(version, content));
    }


    public static void webTransferError(String guid, int version, String content, int result, String msg, PBWebTransfer.WebTransferRsp rsp) {

        // Reads the response head the same way as the success path; only the stage differs,
        // "error" instead of "success".
        int errorCode = 0;
        String errMsg = null;
        if (rsp != null && rsp.head != null) {
            errorCode = rsp.head.uint32_result.get();
            errMsg = rsp.head.string_err_msg.get();
        }

        ReportDcLogController.reportCgiRealTime("HomePage", WEB_TRANSFER_TYPE, guid, errorCode,
                errMsg, result, msg, 0, null,
                null, "error", buildContentJson(version, content));
    }
}
