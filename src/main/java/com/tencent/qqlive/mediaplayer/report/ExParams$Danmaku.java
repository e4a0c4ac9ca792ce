package com.tencent.qqlive.mediaplayer.report;

/**
 * DANMAKU_OPEN is a value, not a key, and no close constant is declared here.
 */
public final class ExParams$Danmaku {
    /** 开关状态   开:open 关:close */
    public static final String DANMAKU_OPEN = "open";
}
