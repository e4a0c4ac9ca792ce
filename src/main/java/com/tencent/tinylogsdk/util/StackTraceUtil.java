package com.tencent.tinylogsdk.util;

import com.tencent.tinylogsdk.TinyLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class StackTraceUtil {

	/**
	 * TinyLog's package name with its trailing dot. startsWith then matches classes in that
	 * package and in subpackages.
	 */
	private static final String packagePrefix;

	static {
		String className = TinyLog.class.getName();
		packagePrefix = className.substring(0, className.lastIndexOf('.') + 1);
	}

	/**
	 * depthLimit of 0 or less means no limit. Always returns a new array.
	 */
	private static StackTraceElement[] truncate(StackTraceElement[] trunk, int depthLimit) {
		int depth = trunk.length;
		// Truncate the array
		if (depthLimit > 0)
			depth = Math.min(depthLimit, depth);

		StackTraceElement[] ret = new StackTraceElement[depth];
		System.arraycopy(trunk, 0, ret, 0, depth);
		return ret;
	}

	/**
	 * Scans from the outermost frame inward and stops at the first frame in the logging package.
	 * The result starts just after that frame. Example: [sdkA, sdkB, app1, app2] gives [app1,
	 * app2]. With no such frame, the whole trace is kept.
	 */
	private static StackTraceElement[] cropStackTrack(StackTraceElement[] trunk, String extraPrefix) {
		int depth = trunk.length;
		int targetIndex = depth;
		for (int i = depth - 1; i >= 0; --i) {
			StackTraceElement element = trunk[i];
			String elementClassName = element.getClassName();
			if (elementClassName.startsWith(packagePrefix)
					|| (extraPrefix != null && elementClassName.startsWith(extraPrefix))) {
				break;
			}
			targetIndex = i;
		}

		int newDepth = depth - targetIndex;
		StackTraceElement[] newTrunk = new StackTraceElement[newDepth];
		System.arraycopy(trunk, targetIndex, newTrunk, 0, newDepth);
		return newTrunk;
	}

	/**
	 * @param trunk      The original stack trace.
	 * @param depthLimit The expected stack trace depth.
	 * @return Cropped stack trace. The logging invocation caller will become the head of the return value.
	 * Those framework elements below the logging invocation caller will be truncated.
	 */
	public static StackTraceElement[] getCroppedRealStackTrack(
			StackTraceElement[] trunk,
			int depthLimit) {
		return truncate(cropStackTrack(trunk, null), depthLimit);
	}

	public static String getStackTraceString(Throwable tr) {
		if (tr == null) {
			return "";
		}
		Throwable t = tr;
		while (t != null) {
			// Any UnknownHostException in the cause chain gives an empty string.
			if (t instanceof UnknownHostException) {
				return "";
			}
			t = t.getCause();
		}

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}
}
