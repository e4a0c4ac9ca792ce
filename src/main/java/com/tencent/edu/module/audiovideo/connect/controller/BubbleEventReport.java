/*
 * Forwards bubble event reports to LiveConnectNetHelper, converting a push's room id string into
 * the numeric term id first.
 */
package com.tencent.edu.module.audiovideo.connect.controller;

import com.tencent.edu.common.utils.LogUtils;

public class BubbleEventReport {

    private static final String TAG = "BubbleEventReport";

    public static void reportEvent(long term_id, int msg_type, String msg_id) {
        LiveConnectNetHelper.reportEvent(term_id, msg_type, msg_id);
    }

    public static void reportOnPush(String room_id, int msg_type, String msg_id) {
        try {
            // A null or non-numeric room id throws here, so that report is dropped and only
            // logged.
            long term_id = Long.parseLong(room_id);
            reportEvent(term_id, msg_type, msg_id);
        } catch (Exception e) {
            LogUtils.e(TAG, "reportOnPush err: " + e.getMessage());
        }
    }
}
