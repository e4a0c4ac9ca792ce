/*
 * Checks runtime permissions against TinyLog.appContext through ContextCompat; checkReadAndWrite
 * needs both storage permissions granted.
 */
package com.tencent.tinylogsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tencent.tinylogsdk.TinyLog;

public class Permissions {

	public static String readStoragePermission = "android.permission.READ_EXTERNAL_STORAGE";

	public static String writeStoragePermission = "android.permission.WRITE_EXTERNAL_STORAGE";

	public static String internetPermission = "android.permission.INTERNET";

	public static boolean checkReadAndWrite() {
		return checkPermission(readStoragePermission) && checkPermission(writeStoragePermission);
	}

	public static boolean checkInternet() {
		return checkPermission(internetPermission);
	}

	public static boolean checkPermission(String permission) {
		Context ctx = TinyLog.appContext;
		// Without an application context no check is possible, so every permission reports as not
		// granted.
		if (ctx == null) {
			return false;
		}
		// Any result other than PERMISSION_GRANTED maps to false.
		int result = ContextCompat.checkSelfPermission(ctx, permission);
		if (result == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}
}
