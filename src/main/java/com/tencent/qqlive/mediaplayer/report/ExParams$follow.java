package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$follow {
    public static final String VID = "vid";
    /**
     * "cid" and "vid" are the same strings used by ExParams$xiaomei and other classes.
     */
    public static final String CID = "cid";
    public static final String PROID = "proid";
    public static final String TYPE = "type";
    public static final String PAGETYPE = "pagetype";
}
