package com.tencent.qqlive.mediaplayer.report;

/**
 * The channel_id and vid keys are also sent by other ExParams classes.
 */
public final class ExParams$Hotspot {
    public static final String HOTSPOT_ENTER = "enter";
    public static final String HOTSPOT_CHANNEL_ID = "channel_id";
    public static final String HOTSPOT_SEQUENCE = "sequence";
    public static final String HOTSPOT_STATUS = "status";
    public static final String HOTSPOT_VID = "vid";
}
