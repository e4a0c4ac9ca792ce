package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$Unicom {
    public static final String USER_MOB = "usermob";
    public static final String NETWORK_TYPE = "network_type";
    /**
     * Same "imsi" string as ExParams$common.COMMON_IMSI; "network_type" also appears in
     * ExParams$download.
     */
    public static final String IMSI = "imsi";
}
