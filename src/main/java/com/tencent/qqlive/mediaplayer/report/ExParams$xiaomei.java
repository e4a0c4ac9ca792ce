package com.tencent.qqlive.mediaplayer.report;

/**
 * "cid", "vid" and "url" are the same strings as in ExParams$follow and ExParams$shanping.
 */
public final class ExParams$xiaomei {
    public static final String CID = "cid";
    public static final String PAGETYPE = "pagetype";
    public static final String COLUMNID = "columnid";

    public static final String VID = "vid";
    public static final String URL = "url";
}
