/*
 * Takes one IVideoCtrl.VideoFrame, together with its byte size, on each fillFrame call.
 */
package com.tencent.edulivesdk.adapt;

public interface IExternalCaptureCtrl {
    void fillFrame(int byteSize, IVideoCtrl.VideoFrame frame);
}
