/*
 * Callbacks fed by server pushes: this user's own hand-raise state with camera and mic flags, the
 * room-wide hand-raise state with a video flag, and the full list of students currently on stage.
 */
package com.tencent.edu.module.audiovideo.videolink.listener;

import com.tencent.edu.module.audiovideo.videolink.entity.StudentInfo;

import java.util.List;

public interface IHandsUpPushNewListener {

    /**
     * 自己的举手状态变化回调
     *
     * @param videoOn true为开启摄像头，false为不开
     */
    void onUserHandUpStateChanged(int handUpState, boolean videoOn, boolean audioOn);

    /**
     * 直播间举手排名状态变化回调（全部人）
     */
    void onHandUpStateChanged(int orderType, boolean videoOn);

    /**
     * 台上学生名单变化回调
     *
     * @param studentList 学生列表
     */
    void onStudentRollCallChange(List<StudentInfo> studentList);
}
