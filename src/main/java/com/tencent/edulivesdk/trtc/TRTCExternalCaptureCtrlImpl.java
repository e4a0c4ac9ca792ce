/*
 * Forwards externally captured video frames to TRTC through sendCustomVideoData. Each incoming
 * frame is copied into a single reused TRTCVideoFrame, either as an OpenGL texture or as a byte
 * array, and is sent right away.
 */
package com.tencent.edulivesdk.trtc;

import com.tencent.edulivesdk.adapt.IExternalCaptureCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

/**
 * Module: TRTCExternalCaptureCtrlImpl
 * <p>
 * Function: 支持第三方采集的能力
 */
public class TRTCExternalCaptureCtrlImpl implements IExternalCaptureCtrl {
    private static final String LOG_TAG = "EduLive.TRTCExternalCaptureCtrlImpl";
    /**
     * Reused for every frame, so fields set by one call persist into the next unless that call
     * overwrites them.
     */
    private TRTCCloudDef.TRTCVideoFrame videoFrame;
    private TRTCCloud trtcCloud;

    public TRTCExternalCaptureCtrlImpl(TRTCCloud trtcCloud) {
        this.trtcCloud = trtcCloud;
        this.videoFrame = new TRTCCloudDef.TRTCVideoFrame();
    }

    @Override
    public void fillFrame(int streamType, IVideoCtrl.VideoFrame videoFrame) {
        // A non-null texture selects the 2D texture path, pairing the texture id with its EGL
        // context; a fresh TRTCTexture is made for each such frame.
        if (videoFrame.texture != null) {
            this.videoFrame.texture = new TRTCCloudDef.TRTCTexture();
            TRTCCloudDef.TRTCVideoFrame tmpVideoFrame = this.videoFrame;
            IVideoCtrl.VideoFrameTexture videoFrameTexture = videoFrame.texture;
            tmpVideoFrame.texture.textureId = videoFrameTexture.textureId;
            this.videoFrame.texture.eglContext14 = videoFrameTexture.glContext;
            this.videoFrame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D;
            this.videoFrame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE;
        } else {
            this.videoFrame.data = videoFrame.data;
            // The pixel format for byte-array frames is chosen from the incoming frame's
            // streamType field, not from the streamType argument.
            if (videoFrame.streamType == 0) {
                this.videoFrame.pixelFormat = 1;
            } else {
                this.videoFrame.pixelFormat = 4;
            }
            this.videoFrame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY;
        }
        this.videoFrame.width = videoFrame.width;
        this.videoFrame.height = videoFrame.height;
        // The timestamp is reset to 0 for every frame rather than taken from the source.
        this.videoFrame.timestamp = 0L;


        // The streamType argument is not used; every frame is sent with the first argument fixed
        // at 0.
        this.trtcCloud.sendCustomVideoData(0, this.videoFrame);

    }

}
