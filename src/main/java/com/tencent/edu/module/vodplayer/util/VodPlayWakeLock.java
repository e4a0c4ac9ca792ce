/*
 * Keeps the CPU running for playback while the screen is off. It holds one partial wake lock,
 * tagged with the VodPlayService class name, from acquireWakeLock until releaseWakeLock.
 */
package com.tencent.edu.module.vodplayer.util;

import android.content.Context;
import android.os.PowerManager;

import com.tencent.edu.module.vodplayer.VodPlayService;

public class VodPlayWakeLock {

    private final Context context;
    private PowerManager.WakeLock wakeLock;

    public VodPlayWakeLock(Context context) {
        this.context = context;
    }

    /**
     * 锁屏状态下继续播放视频和音频, 使CPU保持运行状态 PowerManager.PARTIAL_WAKE_LOCK 在退出播放界面 调用releaseWakeLock()
     * 退出, 不影响其他页面 的屏幕亮屏状态
     */
    public void acquireWakeLock() {
        // Only the first call acquires; repeated calls while the lock is held do nothing, so one
        // release is enough.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, VodPlayService.class.getName());
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    public void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            // Nulled so a later acquireWakeLock creates and acquires a fresh lock.
            wakeLock = null;
        }
    }
}
