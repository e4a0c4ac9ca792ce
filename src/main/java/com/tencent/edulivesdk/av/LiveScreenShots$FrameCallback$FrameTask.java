package com.tencent.edulivesdk.av;

import com.tencent.edulivesdk.adapt.IVideoCtrl;

/**
 * Runs the JPEG conversion on a sub thread rather than on the thread that delivered the frame.
 */
class FrameTask implements Runnable {
    final IVideoCtrl.VideoFrame frame;

    final FrameCallback frameCallback;

    FrameTask(FrameCallback frameCallback, IVideoCtrl.VideoFrame videoFrame) {
        this.frameCallback = frameCallback;
        this.frame = videoFrame;
    }

    @Override
    public void run() {
        frameCallback.screenShots.compressFrame(frame);
    }
}
