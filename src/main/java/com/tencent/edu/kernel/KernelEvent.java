/*
 * Central list of string keys for events passed through the app's event manager. AppRunTime
 * registers observers under LOGIN, LOGOUT, IN_BACKGROUND and IN_FOREGROUND, and notifies
 * NOTIFY_HOME_PAGE_PERMISSION_GRANTED. The class holds only constants. Two of them share one
 * value, so the values, not the field names, are what tell keys apart.
 */
package com.tencent.edu.kernel;

public final class KernelEvent {

    /**
     * AppRunTime's login observer is registered under this key and reads the account id from the
     * LoginParam it receives.
     */
    public static final String LOGIN = "ev_Login";

    /**
     * LOGIN_CANCEL and START_LOGIN have values distinct from LOGIN, so an observer must register
     * for each of these keys it needs.
     */
    public static final String LOGIN_CANCEL = "ev_Login_Cancel";

    public static final String START_LOGIN = "ev_Start_Login";

    /**
     * The value spells "Loginout". Code matching on a literal instead of this constant must use
     * that exact spelling. AppRunTime's logout observer listens on this key.
     */
    public static final String LOGOUT = "ev_Loginout";
    public static final String GET_COUPON = "ev_GetCoupon";
    // 第三方登陆成功
    public static final String THIRD_LOGIN_SUCC = "ev_third_login_succ";
    /**
     * LOGIN_INVALID, SWITCH_LOGIN_FAIL and KICK_LOGOUT_PUSH are keys distinct from LOGOUT.
     * AppRunTime's logout handling is registered only for LOGOUT itself.
     */
    public static final String LOGIN_INVALID = "ev_Login_Invalid";
    public static final String SWITCH_LOGIN_FAIL = "ev_switch_login_fail";
    // 企业微信免登陆
    public static final String LOGIN_SSO = "ev_login_sso";
    public static final String KICK_LOGOUT_PUSH = "ev_KickLogoutPush";
    /**
     * AppRunTime's background observer listens here and submits the app_open and page_appear_time
     * reports each time it fires.
     */
    public static final String IN_BACKGROUND = "ev_InBackground";

    /**
     * Received by AppRunTime to set the foreground flag and restart the stay timer that the next
     * background event reads.
     */
    public static final String IN_FOREGROUND = "ev_InForeground";

    public static final String LOW_MEMORY = "ev_LowMemory";

    public static final String KERNEL_LONG_INITED = "ev_KernelLongInited";

    public static final String S2C_PUSH = "ev_S2C_Push";

    public static final String MSGCENTER_PUSH_MSG = "ev_msgcenter_push_msg";

    public static final String SCREEN_ON = "ev_ScreenOn";

    public static final String SCREEN_PRESENT = "ev_ScreenPresent";

    public static final String SCREEN_OFF = "ev_ScreenOff";

    public static final String REFRESH_INTEREST = "ev_refresh_interest";


    public static final String SHARE_CHANNEL_SELECTED = "ev_share_channel_selected";

    public static final String SHARE_RET = "ev_share_ret";

    public static final String REFRESH_COURSE_DETAIL = "ev_refresh_course_detail";

    public static final String REFRESH_COURSE_TERM = "ev_refresh_course_term";

    public static final String GET_DETAIL_DATA = "ev_get_detail_data";

    public static final String GET_POP_RESOURCE_DATA = "ev_get_pop_resource_data";

    public static final String LIVE_CLASS_REMIND = "ev_live_class_remind";


    /**
     * The value contains "goup", not "group", so it differs from the field name.
     */
    public static final String GROUP_PAY_SUCC = "ev_goup_pay_succ";

    public static final String CLOSE_PAY_PAGE = "ev_close_pay_page";

    public static final String OPERATION_RESULT = "ev_operation_result";
    public static final String OPERATION_DIRECT_RESULT = "ev_operation_direct_result";

    public static final String CLOSE_DETAIL = "ev_close_detail";
    public static final String RESET_COURSE_DETAIL_COVER = "ev_reset_course_detail_cover";
    public static final String PAY_COURSE_CALLBACK = "ev_pay_course_callback";
    public static final String PAY_COURSE_GROUP_CALLBACK = "ev_pay_course_group_callback";
    public static final String PAY_COURSE_BARGAIN_CALLBACK = "ev_pay_course_bargain_callback";
    public static final String COURSE_DISCOUNT_CALLBACK = "ev_course_discount_callback";

    public static final String CLOSE_TASK = "ev_close_task";
    public static final String RESET_COURSE_TASK_COVER = "ev_reset_course_task_cover";

    public static final String REFRESH_PARTNERINFO = "ev_refresh_partnerinfo";
    public static final String REFRESH_GROUPINFO = "ev_refresh_groupinfo";
    public static final String COPYRIGHT = "ev_copyright";
    public static final String DEFEND_RECORDED = "ev_defend_recorded";
    public static final String PAY_PACKAGE_CALLBACK = "ev_pay_package_callback";

