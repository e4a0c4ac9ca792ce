/*
 * Callback contract through which PhoneStateMonitor reports idle, off-hook and ringing call
 * states.
 */
package com.tencent.edu.framework.phone;

public interface ICallStateListener {
	void onOffHook(String phoneNumber);
	void onIdle();
	void onRinging(String phoneNumber);
}
