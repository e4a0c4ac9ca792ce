/*
 * Request parameters for fetching live details, kept as a private-field bean with one getter and
 * one setter per field and no validation. Every value stays 0 or null until set. toString labels
 * the object ClientLiveDetailsReqInfo with m-prefixed keys, a name that differs from the class
 * name when searching logs.
 */
package com.tencent.edulivesdk.entity;

/**
 * 获取直播信息的请求数据
 */
public class LiveDetailsReqInfo {

    private long cid;//课程ID
    private long termId;//班级ID
    private long lessonId;
    private long privateMap;
    private long groupRoomID;//小房间ID
    private String nickName; //昵称
    //流地址协议
    private int specStreamProto;
    //流地址格式
    private int streamUrlFmtMap;


    public long getCid() {
        return cid;
    }

    public long getGroupRoomID() {
        return groupRoomID;
    }

    public long getLessonId() {
        return lessonId;
    }

    public String getNickName() {
        return nickName;
    }

    public long getPrivateMap() {
        return privateMap;
    }

    public int getSpecStreamProto() {
        return specStreamProto;
    }

    public int getStreamUrlFmtMap() {
        return streamUrlFmtMap;
    }

    public long getTermId() {
        return termId;
    }

    /**
     * The parameter is named classId but is stored as cid, the value getCid returns.
     */
    public void setCid(long classId) {
        this.cid = classId;
    }

    public void setGroupRoomID(long groupRoomID) {
        this.groupRoomID = groupRoomID;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPrivateMap(long privateMap) {
        this.privateMap = privateMap;
    }

    public void setSpecStreamProto(int specStreamProto) {
        this.specStreamProto = specStreamProto;
    }

    public void setStreamUrlFmtMap(int streamUrlFmtMap) {
        this.streamUrlFmtMap = streamUrlFmtMap;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }

    @Override
    public String toString() {
        // nickName is quoted, so an unset name prints as mNickName='null'.
        return "ClientLiveDetailsReqInfo{" +
                "mCid=" + cid +
                ", mTermId=" + termId +
                ", mLessonId=" + lessonId +
                ", mPrivateMap=" + privateMap +
                ", mGroupRoomID=" + groupRoomID +
                ", mNickName='" + nickName + '\'' +
                ", mSpecStreamProto=" + specStreamProto +
                ", mStreamUrlFmtMap=" + streamUrlFmtMap +
                '}';
    }

}
