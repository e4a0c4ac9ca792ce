/*
 * Holds the identifiers and payment details of a live lesson request as public mutable fields,
 * left at default values by the empty constructor or copied from an ILiveConfig by the other.
 */
package com.tencent.edulivesdk.session;

import com.tencent.edulivesdk.adapt.ILiveConfig;

public class RequestInfo {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public long abstractId;
    public long groupRoomId;
    public String courseId;
    public int  teacherVideoRoomId;

    public long lessonId;
    public int payType;
    public int payStatus;
    public boolean isK12;
    public String strTermId;
    public int subTermId;
    public String requestKey;


    public RequestInfo() {
    }

    /**
     * Copies ten values from the config; requestKey is not set here and stays null, and liveConfig
     * must not be null.
     */
    public RequestInfo(ILiveConfig liveConfig) {
        this.abstractId = liveConfig.getAbstractId();
        this.courseId = liveConfig.getCourseId();
        this.strTermId = liveConfig.getStrTermId();
        this.subTermId = liveConfig.getSubTermId();
        this.lessonId = liveConfig.getLessonId();
        this.payType = liveConfig.getPayType();
        this.payStatus = liveConfig.getPayStatus();
        this.teacherVideoRoomId = liveConfig.getTeacherVideoRoomId();
        this.isK12 = liveConfig.isK12();
        this.groupRoomId = liveConfig.getGroupRoomID();
    }
}
