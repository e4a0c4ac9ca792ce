/*
 * Gathers TRTC SDK error codes by area: camera, microphone, speaker, room entry and screen
 * capture. Each group is a source-retention annotation type whose int members are implicitly
 * public static final constants, referenced as for example
 * TRTCErrorCode.MicErrorCode.ERR_MIC_STOP_FAIL. The annotations do not reach the class files, so
 * only the constant values matter at run time. TRTCAudioCtrlImpl.onMicError compares against
 * -1320, the same value as ERR_MIC_STOP_FAIL.
 */
package com.tencent.edulivesdk.trtc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Module:   TRTCErrorCode
 *
 * Function: TRTC SDK 开放的错误码汇总
 *
 */
public class TRTCErrorCode {

    /**
     * Camera failures, all in the -13xx range alongside the mic and speaker codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraErrorCode {
        int ERR_CAMERA_START_FAIL = -1301;        ///< 摄像头启动失败
        int ERR_CAMERA_NOT_AUTHORIZED = -1314;    ///< 摄像头开启失败，没有权限
        int ERR_CAMERA_SET_PARAM_FAIL = -1315;    ///< 摄像头参数（分辨率）设置失败
        int ERR_CAMERA_OCCUPY = -1316;            ///< 摄像头开启失败，被其他应用占用
    }

    /**
     * -1320 is the code TRTCAudioCtrlImpl ignores when a mic error arrives.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MicErrorCode {
        int ERR_MIC_START_FAIL = -1302;         ///< 麦克风启动失败
        int ERR_MIC_NOT_AUTHORIZED = -1317;     ///< 麦克风开启失败，没有权限
        int ERR_MIC_SET_PARAM_FAIL = -1318;     ///< 麦克风参数（格式、采样率）设置失败
        int ERR_MIC_OCCUPY = -1319;             ///< 麦克风开启失败，被其他应用占用
        int ERR_MIC_STOP_FAIL = -1320;          ///< 暂停麦克风失败
    }

    /**
     * Speaker codes continue the numbering directly after the microphone group, from -1321 to
     * -1323.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SpeakerErrorCode {
        int ERR_SPEAKER_START_FAIL = -1321;     ///< 扬声器启动失败
        int ERR_SPEAKER_SET_PARAM_FAIL = -1322; ///< 扬声器参数（格式、采样率）设置失败
        int ERR_SPEAKER_STOP_FAIL = -1323;      ///< 停用扬声器失败
    }

    /**
     * Room-entry failures; the values span several ranges, so callers should compare against these
     * constants instead of testing ranges.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnterRoomErrorCode {
        int ERR_ROOM_ENTER_FAIL = -3301;               ///< 进入房间失败
        int ERR_ROOM_REQUEST_ENTER_ROOM_TIMEOUT = -3308;///< 请求进入房间超时
        int ERR_ENTER_ROOM_PARAM_NULL = -3316;         ///< 进房参数错误，如sdkAppID，roomID，pUtf8OurUserId为null
        int ERR_SDK_APP_ID_INVALID = -3317;            ///< 进房失败，sdkAppID非法
        int ERR_ROOM_ID_INVALID = -3318;               ///< 进房失败，roomID非法
        int ERR_USER_ID_INVALID = -3319;               ///< 进房失败，userID非法
        int ERR_USER_SIG_INVALID = -3320;              ///< 进房失败，用户名或密码错误
        int ERR_ENTER_ROOM_CONFIG_NULL = -200001;      ///< 进房信息有误
        int ERR_SERVER_INFO_SERVICE_SUSPENDED = -100013;///< 进房服务异常
    }

    /**
     * Screen-capture failures, including server-side refusals to push the substream.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenErrorCode {
        int ERR_SCREEN_CAPTURE_UNSURPORT = -1309;       ///< 不支持录屏
        int ERR_SCREEN_CAPTURE_START_FAIL = -1308;      ///< 系统录屏失败
        int ERR_SCREEN_CAPTURE_STOPPED = -7001;         ///< 录屏过程被系统强行结束
        int ERR_SERVER_CENTER_NO_PRIVILEDGE_PUSH_SUB_VIDEO = -102015; ///< 无权推送辅路
        int ERR_SERVER_CENTER_ANOTHER_USER_PUSH_SUB_VIDEO = -102016;  ///< 已有其他用户进入房间并推送辅路
    }

}
