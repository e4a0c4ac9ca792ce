/*
 * Defines ids for the replies-to-me page, each prefixed receive_comment_: item taps, header
 * refresh and load-more.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$receiveComment {

    public static final String RECEIVE_COMMENT_ITEM_CLICK = "receive_comment_item_click";// 回复我的详情页点击item事件

    public static final String RECEIVE_COMMENT_ON_HEADER_REFRESH = "receive_comment_on_header_refresh";// 回复我的评论详情页刷新事件

    public static final String RECEIVE_COMMENT_LOADER_MORE = "receive_comment_loader_more";// 回复我的评论详情页点击加载更多事件

}
