/*
 * Heartbeat request payload built from an ILiveConfig. The config-taking constructor copies the
 * course, term, lesson, payment, room, SDK type, auth and impression values, then derives
 * isMeetingMode from the term bit flag. Neither constructor sets heartbeatType, isSpeaking,
 * isCameraSpeaking, taskId or clientType, so these stay at false, 0 or null until a caller writes
 * the public fields.
 */
package com.tencent.edulivesdk.entity;

import com.tencent.edulivesdk.adapt.ILiveConfig;

/**
 * 封装 ILiveConfig数据
 */
public class LiveHeartBeatRequestInfo {

    /**
     * 心跳请求类型
     */
    public int heartbeatType;
    /**
     * 是否在讲话
     */
    public boolean isSpeaking;
    /**
     * 是否在开视频讲话
     */
    public boolean isCameraSpeaking;
    /**
     * 课程ID
     */
    public String courseId;
    /**
     * 课程期次ID（字符串类型）
     */
    public String termId;
    /**
     * 任务ID
     */
    public String taskId;
    /**
     * 班级ID
     */
    public int subTermId;
    /**
     * 课堂ID
     */
    public long lessonId;
    /**
     * 抽象ID
     */
    public long abstractId;
    /**
     * 订单状态
     */
    public int payStatus;
    /**
     * 收费类型
     */
    public int payType;
    /**
     * 老师视频房间ID
     */
    public int teacherVideoRoomId;
    /**
     * 小房间id
     */
    public long groupRoomId;
    /**
     * 是否约课模式
     */
    public boolean isMeetingMode;
    /**
     * 直播sdk类型
     */
    public int liveSdkType;
    /**
     * 鉴权参数
     */
    public String authToken;
    /**
     * 授权失效时间
     */
    public long authTokenTtl;
    public String impressionId;
    /**
     * 客户端类型
     */
    public int clientType;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    /**
     * 约课模式的标识位
     */
    public static final int TYPE_96 = 96;

    /**
     * Leaves every field at its Java default (0, false or null), including isMeetingMode.
     */
    public LiveHeartBeatRequestInfo() {}

    /**
     * liveConfig must not be null, since its getters are called at once.
     */
    public LiveHeartBeatRequestInfo(ILiveConfig liveConfig) {
        courseId = liveConfig.getCourseId();
        termId = liveConfig.getStrTermId();
        subTermId = liveConfig.getSubTermId();
        lessonId = liveConfig.getLessonId();
        abstractId = liveConfig.getAbstractId();
        payStatus = liveConfig.getPayStatus();
        payType = liveConfig.getPayType();
        teacherVideoRoomId = liveConfig.getTeacherVideoRoomId();
        groupRoomId = liveConfig.getGroupRoomID();
        liveSdkType = liveConfig.getType();
        authToken = liveConfig.getAuthToken();
        authTokenTtl = liveConfig.getAuthTokenTtl();
        impressionId = liveConfig.getImpressionId();

        // The cast keeps the low 32 bits of the long flag, which include both bits the next test
        // checks.
        int temp = (int)liveConfig.getTermBitFlag();
        // TYPE_96 is 96, the bits 32 and 64 together, so both must be set. A flag of 97 gives 97 &
        // 96 = 96 and turns meeting mode on, while 64 gives 64 & 96 = 64 and turns it off.
        if((temp & LiveHeartBeatRequestInfo.TYPE_96) == LiveHeartBeatRequestInfo.TYPE_96){
            isMeetingMode = true;
        } else{
            isMeetingMode = false;
        }
    }


    @Override
    public String toString() {
        return "LiveHeartBeatRequestInfo{" +
                "mCourseId='" + courseId + '\'' +
                ", mTermId='" + termId + '\'' +
                ", mTaskId='" + taskId + '\'' +
                ", mSubTermId=" + subTermId +
                ", mLessonId=" + lessonId +
                ", mAbstractId=" + abstractId +
                ", mPayStatus=" + payStatus +
                ", mPayType=" + payType +
                ", mTeacherVideoRoomId=" + teacherVideoRoomId +
                ", mGroupRoomID=" + groupRoomId +
                ", mLiveSDKType=" + liveSdkType +
                ", mAuthToken='" + authToken + '\'' +
                ", mAuthTokenTtl=" + authTokenTtl +
                ", mImpressionId='" + impressionId + '\'' +
                ", heartbeatType=" + heartbeatType +
                ", isSpeaking=" + isSpeaking +
                ", isCameraSpeaking=" + isCameraSpeaking +
                ", isMeetingMode=" + isMeetingMode +
                '}';
    }

}
