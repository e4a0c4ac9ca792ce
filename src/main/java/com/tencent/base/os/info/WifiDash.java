package com.tencent.base.os.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.base.Global;

/**
 * State of the Wi-Fi connection.
 */
public final class WifiDash {

	private WifiDash() {
	}

	private static WifiInfo connection() {
		try {
			WifiManager wm = (WifiManager) Global.getContext().getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			return wm != null ? wm.getConnectionInfo() : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static String getBSSID() {
		WifiInfo info = connection();
		return info != null ? info.getBSSID() : null;
	}

	/**
	 * The signal level 0 to 4, or -1 without a connection.
	 */
	public static int getSignalLevel() {
		WifiInfo info = connection();
		return info != null ? WifiManager.calculateSignalLevel(info.getRssi(), 5) : -1;
	}
}
