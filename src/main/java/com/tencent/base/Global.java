package com.tencent.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

import java.io.File;
import java.util.Map;

/**
 * Process-wide access to the application context and to the host application's callbacks. The
 * host calls {@link #init(Context, HostInterface)} once, early in its start.
 */
public final class Global {

	/**
	 * What the library asks of the application that hosts it.
	 */
	public interface HostInterface {
		void showDialog(String errorMessage, String hintMessage);

		Map<String, String> getBusiDeviceinfos();

		int getVersionCode();

		String getVersionName();

		File getWnsLogPath();

		void mailLog(String title, String content);

		int getForegroundNotiIcon();

		AbstractZZReport getZZReport();

		void setCrashReportUserID(String userId);
	}

	/**
	 * Scene timing reports that the host may send on to its own server.
	 */
	public static abstract class AbstractZZReport {
		public abstract void addSceneRecord(int scene, String url, long timecost);

		public abstract void endSceneRecord(int scene);

		public abstract void reportSimpleScene(int scene, String url, long timecost);

		public abstract void reportToSvr();

		public abstract void startSceneRecord(int scene);
	}

	/**
	 * The statistics identity of the signed-in user.
	 */
	public static final class Mta {
		private volatile long uin;

		public void setUin(long uin) {
			this.uin = uin;
		}

		public long getUin() {
			return uin;
		}
	}

	private static volatile Context context;
	private static volatile HostInterface hostInterface;
	private static final Mta MTA = new Mta();

	private Global() {
	}

	public static void init(Context ctx, HostInterface host) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		hostInterface = host;
	}

	public static Context getContext() {
		if (context == null) {
			throw new IllegalStateException("Global.init has not been called");
		}
		return context;
	}

	public static Context getApplicationContext() {
		return getContext().getApplicationContext();
	}

	public static HostInterface getHostInterface() {
		return hostInterface;
	}

	public static Mta getMta() {
		return MTA;
	}

	public static Resources getResources() {
		return getContext().getResources();
	}

	public static Object getSystemService(String name) {
		return getContext().getSystemService(name);
	}

	public static ComponentName startService(Intent service) {
		return getContext().startService(service);
	}

	/**
	 * Logcat output is on for debuggable builds only.
	 */
	public static boolean isLogcatEnable() {
		Context ctx = context;
		return ctx != null && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
