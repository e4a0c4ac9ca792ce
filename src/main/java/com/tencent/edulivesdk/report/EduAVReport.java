/*
 * Holds the string constants used for live-classroom reporting, plus a TerminateType enum that
 * maps device kinds to integer codes. Event names sit at the top level, and field names sit in the
 * nested Key and QualityKey classes. Each value is the literal string handed to the reporting
 * helpers, so renaming a constant is harmless but changing its value changes what a report
 * carries. LiveRoomReport and ViewReportInfo pass the event names here to those helpers together
 * with elapsed milliseconds. ViewReportInfo also uses Key.videoSrcType as a key in its custom data
 * map. Nothing here holds state or needs calls in any order.
 */
package com.tencent.edulivesdk.report;

/**
 * AV上报使用的事件名与字段名
 */
public class EduAVReport {

    final static String tag = "EduAVReport";

    /**
     * Field names for the common part of a report. ViewReportInfo builds a String-to-String map
     * keyed by these constants, so the values stored under them are strings, such as
     * String.valueOf(srcType) under videoSrcType.
     */
    public static class Key {
        public final static String userId = "uid";                       // 用户ID
        public final static String ipAddress = "ip";                     // 用户ip
        public final static String network = "network";                  // 网络类型

        /**
         * Identifier fields for the course hierarchy. LiveRoomReport itself reads only
         * requestInfo.strTermId, using it as the room id in close and as the term in the
         * first-frame report.
         */
        public final static String courseId = "course_id";               // 课程ID
        public final static String termId = "term_id";                   // 学期ID
        public final static String lessonId = "lesson_id";               // 课期ID
        public final static String taskId = "task_id";                   // 任务ID
        public final static String timestamp = "timestamp";              // 当前时间戳
        public final static String retCode = "ret_code";                 // 错误码
        public final static String errorFrom = "error_from";             // 错误返回错误信息的来源
        public final static String videoSrcType = "video_src_type";      // 开始收到某种源视频
        public final static String terminateType = "terminate_type";     // 终端类型
        public final static String clientVersion = "client_version";     // 客户端上报版本
        public final static String memorySize = "memory_size";           // 当前客户端运行内存
        
        /**
         * Elapsed-time field; the elapse values produced in this package are millisecond
         * differences of System.currentTimeMillis().
         */
        public final static String consumeTime = "consume_time";         // 耗时

        /**
         * LiveRoomReport passes an apply value of "no" or "yes" and a pay value of "free" or "pay"
         * to its user class time report.
         */
        public final static String applyType = "apply_type";             // 是否提交申请
        public final static String payType = "pay_type";                 // 是否是付费课程
    }

    /**
     * Field names for audio and video quality reports, grouped by picture resolution and source,
     * how long each content mode was on, first-frame timing, room timing, and send and receive
     * bitrate, loss, frame rate and jitter.
     */
    public static class QualityKey {
        public final static String mainVideoQuality = "main_video_quality";                         // 主画面分辨率
        public final static String subVideoQuality = "sub_video_quality";                           // 辅助画面分辨率
        public final static String mainVideoSrc = "main_video_src";                                 // 主画面流源头
        public final static String subVideoSrc = "sub_video_src";                                   // 辅助画面流源头
        
        public final static String cameraOnDuration = "camera_on_duration";                         // 打开摄像头时间
        public final static String screenShareOnDuration = "screen_share_on_duration";              // 桌面分享时间
        public final static String mediaFileOnDuration = "media_file_on_duration";                  // 打开视频文件时间
        public final static String pptOnDuration = "ppt_on_duration";                               // 打开ppt时间

        public final static String exitBeforeRecvFirstFrameInterval="exit_before_recv_first_frame_interval";    // 收流前退出
        public final static String videoFirstFrameInterval="video_first_frame_interval";                        // 首帧渲染归一
        public final static String videoRendFrameInterval="video_rend_frame_interval";                          // 请求渲染归一

        public final static String roomId = "room_id";                                              // RoomId(请勿使用{@link Key#courseId}代替)
        public final static String enterRoomTime = "enter_room_time";                               // 进房耗时时间
        public final static String leaveRoomTime = "leave_room_time";                               // 退房时间

