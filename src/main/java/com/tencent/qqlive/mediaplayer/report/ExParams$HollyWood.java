package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$HollyWood {

    /*控件跟页面标识*/
    public static final String PLAYER_ACTIVITY = "PlayerActivity";
    /**
     * These page identifiers are fixed strings, so renaming an activity class does not change
     * them.
     */
    public static final String DETAIL_BASE_ACTIVITY = "DetailBaseActivity";
    public static final String VIDEO_DETAIL_ACTIVITY = "VideoDetailActivity";

    /*限IP播放按钮点击情况*/
    public static final String IP_LIMITED_CLICK_TYPE = "ip_limited_click_type";

    /*支付控制弹层参数名*/
    public static final String REAL_SAVE_NUM = "realSaveNum";

    /*支付控制弹层,开通会员按钮参数名*/
    public static final String VIP_SHOW_TYPE = "vip_show_type";

    /*第三方充值参数名*/
    public static final String PAY_CHANNEL = "payChannel";
    /**
     * Keys in this class mix snake_case and camelCase, such as payChannel and realSaveNum.
     */
    public static final String OPEN_FROM = "open_from";

    /*页面和按钮第三方上报的key*/
    public static final String CURRENT_PAGE = "current_page";
    public static final String OPEN_TYPE = "open_type";
    /**
     * Sends "cid", the same key used by ExParams$AD, ExParams$follow and ExParams$xiaomei.
     */
    public static final String COVER_ID = "cid";
    public static final String TYPE_ID = "type_id";

    public static final String JUMP_FROM = "jump_from";
    public static final String JUMP_TIME = "jump_time";

}
