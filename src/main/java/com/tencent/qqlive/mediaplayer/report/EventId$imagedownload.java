/*
 * Holds two network-speed ids, download_time and download_speed, between the begin and end
 * markers.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$imagedownload {
    /** 网络连接速度上报 begin */
    public static final String DOWNLOAD_TIME = "download_time";
    public static final String DOWNLOAD_SPEED = "download_speed";
    /** 网络连接速度上报 end */
}
