/*
 * Reacts to network changes during a classroom session. A switch to Wi-Fi or to no network only
 * shows a short toast. A switch to mobile data reads a stored setting and either shows a toast or,
 * one second later on the UI thread, passes the activity to UtilPrompt.checkNetWork, finishing the
 * activity if that prompt is cancelled. mActivityRef is assigned only in setActivity, so that call
 * must come before any network callback reaches the mobile-data path.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.app.Activity;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.net.INetStateListener;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;

class ClassroomNetStateHandler implements INetStateListener {

    private static final String TAG = "ClassroomNetStateHandle";
    /**
     * Assigned only by setActivity; every use checks get() for null and isFinishing before
     * touching the activity.
     */
    private WeakReference<Activity> mActivityRef;

    /**
     * Returns early when the activity is gone or finishing, so neither a toast nor a prompt is
     * raised for a screen that is closing.
     */
    private void checkMobileDataPlayAllowed() {
        Activity activity = mActivityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        boolean allow = SettingUtil.getIsAllow23GCacheSetting();
        LogUtils.e(TAG, "allow = %s", String.valueOf(allow));
        // The setting decides the path: allowed gives a toast only, otherwise the prompt is shown
        // and playback depends on the user's answer.
        if (allow) {
            Tips.showShortToast(R.string.fullscreen_playusing23G);
        } else {
            // 3G下,是否播放视频
            showNetworkCheckDialog();
        }
    }

    private void showNetworkCheckDialog() {
        // The prompt runs after a 1000 ms delay, so the activity is read and checked again inside
        // the runnable because it may have started finishing during the wait.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                final Activity activity = mActivityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    UtilPrompt.checkNetWork(activity, new UtilPrompt.CheckNetworkCallback() {
                        @Override
                        public void onCancel() {
                            super.onCancel();
                            // Cancelling the prompt finishes the captured activity, which ends the
                            // classroom screen.
                            activity.finish();
                        }
                    });
                }
            }
        }, 1000);
    }

    void setActivity(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onNet2Mobile(int reason) {
        checkMobileDataPlayAllowed();
    }

    @Override
    public void onNet2None() {
        Tips.showShortToast(R.string.fullscreen_nonetworkconnected);
    }

    @Override
    public void onNet2Wifi(int reason) {
        Tips.showShortToast(R.string.fullscreen_wificonnected);
    }
}
