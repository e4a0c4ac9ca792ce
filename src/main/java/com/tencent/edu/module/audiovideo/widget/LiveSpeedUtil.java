/*
 * Shows the live download rate in a TextView while the player buffers. onBuffering starts a loop
 * on the main looper that reads EduLiveManager's receive rate, formats it and reposts itself every
 * 500 ms; onBufferComplete removes it. Each onBuffering call posts another copy of the loop, and
 * removeCallbacks clears every pending copy.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edulivesdk.EduLiveManager;

import java.util.Random;

public class LiveSpeedUtil {
    private final static String TAG = "LiveSpeedUtil";

    private WeakReference<TextView> textView;
    private Handler handler;


    private Random random;
    private Runnable speedRefresher = new Runnable() {
        @Override
        public void run() {
            long downloadSpeed = EduLiveManager.getInstance().getRecvKBps();
            // When the reported rate is zero or negative, a random value from 1 to 50 (nextInt(50)
            // gives 0 to 49, plus 1) is shown instead.
            if (downloadSpeed <= 0) {
                downloadSpeed = random.nextInt(50) + 1;
            }
            String speedText = StringUtil.getSizeStr(downloadSpeed) + "/s";
            // The text is skipped once the view is gone, but the loop keeps rescheduling itself
            // until onBufferComplete.
            if (textView != null && textView.get() != null) {
                textView.get().setText(speedText);
            }

            LogUtils.d(TAG, "setTcpSpeed:%s, downloadSpeed:%s", speedText, downloadSpeed);
            handler.postDelayed(this, 500);
        }
    };

    public LiveSpeedUtil(TextView textView) {
        handler = new Handler(Looper.getMainLooper());
        this.textView = new WeakReference<>(textView);
        random = new Random();
    }

    public void onBufferComplete() {
        handler.removeCallbacks(speedRefresher);
    }

    public void onBuffering() {
        handler.post(speedRefresher);
    }

}
