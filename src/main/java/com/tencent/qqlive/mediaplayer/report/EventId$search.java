/*
 * Lists ids for search: the search button, the suggestion box, hot keys, load-more, taps on result
 * categories, items and stars, and counts and clicks for composite and direct search.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$search {
    // 搜索：按钮点击
    public static final String SEARCH_BUTTON_CLICK = "search_button_click";
	
	// 搜索：输入联想词上报
	public static final String SMART_BOX_CLICK = "smart_box_click";
    // 搜索：热词点击
    public static final String SEARCH_HOT_KEY = "search_hot_key";

    public static final String SEARCH_FOOTER_LOADER = "search_footer_loader";// 搜索加载更多
    public static final String SEARCH_RESULT_CATEGORY_CLICK = "search_result_category_click";//分类点击次数
    public static final String SEARCH_RESULT_ITEM_CLICK = "search_result_item_click";//子项点击次数
    public static final String SEARCH_RESULT_STAR_ITEM_CLICK = "search_result_star_item_click";//明星条目点击次数
    /**
     * Composite search and direct search each have a count id and an item-click id.
     */
    public static final String SEARCH_COMPOSITE_NUM = "search_composite_num";//综合搜索点击量
    public static final String SEARCH_RESULT_COMPOSITE_CLICK = "search_result_composite_click";//综合搜索条目点击量
    public static final String SEARCH_DIRECT_NUM = "search_direct_num";//直达搜索点击量
    public static final String SEARCH_RESULT_DIRECT_CLICK = "search_result_direct_click";//直达搜索条目点击量
    public static final String SEARCH_DIRECT_PLAY_BTN_CLICK = "search_direct_play_click";//直达搜索播放按钮
    /**
     * The value is search_direct_paly_list_click, spelled paly, unlike the play-button value
     * above.
     */
    public static final String SEARCH_DIRECT_PLAY_LIST_CLICK = "search_direct_paly_list_click";//直达搜索播放列表条目
}
