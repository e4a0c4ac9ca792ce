package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$recommendchannel {
    /**
     * "channel_id" and "channel_name" carry no prefix, and ExParams$WorldCup sends the same
     * strings.
     */
    public static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_NAME = "channel_name";
    public static final String CHANNEL_LIST_ID = "channel_list_id";
    public static final String CHANNEL_ZTID = "channel_ztid";
}
