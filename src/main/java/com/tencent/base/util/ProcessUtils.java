package com.tencent.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * The name of this process, and which of the app's processes it is.
 */
public final class ProcessUtils {

	/** Suffix of the process the WNS service runs in. */
	public static final String WNS_PROCESS_SUFFIX = ":wns";

	private static volatile String sProcessName;

	private ProcessUtils() {
	}

	public static String myProcessName(Context context) {
		if (sProcessName != null) {
			return sProcessName;
		}
		String name = null;
		int pid = Process.myPid();
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
			if (processes != null) {
				for (ActivityManager.RunningAppProcessInfo info : processes) {
					if (info.pid == pid) {
						name = info.processName;
						break;
					}
				}
			}
		} catch (Exception e) {
			// read /proc below
		}
		if (name == null) {
			name = readCmdline(pid);
		}
		if (name == null) {
			name = context.getApplicationInfo().processName;
		}
		sProcessName = name;
		return name;
	}

	private static String readCmdline(int pid) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/cmdline")));
			String line = reader.readLine();
			if (line != null) {
				int end = line.indexOf('\0');
				return (end >= 0 ? line.substring(0, end) : line).trim();
			}
		} catch (Exception e) {
			// no /proc entry
		} finally {
			DataUtils.closeDataObject(reader);
		}
		return null;
	}

	public static boolean isMainProcess(Context context) {
		String name = myProcessName(context);
		return name != null && name.equals(context.getPackageName());
	}

	public static boolean isWnsProcess(Context context) {
		String name = myProcessName(context);
		return name != null && name.equals(context.getPackageName() + WNS_PROCESS_SUFFIX);
	}
}
