/*
 * Watches telephony call state and passes idle, off-hook and ringing events to registered
 * ICallStateListeners. The system subscription through LocationMonitor.listen is active only while
 * the listener set is non-empty. The first add turns it on and the removal that empties the set
 * turns it off. onCreate must have stored the context before the first add, because setListening
 * reads it.
 */
package com.tencent.edu.module.vodplayer.player;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.framework.phone.ICallStateListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.qmethod.pandoraex.monitor.LocationMonitor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class EduPhoneStateMonitor extends PersistentAppComponent {
    private static final String TAG = "edu_PhoneStateMonitor";
    private final Set<ICallStateListener> listeners = new HashSet<>();
    /**
     * Each event iterates over a snapshot taken under the lock. Callbacks therefore run without
     * holding the lock, and a listener may add or remove itself mid-dispatch without disturbing
     * the loop. States other than the three handled are ignored.
     */
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    EduLog.d(TAG, "CALL_STATE_IDLE");
                    for (ICallStateListener listener : copyListeners()) {
                        listener.onIdle();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    EduLog.d(TAG, "CALL_STATE_OFFHOOK");
                    for (ICallStateListener listener : copyListeners()) {
                        listener.onOffHook(phoneNumber);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    EduLog.d(TAG, "CALL_STATE_RINGING:" + phoneNumber);
                    for (ICallStateListener listener : copyListeners()) {
                        listener.onRinging(phoneNumber);
                    }
                    break;
                }
            }
        };

    private Context context;

    /**
     * Synchronized on the same monitor as add and remove, so the copy never sees a half-updated
     * set.
     */
    private synchronized ArrayList<ICallStateListener> copyListeners() {
        return new ArrayList<>(listeners);
    }

    @Override
    protected void onCreate(Context context) {
        this.context = context;
    }

    private void setListening(boolean isListening) {
        // Any exception is only logged, including a missing telephony permission or a context not
        // yet set by onCreate. In that case listeners stay registered but receive no events.
        try {
            if (isListening) {
                LocationMonitor.listen((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE), phoneStateListener,
                        PhoneStateListener.LISTEN_CALL_STATE);
            } else {
                LocationMonitor.listen((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE), phoneStateListener,
                        PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            EduLog.d(TAG, e.toString());
        }
    }

    public synchronized void addCallStateListener(ICallStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
            // The size becomes 1 only when the first listener enters an empty set. Re-adding a
            // listener that is already present leaves the size unchanged and does not subscribe
            // twice.
            if (listeners.size() == 1) {
                setListening(true);
            }
        }
    }

    public synchronized void removeCallStateListener(ICallStateListener listener) {
        if (listener != null) {
            listeners.remove(listener);
            // This also runs when the set was already empty, for example when removing a listener
            // that was never added, so LISTEN_NONE is sent again.
            if (listeners.size() == 0) {
                setListening(false);
            }
        }
    }
}
