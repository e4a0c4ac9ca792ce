package com.tencent.base.os.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.tencent.base.Global;

/**
 * Current network state, read from the system services on each call.
 */
public final class NetworkDash {

	public static final int TYPE_NONE = -1;

	private static volatile ServiceProvider cachedProvider;

	private NetworkDash() {
	}

	private static NetworkInfo activeNetwork() {
		try {
			ConnectivityManager cm = (ConnectivityManager) Global.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm != null ? cm.getActiveNetworkInfo() : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) Global.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static boolean isAvailable() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public static int getType() {
		NetworkInfo info = activeNetwork();
		return info != null ? info.getType() : TYPE_NONE;
	}

	public static boolean isWifi() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobile() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * The access point name of the mobile network, or null off mobile.
	 */
	public static String getApnName() {
		NetworkInfo info = activeNetwork();
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return null;
		}
		String apn = info.getExtraInfo();
		return apn != null ? apn.toLowerCase() : null;
	}

	public static AccessPoint getAccessPoint() {
		return AccessPoint.forName(getApnName());
	}

	public static boolean isWap() {
		return isMobile() && getAccessPoint().isWap();
	}

	public static String getIMSI() {
		try {
			TelephonyManager tm = telephony();
			return tm != null ? tm.getSubscriberId() : null;
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * The SIM's operator, looked up once and then kept.
	 */
	public static ServiceProvider getProvider() {
		return getProvider(false);
	}

	/**
	 * @param refresh true to look the operator up again, from the network the phone is on
	 */
	public static ServiceProvider getProvider(boolean refresh) {
		if (!refresh && cachedProvider != null) {
			return cachedProvider;
		}
		ServiceProvider provider;
		try {
			TelephonyManager tm = telephony();
			String code = null;
			if (tm != null) {
				code = refresh ? tm.getNetworkOperator() : tm.getSimOperator();
			}
			provider = ServiceProvider.fromIMSI(code);
		} catch (Exception e) {
			provider = ServiceProvider.NONE;
		}
		if (!refresh) {
			cachedProvider = provider;
		}
		return provider;
	}

	/**
	 * The cell signal level 0 (none) to 4 (great), or -1 when unknown.
	 */
	public static int getCellLevel() {
		try {
			TelephonyManager tm = telephony();
			SignalStrength strength = tm != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P ? tm.getSignalStrength() : null;
			return strength != null ? strength.getLevel() : -1;
		} catch (Exception e) {
			return -1;
		}
	}
}
