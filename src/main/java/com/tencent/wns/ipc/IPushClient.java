package com.tencent.wns.ipc;

import android.os.HandlerThread;

import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.PushData;

/**
 * The app side of push delivery: PushUtil hands it the pushes, timers and reborn notices that the
 * WNS service broadcasts with {@link #PUSH_ACTION}.
 */
public interface IPushClient {

	/** Action of the intents the service sends pushes with. */
	String PUSH_ACTION = "com.tencent.wns.action.PUSH";

	/** The thread pushes are handled on; must not be null. */
	HandlerThread getPushHandleThread();

	WnsClient getWnsClient();

	/**
	 * @return true when the pushes were taken, so that they may be acked
	 */
	boolean onPushReceived(PushData[] pushes);

	void onWnsTimer(String data, boolean expired);

	/** The service process was started again. */
	void onRebornTime();

	void report(String key, String name, String value);
}
