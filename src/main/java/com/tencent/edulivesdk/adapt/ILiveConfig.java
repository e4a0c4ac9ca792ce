/*
 * Holds the parameters of one live session as plain fields, mostly with one getter and one setter
 * each, covering course, term, user, teacher, room, stream and auth data. The class is generic in
 * Self so that a subclass such as ILiveOption, declared as ILiveConfig<ILiveOption>, gets setters
 * that return its own type and can be chained. Setters that return void end such a chain. A few
 * getters derive values instead of returning a field: getLongCourseId and getTermId parse stored
 * strings and fall back to 0, getStringAppId formats floorAppId, and getAppVersion and
 * isFreeCourse return constants.
 */
package com.tencent.edulivesdk.adapt;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.entity.LiveDetailRspInfo;
import com.tencent.edulivesdk.event.EduLiveEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK直播参数
 */

public class ILiveConfig<Self extends ILiveConfig<Self>> {

    /**
     * Log tag used for the two parse failures below.
     */
    private static final String TAG = "ILiveConfig";

    /**
     * Kept as text; getCourseId returns it unchanged, while getLongCourseId converts it again on
     * every call.
     */
    private String courseId;
    private String impressionId;

    private int type;
    private String uin;
    private String privilegeKey;
    private String teacherPrivilegeKey;
    private String teacherUin;
    private String authToken;
    private long authTokenTtl;
    private String mainStreamId;
    private String auxStreamId;
    private String strTermId;
    private int subTermId;
    private int floorAppId;
    private int abstractId;
    private int payType;
    private int payStatus;
    private String nickName;
    private long taskId;
    private long lessonId;
    private String userSig;
    private String wxSdkUid;
    private String wxSdkUidKey;
    private int loginType;
    private String timAccountType;
    private EduLiveEvent.LiveDowngradeReasonEvent reasonEvent;
    private int downRetryCount;
    private boolean txCloud;
    private int txCloudAppId;
    private boolean k12;
    private String md5Uin;//md5
    private String teacherMd5Uin;
    private LiveDetailRspInfo.ClassStatus liveClassStatus;
    private LiveDetailRspInfo.RoomStreamsUrls streamsUrls;
    private long termBitFlag;
    private int liveMode;
    /**
     * Starts at -1 rather than the int default 0, and keeps that value until setSpecStreamProto is
     * called.
     */
    private int specStreamProto = -1;
    /**
     * Stored and returned as the same array reference, so a change made through either side shows
     * in the other.
     */
    private byte[] authBuffer;
    private long groupRoomId;
    private int teacherVideoRoomId;
    private long authBits;
    private long teacherTinyId;
    /**
     * Starts as an empty list, so getNeedReRetryErrorCode returns null only after null has been
     * passed to setNeedReRetryErrorCode.
     */
    private List<Integer> needReRetryErrorCode = new ArrayList<>();

    private long teacherIdentity;

    private String loginSig;
    /**
     * Starts true; setIsRetryTRTCStream writes it and isRetryTRTCStream reads it.
     */
    private boolean retryTRTCStream = true;


    public int getAbstractId() {
        return abstractId;
    }

    public long getAuthBits() {
        return authBits;
    }

    public byte[] getAuthBuffer() {
        return authBuffer;
    }

    public String getAuthToken() {
        return authToken;
    }

    public long getAuthTokenTtl() {
        return authTokenTtl;
    }

    public String getAuxStreamId() {
        return auxStreamId;
    }

    public String getCourseId() {
        return courseId;
    }

    /**
     * Returns a constant instead of a stored value; a subclass can override it to supply one.
     */
    public String getAppVersion() {
        return "";
    }

    /**
     * Always false here because no field backs it; only an override can change the answer.
     */
    public boolean isFreeCourse() {
        return false;
    }

    public int getDownRetryCount() {
        return downRetryCount;
    }

    /**
     * Reads the field that setAppId writes; there is no setFloorAppId.
     */
    public int getFloorAppId() {
        return floorAppId;
    }

