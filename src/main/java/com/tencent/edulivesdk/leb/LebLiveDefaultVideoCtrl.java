/*
 * Supplies the LEB path's video control, where only snapshots do real work. snapshotVideo forwards
 * its arguments to the ILebSnapOperatorListener handed to the constructor. Every other method logs
 * an error, and those that take a callback complete it at once with -1 when it is not null.
 * Camera, screen, capture, beauty, rotation and preview requests therefore change nothing and
 * store nothing.
 */
package com.tencent.edulivesdk.leb;

import android.view.ViewGroup;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IVideoCtrl;

public class LebLiveDefaultVideoCtrl implements IVideoCtrl  {
    private static final String TAG = "EduLive.LebDefaultVideoCtrl";

    /**
     * Set only in the constructor and may be null; when null, snapshot requests are dropped.
     */
    private ILebSnapOperatorListener snapOperatorListener;

    /**
     * The listener is kept as given, with no null check; a null listener simply disables
     * snapshots.
     */
    public LebLiveDefaultVideoCtrl(ILebSnapOperatorListener listener){
         snapOperatorListener = listener;
    }

    @Override
    public void closeCameraWithoutCloseSpeaker(int i, IEduLive.IAVCallback iAVCallback) {
        // Failure is reported before the log line, and only when a callback was supplied.
        if (iAVCallback != null){
            iAVCallback.onComplete(-1, "LebDefaultVideoCtrl closeCameraWithoutCloseSpeaker has not function error");
        }
        EduLog.e(TAG, "closeCameraWithoutCloseSpeaker function error");
    }

    @Override
    public void enableCamera(int i, boolean b, boolean b1, IEduLive.IAVCallback iAVCallback) {
        if (iAVCallback != null){
            iAVCallback.onComplete(-1, "LebDefaultVideoCtrl enableCamera has not function error");
        }
        EduLog.e(TAG, "enableCamera function error");
    }

    @Override
    public void enableExternalCapture(boolean b, IEnableExternalCaptureCallback iEnableExternalCaptureCallback) {
        if (iEnableExternalCaptureCallback != null){
            // Unlike the other failing callbacks, this one gets null instead of a text message as
            // its second argument.
            iEnableExternalCaptureCallback.onComplete(-1, null);
        }
        EduLog.e(TAG, "enableExternalCapture function error");
    }

    @Override
    public void enableScreen(boolean b, IEduLive.IAVCallback iAVCallback) {
        if (iAVCallback != null){
            iAVCallback.onComplete(-1, "LebDefaultVideoCtrl enableScreen has not function error");
        }
        EduLog.e(TAG, "enableScreen function error");
    }

    @Override
    public void enableVideoTransmission(boolean b, IEduLive.IAVCallback iAVCallback) {
        if (iAVCallback != null){
            iAVCallback.onComplete(-1, "LebDefaultVideoCtrl enableVideoTransmission has not function error");
        }
        EduLog.e(TAG, "enableVideoTransmission function error");
    }

    @Override
    public void registerLocalVideoProcessCallback(boolean b, ILocalVideoProcessCallback iLocalVideoProcessCallback) {
        // The callback is not kept, so unRegisterLocalVideoProcessCallback has nothing to undo.
        EduLog.e(TAG, "registerLocalVideoProcessCallback function error");
    }

    @Override
    public void setBeautyLevel(float v) {
        // The level is neither stored nor range-checked.
        EduLog.e(TAG, "setBeautyLevel function error");
    }

    @Override
    public void setCustomSelfPreviewParent(ViewGroup viewGroup) {
        EduLog.e(TAG, "setCustomSelfPreviewParent function error");
    }

    @Override
    public void setLocalPreviewCallback(IVideoPreviewCallback iVideoPreviewCallback) {
        EduLog.e(TAG, "setLocalPreviewCallback function error");
    }

    /**
     * The rotation value is discarded.
     */
    @Override
    public void setRotation(int i) {
        EduLog.e(TAG, "setRotation function error");
    }

    @Override
    public void setScreenCaptureData(ScreenFrame screenFrame) {
        EduLog.e(TAG, "setScreenCaptureData function error");
    }

    @Override
    public void setVideoPreviewCallback(int i, IVideoPreviewCallback iVideoPreviewCallback) {
        // The preview callback is not kept, so it never receives frames; the overload below does
        // the same.
        EduLog.e(TAG, "setVideoPreviewCallback function error");
    }

    @Override
    public void setVideoPreviewCallback(String s, int i, IVideoPreviewCallback iVideoPreviewCallback) {
        EduLog.e(TAG, "setVideoPreviewCallback function error");
    }

    @Override
    public void setWhitenessLevel(float v) {
        // The level is neither stored nor range-checked.
        EduLog.e(TAG, "setWhitenessLevel function error");
    }

    @Override
    public void snapshotVideo(String identifier, int streamType, SnapshotListener callback) {
         // With no listener the method returns without calling the SnapshotListener, so a caller
         // waiting for a result never hears back.
         if (snapOperatorListener == null){
             return;
         }
         // Identifier, stream type and callback are passed through unchanged; how and when the
         // callback fires depends on the listener.
         snapOperatorListener.snapshotVideo(identifier, streamType, callback);
    }

    @Override
    public void switchCamera(int i, IEduLive.IAVCallback iAVCallback) {
        if (iAVCallback != null){
            iAVCallback.onComplete(-1, "LebDefaultVideoCtrl switchCamera has not function error");
        }
        EduLog.e(TAG, "switchCamera function error");
    }

    @Override
    public void unRegisterLocalVideoProcessCallback() {
        // Nothing was registered, so there is nothing to remove.
        EduLog.e(TAG, "unRegisterLocalVideoProcessCallback function error");
    }
}
