/*
 * Feeds video frames repeatedly into an external capture control on a shared background handler.
 * One entry point takes a ready VideoFrame. The other converts a Bitmap once into a YUV buffer
 * held in the frame. In both cases run() then passes the same frame to captureCtrl every interval
 * until stopFillFrame removes the callback. Conversion scratch values live in fields, and
 * conversion and filling both run on the handler's thread.
 */
package com.tencent.edulivesdk.internal;

import android.graphics.Bitmap;
import android.os.Handler;

import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IExternalCaptureCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;

public class FillFrameInterval implements Runnable {
    private static final String TAG = "EduLive.FillFrameInterval";
    private final Handler handler;
    private long interval;
    /**
     * pixels and yuvData are reused across bitmaps and reallocated only when the pixel count
     * changes.
     */
    private int[] pixels; // Allocate a int buffer to hold the rgba data
    private byte[] yuvData;
    private IExternalCaptureCtrl captureCtrl;
    private IVideoCtrl.VideoFrame frame;
    private long frameSize;

    private int yIndex = 0;
    private int uvIndex;
    private int alpha;
    private int red;
    private int green;
    private int blue;
    private int yValue;
    private int uValue;
    private int vValue;
    private int pixelIndex;
    private int ySize;

    public FillFrameInterval() {
        handler = ThreadPoolManager.getInstance().getSubThreadHandler();
    }

    /**
     * yuv must hold at least width*height*3/2 bytes: first width*height luma bytes, then chroma
     * pairs. For a 4x2 image, ySize is 8 and pairs come from pixels (0,0) and (0,2), filling bytes
     * 8 to 11, so 12 bytes in total.
     */
    private void convertToYuv(byte[] yuv, int[] rgba, int width, int height) {
        ySize = width * height;
        yIndex = 0;
        uvIndex = ySize;
        pixelIndex = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                alpha = rgba[pixelIndex] & 0xFF000000;
                alpha >>= 24; // a is not used ofcourse
                red = (rgba[pixelIndex] & 0x00FF0000) >> 16;
                green = (rgba[pixelIndex] & 0x0000FF00) >> 8;
                blue = (rgba[pixelIndex] & 0x000000FF);

                // Well known RGB to YUV algorithm
                yValue = ((66 * red + 129 * green + 25 * blue + 128) >> 8) + 16;
                vValue = ((-38 * red - 74 * green + 112 * blue + 128) >> 8) + 128;
                uValue = ((112 * red - 94 * green - 18 * blue + 128) >> 8) + 128;

                // NV21 has a plane of Y and interleaved planes of VU each
                // sampled by a factor of 2
                // meaning for every 4 Y pixels there are 1 V and 1 U. Note the
                // sampling is every other
                // pixel AND every other scanline.
                yuv[yIndex++] = (byte) ((yValue < 0) ? 0 : ((yValue > 255) ? 255 : yValue));
                // Pairs are written only on even rows at even columns of complete 2x2 blocks, which
                // gives one pair per 2x2 block.
                if ((i % 2 == 0) && (j % 2 == 0) && (i + 1 < height) && (j + 1 < width)) {
                    yuv[uvIndex++] = (byte) ((uValue < 0) ? 0 : ((uValue > 255) ? 255 : uValue));
                    yuv[uvIndex++] = (byte) ((vValue < 0) ? 0 : ((vValue > 255) ? 255 : vValue));
                }
                pixelIndex++;
            }
        }
    }

    private void scheduleNext() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, interval);
    }

    /**
     * The caller's frame is sent unchanged on every tick. The first send comes one interval after
     * this call, because the posted task only schedules.
     */
    public void fillFrame(IExternalCaptureCtrl captureCtrl, IVideoCtrl.VideoFrame frame, long interval) {
        EduLog.w(TAG, "startFillFrame---");
        this.captureCtrl = captureCtrl;
        this.frame = frame;
        this.interval = interval;
        handler.post(new Runnable() {
            @Override
            public void run() {
                scheduleNext();
            }
        });
    }

    /**
     * captureCtrl and frame come from the last fillFrame call, so this must not run before one of
     * those calls has set them.
     */
    @Override
    public void run() {
        captureCtrl.fillFrame(1, frame);
        scheduleNext();
    }

    /**
     * Removal is queued behind any start task already posted. A start followed at once by stop
     * therefore still ends with nothing pending.
     */
    public void stopFillFrame() {
        EduLog.w(TAG, "stopFillFrame---");
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(FillFrameInterval.this);
            }
        });
    }

    /**
     * An existing frame object is reused and overwritten. The bitmap is converted and recycled
     * later on the handler thread, so the caller must not use or recycle it after this call.
     */
    public void fillFrame(IExternalCaptureCtrl captureCtrl, Bitmap inputBitmap, long interval) {
        EduLog.w(TAG, "startFillFrame---");
        this.captureCtrl = captureCtrl;
        this.interval = interval;
        if (frame == null) {
            frame = new IVideoCtrl.VideoFrame();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                fillFromBitmap(inputBitmap);
                scheduleNext();
            }
        });
    }

    private void fillFromBitmap(Bitmap srcBit) {
        frame.rotation = srcBit.getWidth();
        frame.format = srcBit.getHeight();
        // Buffers are reallocated only when the pixel count changes. A 640x360 bitmap needs 230400
        // ints and 345600 YUV bytes, and the next bitmap of that size reuses them.
        if (frameSize != frame.rotation * frame.format) {
            pixels = new int[frame.rotation * frame.format];
            yuvData = new byte[frame.rotation * frame.format * 3 / 2];
            frameSize = frame.rotation * frame.format;
        }
        //将argb数据转成yuv
        srcBit.getPixels(pixels, 0, frame.rotation, 0, 0,
                frame.rotation, frame.format);
        convertToYuv(yuvData, pixels, frame.rotation, frame.format);
        // The bitmap is recycled right after getPixels and conversion, since only the YUV copy is
        // used from here on.
        srcBit.recycle();

        frame.data = yuvData;
        frame.width = yuvData.length;
        frame.streamType = 1;
        frame.height = frame.rotation * 4;
        frame.dataSize = 0;
    }
}