    public long getGroupRoomID() {
        return groupRoomId;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public LiveDetailRspInfo.ClassStatus getLiveClassStatus() {
        return liveClassStatus;
    }

    public String getLoginSig() {
        return loginSig;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Parses courseId as a decimal long, so "12345" gives 12345. Any failure is caught, logged and
     * turned into 0, whether it comes from a null courseId, non-numeric text such as "abc", or a
     * value past Long.MAX_VALUE. A result of 0 therefore does not distinguish a bad id from a
     * stored "0".
     */
    public long getLongCourseId() {
        long result = 0;

        try {
            result = Long.parseLong(courseId);
        } catch (Exception e) {
            EduLog.e(TAG, "getLongCourseId parseLong Exception: " + e.toString());
        }

        return result;
    }

    public String getMainStreamId() {
        return mainStreamId;
    }

    public String getMd5Uin() {
        return md5Uin;
    }

    /**
     * Returns the live list, not a copy, so adding or removing codes through it changes this
     * config.
     */
    public List<Integer> getNeedReRetryErrorCode() {
        return needReRetryErrorCode;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getPayType() {
        return payType;
    }

    public String getPrivilegeKey() {
        return privilegeKey;
    }

    public EduLiveEvent.LiveDowngradeReasonEvent getReasonEvent() {
        return reasonEvent;
    }

    public int getSpecStreamProto() {
        return specStreamProto;
    }

    public String getStrTermId() {
        return strTermId;
    }

    /**
     * Filled by setLiveDetailRoomStreamUrls; there is no setter named after this getter.
     */
    public LiveDetailRspInfo.RoomStreamsUrls getStreamsUrls() {
        return streamsUrls;
    }

    /**
     * Formats floorAppId in decimal, so an id of 1400 yields "1400" and an unset id yields "0".
     */
    public String getStringAppId() {
        return floorAppId + "";
    }

    public int getSubTermId() {
        return subTermId;
    }

    public int getTXCloudAppId() {
        return txCloudAppId;
    }

    public long getTaskId() {
        return taskId;
    }

    public long getTeacherIdentity() {
        return teacherIdentity;
    }

    public String getTeacherMd5Uin() {
        return teacherMd5Uin;
    }

    public String getTeacherPrivilegeKey() {
        return teacherPrivilegeKey;
    }

    public long getTeacherTinyId() {
        return teacherTinyId;
    }

    public String getTeacherUin() {
        return teacherUin;
    }

    public int getTeacherVideoRoomId() {
        return teacherVideoRoomId;
    }

    public long getTermBitFlag() {
        return termBitFlag;
    }

    /**
     * Parses strTermId, the text stored by setTermId, as an int, so "517" gives 517. A null value,
     * non-numeric text or a number past Integer.MAX_VALUE such as "3000000000" is caught, logged
     * and gives 0. getStrTermId returns the raw text.
     */
    public int getTermId() {
        int result = 0;
        try {
            result = Integer.parseInt(strTermId);
        } catch (Exception e) {
            EduLog.e(TAG, "getTermId parseInt Exception: " + e.toString());
        }

        return result;
    }

    public String getTimAccountType() {
        return timAccountType;
    }

    public int getType() {
        return type;
    }

    public String getUin() {
        return uin;
    }

    public String getUserSig() {
        return userSig;
    }

    public String getWxSdkUid() {
        return wxSdkUid;
    }

    public String getWxSdkUidKey() {
        return wxSdkUidKey;
    }

    public boolean isK12() {
        return k12;
    }

    public boolean isRetryTRTCStream() {
        return retryTRTCStream;
    }

    public boolean isTXCloud() {
        return txCloud;
    }

    /**
     * Like every setter that returns Self, this one ends with an unchecked cast of this. Because
     * of erasure the cast is not checked here, so a subclass declared with the wrong type argument
     * fails with ClassCastException only where the caller assigns the result.
     */
    public Self setAbstractId(int abstractId) {
        this.abstractId = abstractId;
        return (Self) this;
    }

    /**
     * Writes floorAppId, which getFloorAppId and getStringAppId read back.
     */
    public Self setAppId(int appId) {
        this.floorAppId = appId;
        return (Self) this;
    }

    /**
     * Returns void, unlike the Self-returning setters, so it cannot sit in the middle of a chain;
     * the same holds for the other void setters.
     */
    public void setAuthBits(long authBits) {
        this.authBits = authBits;
    }

    /**
     * Keeps the caller's array itself, so later edits to that array change this config.
     */
    public void setAuthBuffer(byte[] authBuffer) {
        this.authBuffer = authBuffer;
    }

    public Self setAuthToken(String authToken) {
        this.authToken = authToken;
        return (Self) this;
    }

    public Self setAuthTokenTtl(long authTokenTtl) {
        this.authTokenTtl = authTokenTtl;
        return (Self) this;
    }

    public Self setAuxStreamId(String auxStreamId) {
        this.auxStreamId = auxStreamId;
        return (Self) this;
    }

    public Self setCourseId(String courseId) {
        this.courseId = courseId;
        return (Self) this;
    }

    public void setDownRetryCount(int downRetryCount) {
        this.downRetryCount = downRetryCount;
    }

    public Self setGroupRoomID(long groupRoomID) {
        this.groupRoomId = groupRoomID;
        return (Self) this;
    }

    public Self setImpressionId(String impressionId) {
        this.impressionId = impressionId;
        return (Self) this;
    }


    public void setIsRetryTRTCStream(boolean isRetry) {
        this.retryTRTCStream = isRetry;
    }

    public Self setK12(boolean isK12) {
        this.k12 = isK12;
        return (Self) this;
    }

    public Self setLessonId(long lessonId) {
        this.lessonId = lessonId;
        return (Self) this;
    }

    public void setLiveClassStatus(LiveDetailRspInfo.ClassStatus classStatus) {
        this.liveClassStatus = classStatus;
    }

    public void setLiveDetailRoomStreamUrls(LiveDetailRspInfo.RoomStreamsUrls roomStreamsUrls) {
        this.streamsUrls = roomStreamsUrls;
    }

    public void setLoginSig(String loginSig) {
        this.loginSig = loginSig;
    }

    public Self setLoginType(int loginType) {
        this.loginType = loginType;
        return (Self) this;
    }

    public Self setMainStreamId(String mainStreamId) {
        this.mainStreamId = mainStreamId;
        return (Self) this;
    }

    public Self setMd5Uin(String md5Uin) {
        this.md5Uin = md5Uin;
        return (Self) this;
    }

    /**
     * Replaces the list reference outright; passing null makes getNeedReRetryErrorCode return
     * null.
     */
    public void setNeedReRetryErrorCode(List<Integer> needReRetryErrorCode) {
        this.needReRetryErrorCode = needReRetryErrorCode;
    }

    public Self setNickName(String nickName) {
        this.nickName = nickName;
        return (Self) this;
    }

    public Self setPayStatus(int payStatus) {
        this.payStatus = payStatus;
        return (Self) this;
    }

    public Self setPayType(int payType) {
        this.payType = payType;
        return (Self) this;
    }

    public Self setPrivilegeKey(String privilegeKey) {
        this.privilegeKey = privilegeKey;
        return (Self) this;
    }

    public void setReasonEvent(EduLiveEvent.LiveDowngradeReasonEvent reasonEvent) {
        this.reasonEvent = reasonEvent;
    }

    public void setSpecStreamProto(int specStreamProto) {
        this.specStreamProto = specStreamProto;
    }

    public Self setSubTermId(int subTermId) {
        this.subTermId = subTermId;
        return (Self) this;
    }

    /**
     * Returns void, even though its companion setTXCloudAppId returns Self.
     */
    public void setTXCloud(boolean txCloud) {
        this.txCloud = txCloud;
    }

    public Self setTXCloudAppId(int txCloudAppId) {
        this.txCloudAppId = txCloudAppId;
        return (Self) this;
    }

    public Self setTaskId(long taskId) {
        this.taskId = taskId;
        return (Self) this;
    }

    public void setTeacherIdentity(long teacherIdentity) {
        this.teacherIdentity = teacherIdentity;
    }

    public void setTeacherMd5Uin(String teacherMd5Uin) {
        this.teacherMd5Uin = teacherMd5Uin;
    }

    public Self setTeacherPrivilegeKey(String teacherPrivilegeKey) {
        this.teacherPrivilegeKey = teacherPrivilegeKey;
        return (Self) this;
    }

    public void setTeacherTinyId(long teacherTinyId) {
        this.teacherTinyId = teacherTinyId;
    }

    public Self setTeacherUin(String teacherUin) {
        this.teacherUin = teacherUin;
        return (Self) this;
    }

    public void setTeacherVideoRoomId(int teacherVideoRoomId) {
        this.teacherVideoRoomId = teacherVideoRoomId;
    }

    public void setTermBitFlag(long termBitFlag) {
        this.termBitFlag = termBitFlag;
    }

    /**
     * Stores the text unparsed; getTermId parses it on each call, so invalid text shows up only
     * there, as a logged 0.
     */
    public Self setTermId(String termId) {
        this.strTermId = termId;
        return (Self) this;
    }

    public Self setTimAccountType(String timAccountType) {
        this.timAccountType = timAccountType;
        return (Self) this;
    }

    public Self setType(int type) {
        this.type = type;
        return (Self) this;
    }

    public Self setUin(String uin) {
        this.uin = uin;
        return (Self) this;
    }

    public Self setUserSig(String userSig) {
        this.userSig = userSig;
        return (Self) this;
    }

    public Self setWxSdkUid(String wxSdkUid) {
        this.wxSdkUid = wxSdkUid;
        return (Self) this;
    }

    public Self setWxSdkUidKey(String wxSdkUidKey) {
        this.wxSdkUidKey = wxSdkUidKey;
        return (Self) this;
    }
}
