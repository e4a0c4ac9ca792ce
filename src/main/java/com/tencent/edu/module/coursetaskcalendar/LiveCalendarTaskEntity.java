/*
 * Holds one live-course task for the calendar as a mutable bean. LiveCourseRequester fills it
 * field by field from a protobuf TaskInfo4App, and callers read it back through getters. Apart
 * from the plain accessors, the only derived value is the coding-college flag, which
 * isCodingCollege computes from termBitFlag on every call.
 */
package com.tencent.edu.module.coursetaskcalendar;

public class LiveCalendarTaskEntity {
    public static final int flagValue2 = 2;
    public static final int flagValue4 = 4;
    public static final int flagValue5 = 5;
    private long aid;
    /**
     * Start and end times are copied unchanged from the reply; LiveCourseRequester multiplies
     * bgtime by 1000 before giving it to Calendar, so code treating bgTime as epoch millis must do
     * the same.
     */
    private long bgTime;
    private long cid;
    /**
     * Caches the last isCodingCollege result; setCodingCollege can set it, but the next
     * isCodingCollege call overwrites it.
     */
    private boolean codingCollege;
    private String courseName;
    private long endTime;
    private String impressionId;
    /**
     * A byte, not text; LiveCourseRequester never calls setName, so parsed tasks keep 0 here.
     */
    private byte name;
    private int nowLiveFlag;
    private String roomUrl;
    private int taskBitFlag;
    private long taskId;
    private String taskName;
    /**
     * LiveCourseRequester masks the reply value with 16 before storing it, so parsed tasks hold
     * either 0 or 16.
     */
    private int termBitFlag;
    private long tid;
    private int type;

    public LiveCalendarTaskEntity() {
    }

    public long getAid() {
        return this.aid;
    }

    public long getBgTime() {
        return this.bgTime;
    }

    public long getCid() {
        return this.cid;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getImpressionId() {
        return this.impressionId;
    }

    public byte getName() {
        return this.name;
    }

    public int getNowLiveFlag() {
        return this.nowLiveFlag;
    }

    public String getRoomUrl() {
        return this.roomUrl;
    }

    public int getTaskBitFlag() {
        return this.taskBitFlag;
    }

    public long getTaskId() {
        return this.taskId;
    }

    public String getTaskName() {
        return this.taskName;
    }

    public int getTermBitFlag() {
        return this.termBitFlag;
    }

    public long getTid() {
        return this.tid;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Recomputes from termBitFlag instead of returning the stored field: any positive value
     * counts, so 16 gives true and 0 gives false. A negative value, possible only through a direct
     * setTermBitFlag call, gives false.
     */
    public boolean isCodingCollege() {
        boolean result = getTermBitFlag() > 0;
        this.codingCollege = result;
        return result;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public void setBgTime(long bgTime) {
        this.bgTime = bgTime;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setCodingCollege(boolean codingCollege) {
        this.codingCollege = codingCollege;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public void setName(byte name) {
        this.name = name;
    }

    public void setNowLiveFlag(int nowLiveFlag) {
        this.nowLiveFlag = nowLiveFlag;
    }

    public void setRoomUrl(String roomUrl) {
        this.roomUrl = roomUrl;
    }

    public void setTaskBitFlag(int taskBitFlag) {
        this.taskBitFlag = taskBitFlag;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTermBitFlag(int i) {
        this.termBitFlag = i;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public void setType(int i) {
        this.type = i;
    }

    @Override
    public String toString() {
        // Debug text; leaves out impressionId, termBitFlag and the cached coding-college flag.
        return "LiveCalendarTaskEntity{endTime=" + this.endTime + ", nowLiveFlag=" + this.nowLiveFlag + ", taskName='" + this.taskName + "', taskId=" + this.taskId + ", courseName='" + this.courseName + "', aid=" + this.aid + ", type=" + this.type + ", cid=" + this.cid + ", bgTime=" + this.bgTime + ", roomUrl='" + this.roomUrl + "', taskBitFlag=" + this.taskBitFlag + ", name=" + ((int) this.name) + ", tid=" + this.tid + '}';
    }
}
