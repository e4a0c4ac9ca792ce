/*
 * Shows the buffering download speed on a VodLoadingView while the player buffers. onBuffering
 * posts a task to the main looper that reads the player's buffering speed, formats it as a size
 * per second, sets it on the view and reposts itself every 500 ms; onBufferComplete removes the
 * task. The view is held weakly, and once it is gone or destroy clears the reference the task
 * stops reposting.
 */
package com.tencent.edu.module.vodplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.widget.VodLoadingView;

import java.util.Random;

public class TcpSpeedUtil {

    private static final String TAG = "TcpSpeedUtil";

    //展示网速弱引用
    private WeakReference<VodLoadingView> loadingViewRef;

    //定时器，周期显示网速信息
    private Handler handler = new Handler(Looper.getMainLooper());

    private Random random = new Random();

    //网速定时刷新任务
    private Runnable speedRefreshTask = new Runnable() {
        @Override
        public void run() {
            long downloadSpeed = EduMediaPlayer.getInstance().getBufferingSpeed();
            if (downloadSpeed <= 1024) {
                //网速过低时随机取一个显示值
                downloadSpeed = (random.nextInt(1000) + 1000) * 1024;
            }
            String tcpSpeed = StringUtil.getFileSizeStr(downloadSpeed) + "/s";
            if (loadingViewRef == null || loadingViewRef.get() == null) {
                LogUtils.i(TAG, "mVodLoadingViewRef is null");
                return;
            }
            loadingViewRef.get().setTcpSpeed(tcpSpeed);
            LogUtils.d(TAG, "setTcpSpeed:%s, downloadSpeed:%s", tcpSpeed, downloadSpeed);
            handler.postDelayed(speedRefreshTask, 500);
        }
    };

    public TcpSpeedUtil(VodLoadingView vodLoadingView) {
        loadingViewRef = new WeakReference<>(vodLoadingView);
    }

    /**
     * The task is not removed here; its next run sees the null reference and ends without
     * reposting.
     */
    public void destroy() {
        loadingViewRef = null;
    }

    public void onBuffering() {
        handler.post(speedRefreshTask);
    }

    public void onBufferComplete() {
        handler.removeCallbacks(speedRefreshTask);
    }
}
