/*
 * Compresses a local image on a worker thread, rotates it by the angle BitmapUtil reports,
 * Base64-encodes it at quality 70, then uploads it from the UI thread and reports the server url
 * with the encoded size. Meanwhile a UI-thread runnable reports simulated progress every 100 ms.
 * callback and progress are shared between the two, and removeProgress must be called to stop and
 * reset the ticks because the upload path never does.
 */
package com.tencent.edu.module.chat.presenter.picture;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.JsonObject;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.BitmapUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;

import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class UploadPicture {
    private static final String TAG = "UploadPicture";

    public interface UploadCallback {
        void onSucc(String uri, int w, int h);

        void onFail(int retCode);

        void onProgress(int progress);
    }

    private UploadCallback callback;
    private int progress;
    /**
     * Read once at construction and used only to size the simulated progress steps.
     */
    private int networkType;

    public UploadPicture() {
        networkType = NetworkUtil.getNetworkType();
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling stops once progress reaches 90, but the last step can overshoot: from
            // 89 on network type 1 it can reach 89 + 14 = 103.
            if (callback == null || progress >= 90) {
                return;
            }

            // simulated progress step depends on the network type
            int bound;
            if (networkType == 1) {
                if (progress < 50) {
                    bound = 25;
                } else {
                    bound = 15;
                }
            } else {
                if (progress < 50) {
                    bound = 20;
                } else {
                    bound = 10;
                }
            }

            // nextInt(bound) gives 0 to bound - 1, so a tick may add nothing; at 30 on network
            // type 1 the value becomes 30 to 54.
            progress += new Random().nextInt(bound);
            Log.i(TAG, "progress=" + progress);
            callback.onProgress(progress);

            scheduleProgress();
        }
    };

    private void scheduleProgress() {
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(progressRunnable,
                100);
    }

    /**
     * Resets to 0 and cancels the pending tick; call this on success or failure.
     */
    public void removeProgress() {
        progress = 0;
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(progressRunnable);
    }

    private void doUpload(String base64Content, int width, int height, UploadCallback call) {
        HttpModel.uploadPicture(base64Content, new JsonDataObserver() {
            @Override
            public void onSuccessWithResult(@NotNull JsonObject result) {
                LogUtils.i(TAG, "result=" + result.toString());
                String url = GsonUtil.getString(result, "url");
                call.onSucc(url, width, height);
            }

            @Override
            public void onError(@NotNull String message) {
                // Every error is reported as -1 and the message is not passed on.
                call.onFail(-1);
            }
        });
    }

    /**
     * Progress ticks start before compression; the callback is kept in a field so the ticks can
     * report through it.
     */
    public void compressAndUploadPicture(final String realPath, final UploadCallback callback) {
        this.callback = callback;
        scheduleProgress();

        ThreadMgr.getInstance().executeOnSubThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapUtil.compressBitmapSize(realPath);
                if (bitmap == null) {
                    // This failure is reported from the worker thread, and the progress ticks keep
                    // running until removeProgress.
                    callback.onFail(-1);
                    return;
                }
                int angel = BitmapUtil.parseImageDegree(realPath);
                if (angel > 0) { // 需要旋转
                    bitmap = BitmapUtil.rotateBitmap(bitmap, angel);
                    Log.i(TAG, "angel=" + angel);
                }

                // Size is read after any rotation, so it describes the bitmap actually encoded.
                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();
                Log.i(TAG, "Compress bitmap.w=" + width + ",h=" + height);
                String format = BitmapUtil.getPictureFormat(realPath);
                final String base64Content = BitmapUtil.bitmapToBase64(bitmap, format, 70);
                // The upload request is started back on the UI thread.
                ThreadMgr.getInstance().executeOnUiThread(() -> {
                    doUpload(base64Content, width, height, callback);
                });
            }
        });

    }

}
