/*
 * Mutable record for one student, keyed by the uinMd5 string given to the constructor. Every other
 * field starts at its Java default (null, 0 or false) and is filled through setters. The roll-call
 * type is expected to be one of the two constants, the mute and speaking flags hold the student's
 * state, and toString dumps all nine fields for logging.
 */
package com.tencent.edu.module.audiovideo.videolink.entity;

public class StudentInfo {
    /**
     * Intended values for rollCallType. The setter does not check them, and an unset object
     * reports 0, which matches neither constant.
     */
    public final static int ROLL_CALL_TYPE_NORMAL = 1;
    public final static int ROLL_CALL_TYPE_SPECIAL = 2;

    private String uin;
    private String uinMd5;
    private String nickName;
    private String imgUrl;
    private String remark;
    private int rollCallType;
    private boolean mute; //是否静音
    private String streamUrl;
    private boolean speaking; //是否正在发言


    /**
     * Only uinMd5 is set here. uin, nickName, imgUrl, remark and streamUrl stay null, and mute and
     * speaking stay false until their setters run.
     */
    public StudentInfo(String uinMd5) {
        this.uinMd5 = uinMd5;
    }


    public String getImgUrl() {
        return imgUrl;
    }


    public String getNickName() {
        return nickName;
    }


    public String getRemark() {
        return remark;
    }


    public int getRollCallType() {
        return rollCallType;
    }

    /**
     * 获取 streamUrl String
     *
     * @return streamUrl
     */
    public String getStreamUrl() {
        return streamUrl;
    }


    public String getUin() {
        return uin;
    }


    public String getUinMd5() {
        return uinMd5;
    }

    /**
     * 获取 speaking boolean
     *
     * @return speaking
     */
    public boolean isIsSpeaking() {
        // Getter and setter keep the doubled "Is" prefix, so code that looks the property up by
        // name must use isIsSpeaking and setIsSpeaking.
        return speaking;
    }


    public boolean isMute() {
        return mute;
    }


    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * 设置 speaking
     *
     * @param isSpeaking speaking
     */
    public void setIsSpeaking(boolean isSpeaking) {
        this.speaking = isSpeaking;
    }


    public void setMute(boolean mute) {
        this.mute = mute;
    }


    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    public void setRemark(String remark) {
        this.remark = remark;
    }


    public void setRollCallType(int rollCallType) {
        this.rollCallType = rollCallType;
    }

    /**
     * 设置 streamUrl
     *
     * @param streamUrl streamUrl
     */
    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }


    public void setUin(String uin) {
        this.uin = uin;
    }


    public void setUinMd5(String uinMd5) {
        this.uinMd5 = uinMd5;
    }

    /**
     * Three labels differ from the field names (isMute, mStreamUrl, mIsSpeaking), which matters
     * when matching log output to fields.
     */
    @Override public String toString() {
        return "StudentInfo{" +
                "uin='" + uin + '\'' +
                ", uinMd5='" + uinMd5 + '\'' +
                ", nickName='" + nickName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", remark='" + remark + '\'' +
                ", rollCallType=" + rollCallType +
                ", isMute=" + mute +
                ", mStreamUrl='" + streamUrl + '\'' +
                ", mIsSpeaking=" + speaking +
                '}';
    }
}
