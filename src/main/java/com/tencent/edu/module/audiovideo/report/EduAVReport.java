/*
 * Holds the constants that the audio/video report code uses to label telemetry. There are three
 * groups: numeric event ids with phrase strings for real-time abnormal reports, parameter key
 * names (in Key) for custom-data maps, and snake-case event names for custom-data and UI click
 * reports. EduLiveReport pairs a numeric code with its phrase string in each
 * RealTimeReport.abnormalReport call. It fills maps keyed by Key names and sends them under names
 * such as ENTER_CLASSROOM. No state or behaviour lives here.
 */
package com.tencent.edu.module.audiovideo.report;

/**
 * Only static constants, so nothing here needs an instance and any value can be read directly from
 * any thread.
 */
public class EduAVReport {
    /**
     * UI interaction event names for course playback screens, in the same snake-case style as the
     * orientation and click events further down.
     */
    public static final String COURSE_PLAY_FULLSCREEN_TEACHER_ONLY = "courseplay_fullscreen_teacheronly";
    public static final String LIVE_ENTER_PARAM_ERROR = "LiveEnterParamError";
    public static final String COURSE_PLAY_VERTICAL_TEACHER_ONLY = "courseplay_vertical_teacheronly";
    public static final String COURSE_PLAY_FULLSCREEN_SEND_MSG_SUCCESS = "courseplay_fullscreen_sendmsgsuccess";
    public static final String COURSE_PLAY_VERTICAL_SEND_MSG_SUCCESS = "courseplay_vertical_sendmsgsuccess";
    public static final String LIVE_LESSON_VERTICAL_PLAY_LONG = "livelesson_vertical_playlong";
    public static final String LIVE_LESSON_FULLSCREEN_PLAY_LONG = "livelesson_fullscreen_playlong";
    /**
     * Log tag constant for report-related output.
     */
    public static final String TAG = "EduAVReport";

    // 初始化流程上报
    public static final int ENTER_ROOM_START_CODE = 526078;                 //      进入房间开始
    /**
     * Start, success and failure of room entry are reported with these three ids; EduLiveReport
     * sends start from reportEnterRoomResult, success from reportEnterRoomSuccess and failure from
     * reportEnterRoomFail.
     */
    public static final int ENTER_ROOM_SUCCESS_CODE = 526079;               //      进入房间成功
    public static final int ENTER_ROOM_FAIL_CODE = 526080;                  //      进入房间失败
    /**
     * These four ids are the module-specific failure codes that reportEnterRoomFail picks from
     * event.errorModule, each paired with the matching phrase string below; the numbers are not in
     * module order, so match them by name, not by value.
     */
    public static final int AV_CREATE_CONTEXT_FAIL_CODE = 2041113;          //      创建AVContext 失败
    public static final int AV_INTERFACE_CONNECT_FAIL_CODE = 2041117;       //      Interface 接口连接失败
    public static final int AV_IMSDK_LOGIN_FAIL_CODE = 2041114;             //      IMSDK 登录失败
    public static final int AV_CREATE_ROOM_FAIL_CODE = 2041145;             //      创建房间失败
    // 以上为直播、点播初始化通用错误码

    public static final int AV_ROOM_CONNECT_BROKEN_CODE = 2038426;     //     直播链接断开.

    public static final int AV_REQUEST_VIDEO_REQ_CODE = 2038567;       //      请求视频画面
    /**
     * reportRequestVideo chooses between the success and failure ids with one boolean, and chooses
     * the phrase the same way so code and phrase stay in step.
     */
    public static final int AV_REQUEST_VIDEO_SUC_CODE = 2041140;       //      请求视频画面成功
    public static final int AV_REQUEST_VIDEO_FAIL_CODE = 2038568;      //      请求视频画面失败
    /**
     * Sent by reportQuitWithoutVideo.
     */
    public static final int AV_QUIT_WITHOUT_VIDEO_CODE = 2041131;      //      未出画面退出
    /**
     * Sent by reportFirstFrame; it is a different value from AV_LIVE_FIRST_FRAME_CODE below, so
     * the two are not interchangeable.
     */
    public static final int FIRST_FRAME_CODE = 2513321;                //      画面播出第一时间

    // 点播初始化流程错误上报
    public static final int AV_VOD_PLAY_ERROR_CODE = 2553692;  // 点播播放错误
    public static final int AV_VOD_PLAY_SUCCESS_CODE = 2553693; // 点播开始播放

