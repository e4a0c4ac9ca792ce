/*
 * Defines ids for the my-comments detail page, each prefixed my_comment_: item taps, header
 * refresh, load-more and taps on received replies.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$myComment {

    public static final String MY_COMMENT_ITEM_CLICK = "my_comment_item_click";// 我的评论详情页点击item事件

    public static final String MY_COMMENT_ON_HEADER_REFRESH = "my_comment_on_header_refresh";// 我的评论详情页刷新事件

    public static final String MY_COMMENT_LOADER_MORE = "my_comment_loader_more";// 点击加载更多事件

    public static final String MY_COMMENT_RECEIVE_CLICK = "my_comment_receive_click";// 我的评论收到回复点击事件
}
