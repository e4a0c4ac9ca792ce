/*
 * Watches the system volume-change broadcast and reports the current music-stream volume to a
 * single listener. registerReceiver registers a receiver at most once until it is unregistered. On
 * each music-stream broadcast, the receiver reads the volume from AudioManager and passes it on.
 * unregisterReceiver undoes registration and drops the listener, so a listener must be set again
 * after re-registering. setSysStreamMute also mutes or unmutes the music stream.
 */
package com.tencent.edu.module.course.detail.top;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.tencent.edu.common.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 注册系统音量变化监听
 */
public class VolumeChangeObserver {
    private static final String TAG = "VolumeChangeObserver";
    private static final String VOLUME_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    private Context context;
    private VolumeChangeListener volumeListener;
    private VolumeReceiver receiver;
    private boolean registered = false;
    private AudioManager audioManager;
    private boolean sysStreamMute;

    public VolumeChangeObserver(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns -1 when no AudioManager was obtained, and the receiver treats any negative value as
     * no reading.
     */
    public int getCurrentMusicVolume() {
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return -1;
    }

    public VolumeChangeListener getVolumeChangeListener() {
        return volumeListener;
    }

    public boolean isSysStreamMute() {
        return sysStreamMute;
    }

    public void registerReceiver() {
        LogUtils.i(TAG, "registerReceiver, mRegistered: %s ", Boolean.valueOf(registered));
        IntentFilter filter = new IntentFilter();
        filter.addAction(VOLUME_ACTION);
        // The registered flag makes repeated calls do nothing until unregisterReceiver runs.
        if (!registered) {
            try {
                receiver = new VolumeReceiver(this);
                context.registerReceiver(receiver, filter);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            registered = true;
        }
    }

    public void setSysStreamMute(boolean mute) {
        LogUtils.i(TAG, "setSysStreamMute: " + mute);
        // isSysStreamMute reports only the value set here; mute changes made elsewhere to the
        // stream are not tracked.
        sysStreamMute = mute;
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
    }

    public void setVolumeChangeListener(VolumeChangeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public void unregisterReceiver() {
        LogUtils.i(TAG, "unregisterReceiver, mRegistered: %s ", Boolean.valueOf(registered));
        if (registered) {
            try {
                // If unregistering throws, the fields are left as they were and registered stays
                // true.
                context.unregisterReceiver(receiver);
                this.volumeListener = null;
                receiver = null;
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface VolumeChangeListener {
        /**
         * 只生效于 STREAM_MUSIC
         *
         * @param volume 音量
         */
        void onVolumeChanged(int volume);
    }

    /**
     * 内部类
     */
    private static class VolumeReceiver extends BroadcastReceiver {
        /**
         * Weak, so a registered receiver does not keep the observer reachable; once the observer
         * is collected, broadcasts are ignored.
         */
        private WeakReference<VolumeChangeObserver> observerRef;

        public VolumeReceiver(VolumeChangeObserver observer) {
            observerRef = new WeakReference<>(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (VOLUME_ACTION.equals(action)) {
                // A missing stream extra reads as -1, which never matches STREAM_MUSIC.
                int streamType = intent.getIntExtra(EXTRA_STREAM_TYPE, -1);

                if (streamType == AudioManager.STREAM_MUSIC) {
                    VolumeChangeObserver vco = observerRef.get();
                    if (vco != null) {
                        VolumeChangeListener listener = vco.getVolumeChangeListener();
                        if (listener != null) {
                            // The volume is read again from AudioManager rather than taken from
                            // the broadcast.
                            int vol = vco.getCurrentMusicVolume();
                            if (vol >= 0) {
                                listener.onVolumeChanged(vol);
                            }
                        }
                    }
                }
            }
        }
    }
}
