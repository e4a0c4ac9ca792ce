/*
 * Performs the first step of re-opening the camera. If the switch to the other camera succeeds, it
 * records that camera on the controller and then switches back to oldCameraState, passing itself
 * to SwitchCameraCallback so that the second step can reach the controller and the old state. If
 * the switch fails, it only logs, and the controller's state stays as it was.
 */
package com.tencent.edu.module.audiovideo.videolink.video;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;

class ReOpenCameraCallback implements IEduLive.IAVCallback {
    private static final String TAG = "EduLive.VideoHandsUp";

    final int oldCameraState;
    final VideoHandsUpCtrl controller;
    final int newCameraState;


    ReOpenCameraCallback(VideoHandsUpCtrl controller, int newCameraState, int oldCameraState) {
        this.controller = controller;
        this.newCameraState = newCameraState;
        this.oldCameraState = oldCameraState;
    }

    @Override
    public void onComplete(int errorCode, String msg) {
        EduLog.i(TAG, "switchCamera--onComplete: " + errorCode + ",msg:" + msg);
        if (errorCode != 0) {
            EduLog.e(TAG, "翻转摄像头失败(" + errorCode + ")");
        } else {
            controller.lastState = controller.mCurrentState;
            controller.mCurrentState = newCameraState;
            EduLog.d(TAG, "reOpenCamera success  currentState :" + controller.mCurrentState);
            // 再切换回原来的摄像头
            controller.userOperateListener.getVideoCtrl().switchCamera(oldCameraState, new SwitchCameraCallback(this));
        }
    }
}
