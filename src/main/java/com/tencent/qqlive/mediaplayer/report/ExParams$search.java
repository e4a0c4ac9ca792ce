package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$search {
    /**
     * "typeid" has no underscore, unlike "type_id" in ExParams$HollyWood.
     */
    public static final String TYPEID = "typeid";
    public static final String CLICK_INDEX = "click_index";
    public static final String SEARCH_HOT_COUNT = "hot_key_cnt";
    public static final String SEARCH_HOT_KEY = "hot_search";
    /**
     * SEARCH_HOT_NAME sends "keyword" while SEARCH_HOT_KEY sends "hot_search", so the names do not
     * match the keys.
     */
    public static final String SEARCH_HOT_NAME = "keyword";
    public static final String SEARCH_HOT_KEY_NAME = "search_hot_key_name"; //用户搜索的热词
    public static final String SEARCH_RESULT_CATEGORY_ID = "search_result_category_id";  //搜索结果点击标签的id
    public static final String SEARCH_RESULT_CATEGORY_NAME = "search_result_category_name";//搜索点击的标签名称
    public static final String SEARCH_RESULT_CLICK_NAME = "search_result_click_name"; //上报搜索结果点击的内容
    public static final String STAR_NAME = "star_name";//明星姓名
    public static final String STAR_ID = "star_id";//明星id

    public static final String SEARCH_EXCHANGE_TAB_TYPE = "search_exchange_tab_type";//不启用2级页面的标签切换的类型: ikind的值
    public static final String SEARCH_FOOTER_LOAD_PAGE_NUM = "search_footer_load_page_num";//上报首次加载的页面

    public static final String SEARCH_CHANNEL_NAME = "search_channel_name";
    public static final String SEARCH_EDIT_NAME = "search_edit_name";

    public static final String SEARCH_ITEM_KIND = "search_item_kind";

    /**
     * "complex", "classic" and "comfirm" are bare words without a search_ prefix, and "comfirm" is
     * sent as spelled.
     */
    public static final String COMPLEX = "complex";//综合

    public static final String CLASSIC = "classic";//经典影视

    public static final String COMFIRM = "comfirm";//搜索确认

    public static final String SEARCH_KEYWORDS = "search_keywords";//搜索词
    public static final String SEARCH_SMART_BOX_NAME = "search_smart_box_name";//智能提示框
    public static final String SEARCH_SMART_BOX_FROM = "search_smart_box_from";//智能提示框入口

}
