/*
 * Supplies ids for the login and logout buttons, the login outcome, and the haolaiwu VIP status
 * yes and no pair.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$login {
    /** 登录、登出按钮 */
    public static final String LOGIN_BUTTON_CLICK = "login_button_click"; // 登录按钮
    public static final String LOGIN_OUT_BUTTON_CLICK = "login_out_button_click"; // 退出按钮
    public static final String LOGIN_SUCCESS = "login_success"; // 登录成功
    public static final String LOGIN_FAILED = "login_failed"; // 登录失败

    //单独上报不需要用户是否会员的情况
    public static final String LOGIN_HAOLAIWU_VIP_STATUS_YES = "login_haolaiwu_vip_status_yes";
    /**
     * Pairs with the yes id above, and exactly one of the two fits a given status check.
     */
    public static final String LOGIN_HAOLAIWU_VIP_STATUS_NO = "login_haolaiwu_vip_status_no";

}
