/*
 * Captures a single video frame as a Bitmap. takeShotCut registers a preview callback and raises a
 * pending flag. The callback lets only the first frame after that through and hands it to a worker
 * thread. There, compressFrame converts I420 to NV21, encodes it as JPEG at quality 80 and decodes
 * it back into a Bitmap. The result, or null on failure, reaches the listener on the UI thread.
 */
package com.tencent.edulivesdk.av;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.base.LiveSdkThreadMgr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

public class LiveScreenShots {

    private static final String TAG = "LiveScreenShots";

    IVideoCtrl videoCtrl;
    private IVideoCtrl.SnapshotListener snapshotListener;  // 截图回调
    /**
     * Set by takeShotCut and cleared by the first received frame; frames that arrive while it is
     * false are dropped.
     */
    boolean shotCutPending = false;

    public LiveScreenShots(IVideoCtrl.SnapshotListener snapshotListener) {
        this.snapshotListener = snapshotListener;
    }

    /**
     * Copies the Y plane unchanged, then interleaves chroma as V,U pairs: for a 4x2 frame,
     * output[8] takes input[10] (the first V) and output[9] takes input[8] (the first U). Output
     * must hold at least width*height*3/2 bytes.
     */
    public void I420ToNV21(byte[] input, byte[] output, int width, int height) {
        System.arraycopy(input, 0, output, 0, width * height);
        for (int i = 0; i < (width * height) / 4; ++i) {
            output[width * height + 2 * i] = input[width * height * 5 / 4 + i];
            output[width * height + 2 * i + 1] = input[width * height + i];
        }
    }

    /**
     * videoCtrl is stored after the null check because ClearCallbackTask reads it later. The flag
     * lets only the next frame through.
     */
    public void takeShotCut(IVideoCtrl videoCtrl, String streamId, int streamType) {
        if (videoCtrl == null) {
            EduLog.e(TAG, "videoCtrl is null, cannot take shotcut");
            return;
        }
        this.videoCtrl = videoCtrl;
        shotCutPending = true;
        videoCtrl.setVideoPreviewCallback(streamId, streamType, new FrameCallback(this, streamId, streamType));
    }

    final void compressFrame(IVideoCtrl.VideoFrame videoFrame) {
        try {
            YuvImage rotatedImage;

            // The NV21 buffer is sized from dataSize, and the conversion writes width*height*3/2
            // bytes into it.
            byte[] nv21 = new byte[videoFrame.dataSize];
            I420ToNV21(videoFrame.data, nv21, videoFrame.width, videoFrame.height);

            rotatedImage = new YuvImage(nv21, ImageFormat.NV21, videoFrame.width, videoFrame.height, null);

            ByteArrayOutputStream compressOs = new ByteArrayOutputStream();
            // YuvImage offers only JPEG compression, so the frame is encoded at quality 80 and
            // decoded back into a Bitmap.
            rotatedImage.compressToJpeg(new Rect(0, 0, videoFrame.width, videoFrame.height), 80, compressOs);
            final Bitmap finalBitmap = BitmapFactory.decodeByteArray(compressOs.toByteArray(), 0, compressOs.size());

            try {
                compressOs.close();
            } catch (IOException e) {
                EduLog.e(TAG, "Exception : " + e.toString());
            }


            // The Bitmap is handed over on the UI thread; with no listener it is discarded.
            if (snapshotListener != null) {
                LiveSdkThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        snapshotListener.onSnapshotComplete(finalBitmap);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception still reports a completion, with a null Bitmap.
            EduLog.e(TAG, "Exception : " + e.toString());
            if (snapshotListener != null) {
                LiveSdkThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        snapshotListener.onSnapshotComplete(null);
                    }
                });
            }
        } catch (OutOfMemoryError e) {
            // The toast appears only when free heap is below the frame's dataSize bytes.
            long freeMemeroy = getFreeMemory();
            if (freeMemeroy < videoFrame.dataSize) {
                Log.i(TAG, String.format(Locale.CHINESE, "内存不足，添加笔记失败， 需要内存%d byte，剩余%d byte", videoFrame.dataSize, getFreeMemory()));
                ToastUtil.showToast("内存不足，添加笔记失败");
            }
            // Out of memory also ends in a null completion, whether or not the toast was shown.
            if (snapshotListener != null) {
                LiveSdkThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        snapshotListener.onSnapshotComplete(null);
                    }
                });
            }
        }
    }

    private long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    static class FrameCallback implements IVideoCtrl.IVideoPreviewCallback {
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
            // Outside TRTC live mode, each received frame queues removal of this callback on the
            // UI thread, so the registration ends after the first delivery. In TRTC mode it stays
            // registered, and only the flag filters frames.
            if (!EduLiveManager.getInstance().isTRTCLive()) {
                LiveSdkThreadMgr.postToUIThread(new ClearCallbackTask(this));
            }
            // Only the first frame after takeShotCut clears the flag and continues; later frames
            // return here.
            if (screenShots.shotCutPending) {
                screenShots.shotCutPending = false;
            } else {
                return;
            }
            // Conversion and compression run on a worker thread, not on the thread that delivered
            // the frame.
            LiveSdkThreadMgr.postToSubThread(new FrameTask(this, videoFrame));
        }

        static class FrameTask implements Runnable {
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

        static class ClearCallbackTask implements Runnable {
            final FrameCallback frameCallback;

            ClearCallbackTask(FrameCallback frameCallback) {
                this.frameCallback = frameCallback;
            }

            @Override
            public void run() {
                // Relies on videoCtrl having been stored by takeShotCut before the callback was
                // registered, and passes null for the same stream id and type.
                frameCallback.screenShots.videoCtrl.setVideoPreviewCallback(frameCallback.streamId, frameCallback.streamType, null);
            }
        }
    }
}
