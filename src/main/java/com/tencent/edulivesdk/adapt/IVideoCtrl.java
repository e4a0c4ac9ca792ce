/*
 * Declares the video controls: enabling camera and screen, rotation, snapshots, beauty levels,
 * transmission, camera switching and frame hooks. Preview frames reach callers as VideoFrame
 * through IVideoPreviewCallback, and frames for local processing arrive as LocalVideoProcessFrame
 * through ILocalVideoProcessCallback. enableExternalCapture hands back an IExternalCaptureCtrl
 * through its callback, and that controller takes frames pushed in.
 */
package com.tencent.edulivesdk.adapt;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.trtc.TRTCCloudDef;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLContext;

public interface IVideoCtrl {
    void setRotation(int rotation);

    void snapshotVideo(String userId, int streamType, SnapshotListener snapshotListener);

    void enableScreen(boolean enable, IEduLive.IAVCallback callback);

    void enableCamera(int cameraId, boolean enable, boolean speaker, IEduLive.IAVCallback callback);

    void closeCameraWithoutCloseSpeaker(int cameraId, IEduLive.IAVCallback callback);

    void registerLocalVideoProcessCallback(boolean enable, ILocalVideoProcessCallback callback);

    void unRegisterLocalVideoProcessCallback();

    void setScreenCaptureData(ScreenFrame screenFrame);

    void setLocalPreviewCallback(IVideoCtrl.IVideoPreviewCallback callback);

    /**
     * Alongside setLocalPreviewCallback, this form names a stream by user id and stream type, and
     * the next form names it by stream type alone.
     */
    void setVideoPreviewCallback(String userId, int streamType, IVideoCtrl.IVideoPreviewCallback callback);

    void setVideoPreviewCallback(int streamType, IVideoCtrl.IVideoPreviewCallback callback);

    void setBeautyLevel(float beautyLevel);

    void setWhitenessLevel(float whitenessLevel);

    void setCustomSelfPreviewParent(ViewGroup parent);

    void enableVideoTransmission(boolean enable, IEduLive.IAVCallback callback);

    void enableExternalCapture(boolean enable, IVideoCtrl.IEnableExternalCaptureCallback callback);

    void switchCamera(int cameraId, IEduLive.IAVCallback callback);

    public interface ILocalVideoProcessCallback {
        void onGLContextCreated();

        void onGLContextDestory();

        void onProcessVideoFrame(LocalVideoProcessFrame frame);

        void onError(int errorCode, String errorMsg);
    }

    public interface SnapshotListener {
        void onSnapshotComplete(Bitmap bitmap);
    }

    /**
     * This callback and IEnableExternalCaptureCallback each pair an int result with a controller
     * that is fed frames: IScreenCaptureCtrl takes ScreenFrame, and IExternalCaptureCtrl takes
     * VideoFrame.
     */
    public interface IEnableScreenCaptureCallback {
        void onComplete(int result, IScreenCaptureCtrl screenCaptureCtrl);
    }

    public interface IEnableExternalCaptureCallback {
        void onComplete(int result, IExternalCaptureCtrl externalCaptureCtrl);
    }

    public interface IVideoPreviewCallback {
        void onFrameReceive(VideoFrame videoFrame);
    }

    /**
     * Holds a source and a destination TRTCVideoFrame plus an AVVideoCtrl.VideoFrame, so one type
     * can carry a frame from either engine.
     */
    public static class LocalVideoProcessFrame {
        public TRTCCloudDef.TRTCVideoFrame srcFrame;
        public TRTCCloudDef.TRTCVideoFrame dstFrame;
        public AVVideoCtrl.VideoFrame sdkFrame;

        public LocalVideoProcessFrame() {
        }
    }

    /**
     * Carries a texture id with an EGL context of either API: the EGL10 type from
     * javax.microedition.khronos.egl or the EGL14 type from android.opengl.
     */
    public static class VideoFrameTexture {
        public int textureId;
        public EGLContext eglContext;
        public android.opengl.EGLContext glContext;

        public VideoFrameTexture() {
        }
    }

    /**
     * Carries pixels either as a byte array in data, sized by dataSize, or as a texture; format
     * and stride describe how data is laid out.
     */
    public static class VideoFrame {
        public String userId;
        public byte[] data;
        public VideoFrameTexture texture;
        public long timestamp;
        public int width;
        public int height;
        public int rotation;
        public int dataSize;
        public int format;
        /** Bytes per row of data (0 when the rows are packed). */
        public int stride;
        public int streamType;

        public VideoFrame() {
        }
    }

    /**
     * Has the same layout fields as VideoFrame, but the pixels sit in a ByteBuffer, and there is
     * no texture, stride or stream type.
     */
    public static class ScreenFrame {
        public String userId;
        public ByteBuffer data;
        public long timestamp;
        public int width;
        public int height;
        public int rotation;
        public int dataSize;
        public int format;

        public ScreenFrame() {
        }
    }
}