    /**
     * reportStuck sends this id with the AV_LIVE_STUCK phrase; AV_LIVE_STUCK_CODE further down is
     * a separate number.
     */
    public static final int LIVE_STUCK_CODE = 35368920;  // 直播卡顿事件上报

    // 获取直播结束地址失败
    public static final int AV_LIVE_GET_END_POINT_FAIL_CODE = 33563140;

    // 上下文创建失败事件
    public static final int AV_CONTEXT_CREATE_FAIL_CODE = 2052025;

    // 直播首帧
    public static final int AV_LIVE_FIRST_FRAME_CODE = 2153070;

    // 模块 枚举定义
    public static final int AV_ENTER_ROOM_REQ_CODE = 2041135;  //进入房间请求码
    /**
     * This family overlaps in meaning with the codes above but uses different numbers, for example
     * AV_ENTER_ROOM_FAIL_CODE 2041136 against ENTER_ROOM_FAIL_CODE 526080, so picking the wrong
     * family files an event under another id.
     */
    public static final int AV_ENTER_ROOM_SUCC_CODE = 2041144; //进入房间成功码
    public static final int AV_ENTER_ROOM_FAIL_CODE = 2041136; //进入房间失败码
    public static final int AV_REQUEST_RENDER_CODE = 2041138;  //请求视频渲染码
    public static final int AV_LIVE_STUCK_CODE = 2041132;        //直播卡顿码
    public static final int AV_VODPLAY_ERROR_CODE = 2041141;   //点播出错码
    public static final int AV_VODPLAY_SUCCESS_CODE = 2041133; //点播播放成功码
    public static final int AV_LIVE_ENDPOINT_FAIL_CODE = 2041134;   //获取直播结束地址失败码
    public static final int AV_ENTER_ROOM_TIMEOUT_CODE = 34274710;  //进入房间超时码

    // 实时上报事件名
    public static final String AV_ENTER_ROOM_REQ = "AvEnterRoomReq";
    /**
     * Phrase strings go in the second argument of RealTimeReport.abnormalReport next to their
     * numeric id; each phrase is the CamelCase form of the constant name.
     */
    public static final String AV_ENTER_ROOM_SUCC = "AvEnterRoomSucc";
    public static final String AV_ENTER_ROOM_FAIL = "AvEnterRoomFail";
    public static final String AV_CREATE_CONTEXT_FAIL = "AvCreateContextFail";
    public static final String AV_INTERFACE_CONNECT_FAIL = "AvInterfaceConnectFail";
    public static final String AV_IMSDK_LOGIN_FAIL = "AvImsdkLoginFail";
    public static final String AV_CREATE_ROOM_FAIL = "AvCreateRoomFail";
    public static final String AV_ROOM_CONNECT_BROKEN = "AvRoomConnectBroken";
    public static final String AV_REQUEST_VIDEO_REQ = "AvRequestVideoReq";
    public static final String AV_REQUEST_VIDEO_SUC = "AvRequestVideoSuc";
    public static final String AV_REQUEST_VIDEO_FAIL = "AvRequestVideoFail";
    public static final String AV_QUIT_WITHOUT_VIDEO = "AvQuitWithoutVideo";
    public static final String AV_LIVE_FIRST_FRAME = "AvLiveFirstFrame";
    public static final String AV_CONTEXT_CREATE_FAIL = "AvContextCreateFail";
    public static final String AV_LIVE_STUCK = "AvLiveStuck";
    public static final String AV_VODPLAY_ERROR = "AvVodplayError";
    public static final String AV_VODPLAY_SUCCESS = "AvVodplaySuccess";
    public static final String AV_LIVE_GET_AV_END_POINT_FAIL = "AvLiveGetAVEndPointFail";


    /**
     * Key names for the String-to-String maps sent with Report.reportCustomData;
     * EduLiveReport.buildCommonParams fills UID, IP, NETWORK, TIMESTAMP, COURSE_ID, TERM_ID,
     * LESSON_ID, TASK_ID and APPLY_TYPE, and reportEnterRoomFail adds RET_CODE and ERROR_FROM.
     */
    public static class Key {
        public static final String UID = "uid";
        public static final String IP = "ip";
        public static final String COURSE_ID = "course_id";
        public static final String TERM_ID = "term_id";
        public static final String TASK_ID = "task_id";
        public static final String LESSON_ID = "lesson_id";
        public static final String RET_CODE = "ret_code";
        public static final String ERROR_FROM = "error_from";
        public static final String NETWORK = "network";
        public static final String TIMESTAMP = "timestamp";         //      发生时间戳
        public static final String VIDEO_SRC_TYPE = "video_src_type"; // "1:点播，2直播"
        public static final String TERMINATE_TYPE = "terminate_type"; // " 点播：0：退后台 1 退出界面 2失败 ； 直播不用填"
        public static final String CLIENT_VERSION = "client_version";
        public static final String MEMORY_SIZE = "memory_size";
        public static final String COST_TIME = "cost_time";

