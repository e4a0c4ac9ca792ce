/*
 * Holds two event-id strings, one for load timing and one for load failure, and each value is the
 * same as its lowercase field name.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$HTML5 {
	// HTML5 加载时间
	public static final String html5_load_duration = "html5_load_duration";
	// HTML5 加载失败
	public static final String html5_load_error = "html5_load_error";
}
