/*
 * Holds one background job's account name, app id and start time, plus a primary listener and any
 * listeners merged in from duplicate submissions. start hands the task to the WtHelper singleton
 * to run on its handler thread. finish reports one result to the primary listener first, then to
 * each appended listener in insertion order.
 */
package com.tencent.wns.wtlogin;

import java.util.ArrayList;
import java.util.List;

public class WtBaseTask implements Runnable {

	protected static final String TAG = "WtBaseTask";

	private long beginTime;
	private String nameAccount;
	private long appId;

	private WtBaseListener listener;
	private List<WtBaseListener> appendListeners;

	public WtBaseTask() {
		beginTime = System.currentTimeMillis();
	}

	/**
	 * The list is created on first use. WtHelper.execute calls this when a task with the same id
	 * is already pending.
	 */
	public void appendListener(WtBaseListener listener) {
		synchronized (this) {
			if (appendListeners == null) {
				appendListeners = new ArrayList<WtBaseListener>();
			}
			appendListeners.add(listener);
		}
	}

	public void finish(WtBaseResult result) {
		if (listener != null) {
			listener.onTaskComplete(this, result);
		}
		if (appendListeners != null) {
			for (WtBaseListener appendListener : appendListeners) {
				appendListener.onTaskComplete(this, result);
			}
		}
	}

	public long getAppId() {
		return appId;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public WtBaseListener getListener() {
		return listener;
	}

	public String getNameAccount() {
		return nameAccount;
	}

	/**
	 * Tasks with equal account and app id share this key, so WtHelper treats them as one request.
	 * For example, account "abc" with app id 7 gives "#abc#7".
	 */
	public String getTaskId() {
		return "#" + getNameAccount() + "#" + getAppId();
	}

	public void removeListener(WtBaseListener listener) {
		synchronized (this) {
			if (appendListeners != null) {
				appendListeners.remove(listener);
			}
		}
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public void setListener(WtBaseListener listener) {
		this.listener = listener;
	}

	public void setNameAccount(String nameAccount) {
		this.nameAccount = nameAccount;
	}

	public void start() {
		WtHelper.getInstance().execute(this);
	}

	@Override
	public void run() {

	}

}
