/*
 * Receives microphone readiness, microphone errors and per-user volume levels; TRTCAudioCtrlImpl
 * registers itself as this callback on its context.
 */
package com.tencent.edulivesdk.trtc;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

public interface TRTCAudioCallback {
    void onMicReady();

    void onMicError(int errorCode, String errorMsg);

    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);

}
