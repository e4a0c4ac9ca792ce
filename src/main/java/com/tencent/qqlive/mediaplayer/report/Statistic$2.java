/*
 * Turns the thread running it into a looper thread and stores a Handler bound to that thread in
 * Statistic._instance.mHandler.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.os.Handler;
import android.os.Looper;

class Statistic$2
	implements Runnable
{

	@Override
	public void run()
	{
		// Looper.loop blocks until the looper quits, so this must run on its own thread.
		Looper.prepare();
		Statistic._instance.mHandler = new Handler();
		Looper.loop();
	}

}
