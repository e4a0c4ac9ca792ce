/*
 * Adapts IVideoCtrl video requests to a TRTC cloud instance and its TRTCContext: camera, external
 * capture, screen sharing, muting, beauty and frame previews. Requests that start or stop sending
 * video first ask the room control to switch the role to speaker or audience. They act on the TRTC
 * side only after that switch reports state 0. The constructor registers this object as the
 * context's video callback, so camera and screen-capture events come back through the on* methods.
 * Those methods forward the events to the callbacks stored by the latest enableCamera,
 * switchCamera or enableScreen call. Preview listeners copy each rendered TRTC frame into one
 * reused VideoFrame per listener kind before passing it on.
 */
package com.tencent.edulivesdk.trtc;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.base.TRtcUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

public class TRTCVideoCtrlImpl implements IVideoCtrl, TRTCVideoCallback {

    private static final String TAG = "EduLive.TRtcVideoCtrlImpl";

    private TXCloudVideoView videoView;
    private Context context;
    private TRTCContext   trtcContext;
    private TRTCCloud trtcCloud;
    private ViewGroup customSelfPreviewParent;

    /**
     * Completed by the role-change failure paths and later by onCameraReady and onCameraError;
     * each enableCamera and switchCamera call replaces it.
     */
    private IEduLive.IAVCallback cameraCallback;
    /**
     * Set only after enableScreen's speaker role change succeeds; the screen-capture events
     * complete it.
     */
    private IEduLive.IAVCallback screenCallback;

    /**
     * One object reused for every local preview frame, so a receiver that keeps it past
     * onFrameReceive will see it overwritten by the next frame.
     */
    private VideoFrame localVideoFrame;
    /**
     * Shared by both setVideoPreviewCallback overloads, which overwrite it on every matching
     * frame.
     */
    private VideoFrame previewVideoFrame;

