/*
 * Plain mutable holder of the parameters needed to open a course lesson, live room or playback.
 * These include ids for the course, term, room and video, timing, payment and login data, and
 * player options. The constructors fill different subsets: nothing, the course ids with the play
 * mode and video id, the same plus payment fields, or values copied from an SDK live config. Every
 * other field keeps its Java default or the initializer shown.
 */
package com.tencent.edu.module.audiovideo.session;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.course.common.CourseShare;
import com.tencent.edulivesdk.adapt.ILiveConfig;

public class RequestInfo {
    public long abstractId;
    public String account;
    public int classType;
    public String courseId;
    public long endTime;
    public boolean isPlayback;
    public String roomId;
    public long startTime;
    public String teacherName;
    public String termId;
    public String wxUid;
    /**
     * Created up front, so callers can set share fields without a null check.
     */
    public CourseShare.ShareInfo shareInfo = new CourseShare.ShareInfo();
    public int playMode;
    public String vid;
    public int authBits;
    public boolean needAuth;
    public int sourceType;
    public int payStatus; // 审核用支付状态
    public int payType; // 审核用支付类型
    public int loginType;
    public String userSig;
    public String impressionId;
    public int type;
    public String taskId;
    public int lessonId;
    public int lessonIndex;
    public String courseName;
    public long classBeginTime;      // 上课时间, in seconds
    public long classEndTime;
    public int roleId;
    public boolean isFromWeb;
    public String livePullFlowUrl;
    public boolean isDegradeService;
    public String agencyId;
    public int termBitFlag;           // 课程标志位, see CourseDetailUtil.isJsCourse
    public int volume = -1;           // -1: keep the system volume, 0: muted
    public int isRemind = -1;
    /**
     * Defaults to an empty string rather than null.
     */
    public String shareId = "";
    public boolean forceRequest;      // fetch the course even when abstractId is known
    public int liveType;
    public int memberRole;
    public long requestTime;

    public RequestInfo() {
    }

    /**
     * Logs the course, term and video ids at warning level on every construction.
     */
    public RequestInfo(long abstractId, String courseId, String termId, int playMode, String vid) {
        this.abstractId = abstractId;
        this.courseId = courseId;
        this.termId = termId;
        this.playMode = playMode;
        this.vid = vid;
        LogUtils.w("RequestInfo", "RequestInfo:courseId:%s,termId:%s,vid:%s", courseId, termId, vid);
    }

    /**
     * Same as the five-argument constructor, plus the two payment fields, which are also logged.
     */
    public RequestInfo(long abstractId, String courseId, String termId, int playMode, String vid, int payStatus, int payType) {
        this.abstractId = abstractId;
        this.courseId = courseId;
        this.termId = termId;
        this.playMode = playMode;
        this.vid = vid;
        this.payStatus = payStatus;
        this.payType = payType;
        LogUtils.w("RequestInfo", "RequestInfo:courseId:%s,termId:%s,vid:%s, payStatus:%d, payType:%d", courseId, termId, vid, payStatus, payType);
    }

    /**
     * The config must be non-null. playMode, vid, account and the other fields not copied here
     * keep their defaults.
     */
    public RequestInfo(ILiveConfig liveSDKConfig) {
        abstractId = liveSDKConfig.getAbstractId();
        courseId = liveSDKConfig.getCourseId();
        termId = liveSDKConfig.getStrTermId();
        payType = liveSDKConfig.getPayType();
        payStatus = liveSDKConfig.getPayStatus();
        impressionId = liveSDKConfig.getImpressionId();
        type = liveSDKConfig.getType();
    }
}