        //付费
        public static final String APPLY_TYPE = "apply_type";   //是否申请免费试听 1 是  0 否
        public static final String PAY_TYPE = "pay_type"; //0：免费  1：付费  3：申请试听
    }

    /**
     * Custom-data event names: reportEnterRoomResult sends ENTER_CLASSROOM, reportEnterRoomFail
     * sends ENTER_CLASSROOM_FAILED and reportRoomConnectTimeout sends CLASSROOM_DISCONNECTED.
     */
    public static final String ENTER_CLASSROOM = "enter_classroom";
    public static final String LEAVE_CLASSROOM = "leave_classroom";
    public static final String ENTER_CLASSROOM_FAILED = "enter_classroom_failed";
    public static final String CLASSROOM_DISCONNECTED = "classroom_disconnected";
    public static final String USER_CLASS_TIME = "user_class_time";
    public static final String REQUEST_RENDER_FIRST_TIME = "request_render_first_time";
    public static final String ENTER_RECV_FIRST_FRAME_WHEN_HAVE_STREAM = "enter_recv_first_frame_when_have_stream";
    public static final String EXIT_BEFORE_RECV_FIRST_FRAME_WHEN_HAVE_STREAM = "exit_before_recv_first_frame_when_have_stream";
    public static final String AUDIO_VIDEO_QUALITY_REPORT = "audio_video_quality_report";
    public static final String AUDIO_VIDEO_SLICE_REPORT = "audio_video_slice_report";
    public static final String AVSDK_FRAME_QUALITY_REPORT = "avsdk_frame_quality_report";
    public static final String CLASSROOM_SCREEN_ORIENTATION_TIME = "classroom_screen_orientation_time";
    public static final String ENTER_ROOM_BAD_NETWORK = "enter_room_bad_network";

	// 直播课、点播课-竖屏-页面展现
	public static final String COURSE_PLAY_VERTICAL_DISPLAY = "courseplay_vertical_display";
	// 直播课、点播课-全屏播放-横屏
	public static final String COURSE_PLAY_FULLSCREEN_DISPLAY = "courseplay_fullscreen_display";
	// 直播课、点播课-视频区域-点击全屏、返回竖屏横屏切换
	public static final String COURSE_PLAY_VERTICAL_FULLSCREEN = "courseplay_vertical_fullscreen";
	// 直播课、点播课-全屏播放-横屏切换竖屏
	public static final String COURSE_PLAY_FULLSCREEN_VERTICAL = "courseplay_fullscreen_vertical";

	// 直播课、点播课-竖屏-返回
	public static final String COURSE_PLAY_VERTICAL_RETURN = "courseplay_vertical_return";
	// 直播课、点播课-全屏-返回
	public static final String COURSE_PLAY_FULLSCREEN_RETURN = "courseplay_fullscreen_return";
	// 直播课、点播课-视频区域-单击视频区域(包括显示或隐藏资料)
	public static final String COURSE_PLAY_VERTICAL_VIDEOAREA = "courseplay_vertical_videoarea";
	// 直播课、点播课-全屏-单击视频区域(包括显示或隐藏资料)
	public static final String COURSE_PLAY_FULLSCREEN_VIDEOAREA = "courseplay_fullscreen_videoarea";
	// 直播、点播-竖屏-分享
	public static final String COURSE_PLAY_VERTICAL_SHARE = "courseplay_vertical_share";
	// 直播、点播-全屏播放-分享
	public static final String COURSE_PLAY_FULLSCREEN_SHARE = "courseplay_fullscreen_share";
	// 直播-竖屏-鲜花
	public static final String COURSE_PLAY_VERTICAL_FLOWER = "courseplay_vertical_flower";
	// 直播-全屏-鲜花
	public static final String COURSE_PLAY_FULLSCREEN_FLOWER = "courseplay_fullscreenl_flower";
}
