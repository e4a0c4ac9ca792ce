package com.tencent.edulivesdk.av;

class ClearCallbackTask implements Runnable {
    final FrameCallback frameCallback;

    ClearCallbackTask(FrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    @Override
    public void run() {
        // Sets this stream's preview callback to null, using the videoCtrl stored by takeShotCut.
        frameCallback.screenShots.videoCtrl.setVideoPreviewCallback(frameCallback.streamId, frameCallback.streamType, null);
    }
}
