/*
 * Holds one compile-time id, shanpin_exception, separate from the shanping class beside it.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$shanpin {
	/**
	 * 闪屏广告异常自动退出的上报
	 */
    public static final String SHANPIN_EXCEPTION = "shanpin_exception";
}
