/*
 * Collects event ids for Hollywood membership flows: buttons on the page shown before ads, ticket
 * purchase and pickup, and the movie channel's iplimited page and VIP button. Each value is
 * hollywood_ plus the rest of its name in lowercase, with one exception.
 */
package com.tencent.qqlive.mediaplayer.report;

/**
 * HOLLYWOOD_TICKETS_CONFIREM is the one field whose value does not spell its name, because it
 * reports hollywood_tickets_confirm. The class declares only constants and no methods.
 */
public final class EventId$HollyWood {
    // 好莱坞广告previous页面，“开通VIP去广告”按钮点击数
    public static final String HOLLYWOOD_ADSKIP_CLICK = "hollywood_adskip_click";
    // 好莱坞广告previous页面，“好莱坞购票”按钮点击数
    public static final String HOLLYWOOD_BUYSINGLE_CLICK = "hollywood_buysingle_click";
    // 好莱坞广告购票成功次数
    public static final String HOLLYWOOD_BUYSINGLE_SUCC = "hollywood_buysingle_succ";
    // 好莱坞广告previous页面，了解更多按钮点击数
    public static final String HOLLYWOOD_KNOWMORE_CLICK = "hollywood_knowmore_click";
    // 好莱坞广告previous页面，开通vip按钮点击数
    public static final String HOLLYWOOD_OPENVIP_CLICK = "hollywood_openvip_click";
    // 好莱坞广告开通vip成功次数
    public static final String HOLLYWOOD_OPENVIP_SUCC = "hollywood_openvip_succ";
    // 好莱坞广告功能按钮点击数
    public static final String HOLLYWOOD_TICKETS_CLICK = "hollywood_tickets_click";
    // 好莱坞广告功能开通后的待取票页面页面，点击已取票按钮数
    public static final String HOLLYWOOD_TICKETS_CONFIREM = "hollywood_tickets_confirm";
    //电影频道iplimited页面显示的次数
    public static final String HOLLYWOOD_CHANNEL_IPLIMITED_SHOW = "hollywood_channel_iplimited_show";
    //电影频道iplimited页面“了解详情”按钮的点击数
    public static final String HOLLYWOOD_CHANNEL_KNOWMORE_CLICK = "hollywood_channel_knowmore_click";
    //电影频道iplimited页面的前往VIP按钮点击量
    public static final String HOLLYWOOD_CHANNEL_IPLIMITED_CLICK = "hollywood_channel_iplimited_click";
    //电影频道显示VIP按钮次数
    public static final String HOLLYWOOD_CHANNEL_VIP_SHOW = "hollywood_channel_vip_show";
    //电影频道按钮点击次数
    public static final String HOLLYWOOD_CHANNEL_MORE_CLICK = "hollywood_channel_more_click";
}
