/*
 * Forwards push payloads to a separate service over Android Messenger IPC. The first push binds to
 * a service matching the group push action, accepting only this package or one signed with the
 * same certificate, and blocks up to 20 seconds for the connection callback. Each payload is sent
 * as a Message whose bundle holds the raw buffer under "data", plus "uid" and "cmd". A send
 * failure unbinds, so the next push binds again. The handler is a lazily created singleton.
 */
package com.tencent.wns.data.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.tencent.base.Global;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;

import java.util.List;

public class GroupPushHandler implements IPush {
	private static final String TAG = "GroupPushHandler";

	final Messenger mClientMessenger = new Messenger(new IncomingHandler());
	volatile boolean mBound;
	Messenger mServiceMessenger = null;

	static class IncomingHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// No message types are handled; everything falls through to the default Handler
			// behaviour.
			switch (msg.what) {

			default:
				super.handleMessage(msg);
			}
		}
	}

	private static final class Container {
		private static final GroupPushHandler instance = new GroupPushHandler();
	}

	private GroupPushHandler() {
	}

	public static GroupPushHandler getInstance() {
		return Container.instance;
	}

	/**
	 * Returns true only when the message was handed to the service; a null stream, null buffer or
	 * failed bind returns false without sending.
	 */
	@Override
	public boolean handlePush(QmfDownstream stream) {
		synchronized (this) {
			if (null == stream) {
				WnsLog.i(TAG, "stream == null");
				return false;
			}

			if (null == stream.BusiBuff) {
				WnsLog.i(TAG, "stream.BusiBuff == null");
				return false;
			}

			if (!init()) {
				WnsLog.e(TAG, "!init()");
				return false;
			}

			Message msg = Message.obtain();

			msg.getData().putByteArray("data", stream.BusiBuff);
			msg.getData().putString("uid", stream.uid);
			msg.getData().putString("cmd", stream.ServiceCmd);
			try {
				mServiceMessenger.send(msg);
				return true;
			} catch (Exception e) {
				WnsLog.e(TAG, "handlePush() send error. " + e.getMessage());
				release();
				WnsLog.i(TAG, "handlePush() ipc cmd=" + stream.ServiceCmd);
			}
			return false;
		}
	}

	@Override
	public void handlePushAsync(final QmfDownstream stream, final HandlePushCallback callback) {
		WnsThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Runs the blocking bind and send on a pool thread; the callback is invoked only
				// on success and never on failure.
				if (handlePush(stream)) {
					if (null != callback) {
						callback.handledSucc();
					}
				}
			}});
	}

	final ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			WnsLog.d(TAG, "onServiceConnected");
			mServiceMessenger = new Messenger(service);
			mBound = true;

			// Wakes the thread waiting in init; notifying needs the same monitor init holds, which
			// wait releases while it sleeps.
			synchronized(GroupPushHandler.this) {
				GroupPushHandler.this.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			WnsLog.d(TAG, "onServiceDisconnected");
			mBound = false;
			mServiceMessenger = null;
		}
	};

	Context mContext = Global.getContext();

	/**
	 * Returns whether bound after at most one 20 second wait; a timeout or interrupt returns the
	 * current mBound, so a late connection is used by the next call.
	 */
	synchronized boolean init() {
		if (mBound)
			return true;

		WnsLog.d(TAG, "start bindService");

		Intent i = new Intent("com.tencent.group.service.GroupPushService");
		ComponentName component = resolveGroupPushService(i);
		if (component == null) {
			WnsLog.e(TAG, "no matching push service found");
			return false;
		}
		i.setComponent(component);
		mContext.bindService(i, mConnection, Context.BIND_AUTO_CREATE);

		try {
			wait(20 * 1000);
		} catch (InterruptedException e) {
			WnsLog.e(TAG, "group handler bind failed", e);
		}
		WnsLog.d(TAG, "end bindService mBound = " + mBound);

		return mBound;
	}

	/**
	 * Returns the first resolved service from this package or with a matching signature, or null
	 * when none qualifies.
	 */
	private ComponentName resolveGroupPushService(Intent intent) {
		PackageManager pm = mContext.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentServices(intent, 0);
		if (list == null)
			return null;
		String own = mContext.getPackageName();
		for (ResolveInfo info : list) {
			if (info.serviceInfo == null)
				continue;
			String pkg = info.serviceInfo.packageName;
			if (own.equals(pkg) || pm.checkSignatures(own, pkg) == PackageManager.SIGNATURE_MATCH) {
				return new ComponentName(pkg, info.serviceInfo.name);
			}
		}
		return null;
	}

	/**
	 * Does nothing when not bound; otherwise unbinds and clears mBound so init binds again.
	 */
	public void release() {
		if (!mBound)
			return;

		mContext.unbindService(mConnection);
		mBound = false;
	}
}
