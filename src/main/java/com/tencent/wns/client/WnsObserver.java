package com.tencent.wns.client;

/**
 * Told of the events the WNS service sends its clients (event id and argument, e.g. event 12
 * with the new run mode).
 */
public abstract class WnsObserver {

	public abstract void onServiceEvent(int event, int arg);
}
