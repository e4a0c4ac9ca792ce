package com.tencent.qqlive.mediaplayer.report;

/**
 * 外部跳转的上报使用该eventid
 */
public final class EventId$jump {
   /**
    * 外部跳转统计上报
    */
	public static final String jump_from_outer = "jump_from_outer";
}