    /**
     * True from onScreenCaptureStarted until a later onScreenCaptureStopped or
     * onScreenCaptureError; enableScreen reads it to decide whether it must complete a stop
     * request itself.
     */
    private boolean screenCapturing;
    /**
     * Closing the camera means switching to audience, and the camera is closed on the TRTC side
     * only after that switch succeeds. Results are -1 with no context, -2 with no room control,
     * and otherwise the role change's own state passed through.
     */
    private void closeCamera(final IEduLive.IAVCallback callback) {

        if (trtcContext == null) {
            EduLog.e(TAG, "closeCamera mTRTCContext == null ");
            if (callback != null) {
                callback.onComplete(-1, "closeCamera mTRTCContext == null fail");
            }
            return;
        }

        IRoomMultiCtrl roomMultiCtrl = trtcContext.getRoomMultiCtrl();

        if (roomMultiCtrl == null) {
            EduLog.e(TAG, "closeCamera : roomMultiCtrl is null");
            if (callback != null) {
                callback.onComplete(-2, "closeCamera : roomMultiCtrl is null");
            }
            return;
        }
        roomMultiCtrl.changeRoleToAudience(trtcContext.getLiveConfig(), new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int state, String errMsg) {
                if (state != 0) {
                    if (callback != null) {
                        callback.onComplete(state, "closeCamera changeRoleToSpeaker fail");
                    }
                    EduLog.e(TAG, "closeCamera : changeRoleToSpeaker is failed");
                    return;
                }
                trtcContext.processCloseCamera(1);
                if (callback != null) {
                    callback.onComplete(state, "closeCamera success");
                }
            }
        });
    }

    /**
     * Opens the camera after switching to speaker. On success no callback is made here: completion
     * arrives later through onCameraReady or onCameraError, because enableCamera stores the same
     * callback as cameraCallback.
     */
    private void openCamera(final int cameraType, final boolean enable, final IEduLive.IAVCallback callback) {

        IRoomMultiCtrl roomMultiCtrl = trtcContext.getRoomMultiCtrl();
        if (roomMultiCtrl == null) {
            EduLog.e(TAG, "openCamera : roomMultiCtrl is null");
            if (callback != null) {
                callback.onComplete(-2, "penCamera : roomMultiCtrl is null");
            }
            return;
        }

        roomMultiCtrl.changeRoleToSpeaker(trtcContext.getLiveConfig(), new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int state, String errMsg) {
                if (state != 0) {
                    if (callback != null) {
                        callback.onComplete(state, "openCamera changeRoleToSpeaker failed");
                    }
                    EduLog.e(TAG, "openCamera : changeRoleToSpeaker is failed");
                    return;
                }
                EduLog.d(TAG, "openCamera : changeRoleToSpeaker is success");

                // 开启摄像头传输
                trtcContext.processOpenCamera(cameraType);
                // With enable false the camera is opened but local video is muted, so it captures
                // without sending; enableVideoTransmission(true) unmutes it later.
                if (!enable) {
                    trtcCloud.muteLocalVideo(!enable);
                }
                EduLog.w(TAG, "trtc openCamera mute LocalVideo enable  %s: ", !enable ? "Paused" : "Resumed");
            }
        });
    }

    /**
     * Needs both the parent and the view, which is why destroy calls it before clearing
     * customSelfPreviewParent.
     */
    private void removeVideoView() {

        if (customSelfPreviewParent == null || videoView == null) {
            EduLog.w(TAG, "removeVideoViewToParent but mCustomParentView==null");
            return;
        }
        customSelfPreviewParent.removeView(videoView);
        videoView = null;
    }

    /**
     * 角度转index
     */
    private int rotationToIndex(int rotation) {
        // The remainder drops full turns: 450 gives 90 and index 1. A negative angle such as -90
        // stays -90 and falls to default, giving 0. Any angle that is not a multiple of 90 also
        // gives 0.
        switch (rotation % 360) {
            case 90:
                return 1;
            case 180:
                return 2;
            case 270:
                return 3;
            case 0:
            default:
                return 0;
        }
    }

    @Override
    public void closeCameraWithoutCloseSpeaker(int switchToMode, final IEduLive.IAVCallback callback) {
        AssertUtils.assertOnUiThread();

        if (trtcContext == null) {
            EduLog.e(TAG, "closeCameraWithoutCloseSpeaker : mTRTCContext == null fail");

            if (callback != null) {
                callback.onComplete(-1, "closeCameraWithoutCloseSpeaker mTRTCContext == null");
            }
            return;
        }

        trtcContext.processCloseCamera(1);
        if (callback != null) {
            callback.onComplete(0, "closeCameraWithoutCloseSpeaker closeCamera success");
        }
    }

    /**
     * The order matters: the view is removed while the parent is still set, then the camera is
     * closed with no callback, which also switches the role to audience.
     */
    public void destroy() {
        removeVideoView();
        closeCamera(null);
        this.customSelfPreviewParent = null;
    }

    @Override
    public void enableCamera(int cameraType, boolean open, final boolean enable, final IEduLive.IAVCallback callback) {
        AssertUtils.assertOnUiThread();
        //trtc 本地视频回调
        cameraCallback = callback;
        if (open) {
            openCamera(cameraType, enable, callback);
        } else {
            closeCamera(callback);
        }

    }

    @Override
    public void enableExternalCapture(final boolean enable, final IEnableExternalCaptureCallback callback) {
        AssertUtils.assertOnUiThread();
        IRoomMultiCtrl roomMultiCtrl = trtcContext.getRoomMultiCtrl();

        if (roomMultiCtrl == null) {
            EduLog.e(TAG, "enableExternalCapture : roomMultiCtrl is null");
            if (callback != null) {
                callback.onComplete(-2, null);
            }
            return;
        }

        if (enable) {
            roomMultiCtrl.changeRoleToSpeaker(trtcContext.getLiveConfig(), new IEduLive.IAVCallback() {
                @Override
                public void onComplete(int state, String errMsg) {
                    if (state != 0) {
                        EduLog.e(TAG, "trtc enableExternalCapture changeRoleToSpeaker fail code : "+state +" message: "+ errMsg);
                        if (callback != null) {
                            callback.onComplete(-2, null);
                        }
                    } else {
                        trtcCloud.enableCustomVideoCapture(true);
                        // Custom capture is already switched on before this check, so a null
                        // callback only skips the notification.
                        if (callback == null) {
                            EduLog.w(TAG, "enableExternalCapture : callback is null");
                            return;
                        }

                        EduLog.w(TAG, "enableExternalCapture : success enable : %s", enable);
                        callback.onComplete(0, new TRTCExternalCaptureCtrlImpl(trtcCloud));
                    }
                }
            });
        } else {
            roomMultiCtrl.changeRoleToAudience(trtcContext.getLiveConfig(), new IEduLive.IAVCallback() {
                @Override
                public void onComplete(int state, String errMsg) {
                    if (state != 0) {
                        EduLog.e(TAG, "trtc enableExternalCapture changeRoleToAudience fail code : "+state +" message: "+ errMsg);
                        if (callback != null) {
                            callback.onComplete(-2, null);
                        }
                    } else {
                        trtcCloud.enableCustomVideoCapture(false);
                        if (callback == null) {
                            EduLog.w(TAG, "enableExternalCapture : callback is null");
                            return;
                        }

                        EduLog.w(TAG, "enableExternalCapture : success enable : %s", enable);
                        callback.onComplete(0, new TRTCExternalCaptureCtrlImpl(trtcCloud));
                    }
                }
            });
        }

    }

    @Override
    public void enableScreen(final boolean enable, final IEduLive.IAVCallback callback) {
        AssertUtils.assertOnUiThread();

        IRoomMultiCtrl roomMultiCtrl = trtcContext.getRoomMultiCtrl();

        if (roomMultiCtrl == null) {

            EduLog.e(TAG, "enableScreen : roomMultiCtrl is null");
            if (callback != null) {
                callback.onComplete(-2, null);
            }
            return;
        }
        roomMultiCtrl.changeRoleToSpeaker(trtcContext.getLiveConfig(), new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int state, String errMsg) {
                if (state != 0) {
                    EduLog.e(TAG, "trtc enableScreen changeRoleToSpeaker fail code : "+state +" message: "+ errMsg);
                    if (callback != null) {
                        callback.onComplete(-2, null);
                    }
                } else {
                    // Stored only after the role change succeeds, so a failed change leaves the
                    // previous screen callback in place.
                    screenCallback = callback;
                    if (enable) {
                        // Fixed encoder settings for screen sharing: 10 fps, bitrate 1200 and no
                        // automatic resolution change.
                        TRTCCloudDef.TRTCVideoEncParam videoEncParam = new TRTCCloudDef.TRTCVideoEncParam();
                        videoEncParam.videoResolution = 112;
                        videoEncParam.videoFps = 10;
                        videoEncParam.enableAdjustRes = false;
                        videoEncParam.videoBitrate = 1200;
                        TRTCCloudDef.TRTCScreenShareParams screenShareParams = new TRTCCloudDef.TRTCScreenShareParams();
                        EduLog.w(TAG, "enableScreen : isEnable startScreenCapture");
                        trtcCloud.startScreenCapture(videoEncParam, screenShareParams);
                    } else {
                        EduLog.w(TAG, "enableScreen : stopScreenCapture");
                        trtcCloud.stopScreenCapture();
                        // When no capture is marked as running, the stop is reported at once with
                        // 0. When one is running, completion comes from onScreenCaptureStopped.
                        if (!screenCapturing && screenCallback != null) {
                            screenCallback.onComplete(0, "stopScreenCapture success");
                        }
                    }
                    EduLog.w(TAG, "enableScreen : success enable %s", enable);
                }
            }
        });
    }


    @Override
    public void enableVideoTransmission(boolean enable, final IEduLive.IAVCallback callback) {
        if (trtcCloud == null) {
            EduLog.w(TAG, "enableVideoTransmission mTRTCCloud ==null");

            if (callback != null) {
                callback.onComplete(-1, "enableVideoTransmission mTRTCCloud == null");
            }

            return;
        }

        trtcCloud.muteLocalVideo(!enable);
        EduLog.w(TAG, "enableVideoTransmission trtc mute LocalVideo enable  %s: ", !enable ? "Paused" : "Resume");

        if (callback != null) {
            callback.onComplete(0,"enableVideoTransmission enable : "+ enable+ " success ");
        }

    }

    @Override
    public void onCameraError(final int errCode, final String errMsg) {
        EduLog.d(TAG, "onCameraError execute errorCode :" + errCode + " message :" +errMsg);
        if (cameraCallback == null) {
            return;
        }
        cameraCallback.onComplete(errCode, errMsg);
    }

    @Override
    public void onCameraReady() {
        EduLog.d(TAG, "onCameraReady execute");
        if (cameraCallback == null) {
            return;
        }
        cameraCallback.onComplete(0, "onCameraReady");
    }

    @Override
    public void onScreenCaptureError(final int errCode, final String errMsg) {
        // The flag is cleared before notifying, so a stop requested from inside the callback is
        // reported immediately by enableScreen.
        screenCapturing = false;
        EduLog.d(TAG, "trtc onScreenCaptureError errorCode %d errorMsg %s", errCode, errMsg);
        if (screenCallback == null) {
            return;
        }
        screenCallback.onComplete(errCode, errMsg);
    }

    @Override
    public void onScreenCaptureStarted() {
        screenCapturing = true;
        EduLog.d(TAG, "trtc onScreenCaptureStarted");
        if (screenCallback == null) {
            return;
        }
        screenCallback.onComplete(0, "trtc onScreenCaptureStarted");
    }

    @Override
    public void onScreenCaptureStopped(final int reason) {
        screenCapturing = false;
        EduLog.d(TAG, "trtc onScreenCaptureStopped");
        if (screenCallback == null) {
            return;
        }
        screenCallback.onComplete(0, "onScreenCaptureStopped");
    }


    @Override
    public void registerLocalVideoProcessCallback(boolean enable, ILocalVideoProcessCallback callback) {

        if (trtcContext == null) {
            EduLog.w(TAG, "setLocalVideoProcessCallback : mTRTCContext == null");
            callback.onError(-1, "setLocalVideoProcessCallback : mTRTCContext == null");
            return;
        }
        trtcContext.setLocalVideoProcessCallback(enable ,callback);
    }

    @Override
    public void setBeautyLevel(float level) {
        if (trtcCloud == null || trtcCloud.getBeautyManager() == null) {
            EduLog.e(TAG, "setBeautyLevel : mTRTCCloud == null || mTRTCCloud.getBeautyManager() == null");
            return;
        }

        trtcCloud.getBeautyManager().setBeautyLevel(1);
        trtcCloud.getBeautyManager().setBeautyLevel(level);
    }

    @Override
    public void setCustomSelfPreviewParent(ViewGroup parentView) {
        this.customSelfPreviewParent = parentView;
    }

    @Override
    public void setLocalPreviewCallback(final IVideoPreviewCallback callback) {

        if (trtcContext == null) {
            EduLog.e(TAG, "setLocalPreviewCallback : mTRTCContext == null fail");
            return;
        }

        if (localVideoFrame == null) {
            localVideoFrame = new VideoFrame();
        }

        trtcContext.setLocalPreviewListener(callback == null ? null : new TRTCCloudListener.TRTCVideoRenderListener() {
            @Override
            public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
                if (frame == null || callback == null) {
                    EduLog.e(TAG, "setLocalPreviewCallback : avFrame is null");
                    return;
                }
                localVideoFrame.width = frame.width;
                localVideoFrame.height = frame.height;
                localVideoFrame.data = frame.data;
                localVideoFrame.rotation = rotationToIndex(frame.rotation);
                localVideoFrame.format = frame.pixelFormat;
                // The TRTC stream type is converted to the edu type, which is the same value the
                // preview overloads compare against srcType.
                localVideoFrame.streamType = TRtcUtil.changeTRtcVideoType2Edu(streamType);
                localVideoFrame.userId = userId;
                localVideoFrame.timestamp = frame.timestamp;
                localVideoFrame.dataSize = frame.data.length;
                callback.onFrameReceive(localVideoFrame);
            }
        });
    }

    @Override
    public void setRotation(int rotate) {
    }

    @Override
    public void setScreenCaptureData(ScreenFrame screenFrame) {
        EduLog.d(TAG, "TRTC走自己屏幕分享，不需要塞帧，一般情况下不会有此日志出现，需重点关注课程类型是opensdk还是TRTC");

    }

    @Override
    public void setVideoPreviewCallback(String userId, final int srcType, final IVideoPreviewCallback callback) {
        EduLog.w(TAG, "setVideoPreviewCallback: userId = %s , srcType = %d", userId, srcType);

        if (userId == null || TextUtils.isEmpty(userId)) {
            EduLog.w(TAG, "setVideoPreviewCallback : userId is null or userId is empty");
            return;
        }

        if (trtcContext == null) {
            EduLog.e(TAG, "setVideoPreviewCallback : mTRTCContext == null fail");
            return;
        }

        if (previewVideoFrame == null) {
            previewVideoFrame = new VideoFrame();
        }

        trtcContext.setVideoPreviewListener(callback == null ? null : new TRTCCloudListener.TRTCVideoRenderListener() {
            @Override
            public void onRenderVideoFrame(String uin, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
                if (TRtcUtil.changeTRtcVideoType2Edu(streamType) != srcType || !TextUtils.equals(userId, uin)) {
                    return;
                }
                if (frame == null || callback == null) {
                    EduLog.e(TAG, "setVideoPreviewCallback : avFrame is null");
                    return;
                }
                previewVideoFrame.width = frame.width;
                previewVideoFrame.height = frame.height;
                previewVideoFrame.data = frame.data;
                previewVideoFrame.rotation = rotationToIndex(frame.rotation);
                previewVideoFrame.format = frame.pixelFormat;
                previewVideoFrame.streamType = TRtcUtil.changeTRtcVideoType2Edu(streamType);
                // The requested userId is copied in, which equals the frame's uin after the filter
                // above.
                previewVideoFrame.userId = userId;
                previewVideoFrame.dataSize = frame.data.length;
                callback.onFrameReceive(previewVideoFrame);
            }
        });
    }

    @Override
    public void setVideoPreviewCallback(final int srcType, final IVideoPreviewCallback callback) {
        EduLog.w(TAG, "setVideoPreviewCallback: srcType = %d", srcType);
        if (trtcContext == null) {
            EduLog.e(TAG, "setVideoPreviewCallback : mTRTCContext == null fail");
            return;
        }

        if (previewVideoFrame == null) {
            previewVideoFrame = new VideoFrame();
        }

        trtcContext.setVideoPreviewListener(callback == null ? null : new TRTCCloudListener.TRTCVideoRenderListener() {
            @Override
            public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
                if (TRtcUtil.changeTRtcVideoType2Edu(streamType) != srcType) {
                    return;
                }
                if (frame == null || callback == null) {
                    EduLog.e(TAG, "setVideoPreviewCallback : avFrame is null");
                    return;
                }
                previewVideoFrame.width = frame.width;
                previewVideoFrame.height = frame.height;
                previewVideoFrame.data = frame.data;
                previewVideoFrame.rotation = rotationToIndex(frame.rotation);
                previewVideoFrame.format = frame.pixelFormat;
                previewVideoFrame.streamType = TRtcUtil.changeTRtcVideoType2Edu(streamType);
                previewVideoFrame.userId = userId;
                previewVideoFrame.dataSize = frame.data.length;
                callback.onFrameReceive(previewVideoFrame);
            }
        });
    }

    @Override
    public void setWhitenessLevel(float level) {
        if (trtcCloud == null || trtcCloud.getBeautyManager() == null) {
            EduLog.e(TAG, "setWhitenessLevel : mTRTCCloud == null || mTRTCCloud.getBeautyManager() == null");
            return;
        }
        trtcCloud.getBeautyManager().setBeautyLevel(1);
        trtcCloud.getBeautyManager().setWhitenessLevel(level);
    }

    @Override
    public void snapshotVideo(String uin, int srcType, SnapshotListener listener) {
        if (trtcContext == null) {
            EduLog.e(TAG, "snapshotVideo : mTRTCContext == null fail");
            listener.onSnapshotComplete(null);
            return;
        }
        trtcContext.snapshotVideo(uin, srcType, listener);
    }

    @Override
    public void switchCamera(int cameraId, IEduLive.IAVCallback callback) {
        boolean isFront = (cameraId == 0);
        EduLog.w(TAG, "trtc switchCamera isFront %s", isFront);
        trtcCloud.getDeviceManager().switchCamera(isFront);
        this.cameraCallback = callback;
    }

    /**
     * Dereferences trtcContext to register itself, so the context must not be null; camera and
     * screen events start reaching this object from this point.
     */
    public TRTCVideoCtrlImpl(Context context, TRTCContext trtcContext, TRTCCloud trtcCloud) {
        this.context = context;
        this.trtcContext = trtcContext;
        this.trtcCloud = trtcCloud;
        trtcContext.setTRTCVideoCallback(this);
    }

    @Override
    public void unRegisterLocalVideoProcessCallback() {
        if (trtcContext == null) {
            EduLog.w(TAG, "unRegisterLocalVideoProcessCallback : mTRTCContext == null");
            return;
        }
        EduLog.w(TAG, "unRegisterLocalVideoProcessCallback execute");
        trtcContext.unRegisterLocalVideoProcessCallback();
    }
}
