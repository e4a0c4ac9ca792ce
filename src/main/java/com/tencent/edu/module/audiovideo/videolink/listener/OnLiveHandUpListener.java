/*
 * Receives the initial hand-up snapshot from getLiveHandUpState, or an error.
 */
package com.tencent.edu.module.audiovideo.videolink.listener;

import com.tencent.edu.module.audiovideo.videolink.entity.HandUpSeverStreamInfo;
import com.tencent.edu.module.audiovideo.videolink.entity.StudentInfo;

import java.util.ArrayList;

public interface OnLiveHandUpListener {

    /**
     * heartbeatDuration is -1 when the response omits it, and the stream list ends with the
     * teacher's entry.
     */
    void onComplete(int roomHandupState, boolean cameraOn, int refreshSecond, int heartbeatDuration, boolean muteFillStream, ArrayList<StudentInfo> studentInfos, ArrayList<HandUpSeverStreamInfo> handUpSeverStreamInfos);

    void onError(final int errorCode, final String errorMsg);

}
