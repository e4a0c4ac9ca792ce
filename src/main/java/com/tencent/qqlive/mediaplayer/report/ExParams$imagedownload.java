package com.tencent.qqlive.mediaplayer.report;

/**
 * Both values carry no image prefix: "download_time" and "download_speed".
 */
public final class ExParams$imagedownload {
    public static final String DOWNLOAD_TIME = "download_time";
    public static final String DOWNLOAD_SPEED = "download_speed";
}
