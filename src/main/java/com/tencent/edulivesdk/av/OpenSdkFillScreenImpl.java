/*
 * Converts one screen frame into the SDK's byte-buffer frame and hands it to the wrapped video
 * control for sending.
 */
package com.tencent.edulivesdk.av;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.edulivesdk.adapt.IScreenCaptureCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;

/**
 * 将屏幕帧填充到 OpenSDK 的视频控制中
 */
public class OpenSdkFillScreenImpl implements IScreenCaptureCtrl {

    private final AVVideoCtrl videoCtrl;

    OpenSdkFillScreenImpl(AVVideoCtrl ctrl) {
        videoCtrl = ctrl;
    }

    @Override
    public void fillScreenFrame(IVideoCtrl.ScreenFrame frame) {
        AVVideoCtrl.VideoFrameWithByteBuffer fillFrame = new AVVideoCtrl.VideoFrameWithByteBuffer();
        fillFrame.data = frame.data;
        // Length is stride times height, e.g. stride 2880 and height 1080 give 3,110,400.
        fillFrame.dataLen = frame.stride * frame.height;
        fillFrame.stride = frame.stride;
        fillFrame.width = frame.width;
        fillFrame.height = frame.height;
        fillFrame.rotate = frame.rotation;
        fillFrame.videoFormat = frame.format;
        fillFrame.srcType = 2;
        videoCtrl.fillScreenFrame(fillFrame);
    }
}
