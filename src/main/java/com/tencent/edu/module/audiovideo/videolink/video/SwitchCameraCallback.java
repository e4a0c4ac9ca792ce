/*
 * Completes the second switch of a camera re-open started by ReOpenCameraCallback. On success it
 * sets the controller's lastState to the intermediate camera and mCurrentState back to the
 * original one. Because those two values now differ, processVideoMirror reapplies rotation and
 * mirroring on the next rendered frame. On failure the controller stays recorded on the
 * intermediate camera.
 */
package com.tencent.edu.module.audiovideo.videolink.video;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;

class SwitchCameraCallback implements IEduLive.IAVCallback {
    private static final String TAG = "EduLive.VideoHandsUp";

    final ReOpenCameraCallback callback;

    SwitchCameraCallback(ReOpenCameraCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(int errorCode, String msg) {
        EduLog.i(TAG, "switchCamera--onComplete: " + errorCode + ",msg:" + msg);
        if (errorCode != 0) {
            EduLog.e(TAG, "翻转摄像头失败(" + errorCode + ")");
        } else {
            callback.controller.lastState = callback.controller.mCurrentState;
            callback.controller.mCurrentState = callback.oldCameraState;
            EduLog.d(TAG, "reOpenCamera success success  currentState :" + callback.controller.mCurrentState);
        }
    }
}