    public static final String LIVE_OPERATION_SHOW = "ev_live_operation_show";

    public static final String COURSEDETAIL_ADDRESS_UPDATE = "ev_coursedetail_address_update";

    public static final String CLASS_CHANGE = "ev_class_change";

    public static final String BIND_TELEPHONE_RET = "ev_bind_telephone_ret";
    public static final String UPDATE_COMMENT_COUNT = "ev_update_comment_count";

    public static final String CSC_INIT_SUCC = "ev_csc_init_succ";

    public static final String FROM_REACT_NATIVE = "ev_from_react_native";

    /**
     * CLOSE_WEB_DIALOG_DUP near the end of the class holds this same value.
     */
    public static final String CLOSE_WEB_DIALOG = "ev_close_web_dialog";

    // RN更新
    public static final String RN_UPDATE = "ev_rn_update";
    //用来带参结束某一个Activity
    public static final String FINISH_PAGE = "ev_finish_page_";

    /**
     * The value repeats the field name after the ev_ prefix and keeps its upper case.
     */
    public static final String EDU_NOTICE_MSG_1000 = "ev_EDU_NOTICE_MSG_1000";

    public static final String TINY_CHANNEL_OPENED = "ev_tiny_channel_opened";
    public static final String TINY_AUTH_RESPONSE  = "ev_tiny_auth_response";

    // 免费短视频评论列表点击
    public static final String SHORT_VIDEO_COMMENT_CLICK = "ev_short_video_comment_click";
    /**
     * Its value starts with "event_" instead of the "ev_" prefix that most keys here use.
     */
    public static final String SHORT_VIDEO_COMMENT_LONG_CLICK = "event_short_video_comment_long_click";
    public static final String SHORT_VIDEO_COMMENT_LIKE = "ev_short_video_comment_like";

    public static final String COURSE_TASK_ITEM_CLICK = "ev_course_task_item_click";
    public static final String TASK_ITEM_CLICK = "ev_task_item_click";

    public static final String IS_REMIND_CHANGED = "ev_is_remind_changed";

    public static final String QUESTION_RES_DONE = "ev_question_res_done";

    public static final String UPDATE_FOLLOW_STATUS = "ev_update_follow_status";

    public static final String CLEAN_VIDEO_PAUSED_BANNER_HOOK = "ev_clean_video_paused_banner_hook";

    public static final String FETCH_VIDEO_PAUSED_BANNER_HOOK = "ev_fetch_video_paused_banner_hook";

    public static final String CATALOG_CHANGE_POS = "ev_catalog_change_pos";

    public static final String CATALOG_INFORM_PLAYER = "ev_catalog_inform_player";

    public static final String CAMPUS_LOGIN = "ev_campus_login";

    public static final String VIDEO_STOPPED = "ev_video_stopped";

    public static final String FULLSCREENPLAY_CLOSE = "ev_fullscreenplay_close";

    public static final String COURSE_DETAIL_ITEM_CLICK = "ev_course_detail_item_click";

    public static final String SHOW_OTHER_ORIENTATION_CATALOG = "ev_show_other_orientation_catalog";

    public static final String UPDATE_TASKLIST = "ev_update_tasklist";

    public static final String START_VOICE_RECORD = "ev_start_voice_record";
    public static final String STOP_VOICE_RECORD = "ev_stop_voice_record";

    public static final String GET_PICTURE = "ev_get_picture";
    public static final String RESULT_CALLBACK = "ev_result_callback";

    public static final String FILE_PREVIEW_DISPLAY_THIRD_PARTY = "ev_file_preview_display_third_party";
    public static final String FILE_PREVIEW_START_DOWNLOAD = "ev_file_preview_start_download";
    public static final String FILE_PREVIEW_CANCEL_DOWNLOAD = "ev_file_preview_cancel_download";
    public static final String FILE_PREVIEW_SHARE = "ev_file_preview_share";
    public static final String SET_PHONE_AUTH_TO_AGENCY = "ev_set_phone_auth_to_agency";

    public static final String COURSE_DETAIL_CATALOG_HEIGHT = "ev_course_detail_catalog_height";
    public static final String COURSE_DETAIL_TOP_HEIGHT = "ev_course_detail_top_height";
    public static final String COURSE_WEB_HEIGHT = "ev_course_web_height";
    public static final String COURSE_DETAIL_LOCATE_TASK_HEIGHT = "ev_course_detail_locate_task_height";

    public static final String SHARED_QQ_LANDSCAPE_BUG = "ev_shared_qq_landscape_bug";

    //播放器 通知谁是下一个视频 为连播节目做准备
    public static final String NOTIFY_NEXT_VIDEO = "ev_notify_next_video";
    //播放器 通知谁是第一个播放的视频 为连播节目做准备
    public static final String NOTIFY_FIRST_PLAY = "ev_notify_first_play";
    public static final String NOTIFY_COURSE_TASK_LIST_COMPLETE = "ev_notify_course_task_list_complete";


    public static final String SVIDEO_CLOSE_FLOAT_VIEW = "ev_svideo_close_float_view";

