/*
 * Holds only constants for reporting RTMP classroom activity: lowercase string keys, nine
 * consecutive integer event codes, and nine camel-case event names beginning with Rtmp. No
 * behaviour is defined here; callers pass these values on to reporting code, so changing a value
 * changes what is reported.
 */
package com.tencent.edu.module.audiovideo.rtmp;

public class EduRtmpReport {

    // 进出直播课堂
    public static final String ENTER_CLASSROOM = "rtmp_enter_classroom";
    /**
     * Paired with ENTER_CLASSROOM above, under the comment for entering and leaving the live
     * classroom.
     */
    public static final String LEAVE_CLASSROOM = "rtmp_leave_classroom";

    public static final String ENTER_CLASSROOM_FAILED = "rtmp_enter_classroom_failed";
    public static final String CLASSROOM_DISCONNECTED = "rtmp_classroom_disconnected";
    public static final String USER_CLASS_TIME = "rtmp_user_class_time";
    public static final String REQUEST_RENDER_FIRST_TIME = "retmp_request_render_first_time";
    public static final String ENTER_RECV_FIRST_FRAME_WHEN_HAVE_STREAM = "rtmp_enter_recv_first_frame_when_have_stream";
    public static final String EXIT_BEFORE_RECV_FIRST_FRAME_WHEN_HAVE_STREAM = "rtmp_exit_before_recv_first_frame_when_have_stream";
    public static final String LIVE = "rtmp_live";
    public static final String ENTER_ROOM_BAD_NETWORK = "rtmp_enter_room_bad_network";

    public static final String LIVELESSON_VERTICAL_PLAYLONG = "rtmp_livelesson_vertical_playlong";
    public static final String LIVELESSON_FULLSCREEN_PLAYLONG = "rtmp_livelesson_fullscreen_playlong";

    public static final String COURSEPLAY_VERTICAL_DISPLAY = "rtmp_courseplay_vertical_display";
    public static final String COURSEPLAY_FULLSCREEN_DISPLAY = "rtmp_courseplay_fullscreen_display";
    /**
     * These two values hold the same words in opposite order, vertical_fullscreen and
     * fullscreen_vertical, so they are distinct keys.
     */
    public static final String COURSEPLAY_VERTICAL_FULLSCREEN = "rtmp_courseplay_vertical_fullscreen";
    public static final String COURSEPLAY_FULLSCREEN_VERTICAL = "rtmp_courseplay_fullscreen_vertical";

    /**
     * From here the keys come in pairs, one fullscreen and one vertical, for the same action; keep
     * both members of a pair in step when renaming.
     */
    public static final String COURSEPLAY_FULLSCREEN_RETURN = "rtmp_courseplay_fullscreen_return";
    public static final String COURSEPLAY_VERTICAL_RETURN = "rtmp_courseplay_vertical_return";

    public static final String COURSEPLAY_FULLSCREEN_VIDEOAREA = "rtmp_courseplay_fullscreen_videoarea";
    public static final String COURSEPLAY_VERTICAL_VIDEOAREA = "rtmp_courseplay_vertical_videoarea";

    public static final String COURSEPLAY_FULLSCREEN_SHARE = "rtmp_courseplay_fullscreen_share";
    public static final String COURSEPLAY_VERTICAL_SHARE = "rtmp_courseplay_vertical_share";

    public static final String COURSEPLAY_FULLSCREEN_FLOWER = "rtmp_courseplay_fullscreenl_flower";
    public static final String COURSEPLAY_VERTICAL_FLOWER = "rtmp_courseplay_vertical_flower";

    public static final String COURSEPLAY_FULLSCREEN_TEACHERONLY = "rtmp_courseplay_fullscreen_teacheronly";
    public static final String COURSEPLAY_VERTICAL_TEACHERONLY = "rtmp_courseplay_vertical_teacheronly";

    public static final String COURSEPLAY_FULLSCREEN_SENDMSG_SUCCESS = "rtmp_courseplay_fullscreen_sendmsgsuccess";
    public static final String COURSEPLAY_VERTICAL_SENDMSG_SUCCESS = "rtmp_courseplay_vertical_sendmsgsuccess";

    public static final String USER_SEND_MESSAGE = "rtmp_user_send_message";


    /**
     * Base of a run of nine consecutive codes; each later code adds its number minus one, so
     * EVENT_CODE_2 is 2782881 and EVENT_CODE_9 is 2782888. Changing this base shifts all nine.
     */
    public static final int EVENT_CODE_1 = 2782880;
    public static final int EVENT_CODE_2 = EVENT_CODE_1 + 1;
    public static final int EVENT_CODE_3 = EVENT_CODE_1 + 2;
    public static final int EVENT_CODE_4 = EVENT_CODE_1 + 3;
    public static final int EVENT_CODE_5 = EVENT_CODE_1 + 4;
    public static final int EVENT_CODE_6 = EVENT_CODE_1 + 5;
    public static final int EVENT_CODE_7 = EVENT_CODE_1 + 6;
    public static final int EVENT_CODE_8 = EVENT_CODE_1 + 7;
    public static final int EVENT_CODE_9 = EVENT_CODE_1 + 8;


    /**
     * Nine event names, each starting with Rtmp and written in camel case, kept apart from the
     * lowercase keys above.
     */
    public static final String EVENT_ENTER_ROOM_REQ = "RtmpEnterRoomReq";
    public static final String EVENT_ENTER_ROOM_SUCC = "RtmpEnterRoomSucc";
    public static final String EVENT_ENTER_ROOM_FAIL = "RtmpEnterRoomFail";
    public static final String EVENT_LIVE_FIRST_FRAME = "RtmpLiveFirstFrame";
    public static final String EVENT_QUIT_WITHOUT_VIDEO = "RtmpQuitWithoutVideo";
    public static final String EVENT_REQUEST_VIDEO_REQ = "RtmpRequestVideoReq";
    public static final String EVENT_REQUEST_VIDEO_SUC = "RtmpRequestVideoSuc";
    public static final String EVENT_REQUEST_VIDEO_FAIL = "RtmpRequestVideoFail";
    public static final String EVENT_ROOM_CONNECT_BROKEN = "RtmpRoomConnectBroken";
}
