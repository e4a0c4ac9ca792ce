package com.tencent.qqlive.mediaplayer.report;

/**
 * Generic keys "id", "url" and "duration"; ExParams$xiaomei also sends "url".
 */
public final class ExParams$shanping {
    public static final String ID = "id";
    public static final String URL = "url";
    public static final String DURATION = "duration";
    public static final String REQUEST_STATUS="request_status";
}
