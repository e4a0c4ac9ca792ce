/*
 * Collects ids for paid content: the state of the purchase-history list and its detail tap, the
 * detail-page buttons for VIP purchase, joining VIP and single purchase, and the Hollywood guide
 * page views and VIP purchase taps.
 */
package com.tencent.qqlive.mediaplayer.report;

/**
 * Every value is the lowercase form of its name, starting with shopping_, so a name and its value
 * differ only in case.
 */
public final class EventId$shopping {
    /**
     * 从购片历史页面上报埋点
     */
    //列表页为空
    public static final String SHOPPING_LIST_EMPTY = "shopping_list_empty";
    //列表页不为空
    public static final String SHOPPING_LIST_NO_EMPTY = "shopping_list_no_empty";
    // 点击列表-详情按钮
    public static final String SHOPPING_BUTTON_CLICK_TO_DETAIL = "shopping_button_click_to_detail";

    /**
     * "详情页及三种购买流程"上报
     */
    /***
     * 详情按钮点击按钮的上报
     */
    //VIP用户购买后上报：详情页上“VIP专享购买”点击数
    public static final String SHOPPING_DETAIL_PAYBYTICKET_CLICK = "shopping_detail_paybyticket_click";
    //单点用户上报：详情页上“VIP专享购买”点击数
    public static final String SHOPPING_DETAIL_JOINVIP_CLICK = "shopping_detail_joinvip_click";
    //单点用户上报：详情页上“单片购买”点击数
    public static final String SHOPPING_DETAIL_PAYSINGLE_CLICK = "shopping_detail_paysingle_click";

    /**
     * 显示好莱坞引导页的上报
     */
    //电影频道点击购买VIP按钮上报
    public static final String SHOPPING_PERSONALINFO_JOINVIP_CLICK = "shopping_personalinfo_joinvip_click";
    //点击好莱坞引导页购买VIP次数上报
    public static final String SHOPPING_HOLLYWOODGUIDE_JOINVIP_CLICK = "shopping_hollywoodguide_joinvip_click";
    //好莱坞引导页的展现次数上报
    public static final String SHOPPING_HOLLYWOODGUIDE_PAGEVIEW = "shopping_hollywoodguide_pageview";
}
