// Stand-in for the TRTC real-time A/V SDK (not served): only the members the app calls; no media engine or server here.
package com.tencent.trtc;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The engine is native and absent here: sharedInstance gives null, which the callers treat as a
 * failed start. The instance members below only describe what the callers use.
 */
public abstract class TRTCCloud {
    public interface BeautyManager {
        void setBeautyLevel(float level);

        void setWhitenessLevel(float level);
    }

    public interface DeviceManager {
        int switchCamera(boolean frontCamera);
    }

    public static TRTCCloud sharedInstance(Context context) {
        return null;
    }

    public static void destroySharedInstance() {
    }

    public abstract TRTCCloud createSubCloud();

    public abstract void setListener(TRTCCloudListener listener);

    public abstract void enterRoom(TRTCCloudDef.TRTCParams params, int scene);

    public abstract void exitRoom();

    public abstract void switchRoom(TRTCCloudDef.TRTCSwitchRoomConfig config);

    public abstract void switchRole(int role);

    public abstract void startPublishing(String streamId, int streamType);

    public abstract void startLocalPreview(boolean frontCamera, TXCloudVideoView view);

    public abstract void stopLocalPreview();

    public abstract void startRemoteView(String userId, int streamType, TXCloudVideoView view);

    public abstract void stopRemoteView(String userId, int streamType);

    public abstract void startLocalAudio(int quality);

    public abstract void stopLocalAudio();

    public abstract void muteLocalAudio(boolean mute);

    public abstract void muteLocalVideo(boolean mute);

    public abstract void muteAllRemoteAudio(boolean mute);

    public abstract void muteAllRemoteVideoStreams(boolean mute);

    public abstract void enableAudioVolumeEvaluation(int interval);

    public abstract void enableCustomVideoCapture(boolean enable);

    public abstract void sendCustomVideoData(int streamType, TRTCCloudDef.TRTCVideoFrame frame);

    public abstract boolean sendSEIMsg(byte[] data, int repeatCount);

    public abstract String callExperimentalAPI(String jsonStr);

    public abstract void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener listener);

    public abstract int setLocalVideoProcessListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoFrameListener listener);

    public abstract int setLocalVideoRenderListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoRenderListener listener);

    public abstract int setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoRenderListener listener);

    public abstract void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params);

    public abstract void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params);

    public abstract void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param);

    public abstract void setVideoEncoderMirror(boolean mirror);

    public abstract void startScreenCapture(TRTCCloudDef.TRTCVideoEncParam encParam, TRTCCloudDef.TRTCScreenShareParams shareParams);

    public abstract void stopScreenCapture();

    public abstract void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener);

    public abstract BeautyManager getBeautyManager();

    public abstract DeviceManager getDeviceManager();
}
