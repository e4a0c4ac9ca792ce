/*
 * Holds a single compile-time string constant that serves as a reporting event id.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$Danmaku {
    /* 弹幕开关行为上报 */
    public static final String DANMAKU_OPEN = "danmaku_open";
}
