/*
 * Owns the process-wide WnsClient and the version data (QUA) it is built with, and serves as the
 * Global host for the WNS library. initWnsConfig is the entry point: it fills QUA from the package
 * info, initialises Global with this object and starts the WNS service with a WnsServiceCallback.
 * It then subscribes the foreground and background observers to the "ev_InForeground" and
 * "ev_InBackground" events. The client is created lazily on the first getWnsClient call and shared
 * by every caller after that.
 */
package com.tencent.edu.kernel;

import android.content.Context;

import com.tencent.base.Global;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.Client;
import android.content.pm.PackageManager;
import android.util.Log;
import com.tencent.edu.common.VersionUtils;

public final class WnsClientWrapper extends AppMgrBase implements Global.HostInterface {

	private final static String TAG = "WnsClientWrapper";

	private EventObserverHost eventObserverHost = new EventObserverHost();
	/**
	 * Both observers take eventObserverHost, so it must be declared above them: field initialisers
	 * run in textual order, and a later declaration would still be null here.
	 */
	private EventObserver foregroundObserver = new ForegroundObserver(this, eventObserverHost);
	private EventObserver backgroundObserver = new BackgroundObserver(this, eventObserverHost);

	final private static int WNS_APP_ID = 1000202;

	public final int getWnsAppId() {
		return WNS_APP_ID;
	}

	public static WnsClientWrapper getInstance() {
		return (WnsClientWrapper) getAppCore().getAppMgr(WnsClientWrapper.class);
	}

	/**
	 * volatile makes the double-checked locking in getWnsClient publish a fully built client to
	 * other threads. Without it, a reader could see a non-null reference to an object that is not
	 * finished.
	 */
	volatile WnsClient wnsClient;

	public WnsClient getWnsClient() {
		if (wnsClient == null) {
			// The lock is the class object. The second null check stops two threads that both saw
			// null from each building their own client.
			synchronized (WnsClientWrapper.class) {
				if (wnsClient == null) {
					Client client = new Client();
					client.setAppId(WNS_APP_ID);
					// These copy WnsClientWrapper.QUA statics; before its init runs they are still
					// null or 0.
					client.setBuild(WnsClientWrapper.QUA.getBuilderNumber());
					client.setQUA(WnsClientWrapper.QUA.getQUA3());
					client.setVersion(WnsClientWrapper.QUA.getAppVersion());
					client.setRelease(WnsClientWrapper.QUA.getVersionCode());
					wnsClient = new WnsClient(client);
				}
			}
		}

		return wnsClient;
	}

	public void initWnsConfig(Context context) {
		// QUA must be filled before startWnsService, because that call creates the client, and the
		// client copies the QUA values only once, when it is created.
		WnsClientWrapper.QUA.init(context);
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

	/**
	 * Static version fields derived from the package's versionName and versionCode plus the
	 * channel id. Every getter returns null or 0 until init has run.
	 */
	public final static class QUA {
		static private String quaPrefix = "V1";
		static private String platform = "AND";
		static private String product = "EDU";
		static private String appVersion = null;
		static private String buildNumber = null;
		static private String qua3 = null;
		static private int versionCode = 0;

		public static void init(Context context) {
			try {
				String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				// The versionName is split at its last dot: "2.3.1" gives appVersion "2.3" and
				// buildNumber "1".
				appVersion = versionName.substring(0, versionName.lastIndexOf('.'));
				buildNumber = versionName.substring(versionName.lastIndexOf('.') + 1, versionName.length());
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("Global", e.getMessage(), e);
			}

			// Example: appVersion "2.3", build "1" and channel " abc " give
			// "V1_AND_EDU_2.3_1_abc_B". The channel id is trimmed of surrounding whitespace.
			qua3 = quaPrefix + "_" + platform + "_" + product + "_" + appVersion + "_" + buildNumber + "_"
					+ getChannelId(context).trim() + "_B";
		}

		public static String getChannelId(Context context) {
			return VersionUtils.getChannelIdFromIni(context);
		}

		public static String getAppVersion() {
			return appVersion;
		}

		public static String getBuilderNumber() {
			return buildNumber;
		}

		public static String getQUA3() {
			return qua3;
		}

		public static int getVersionCode() {
			return versionCode;
		}

	}
}
