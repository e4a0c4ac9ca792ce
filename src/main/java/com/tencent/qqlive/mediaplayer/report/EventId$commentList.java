/*
 * Defines event ids for the comment list page: paging in both directions, and copy, report, like,
 * reply and item taps.
 */
package com.tencent.qqlive.mediaplayer.report;

/**
 * 评论列表页实体类
 */
public final class EventId$commentList {

	/** comment list */
	public static final String COMENT_LOADER_NEXT_PAGE      = "coment_loader_next_page";// 评论列表页翻页事件
	/**
	 * Paging forward and paging back have separate ids. The forward value is
	 * coment_loader_next_page with a single m, and this value is spelled prve, so match both
	 * exactly.
	 */
	public static final String COMMENT_LOADER_PRVE_PAGE     = "comment_loader_prve_page";// 评论列表页翻页事件
	public static final String COMMENT_COPY                 = "comment_copy";// 评论列表页copy事件
	public static final String COMMENT_REPORT               = "comment_report";// 评论列表页举报事件
	public static final String COMMENT_UP                   = "comment_up";// 评论列表页赞事件
	public static final String COMMENT_REPLY                = "comment_reply";// 评论列表页回复事件
	public static final String COMMENT_ITEM_CLICK           = "comment_item_click";// 评论列表页评论条目点击事件

}
