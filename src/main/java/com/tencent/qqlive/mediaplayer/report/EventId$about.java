/*
 * Declares event ids for the about screen: the feedback button, feedback success, and help,
 * fan-join and update button clicks.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$about {
    /**
     * 点击反馈按钮
     */
    public static final String APP_FEEDBACK_BUTTON_CLICK = "app_feedback_button_click";
    /**
     * Counts a completed feedback, kept apart from the button click above.
     */
    public static final String APP_FEEDBACK_SUCCESS = "app_feedback_success";
    public static final String APP_USER_HELP_BUTTON_CLICK = "app_user_help_button_click";
    public static final String APP_USER_JOIN_FANS_BUTTON_CLICK = "app_user_join_fans_button_click";
    public static final String APP_UPDATE_BUTTON_CLICK = "app_update_button_click";

}
