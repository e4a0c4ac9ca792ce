/*
 * Keeps two cloud-sync event ids: cloudsync_success inside the marked block and a separate
 * cloudsync id below it.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$cloudSyncservice {
    /** 云同步上报begin. */
    // 通知栏上报
    public static final String CLOUDSYNC_SUCCESS = "cloudsync_success";// 云同步成功
    /** 云同步上报end. */

    /**
     * 老云同步
     */
    public static final String CLOUDSYNC = "cloudsync";
}
