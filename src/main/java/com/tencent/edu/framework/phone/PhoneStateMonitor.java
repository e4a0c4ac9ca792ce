/*
 * Turns telephony call-state changes into ICallStateListener callbacks for any number of
 * subscribers. onCreate must run first to store the application context that setListening uses to
 * reach the TelephonyManager. The first listener added starts call-state listening and removing
 * the last one stops it, so the system callback is registered only while someone is subscribed.
 * Each state change is relayed in turn to a snapshot of the listener set.
 */
package com.tencent.edu.framework.phone;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.EduLog;
import com.tencent.qmethod.pandoraex.monitor.LocationMonitor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PhoneStateMonitor extends PersistentAppComponent {
	private static final String TAG = "edu_PhoneStateMonitor";
	private Context context;
	private final Set<ICallStateListener> listeners = new HashSet<ICallStateListener>();

	/**
	 * Passes LISTEN_CALL_STATE to start receiving call-state events, or LISTEN_NONE to stop,
	 * fetching the TelephonyManager from the stored context on each call.
	 */
	private void setListening(boolean isListening) {
		if (isListening) {
			LocationMonitor.listen((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE), phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		} else {
			LocationMonitor.listen((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE), phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	private final PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					EduLog.d(TAG, "CALL_STATE_IDLE");
					// Looping over a copy lets a listener add or remove listeners from inside its
					// callback without changing the HashSet being iterated.
					for (ICallStateListener listener : new ArrayList<ICallStateListener>(listeners)) {
						listener.onIdle();
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					EduLog.d(TAG, "CALL_STATE_OFFHOOK");
					for (ICallStateListener listener : new ArrayList<ICallStateListener>(listeners)) {
						listener.onOffHook(incomingNumber);
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					EduLog.d(TAG, "CALL_STATE_RINGING:" + incomingNumber);
					for (ICallStateListener listener : new ArrayList<ICallStateListener>(listeners)) {
						listener.onRinging(incomingNumber);
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Context appContext) {
		context = appContext;
	}

	public synchronized void addCallStateListener(ICallStateListener listener) {
		if (listener != null) {
			listeners.add(listener);

			// A size of exactly one means the set was empty before this add; re-adding a listener
			// already present leaves the size unchanged and does not register again.
			if (listeners.size() == 1) {
				setListening(true);
			}
		}
	}

	public synchronized void removeCallStateListener(ICallStateListener listener) {
		if (listener != null) {
			listeners.remove(listener);

			if (listeners.size() == 0) {
				setListening(false);
			}
		}
	}
}
