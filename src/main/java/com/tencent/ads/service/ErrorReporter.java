package com.tencent.ads.service;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.ReportItem;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's report sender. Reports of the ad view: request and item errors, pending items, play
 * positions and clicks, and caught exceptions. Ads are never delivered here, so nothing goes to an ad server: each
 * report is written to the ad log.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void reportRequestError(AdRequest request, int code) {
        SLog.d(TAG, "request error " + code + " request=" + (request != null ? request.getRequestId() : null));
    }

    public static void reportRequestError(AdRequest request, ErrorCode errorCode) {
        reportRequestError(request, errorCode != null ? errorCode.getCode() : 0);
    }

    public static void reportItemError(AdItem item, AdRequest request, int code) {
        SLog.d(TAG, "item error " + code + " oid=" + (item != null ? item.getOid() : 0) + " request="
                + (request != null ? request.getRequestId() : null));
    }

    public static void reportItemError(AdItem item, AdRequest request, ErrorCode errorCode) {
        reportItemError(item, request, errorCode != null ? errorCode.getCode() : 0);
    }

    public static void reportPendingItem(AdResponse response, AdItem item) {
        SLog.d(TAG, "pending item oid=" + (item != null ? item.getOid() : 0));
    }

    public static void reportPosition(AdRequest request, int index, int position, boolean skipped, boolean lastFrame) {
        SLog.d(TAG, "position index=" + index + " position=" + position + " skipped=" + skipped + " lastFrame="
                + lastFrame);
    }

    public static void reportClickItems(ReportItem[] items) {
        SLog.d(TAG, "click items " + (items != null ? items.length : 0));
    }

    /** The parameters a click URL carries: the item's order in the sequence and the response's video. */
    public static Map<String, String> buildClickParams(AdResponse response, int orderId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("lcount", String.valueOf(orderId));
        if (response != null && response.getVid() != null) {
            params.put("vid", response.getVid());
        }
        return params;
    }

    public static void logException(Throwable error, String where) {
        SLog.e(TAG, where + ": " + error);
    }

    public static void report(Throwable error, String where) {
        logException(error, where);
    }
}
