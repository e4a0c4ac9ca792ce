/*
 * Holds the string event ids for circle-feature reporting: player gestures during live
 * text-and-image streams, message-add tasks, image uploads, WeChat login and taps on messages.
 * Each value is a compile-time constant, so any class that references it gets the literal copied
 * in when it compiles and has to be rebuilt after a value changes.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$Circle {
	public static final String PLAYER_GESTURE_REWIND      = "circle_player_gesture_rewind";         // 图文直播快退
	/**
	 * The value is spelled gestrue, unlike the rewind value above, so match it exactly as written.
	 */
	public static final String PLAYER_GESTURE_FAST_FORWARD = "circle_player_gestrue_fast_forward";   // 图文直播快进

	/**
	 * The success value ends in new_task rather than success, so match reports by this string, not
	 * by the constant name.
	 */
	public static final String CLICK_MSGADD_TASK_SUCCESS = "circle_msgadd_new_task";
	public static final String CLICK_MSGADD_TASK_ERROR =   "circle_msgadd_task_error";
	public static final String CLICK_MSGADD_EMPTY_CONTENT = "circle_msgadd_empty_content";

	public static final String UPLOAD_IMAGE_URL_SUCCESS = "circle_upload_image_url_success";
	public static final String UPLOAD_IMAGE_URL_FAIL =    "circle_upload_image_url_fail";
	public static final String UPLOAD_IMAGE_LOCAL_SUCCESS = "circle_upload_image_local_success";
	public static final String UPLOAD_IMAGE_LOCAL_FAIL =    "circle_upload_image_local_fail";

	public static final String LOGIN_WEIXIN =             "circle_login_weixin";
	public static final String LOGIN_WEIXIN_CANCEL =      "circle_login_weixin_cancel";
	public static final String LOGIN_WEIXIN_FAILED =      "circle_login_weixin_failed";
    /**
     * The four login values share the circle_login_weixin prefix, and LOGIN_WEIXIN holds the bare
     * prefix.
     */
    public static final String LOGIN_WEIXIN_SUCCESS =     "circle_login_weixin_success";

    public static final String CLICK_MSG_WRITE =           "circle_click_msg_write";
    public static final String CLICK_MSG_LIKE =            "circle_click_msg_like";
    public static final String CLICK_MSG_COMMENT =         "circle_click_msg_comment";
    public static final String CLICK_MSG_REPLY =           "circle_click_msg_reply";
    public static final String CLICK_MSG_DELETE_COMMENT =  "circle_click_msg_delte_comment";
    public static final String CLICK_MSG_DELETE =          "circle_click_msg_delete";
    /**
     * Unlike the values around it, this one leaves out the msg segment after circle_click.
     */
    public static final String CLICK_MSG_SCREEN_SHOT_FULL = "circle_click_screen_shot_full";
    public static final String CLICK_MSG_SHARE_TO_WEIXIN  = "circle_click_msg_share_to_weixin";
    public static final String CLICK_MSG_AVATAR =           "circle_click_msg_avatar";
    public static final String CLICK_MSG_USERNAME =         "circle_click_msg_username";
    public static final String CLICK_MSG_VIDEO_TITLE =      "circle_click_msg_video_title";
}
