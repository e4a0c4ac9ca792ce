package com.tencent.edulivesdk.av;

import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.base.LiveSdkThreadMgr;

class FrameCallback implements IVideoCtrl.IVideoPreviewCallback {
    final LiveScreenShots screenShots;
    final String streamId;
    final int streamType;

    FrameCallback(LiveScreenShots screenShots, String streamId, int streamType) {
        this.screenShots = screenShots;
        this.streamId = streamId;
        this.streamType = streamType;
    }

    @Override
    public void onFrameReceive(IVideoCtrl.VideoFrame videoFrame) {
        // Outside TRTC live, the callback removes itself on the UI thread after the first frame.
        if (!EduLiveManager.getInstance().isTRTCLive()) {
            LiveSdkThreadMgr.postToUIThread(new ClearCallbackTask(this));
        }
        // Only one frame per takeShotCut call is compressed, and later frames are dropped.
        if (screenShots.shotCutPending) {
            screenShots.shotCutPending = false;
        } else {
            return;
        }
        LiveSdkThreadMgr.postToSubThread(new FrameTask(this, videoFrame));
    }
}
