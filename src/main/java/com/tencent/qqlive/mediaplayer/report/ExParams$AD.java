package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$AD {
    /**
     * 返回的位于指定渠道的广告*
     */
    public static final String OID = "oid";
    /**
     * The constant name reads CHANNLE, but the key sent is "channel".
     */
    public static final String CHANNLE = "channel";
    public static final String CID = "cid";
}
