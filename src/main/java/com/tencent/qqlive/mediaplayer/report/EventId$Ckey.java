package com.tencent.qqlive.mediaplayer.report;

/**
 * CKey注册使用行为上报事件
 */
public final class EventId$Ckey {
    // ckey注册使用行为上报
    public static final String CKEY_REGISTRATION = "ckey_registration";
}