        /**
         * The av-prefixed fields cover the whole stream; the v-prefixed fields after them split
         * the video part by picture kind.
         */
        public final static String avSendBitRate = "av_send_bit_rate";                              // av发送码率
        public final static String avRecvBitRate = "av_recv_bit_rate";                              // av接收码率
        public final static String avSendLossPackRate = "av_send_loss_pack_rate";                   // av发送丢包率
        public final static String avRecvLossPackRate = "av_recv_loss_pack_rate";                   // av接收丢包率
        public final static String avSendLossPackMode = "av_send_loss_pack_mode";                   // av发送丢包模式
        public final static String avRecvLossPackMode = "av_recv_loss_pack_mode";                   // av接收丢包模式
        public final static String vSendBitMbvRate = "v_send_bit_mbv_rate";                         // v发送大画面码率归一比
        public final static String vSendBitBsmRate = "v_send_bit_bsm_rate";                         // v发送小画面码率归一比
        public final static String vSendBitSvRate = "v_send_bit_sv_rate";                           // v发送屏幕分享码率归一比
        public final static String vRecvMvBitRate = "v_recv_mv_bit_rate";                           // v接收大画面码率归一比
        public final static String vRecvMvdBitRate = "v_recv_mvd_bit_rate";                         // v接收小画面码率归一比
        public final static String vRecvSvBitRate = "v_recv_sv_bit_rate";                           // v接收屏幕分享码率归一比
        public final static String vRecvSdvBitRate = "v_recv_sdv_bit_rate";                         // v接收媒体文件码率归一比
        public final static String vRecvLossPackRate = "v_recv_loss_pack_rate";                     // v接收丢包率
        public final static String vSendBigVeframeRate = "v_send_big_veframe_rate";                 // v发送大画面帧率
        public final static String vSendSmlVeframeRate = "v_send_sml_veframe_rate";                 // v发送小画面帧率
        public final static String vSendSubVeframeRate = "v_send_sub_veframe_rate";                 // v发送屏幕分享帧率
        public final static String vRecvMvdFrameRate = "v_recv_mvd_frame_rate";                     // v接收小画面帧率
        public final static String vRecvSvdFrameRate = "v_recv_svd_frame_rate";                     // v接收屏幕分享帧率
        public final static String vEncodeSolution = "v_encode_solution";                           // v编码参数(如1280*720/512*288/320*180)
        public final static String vSendMainViewCount = "v_send_main_view_count";                   // v发送大画面个数
        public final static String vJitter = "v_jitter";                                            // v接收jitter时间
        public final static String subRecvJitter = "sub_recv_jitter";                               // 辅助画面接收jitter时间

    }

    public static final String courseplayVerticalDisplay = "courseplay_vertical_display";
    public static final String courseplayFullscreenDisplay = "courseplay_fullscreen_display";
    public static final String courseplayVerticalFullscreen = "courseplay_vertical_fullscreen";
    public static final String courseplayFullscreenVertical = "courseplay_fullscreen_vertical";

    public static final String enterClassroom = "enter_classroom";
    public static final String leaveClassroom = "leave_classroom";
    public static final String enterClassroomFailed = "enter_classroom_failed";
    public static final String classroomDisconnected = "classroom_disconnected";
    // 课堂时间事件
    public static final String userClassTime = "user_class_time";

    /**
     * These three are sent with a millisecond elapse. requestRenderFirstTime runs from
     * ViewReportInfo.set to the first matching frame. enterRecvFirstFrameWhenHaveStream runs from
     * room creation to the first frame. exitBeforeRecvFirstFrameWhenHaveStream runs from room
     * creation to leaving while a first frame was still awaited.
     */
    public static final String requestRenderFirstTime = "request_render_first_time";                                                   // 首次请求渲染时间
    public static final String enterRecvFirstFrameWhenHaveStream = "enter_recv_first_frame_when_have_stream";                                                    // 首次渲染时间
    public static final String exitBeforeRecvFirstFrameWhenHaveStream = "exit_before_recv_first_frame_when_have_stream";                                                    // 收流前退出

    public static final String audioVideoQualityReport = "audio_video_quality_report";                   // 音视频质量上报

    public static final String avsdkK12QualityReport = "avsdk_k12_quality_report";                       // avsdk k12质量上报
    public static final String audioVideoSliceReport = "audio_video_slice_report";                       // 音视频分片上报
    public static final String avsdkFrameQualityReport = "avsdk_frame_quality_report";                   // 多p课avsdk帧率等质量信息上报

    public static final String classroomScreenOrientationTime = "classroom_screen_orientation_time";                // 课堂屏幕方向事件
    /**
     * The two playlong events carry the vertical and fullscreen millisecond totals that
     * LiveRoomReport.calcScreenOrientationElapse accumulated, each sent once when
     * LiveRoomReport.report runs.
     */
    public static final String livelessonVerticalPlaylong = "livelesson_vertical_playlong";                // 课堂播放事件
    public static final String livelessonFullscreenPlaylong = "livelesson_fullscreen_playlong";

    public static final String liveCloudChannelTinyidError = "live_cloud_channel_tinyid_error";                // 直播云通道错误
    public static final String liveCloudChannelTinyid = "live_cloud_channel_tinyid";

    public static final String classroomExitReEnter = "classroom_exit_re_enter";             // 退出房间后重进页面


    /**
     * value() returns the number given in each declaration, not ordinal(). The two agree here only
     * because the codes run 0 to 7 in declaration order. A constant inserted mid-list therefore
     * needs its own explicit number so that the existing codes stay unchanged.
     */
    public enum TerminateType {
        Unknown(0), Mobile(1), IPhone(2), IPad(3), IPodTouch(4), Android(5), PC(6), MAX(7);
        private int mRawVal;

        TerminateType(int value) {
            mRawVal = value;
        }

        public int value() {
            return mRawVal;
        }
    }
}
