/*
 * Names ids for one splash-ad round: ad requests and their results, displays, config fetches and
 * their results, and whether the user tapped the ad.
 */
package com.tencent.qqlive.mediaplayer.report;

/**
 * The field comments give the 0 and 1 codes different meanings per id: for config results 0 means
 * success, while for request results 1 means an ad came back.
 */
public final class EventId$shanping {
    /**单次闪屏广告广告请求次数0（未命中）1（命中）*/
    public static final String SHANPING_REQUEST_TIMES = "shanping_request_times";
    /**单次闪屏广告广告展示次数*/
    public static final String SHANPING_DISPLAY_TIMES = "shanping_display_times";
    /**单次闪屏广告广告返回次数0（无广告）1（有广告）*/
    public static final String SHANPING_REQUEST_RESULT = "shanping_request_result";
    /**单次闪屏配置拉取次数*/
    public static final String SHANPING_REQUEST_CONFIG_TIMES = "shanping_request_config_times";
    /**单次闪屏配置拉取次数0（成功）1（失败）*/
    public static final String SHANPING_REQUEST_CONFIG_RESULT = "shanping_request_config_result";
    /**单次闪屏广告点击的次数*/
    public static final String SHANPING_USER_CLICK_TIMES = "shanping_user_click_times";
    /**单次闪屏广告不点击次数*/
    public static final String SHANPING_NO_USER_CLICK_TIMES = "shanping_no_user_click_times";
}
