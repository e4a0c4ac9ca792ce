/*
 * Single shared logging front that forwards debug and error calls to whatever ILog was installed
 * through set; while none is installed, messages are dropped.
 */
package com.handmark.pulltorefresh.library;

public class LogComponent {
	private ILog mLog;
	public static final String TAG = "FrameAnimation";

	private static class SingletonHolder {
		/**
		 * Nested holder creates the one instance only when get() first reads it.
		 */
		private static final LogComponent instance = new LogComponent();
	}

	public static LogComponent get() {
		return LogComponent.SingletonHolder.instance;
	}

	public void debug(String tag, String content) {
		if (null != mLog) {
			mLog.debug(tag, content);
		}
	}

	public void error(String tag, String error) {
		if (null != mLog) {
			mLog.error(tag, error);
		}
	}

	public ILog getLog() {
		return mLog;
	}

	/**
	 * Passing null switches logging off again.
	 */
	public void set(ILog mLog) {
		this.mLog = mLog;
	}
}
