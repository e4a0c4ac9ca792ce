package com.tencent.edu.kernel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.edu.common.VersionUtils;

public final class WnsClientWrapper$QUA {
	static private String quaPrefix = "V1";
	static private String platform = "AND";
	static private String product = "EDU";
	static private String appVersion = null;
	static private String buildNumber = null;
	static private String qua3 = null;
	static private int versionCode = 0;

	/**
	 * Splits versionName at its last dot, e.g. "2.3.1" gives appVersion "2.3" and buildNumber "1".
	 */
	public static void init(Context context) {
		try {
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			appVersion = versionName.substring(0, versionName.lastIndexOf('.'));
			buildNumber = versionName.substring(versionName.lastIndexOf('.') + 1, versionName.length());
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Global", e.getMessage(), e);
		}

		// With that example this reads V1_AND_EDU_2.3_1_, then the trimmed channel id and _B. A
		// failed package lookup puts "null" in both version slots.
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
