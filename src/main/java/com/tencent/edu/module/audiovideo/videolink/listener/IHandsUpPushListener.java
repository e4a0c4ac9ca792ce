/*
 * HandsUpProtocolManager calls these from its push observer, one method per handled sub-command,
 * after decoding and converting the push body.
 */
package com.tencent.edu.module.audiovideo.videolink.listener;

import com.tencent.edu.module.audiovideo.videolink.entity.HandUpSeverStreamInfo;
import com.tencent.edu.module.audiovideo.videolink.entity.StudentInfo;

import java.util.ArrayList;

/**
 * 实现这个接口，可以收到连麦推送下发后回调
 */
public interface IHandsUpPushListener {

    void onRoomStateChanged(int roomHandupState, boolean cameraOn);

    void onRoomStreamsChanged(ArrayList<HandUpSeverStreamInfo> handUpSeverStreamInfos);

    /**
     * cameraOn and microphoneOn are true only when the pushed option value is 12 or 14.
     */
    void onUserCtlInfoChanged(int nextHandupState, boolean cameraOn, boolean microphoneOn);

    void onUserInfoChanged(ArrayList<StudentInfo> studentInfos, ArrayList<HandUpSeverStreamInfo> handUpSeverStreamInfos);

}
