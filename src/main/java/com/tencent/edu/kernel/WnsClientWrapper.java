package com.tencent.edu.kernel;

import android.content.Context;

import com.tencent.base.Global;
import com.tencent.edu.common.AppMgrBase;
import com.tencent.edu.common.EventMgr;
import com.tencent.edu.common.EventObserver;
import com.tencent.edu.common.EventObserverHost;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.Client;

/**
 * Owns the single lazily built WnsClient and is the host interface passed to Global.init.
 */
public final class WnsClientWrapper extends AppMgrBase implements Global.HostInterface {

	private final static String TAG = "WnsClientWrapper";

	private EventObserverHost eventObserverHost = new EventObserverHost();
	private EventObserver foregroundObserver = new ForegroundObserver(this, eventObserverHost);
	private EventObserver backgroundObserver = new BackgroundObserver(this, eventObserverHost);

	final private static int WNS_APP_ID = 1000202;

	public final int getWnsAppId() {
		return WNS_APP_ID;
	}

	public static WnsClientWrapper getInstance() {
		return (WnsClientWrapper) getAppCore().getAppMgr(WnsClientWrapper.class.getName());
	}

	/**
	 * volatile so the double-checked lock in getWnsClient hands other threads a fully built
	 * client.
	 */
	volatile WnsClient wnsClient;

	public WnsClient getWnsClient() {
		if (wnsClient == null) {
			synchronized (WnsClientWrapper.class) {
				if (wnsClient == null) {
					Client client = new Client();
					client.setAppId(WNS_APP_ID);
					// These copy WnsClientWrapper$QUA statics; before its init runs they are still
					// null or 0.
					client.setBuild(WnsClientWrapper$QUA.getBuilderNumber());
					client.setQUA(WnsClientWrapper$QUA.getQUA3());
					client.setVersion(WnsClientWrapper$QUA.getAppVersion());
					client.setRelease(WnsClientWrapper$QUA.getVersionCode());
					wnsClient = new WnsClient(client);
				}
			}
		}

		return wnsClient;
	}

	/**
	 * QUA.init must run first, since the first getWnsClient inside startWnsService copies its
	 * values into the Client.
	 */
	public void initWnsConfig(Context context) {
		WnsClientWrapper$QUA.init(context);
		Global.init(context, this);
		startWnsService();
		EventMgr.getInstance().addEventObserver("ev_InBackground", backgroundObserver);
		EventMgr.getInstance().addEventObserver("ev_InForeground", foregroundObserver);
	}

	@Override
	public void onTerminate() {

	}

	private void startWnsService() {
		WnsClientWrapper.getInstance().getWnsClient().startService(true, new WnsServiceCallback(this));
	}

	@Override
	public int getVersionCode() {
		return 0;
	}

	@Override
	public String getVersionName() {
		return null;
	}

	@Override
	public void setCrashReportUserID(String userId) {

	}

}