    public static final String LIVE_SIGN_IN_RESULT = "ev_live_sign_in_result";

    /**
     * Notified by AppRunTime.setPermissionForward with null data, just before that method sets its
     * permission flag.
     */
    public static final String NOTIFY_HOME_PAGE_PERMISSION_GRANTED = "ev_notify_home_page_permission_granted";

    public static final String PROMPTS_VIEW_STATE = "ev_prompts_view_state";

    public static final String GUIDEDLG_SHOW = "ev_guidedlg_show";

    public static final String BOOK_COURSE_TASK = "ev_book_course_task";

    //用于获取oaid
    public static final String GET_OAID = "ev_get_oaid";

    public static final String COURSE_APPLY = "ev_course_apply";

    public static final String APPLY_SUCCESS = "ev_apply_success";

    public static final String ROCKET_LAUNCH = "ev_rocket_launch";

    public static final String ROCKET_LANDING = "ev_rocket_landing";

    public static final String ROCKET_IS_BIG_PROMOTION = "ev_rocket_is_big_promotion";

    public static final String LIVE_PAUSE = "ev_live_pause";

    public static final String COURSE_DETAIL_FLOAT_VIDEO_BACK = "ev_course_detail_float_video_back";

    public static final String COURSE_DETAIL_LOADING_PAGE_CLOSE = "ev_course_detail_loading_page_close";

    public static final String REFRESH_PERSONAL_CENTER = "ev_refresh_personal_center";

    //刷新小红点
    public static final String REFRESH_PERSONAL_CENTER_RED_POINT = "ev_refresh_personal_center_red_point";

    public static final String REFRESH_USER_NAME = "ev_refresh_user_name";

    //调用刷新用户信息对话框
    public static final String CALL_REFRESH_USER_NAME_DIALOG = "ev_call_refresh_user_name_dialog";

    public static final String NOTIFY_ENJOY_STUDY_CARD_DETAIL = "ev_notify_enjoy_study_card_detail";

    public static final String CLOSE_LOADING = "ev_close_loading";

    public static final String AUDIO_STATE_ERROR = "ev_audio_state_error";

    public static final String APPLY_COURSE_PACKAGE = "ev_apply_course_package";

    public static final String PUSH_CHAT_PRIVATE = "ev_push_chat_private";

    public static final String CHAT_PRIVATE_CHANGE_ROOM_STATE = "ev_chat_private_change_room_state";

    public static final String CHAT_PRIVATE_SEND_MSG_RETRY = "ev_chat_private_send_msg_retry";

    public static final String NOTIFY_ENJOY_STUDY_CARD_INFO = "ev_notify_enjoy_study_card_info";

    //flutter相关
    public static final String FLUTTER_COURSE_TASK_LIST = "flutter_course_task_list";

    public static final String CHANGE_STATUS_BAR_TEXT_COLOR = "ev_change_status_bar_text_color";
    public static final String SHOW_TAB_FLOAT = "ev_show_tab_float";
    public static final String HOMEPAGE_TAB_CLICK = "ev_homepage_tab_click";
    public static final String PUSH_PASSTHROUGH = "ev_push_passthrough";
    public static final String WX_REFRESH_TICKET = "ev_wx_refresh_ticket";
    public static final String QQ_REFRESH_TICKET = "ev_qq_refresh_ticket";

    public static final String REMAINING_COURSE = "ev_remaining_course";

    public static final String CLOSE_WELFARE_DIALOG = "ev_close_welfare_dialog";

    public static final String SHOW_SEARCH_SUGGEST_TIPS = "ev_show_search_suggest_tips";
    public static final String LIVE_COURSE_APPLY = "ev_live_course_apply";

    public static final String LOGIN_CANCEL_WX_FLAG = "ev_login_cancel_wx_flag";

    /**
     * Holds the same value as CLOSE_WEB_DIALOG, so the two fields denote a single event key and
     * cannot be told apart by value.
     */
    public static final String CLOSE_WEB_DIALOG_DUP = "ev_close_web_dialog";

    /**
     * The value keeps camel case after ev_, unlike the lower-case values around it, so it must be
     * copied exactly when written as a literal.
     */
    public static final String HAS_MSG_FROM_WEB = "ev_HasMsgFromWeb";
    /**
     * 水印扫描的key
     */
    public static final String WATER_PROOF_RESULT = "ev_water_proof_result";
    /**
     * 人脸识别结果的key
     */
    public static final String WX_FACE_VERIFY_RESULT = "ev_wx_face_verify_result";

    public static final String WEB_DIALOG_SHOWN = "ev_web_dialog_shown";

    public static final String STUDY_LOAD_CALLBACK = "ev_study_load_callback";
    public static final String RN_SCROLLING_STATUS = "ev_rn_scrolling_status"; // 用于RN的列表是否在滚动中状态更新

    public static final String LIVE_CLOSE_OTHER_DIALOG = "ev_live_close_other_dialog"; // 直播关闭其他弹窗

}
