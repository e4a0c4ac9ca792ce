/*
 * Keeps one audio focus request for the whole app, built on the application context. It fans focus
 * changes out to registered listeners. On gain, each listener that is still alive gets play. Every
 * kind of loss calls pause. Focus is requested in two API-dependent ways. Below API 26 it uses the
 * stream-based call with AUDIOFOCUS_GAIN_TRANSIENT. From 26 on it uses a cached AudioFocusRequest
 * for AUDIOFOCUS_GAIN with media/movie attributes and delayed gain allowed. abandonAudioFocus
 * releases focus in the matching form for the running API level.
 */
package com.tencent.edu.module.vodplayer.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide singleton. It requests audio focus on first use and whenever a listener is added, and passes focus changes on
 * to weakly held AudioListeners.
 */
public class EduAudioFocusManager {

    private static final String TAG = "EduAudioFocusManager";

    private AudioFocusRequest focusRequest;
    /**
     * Weak references let a registered listener be collected without being removed. Cleared
     * entries are skipped during dispatch but stay in the set.
     */
    private Set<WeakReference<AudioListener>> listeners = new HashSet<>();
    private Context context;
    private AudioManager audioManager;

    /**
     * Permanent loss, transient loss and duckable loss are handled alike: each pauses every live
     * listener, and none lowers the volume. Any other value, such as a delayed gain report, is
     * ignored.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtils.d(TAG, "onAudioFocusChange: " + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogUtils.d(TAG, "onAudioFocusChange: AUDIOFOCUS_GAIN");
                    for (WeakReference<AudioListener> next : listeners) {
                        AudioListener listener = next.get();
                        if (listener != null) {
                            listener.play();
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    LogUtils.d(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS");
                    for (WeakReference<AudioListener> next : listeners) {
                        AudioListener listener = next.get();
                        if (listener != null) {
                            listener.pause();
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LogUtils.d(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT");
                    for (WeakReference<AudioListener> next : listeners) {
                        AudioListener listener = next.get();
                        if (listener != null) {
                            listener.pause();
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LogUtils.d(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    for (WeakReference<AudioListener> next : listeners) {
                        AudioListener listener = next.get();
                        if (listener != null) {
                            listener.pause();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs once, on the first getInstance call, and asks for focus at once. The first use of the
     * manager therefore claims audio focus.
     */
    private EduAudioFocusManager() {
        context = AppRunTime.getInstance().getApplication();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        requestFocus();
    }

    /**
     * The holder class is loaded only when getInstance first reads it. JVM class initialization
     * then builds exactly one instance, even if several threads call at once.
     */
    private static class InstanceHolder {

        public static EduAudioFocusManager instance = new EduAudioFocusManager();
    }

    public static EduAudioFocusManager getInstance() {
        return InstanceHolder.instance;
    }

    public int abandonAudioFocus() {
        // The manager is fetched again here if the constructor could not obtain it.
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // Stays 0 when nothing is abandoned. On API 26 and later that happens if no request has
        // been built yet.
        int result = 0;
        if (audioManager != null && focusListener != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                result = audioManager.abandonAudioFocus(focusListener);
                LogUtils.d(TAG, "abandonAudioFocus: SDK_INT < 26 =" + result);
            } else {
                if (focusRequest != null) {
                    result = audioManager.abandonAudioFocusRequest(focusRequest);
                    LogUtils.d(TAG, "abandonAudioFocus: SDK_INT >= 26 =" + result);
                }
            }
        }
        return result;
    }

    public void addAudioFocusListener(AudioListener listener) {
        // Each add also re-requests focus, so a player that registers after focus was lost
        // reclaims it.
        listeners.add(new WeakReference<>(listener));
        requestFocus();
    }

    public void removeAudioFocusListener(AudioListener listener) {
        listeners.remove(new WeakReference<>(listener));
    }

    @SuppressWarnings("deprecation")
    private int requestFocus() {
        int result = 0;
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                LogUtils.d(TAG, "requestAudioFocus: SDK_INT < 26 =" + result);
            } else {
                // The request is built once and reused, so abandonAudioFocusRequest can release
                // the same object that was requested.
                if (focusRequest == null) {
                    focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(new AudioAttributes.Builder().setUsage
                            (AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build()).setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(focusListener).build();
                }
                result = audioManager.requestAudioFocus(focusRequest);
                LogUtils.d(TAG, "requestAudioFocus: SDK_INT >= 26 =" + result);
            }
        }
        return result;
    }

    /**
     * Implemented by players that should follow focus changes. play runs on gain and pause on any
     * loss.
     */
    public interface AudioListener {

        void pause();

        void play();
    }

}
