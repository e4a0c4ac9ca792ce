/*
 * Callback contract for camera readiness and errors, and for screen-capture start, error and stop.
 */
package com.tencent.edulivesdk.trtc;

public interface TRTCVideoCallback {

     void onCameraReady();

     void onCameraError(int error, String message);

     void onScreenCaptureStarted();

     void onScreenCaptureError(int error, String message);

     void onScreenCaptureStopped(int reason);
}
