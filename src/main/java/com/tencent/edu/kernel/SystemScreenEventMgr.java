/*
 * Listens for screen-on, screen-off and unlock (user present) broadcasts through one
 * ScreenEventReceiver built around this manager. The receiver is registered on the context passed
 * to Init and unregistered from that same context when the manager terminates.
 */
package com.tencent.edu.kernel;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.edu.common.core.AppMgrBase;

/**
 * 接收系统屏幕唤醒、锁屏和解锁的广播
 */
public class SystemScreenEventMgr extends AppMgrBase {
	private ScreenEventReceiver screenEventReceiver = new ScreenEventReceiver(this);
	private Context mContext = null;

	public static SystemScreenEventMgr getInstance() {
		return (SystemScreenEventMgr) getAppCore().getAppMgr(SystemScreenEventMgr.class);
	}

	public void Init(Context context) {
		if (context != null) {
			mContext = context;

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_SCREEN_ON);
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			intentFilter.addAction(Intent.ACTION_USER_PRESENT);
			context.registerReceiver(screenEventReceiver, intentFilter);
		}
	}

	@Override
	public void onTerminate() {
		// mContext is set only by an Init call with a non-null context. A manager that was never
		// registered therefore skips unregisterReceiver, which throws for a receiver it does not
		// know.
		if (mContext != null) {
			mContext.unregisterReceiver(screenEventReceiver);
		}
	}
}
